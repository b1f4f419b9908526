/*
 * Lists the account names that presenter.findAccount returns. The constructor creates a
 * FindAccountPresenter, and the presenter field is set only through setPresenter. onCreateView
 * sets the host's title and back button and then requests the accounts. The answer arrives through
 * showAccounts, which fills the list and hides the empty view, or through showError, which puts
 * the message into the empty view and hides the list.
 */
package com.EldaLio.module.login.accountswitch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.login.contract.findaccount.FindAccountContract;
import com.EldaLio.module.login.contract.findaccount.FindAccountView;
import com.EldaLio.module.login.presenter.FindAccountPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.dao.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回账号：列出本设备登录过的账号
 */
public class FindAccountFragment extends BackStackFragment implements FindAccountView {

	private FindAccountContract presenter;
	private ListView listView;
	private TextView noDataView;

	public FindAccountFragment() {
		new FindAccountPresenter(this);
	}

	@Override
	public void setPresenter(Object presenter) {
		this.presenter = (FindAccountContract) presenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_find_account"), container, false);
		listView = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_find_account_list"));
		noDataView = rootView.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_find_account_noData"));
		((BaseAccountActivity) getActivity()).setTitleText("找回账号");
		((BaseAccountActivity) getActivity()).setBackButtonVisible(true);
		viewPostHeightToActivity(rootView);
		// Requested from onCreateView, so the lookup runs again every time the view is recreated.
		presenter.findAccount(getActivity());
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.destroy();
	}

	@Override
	public void showAccounts(List<AccountInfo> accounts) {
		// Both callbacks return early once the fragment is detached, because the adapter and the
		// resource lookups need an activity.
		if (getActivity() == null) {
			return;
		}
		List<String> names = new ArrayList<>();
		// Only each account's user name is shown. An empty list still shows the list view and
		// hides the empty text.
		for (AccountInfo account : accounts) {
			names.add(account.getUserName());
		}
		// The item layout and the TextView id inside it are resolved by name, and ArrayAdapter
		// writes each name into that TextView.
		listView.setAdapter(new ArrayAdapter<>(getActivity(), ResourceHelper.getLayoutRes(getActivity(), "l_item_find_account"),
				ResourceHelper.getIdRes(getActivity(), "l_item_find_account_name"), names));
		listView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
	}

	@Override
	public void showError(String message) {
		if (getActivity() == null) {
			return;
		}
		noDataView.setText(message);
		listView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}
}
