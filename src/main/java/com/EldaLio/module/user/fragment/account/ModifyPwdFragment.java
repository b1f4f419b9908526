/*
 * Change-password page. It checks the three fields, hands the old and new passwords to the
 * presenter, and on success stores the new password with the saved login and pops back. The
 * constructor builds a presenter but keeps no reference, so the presenter field is filled only
 * through setPresenter. onResume and onDestroy subscribe and unsubscribe it. newPwd carries the
 * requested password from onClick to onModifySuccess.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.user.contract.ModifyPwdContract;
import com.EldaLio.module.user.presenter.ModifyPwdPresenter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;

/**
 * 修改密码：旧密码、新密码、确认新密码。成功后保存的登录信息改用新密码。
 */
public class ModifyPwdFragment extends BackStackFragment implements View.OnClickListener, ModifyPwdContract.View {

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    /**
     * Null until setPresenter runs; onResume, onDestroy and onClick all dereference it.
     */
    private ModifyPwdContract.Presenter presenter;

    /**
     * The new password of the request in flight, saved locally once the server accepts it.
     */
    private String newPwd;

    public ModifyPwdFragment() {
        // The created presenter is not stored here.
        new ModifyPwdPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceHelper.getLayoutRes(getActivity(), "l_frg_modify_pwd"), container, false);
        viewPostHeightToActivity(v.findViewById(ResourceHelper.getIdRes(getActivity(), "id_frg_modify_pwd_layout")));
        oldPwdEdit = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_modify_pwd_old"));
        newPwdEdit = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_modify_pwd_new"));
        confirmPwdEdit = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_modify_pwd_confirm"));
        Button ensureButton = v.findViewById(ResourceHelper.getIdRes(getActivity(), "l_frg_modify_pwd_ensure"));
        ensureButton.setOnClickListener(this);

        ((BaseAccountActivity) getActivity()).setTitleText("修改密码");
        ((BaseAccountActivity) getActivity()).setBackButtonVisible(true);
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
        presenter.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String pwdOnce = newPwdEdit.getText().toString().trim();
        String pwdTwice = confirmPwdEdit.getText().toString().trim();
        // The checks short-circuit, so at most one empty-field message is shown per click.
        if (!stringIsEmpty(oldPwd, "原密码不能为空")
                && !stringIsEmpty(pwdOnce, "新密码不能为空")
                && !stringIsEmpty(pwdTwice, "确认密码不能为空")) {
            // Only the new password's length is checked; 5 or 21 characters fails. The
            // confirmation must then equal it exactly, so it falls in the same 6 to 20 range.
            if (pwdOnce.length() < 6 || pwdOnce.length() > 20) {
                ToastUtil.show(getActivity(), "密码需6~20位长度");
            } else if (!pwdOnce.equals(pwdTwice)) {
                ToastUtil.show(getActivity(), "两次密码不一致，请重新输入");
            } else {
                // Stored before the request so that onModifySuccess can save it. A second click
                // before the reply replaces it with the later value.
                newPwd = pwdOnce;
                presenter.modifyPassword(getActivity(), oldPwd, pwdOnce);
            }
        }
    }

    @Override
    public void setPresenter(ModifyPwdContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onModifySuccess(String msg) {
        ToastUtil.show(getActivity(), msg);
        // The user name and uid come from the current user; only the password changes.
        User user = UserManager.getInstance().getUser();
        UserManager.getInstance().saveUser(user.getUserName(), newPwd, user.getUid());
        // The login is saved as an account-and-password entry that holds the new password.
        LoginUserStore.addLoginUser(getActivity(), new LoginUser(user.getUserName(), newPwd, LoginUser.LoginType.ACCOUNT_PWD));
        // Leaves the page only after both saves are done.
        popStack();
    }

    @Override
    public void showError(String msg) {
        // A failure only shows a toast; the fields and newPwd are left unchanged, so the user can
        // edit and submit again.
        ToastUtil.show(getActivity(), msg);
    }
}
