/*
 * Shows the user's recharge records a page at a time and lets an order number be copied.
 * onCreateView wires a PayRecordAdapter over the records list and starts the first load. After
 * that, onScroll asks for the next page whenever the last row comes into view. The presenter
 * answers through showRecords or showMessage, which append to the list or end the paging. The
 * flags loading and lastPage, together with page, keep at most one request in flight and stop
 * requests after an empty page.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.account.contract.safety.PayRecordPresenterContract;
import com.EldaLio.module.account.contract.safety.PayRecordViewContract;
import com.EldaLio.module.account.presenter.PayRecordPresenter;
import com.EldaLio.module.payment.adapter.PayRecordAdapter;
import com.EldaLio.request.model.PayRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录：按页加载（Pay/Log），滑到底部时加载下一页，订单号可复制
 */
public class RechargeRecordFragment extends BackStackFragment implements PayRecordViewContract,
        PayRecordAdapter.CopyListener, AbsListView.OnScrollListener {

    private ListView listView;
    private TextView noDataView;
    private PayRecordPresenterContract presenter;

    /**
     * The list lives on the fragment, not on the view. A view rebuilt from the back stack
     * therefore reuses the rows already loaded, and the new adapter wraps this same instance.
     */
    private final ArrayList<PayRecord> records = new ArrayList<>();
    private PayRecordAdapter adapter;
    /**
     * The next page to ask for; pages start at 1. An empty page marks the end of the list.
     */
    private int page = 1;
    /**
     * True from the moment a request is sent until showRecords or showMessage answers. This stops
     * repeated onScroll calls from sending the same page twice.
     */
    private boolean loading;
    /**
     * Set once an empty or null page arrives. From then on loadNextPage sends nothing for the rest
     * of the fragment's life.
     */
    private boolean lastPage;

    public RechargeRecordFragment() {
        new PayRecordPresenter(this);
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (PayRecordPresenterContract) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_recharge_record"), container, false);
        listView = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_recharge_record_listView"));
        noDataView = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_recharge_record_noData"));
        adapter = new PayRecordAdapter(records);
        adapter.setCopyListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        ((BaseAccountActivity) getActivity()).setTitleText("充值记录");
        ((BaseAccountActivity) getActivity()).setBackButtonVisible(true);
        // Loads only when nothing is held yet. A view recreated after returning from another page
        // keeps its earlier pages instead of restarting at page 1.
        if (records.isEmpty()) {
            loadNextPage();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.subscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    private void loadNextPage() {
        // The presenter and activity checks make the call a no-op before setPresenter has run or
        // after the fragment is detached.
        if (!loading && !lastPage && presenter != null && getActivity() != null) {
            loading = true;
            presenter.loadPage(getActivity(), page);
        }
    }

    @Override
    public void showRecords(List<PayRecord> pageRecords) {
        loading = false;
        // An empty page leaves page unchanged and stops further loads. A full page is appended and
        // page moves on. For example, a first reply of 10 rows makes page 2.
        if (pageRecords == null || pageRecords.isEmpty()) {
            lastPage = true;
        } else {
            records.addAll(pageRecords);
            page++;
            adapter.notifyDataSetChanged();
        }
        // The empty view appears only when no rows were ever loaded. An empty later page leaves
        // the rows that are already shown.
        noDataView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // Clearing the flag after an error lets the next scroll to the bottom retry the same page
        // number.
        loading = false;
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void onCopy(int position) {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The position indexes records directly, because the adapter was built over this same
        // list.
        cm.setPrimaryClip(ClipData.newPlainText("text", records.get(position).getOrderId()));
        ToastUtil.show(getActivity(), "订单号复制成功");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * With 10 rows, first visible row 5 and 5 rows visible, 5 + 5 >= 10 triggers a load. The
     * totalItemCount > 0 guard stops an empty list, where 0 + 0 >= 0, from loading on every scroll
     * event.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row came into view: ask for the next page.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }
}
