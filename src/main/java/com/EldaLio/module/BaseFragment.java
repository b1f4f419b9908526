/*
 * Base for platform fragments that owns a subscription holder and offers helpers to place other
 * fragments. The holder is created on attach and cleared on every pause, so subscriptions live
 * from attach until the next pause. replaceFragmentToActivity adds a fragment on top of the
 * contentFrame container, while replaceFragmentToAccountActivity replaces the content of the
 * account host container with animations. Both tag some fragment types and can push the change
 * onto the back stack.
 */
package com.EldaLio.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.login.accountswitch.AccountRegisterFragment;
import com.EldaLio.module.login.accountswitch.KPhoneCodeLoginFragment;
import com.EldaLio.module.login.accountswitch.KPhonePwdLoginFragment;
import com.EldaLio.module.login.accountswitch.LoginFirstFragment;
import com.EldaLio.module.payment2.UnionInfoFragment;
import com.EldaLio.module.payment2.WebPayFragment;
import com.EldaLio.module.user.fragment.account.BindPhoneFragment;
import com.EldaLio.module.user.fragment.account.BindAccountFragment;
import com.EldaLio.module.user.fragment.account.RealNameValidateFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagDetailFragment;

import rx.subscriptions.CompositeSubscription;

/**
 * fragment的基类
 */
public abstract class BaseFragment extends android.app.Fragment {

    /**
     * 使用CompositeSubscription来持有所有的Subscriptions
     */
    protected CompositeSubscription mSubscription = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on attach rather than in onCreate, so it exists before the later callbacks; each
        // reattach makes a new one.
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear unsubscribes all current subscriptions but leaves the holder usable, so work
        // started after a resume can still be added.
        mSubscription.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 添加fragment到上下文
     *
     * @param fragment
     */
    public void replaceFragmentToActivity(Fragment fragment, boolean isHaveSub) {
        CommonUtils.requireNonNull(fragment);
        // getFragmentManager returns null while the fragment is not attached, so these helpers
        // need an attached fragment.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Resolved by name from the activity's resources on each call.
        int frameId = ResourceHelper.getResourceId(getActivity(), "contentFrame", "id");

        // add keeps the current fragment in the container underneath the new one.
        if (fragment instanceof KPhoneCodeLoginFragment) {
            transaction.add(frameId, fragment, "kPhoneCodeLogin");
        } else if (fragment instanceof AccountRegisterFragment) {
            transaction.add(frameId, fragment, "kAccountRegister");
        } else if (fragment instanceof LoginFirstFragment) {
            transaction.add(frameId, fragment, "kLoginFirst");
        } else if (fragment instanceof KPhonePwdLoginFragment) {
            transaction.add(frameId, fragment, "kPhonePwdLogin");
        } else {
            transaction.add(frameId, fragment);
        }

        // 是否添加到回退栈
        if (isHaveSub) {
            // With isHaveSub true, Back removes the added fragment again; with false the change
            // stays until it is removed explicitly.
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    /**
     * 判空
     *
     * @param temp    验证字符串
     * @param message 空Toast信息
     * @return
     */
    public boolean stringIsEmpty(String temp, String message) {
        //返回
        boolean result = false;
        //区分
        if (TextUtils.isEmpty(temp)) {
            // Returns true after showing message when temp is null or empty, so callers can stop
            // early; otherwise it returns false.
            ToastUtil.showToast(getActivity(), message);
            result = true;
        }
        return result;
    }

    /**
     * 替换fragment到上下文
     *
     * @param fragment
     */
    public void replaceFragmentToAccountActivity(Fragment fragment, boolean isHaveSub) {
        CommonUtils.requireNonNull(fragment);
        // setCustomAnimations applies only to operations added after it, so it must come before
        // replace; its arguments are enter, exit, pop enter and pop exit in that order.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Animator 1-4
        transaction.setCustomAnimations(ResourceHelper.getAnimatorRes(getActivity(), "l_account_fragment_enter"),
                ResourceHelper.getAnimatorRes(getActivity(), "l_fragment_pop_exit"),
                ResourceHelper.getAnimatorRes(getActivity(), "l_fragment_pop_enter"),
                ResourceHelper.getAnimatorRes(getActivity(), "l_account_fragment_exit"));

        int frameId = ResourceHelper.getResourceId(getActivity(), "l_account_base_fragment_host", "id");

        // replace removes whatever fragments are in the host container before adding this one.
        if (fragment instanceof WebPayFragment) {
            transaction.replace(frameId, fragment, "payWeb");
        } else if (fragment instanceof UnionInfoFragment) {
            transaction.replace(frameId, fragment, "unionInfo");
        } else if (fragment instanceof RealNameValidateFragment) {
            transaction.replace(frameId, fragment, "realNameValidate");
        } else if (fragment instanceof GiftBagDetailFragment) {
            transaction.replace(frameId, fragment, "giftBagDetail");
        } else if (fragment instanceof BindAccountFragment) {
            transaction.replace(frameId, fragment, "userAttendToChangeAccount");
        } else if (fragment instanceof BindPhoneFragment) {
            // A BindPhoneFragment with arguments gets no tag; only one without arguments is tagged
            // userAttendToBindPhone.
            if (fragment.getArguments() != null) {
                transaction.replace(frameId, fragment);
            } else {
                transaction.replace(frameId, fragment, "userAttendToBindPhone");
            }
        } else {
            transaction.replace(frameId, fragment);
        }

        // 是否添加到回退栈
        if (isHaveSub) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }
}
