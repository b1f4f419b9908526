/*
 * Base for full-screen, untitled activities that host platform fragments. onCreate strips the
 * title and sets full screen before inflating the layout from getContentViewId, then creates the
 * subscription holder that onDestroy clears. onResume and onPause report page events to the GDT
 * and Kwai SDKs when SdkConfig enables them. The two add helpers put a fragment into a container
 * with a fixed tag chosen by its type, so it can later be looked up by that tag, and permission
 * results are forwarded to PermissionsUtil.
 */
package com.EldaLio.module;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.login.accountswitch.AccountLoginFragment;
import com.EldaLio.module.login.accountswitch.AccountSwitchFragment;
import com.EldaLio.module.login.accountswitch.KPhoneLoginFragment;
import com.EldaLio.module.login.accountswitch.LoginFirstFragment;
import com.EldaLio.module.login.accountswitch.ProtocolFragment;
import com.EldaLio.module.payment2.RechargeFragment;
import com.EldaLio.module.payment2.UnionInfoFragment;
import com.EldaLio.module.user.fragment.customservice.CustomServiceFragment;
import com.EldaLio.module.user.fragment.account.BindPhoneFragment;
import com.EldaLio.module.user.fragment.account.BindAccountFragment;
import com.EldaLio.module.user.fragment.account.FindBackFragment;
import com.EldaLio.module.user.fragment.account.RealNameValidateFragment;
import com.EldaLio.module.user.fragment.account.UserCenterFragment;
import com.EldaLio.module.user.fragment.account.GiftBagListFragment;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import rx.subscriptions.CompositeSubscription;

/**
 * 抽象activity
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 使用CompositeSubscription来持有所有的Subscriptions
     */
    protected CompositeSubscription mSubscription = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so the title and
        // full-screen setup come first.
        super.onCreate(savedInstanceState);

        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置对应资源布局文件
        setContentView(getContentViewId());
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        initData();
        // Created only after the layout and initData, so anything in those steps that adds a
        // subscription would find mSubscription still null.
        mSubscription = new CompositeSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // START_APP is logged on every resume, not only on the first launch.
        if (SdkConfig.isGdtEnabled) {
            GDTAction.logAction("START_APP");
        }
        if (SdkConfig.isKsEnabled) {
            TurboAgent.onPageResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //第一个参数为新activity的进入动画,第二个为当前activity的退出动画。
        //这样就可以实现无动画效果
        overridePendingTransition(0,0);
        // Pairs with onPageResume in onResume for the same activity.
        if (SdkConfig.isKsEnabled) {
            TurboAgent.onPagePause(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes everything added during the activity's life.
        mSubscription.clear();
    }

    /**
     * 获取ContentView的id
     *
     * @return 需要设置的contentView 的 id
     */
    public abstract int getContentViewId();

    /**
     * 数据的初始化
     */
    private void initData() {
    }

    /**
     * 添加fragment到上下文
     *
     * @param fragmentManager
     * @param fragment
     * @param frameId
     */
    public void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // 非空检测
        CommonUtils.requireNonNull(fragmentManager);
        CommonUtils.requireNonNull(fragment);

        // These helpers take the platform android.app.FragmentManager, not the support one of this
        // FragmentActivity, matching the android.app.Fragment base that BaseFragment extends.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The first matching type wins, so a subclass of an earlier-checked class gets that
        // earlier tag; an untagged add cannot be found by tag.
        if (fragment instanceof LoginFirstFragment) {
            transaction.add(frameId, fragment, "login");
        } else if (fragment instanceof UnionInfoFragment) {
            transaction.add(frameId, fragment, "unionInfo");
        } else if (fragment instanceof AccountSwitchFragment) {
            transaction.add(frameId, fragment, "loginAccountSwitch");
        } else if (fragment instanceof KPhoneLoginFragment) {
            transaction.add(frameId, fragment, "kPhoneLogin");
        } else if (fragment instanceof AccountLoginFragment) {
            transaction.add(frameId, fragment, "kAccountPwdLogin");
        } else {
            transaction.add(frameId, fragment);
        }

        // The add is not put on the back stack, so Back does not undo it.
        transaction.commit();
    }

    /**
     * 添加fragment到上下文
     *
     * @param fragmentManager
     * @param fragment
     * @param frameId
     */
    public void addFragmentToAccountActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // 非空检测
        CommonUtils.requireNonNull(fragmentManager);
        CommonUtils.requireNonNull(fragment);

        // 未指定容器时使用默认的fragment容器
        if (frameId <= 0) {
            // For example, passing 0 places the fragment in l_account_base_fragment_host as
            // resolved by ResourceHelper.
            frameId = ResourceHelper.getIdRes(this, "l_account_base_fragment_host");
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Same type-to-tag dispatch as addFragmentToActivity, using the account screens' tags.
        if (fragment instanceof UserCenterFragment) {
            transaction.add(frameId, fragment, "userCenter");
        } else if (fragment instanceof RechargeFragment) {
            transaction.add(frameId, fragment, "payView");
        } else if (fragment instanceof CustomServiceFragment) {
            transaction.add(frameId, fragment, "customService");
        } else if (fragment instanceof FindBackFragment) {
            transaction.add(frameId, fragment, "findBack");
        } else if (fragment instanceof BindPhoneFragment) {
            transaction.add(frameId, fragment, "bindPhone");
        } else if (fragment instanceof ProtocolFragment) {
            transaction.add(frameId, fragment, "protocol");
        } else if (fragment instanceof GiftBagListFragment) {
            transaction.add(frameId, fragment, "giftBag");
        } else if (fragment instanceof BindAccountFragment) {
            transaction.add(frameId, fragment, "bindAccount");
        } else if (fragment instanceof RealNameValidateFragment) {
            transaction.add(frameId, fragment, "realNameValidate");
        } else {
            transaction.add(frameId, fragment);
        }

        // commit schedules the transaction; it runs later on the main thread, not inside this
        // call.
        transaction.commit();
    }

    /**
     * 权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded whatever the request code, so PermissionsUtil must tell
        // requests apart by requestCode.
        PermissionsUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
