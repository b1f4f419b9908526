/*
 * Collects a real name and ID card number, sends them through RealNamePresenter, and on a verified
 * reply updates shared SDK state and leaves the page. The constructor creates the presenter, whose
 * constructor calls setPresenter, so the presenter field is set before any lifecycle method runs.
 * onResume and onDestroy bracket the presenter's subscription. onClick checks both fields and then
 * calls submitRealName. RealNameCallback answers through onRealNameSuccess or showError. The way
 * the page exits on success depends on shouldShowBack, which onCreateView reads from the
 * arguments.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.user.contract.RealNameContract;
import com.EldaLio.module.user.presenter.RealNamePresenter;

/**
 * 实名认证：填写姓名和身份证号。作为入口页（showingType 9）时成功后关闭页面并上报实名结果，
 * 从用户信息页进入时成功后返回上一页。
 */
public class RealNameValidateFragment extends BackStackFragment implements View.OnClickListener, RealNameContract.View {

    private EditText nameEdit;
    private EditText idCardEdit;

    private RealNameContract.Presenter presenter;

    /**
     * Chooses both the back button's visibility and the exit path after success. It is set in
     * onCreateView, so it holds its real value only once the view exists.
     */
    private boolean shouldShowBack;

    /**
     * The object is discarded here because RealNamePresenter's constructor hands itself back
     * through setPresenter.
     */
    public RealNameValidateFragment() {
        new RealNamePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_real_name_validate"), container, false);
        viewPostHeightToActivity(v.findViewById(ResourceHelper.getIdRes(getActivity(), "id_frg_real_name_layout")));

        TextView noticeText = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_real_name_notice"));
        // A visitor (isDebug) gets the notice that also tells of the one-hour limit.
        noticeText.setText(SdkConfig.isDebug ? SdkConfig.realNameWarningNotice : SdkConfig.realNameNotice);
        nameEdit = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_real_name_input_name"));
        idCardEdit = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_real_name_input_id_card"));
        Button ensureButton = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_real_name_ensure"));
        ensureButton.setOnClickListener(this);

        ((BaseAccountActivity) getActivity()).setTitleText("实名认证");
        // The entry page passes shouldShowBack=false; the user info page pushes it without
        // arguments, as a page with a back button.
        shouldShowBack = getArguments() == null || getArguments().getBoolean("shouldShowBack");
        ((BaseAccountActivity) getActivity()).setBackButtonVisible(shouldShowBack);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's subscriptions drops any submit still in flight, so no result
        // reaches a destroyed fragment.
        presenter.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        String realName = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        // Both values are trimmed, so a field of only spaces counts as empty. Because &&
        // short-circuits, an empty name stops the check before the ID field is looked at. The
        // request goes out only when both checks pass.
        if (!stringIsEmpty(realName, "姓名不能为空") && !stringIsEmpty(idCard, "身份证号不能为空")) {
            presenter.submitRealName(getActivity(), realName, idCard);
        }
    }

    @Override
    public void setPresenter(RealNameContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRealNameSuccess(int realNameCode) {
        ToastUtil.show(getActivity(), "实名认证成功");
        // Verified: the real-name lock is lifted and the visitor limit no longer applies.
        SdkConfig.isAgreementShown = true;
        SdkConfig.isDebug = false;
        // The code is stored before the branch, so either exit path leaves SdkManager holding it.
        SdkManager.getInstance().setRealNameCode(realNameCode);
        // With shouldShowBack the fragment pops itself off the back stack. Otherwise it finishes
        // the host activity, but only while it is still attached, because getActivity() is null
        // after a detach.
        if (shouldShowBack) {
            SdkManager.getInstance().onRealNameResult(realNameCode);
            popStack();
        } else if (getActivity() != null) {
            ((BaseAccountActivity) getActivity()).finishRealNameFlow();
            getActivity().finish();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(getActivity(), msg);
    }
}
