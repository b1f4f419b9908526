/*
 * Hosts every account page in one activity. onCreate reads the showingType extra to add the first
 * fragment, and setFragment records the fragment that the back button and hardware back key pop
 * next. On back or close the code chooses between finishing, popping and refusing. It bases that
 * choice on SdkConfig flags, the notAllowClose extra and which tagged fragment is visible.
 * finishRealNameFlow reports the real-name outcome to SdkManager before the activity goes.
 * growToFit and restoreLayoutHeight share savedLayoutParams, originalHeight and growth, so a
 * restore acts only after a grow has saved the params.
 */
package com.EldaLio.module.user.fragment.account;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.core.SdkManager;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.login.accountswitch.ProtocolFragment;
import com.EldaLio.module.payment2.RechargeFragment;
import com.EldaLio.module.user.fragment.customservice.CustomServiceFragment;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账户系统总入口
 */

public class BaseAccountActivity extends BaseActivity implements BackListener {

    /**
     * Parent of the fragment host; growToFit compares a page's required height against its
     * measured height.
     */
    private RelativeLayout hostParentLayout;    // 填充Fragment的父布局
    /**
     * Outer layout whose height growToFit raises and restoreLayoutHeight lowers again.
     */
    RelativeLayout baseAccountLayout;         // 当前Activity的布局

    private TextView titleText;
    private TextView accountNameText;

    /// 切换账户
    private TextView changeAccountText;

    LinearLayout accountNameLayout;

    private TextView versionText;

    private FrameLayout backButton;
    private FrameLayout closeButton;

    /**
     * Fragment that back actions pop; cleared to null after each pop, so null means there is
     * nothing to pop and the key falls through to the default handling.
     */
    BackStackFragment currentFragment;

    /**
     * Height of baseAccountLayout before growToFit grew it. restoreLayoutHeight shrinks
     * back to this value.
     */
    int originalHeight;     // 保存变化前baseAccountLayout布局的高度，恢复时使用
    /**
     * Set by growToFit only when the layout must grow; restoreLayoutHeight does nothing while it
     * is null.
     */
    ViewGroup.LayoutParams savedLayoutParams = null;    // 在切换布局的时候存储原来的布局参数
    private Subscription growth;    // growToFit's growth, stopped by restoreLayoutHeight

    /**
     * Set by ChangeAccountClickListener. When true, back on the bind-account page pops back
     * instead of closing.
     */
    boolean fromChildFragment = false;//是否从子页面进入绑定账号界面

    /**
     * Makes finishRealNameFlow report to SdkManager. onCreate sets it for showingType 9, and
     * shouldCloseOnBack clears it on each call, setting it again only while realNameValidate is
     * visible.
     */
    private boolean realNameFlag = false;
    public boolean notAllowClose = false;//实名制  true:不可关闭  false:可以关闭
    /**
     * This flag and bindAccountShown record that bind-phone (showingType 5) or bind-account
     * (showingType 8) was the entry page; shouldCloseOnBack closes from those pages only then.
     */
    private boolean bindPhoneShown;
    private boolean bindAccountShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while building the first page is printed and swallowed, so the activity
        // stays open and, if it happened before the last line, is not registered with SdkManager.
        try {
            initViews();
            // showingType picks the entry page; values outside 0 to 9 add no fragment and leave
            // the host empty.
            int showingType = getIntent().getIntExtra("showingType", 0);
            // The notAllowClose lock is honoured by the back key and close button only while
            // SdkConfig.isSoundEnabled is true and isDebug is false.
            notAllowClose = getIntent().getBooleanExtra("notAllowClose", false);
            int hostId = ResourceHelper.getIdRes(this, "l_account_base_fragment_host");
            switch (showingType) {
                case 0:
                    // 用户中心
                    UserCenterFragment userCenterFragment = new UserCenterFragment();
                    addFragmentToAccountActivity(getFragmentManager(), userCenterFragment, hostId);
                    break;
                case 1:
                    // 用户信息
                    UserInfoFragment userInfoFragment = new UserInfoFragment();
                    addFragmentToAccountActivity(getFragmentManager(), userInfoFragment, hostId);
                    break;
                case 2:
                    // 支付充值
                    RechargeFragment rechargeFragment = new RechargeFragment();
                    addFragmentToAccountActivity(getFragmentManager(), rechargeFragment, hostId);
                    break;
                case 3:
                    // 打开客服界面
                    CustomServiceFragment customServiceFragment = new CustomServiceFragment();
                    addFragmentToAccountActivity(getFragmentManager(), customServiceFragment, hostId);
                    break;
                case 4:
                    // 打开找回密码界面
                    FindBackFragment findBackFragment = new FindBackFragment();
                    addFragmentToAccountActivity(getFragmentManager(), findBackFragment, hostId);
                    break;
                case 5:
                    // 绑定手机界面
                    hideAccountNameLayout(true);
                    BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("shouldShowBack", false);
                    bindPhoneFragment.setArguments(bundle);
                    addFragmentToAccountActivity(getFragmentManager(), bindPhoneFragment, hostId);
                    bindPhoneShown = true;
                    break;
                case 6:
                    // 平台协议
                    ProtocolFragment protocolFragment = new ProtocolFragment();
                    // The protocol type extra is passed through unchanged, defaulting to 0.
                    int protocol_Type = getIntent().getIntExtra("protocol_Type", 0);
                    Bundle protocolArgs = new Bundle();
                    protocolArgs.putInt("protocol_Type", protocol_Type);
                    protocolFragment.setArguments(protocolArgs);
                    addFragmentToAccountActivity(getFragmentManager(), protocolFragment, hostId);
                    break;
                case 7:
                    // 礼包页面
                    GiftBagListFragment giftBagFragment = new GiftBagListFragment();
                    addFragmentToAccountActivity(getFragmentManager(), giftBagFragment, hostId);
                    break;
                case 8:
                    // 直接显示绑定账号界面，不显示返回按钮
                    hideAccountNameLayout(true);
                    BindAccountFragment bindAccountFragment = new BindAccountFragment();
                    Bundle bindAccountArgs = new Bundle();
                    bindAccountArgs.putBoolean("shouldShowBack", false);
                    bindAccountFragment.setArguments(bindAccountArgs);
                    addFragmentToAccountActivity(getFragmentManager(), bindAccountFragment, hostId);
                    bindAccountShown = true;
                    break;
                case 9:
                    // Lets a later close or pop report the real-name result through
                    // finishRealNameFlow.
                    realNameFlag = true;
                    hideAccountNameLayout(true);
                    RealNameValidateFragment realNameFragment = new RealNameValidateFragment();
                    Bundle realNameArgs = new Bundle();
                    realNameArgs.putBoolean("shouldShowBack", false);
                    realNameFragment.setArguments(realNameArgs);
                    addFragmentToAccountActivity(getFragmentManager(), realNameFragment, hostId);
                    break;
                default:
                    break;

            }


            // Registers this activity with SdkManager only after the entry page has been added.
            SdkManager.getInstance().setAccountActivity(BaseAccountActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes without resetPendingState or finishRealNameFlow, unlike the close button and
     * back-key paths.
     */
    public void closeAccount() {
        finish();
    }


    /**
     * Views are looked up by resource name, so the layout must define each of these names; a
     * missing one leaves a null field and the setText or listener calls below throw, which
     * onCreate catches.
     */
    private void initViews() {

        accountNameLayout = findViewById(ResourceHelper.getIdRes(this, "l_account_base_account_name_layout"));

        hostParentLayout = findViewById(ResourceHelper.getIdRes(this, "id_host_parent_layout"));

        baseAccountLayout = findViewById(ResourceHelper.getIdRes(this, "id_base_account"));

        titleText = findViewById(ResourceHelper.getIdRes(this, "l_account_base_title"));

        accountNameText = findViewById(ResourceHelper.getIdRes(this, "l_account_base_account_name"));

        versionText = findViewById(ResourceHelper.getIdRes(this, "l_account_base_version"));

        backButton = findViewById(ResourceHelper.getIdRes(this, "l_account_base_back"));

        closeButton = findViewById(ResourceHelper.getIdRes(this, "l_account_base_close"));

        // 设置当前账号
        accountNameText.setText("当前账号:" + SdkConfig.userName);

        // 版本号
        String version = CommonUtils.getMetaData(getApplicationContext(), "okSdkVersion");
        // Without an okSdkVersion meta-data value the label falls back to the fixed version text.
        if (!TextUtils.isEmpty(version)) {
            versionText.setText("v" + version);
        } else {
            versionText.setText("v5.7");
        }

        changeAccountText = findViewById(ResourceHelper.getIdRes(this, "l_account_base_change_account"));

        // Switching accounts is offered only while no account is bound. Otherwise the entry is removed
        // from the layout.
        if (SdkConfig.isAccountUnbound) {
            changeAccountText.setOnClickListener(new ChangeAccountClickListener(this));
        } else {
            changeAccountText.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new BackClickListener(this));

        closeButton.setOnClickListener(new CloseClickListener(this));

    }


    @Override
    public int getContentViewId() {
        // The layout is resolved by name at runtime rather than through a generated id.
        return ResourceHelper.getLayoutRes(this, "l_activity_account_base");
    }

    /**
     * 是否关闭当前activity
     *
     * @return
     */
    public boolean shouldCloseOnBack() {
        // Tags are tested in a fixed order and only the first visible one decides. flag stays
        // false unless a branch sets it, so the payView page, no visible tagged page, or a refused
        // real-name page all mean the caller does not finish.
        boolean flag = false;
        // Cleared on every call so that a real-name report afterwards happens only when
        // realNameValidate is the visible page.
        realNameFlag = false;

        // The bind-account page closes the activity only when it was the entry page (showingType
        // 8). When opened from another page, back pops instead.
        if (isFragmentVisible("userAttendToChangeAccount")) {
            if (!fromChildFragment) {
                flag = true;
            }

        } else if (isFragmentVisible("userAttendToBindPhone")) {
            flag = true;

        } else if (isFragmentVisible("payView")) {
            // 支付页面不关闭

        } else if (isFragmentVisible("customService")) {
            flag = true;

        } else if (isFragmentVisible("findBack")) {
            flag = true;

        } else if (isFragmentVisible("unionInfo")) {
            flag = true;
        } else if (isFragmentVisible("protocol")) {
            flag = true;
        } else if (isFragmentVisible("bindPhone")) {
            // Closes from bind-phone only when it was the entry page; otherwise the back key pops
            // to the page that opened it.
            flag = bindPhoneShown;
        } else if (isFragmentVisible("bindAccount")) {
            flag = bindAccountShown;
        } else if (isFragmentVisible("userCenter")) {
            flag = true;
        } else if (isFragmentVisible("realNameValidate")) {
            realNameFlag = true;
            // On the real-name page, closing is allowed in debug, with sound disabled, or once the
            // agreement was shown. Even then it needs the fragment back stack to be empty, meaning
            // nothing is left to pop. In any other state the real-name notice dialog is shown and
            // flag stays false.
            if (SdkConfig.isDebug || !SdkConfig.isSoundEnabled || SdkConfig.isAgreementShown) {
                try {
                    if (getFragmentManager().getBackStackEntryCount() < 1) {
                        flag = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                DialogManager.showOneButtonTipCancelable(this, SdkConfig.realNameNotice, null, "确定", false);
            }

        }
        return flag;
    }

    /**
     * True only when a fragment with this tag is attached and visible; an unknown tag gives false.
     */
    private boolean isFragmentVisible(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    @Override
    @Keep
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While locked, the back key is consumed after showing the notice, and nothing else in
            // this method runs.
            if (SdkConfig.isSoundEnabled && !SdkConfig.isDebug && notAllowClose) {
                DialogManager.showOneButtonTipCancelable(this, SdkConfig.realNameNotice, null, "确定", false);
                return true;
            }
            // Besides choosing to close, this call updates realNameFlag, which finishRealNameFlow
            // below reads.
            boolean shouldClose = shouldCloseOnBack();
            if (shouldClose) {
                // Order on close: restart the pay helper if privacy was accepted, report the
                // real-name result, then finish.
                resetPendingState();

                finishRealNameFlow();
                finish();
            } else {
                Fragment payWebPage = getFragmentManager().findFragmentByTag("payWeb");
                Fragment payViewPage = getFragmentManager().findFragmentByTag("payView");
                // Either the payWeb or the payView page blocks back; CloseClickListener checks
                // only payView.
                boolean isInPayPage = (payWebPage != null && payWebPage.isVisible()) || (payViewPage != null && payViewPage.isVisible());

                // 如果是支付页面，拒绝后退，并提示是否取消支付
                if (isInPayPage) {
                    confirmCancelPay();
                    return true;
                }
                // 此状态下拒绝后退
                if (!SdkConfig.isDebug && SdkConfig.isSoundEnabled && !SdkConfig.isAgreementShown) {
                    // Same condition CloseClickListener refuses on: sound on, not debug and no
                    // agreement shown consumes the key and nothing pops.
                    return true;
                }
                // Reports the real-name result on a pop as well as on a close, whenever
                // shouldCloseOnBack left realNameFlag set.
                finishRealNameFlow();
                if (currentFragment != null) {
                    currentFragment.popStack();
                    currentFragment = null;
                    return true;
                }
            }
        }

        // Reached for other keys and when there is no currentFragment to pop, leaving the key to
        // the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing unless realNameFlag is set. isDebug and isRealNameRequired pick one of four
     * SdkManager calls: in debug completeLogin gets false and 0, otherwise the code from
     * getRealNameCode is passed.
     */
    public void finishRealNameFlow() {
        if (realNameFlag) {
            if (SdkConfig.isDebug) {
                if (!SdkConfig.isRealNameRequired) {
                    SdkManager.getInstance().completeLogin(false, 0);
                } else {
                    SdkManager.getInstance().onNotRealName();
                }
            } else {
                if (!SdkConfig.isRealNameRequired) {
                    SdkManager.getInstance().completeLogin(true, SdkManager.getInstance().getRealNameCode());
                } else {
                    SdkManager.getInstance().onRealNameResult(SdkManager.getInstance().getRealNameCode());
                }
            }
        }
    }


    // 确认取消支付，并退出
    final void confirmCancelPay() {
        // Confirming runs CloseConfirmCallback, which resets pending state and finishes without a
        // real-name report.
        DialogManager.showConfirmTip(this, "是否取消支付？", new CloseConfirmCallback(this));
    }

    final void resetPendingState() {
        // Clears isPrivacyAccepted before calling startPayHelper, so repeated calls start it at
        // most once per acceptance.
        if (SdkConfig.isPrivacyAccepted) {
            SdkConfig.isPrivacyAccepted = false;
            SdkManager.getInstance().startPayHelper();
        }
    }

    /**
     * Finishes after resetPendingState without the lock, payment or real-name steps that
     * CloseClickListener applies.
     */
    public void onCloseClick(View v) {
        resetPendingState();
        finish();
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    // 设置当前账号
    public void setAccountName(String accountName) {
        // A null or empty name shows SdkConfig.userName instead.
        if (!TextUtils.isEmpty(accountName)) {
            accountNameText.setText("当前账号:" + accountName);
        } else {
            accountNameText.setText("当前账号:" + SdkConfig.userName);
        }

        // Hides the change-account entry again once an account is bound.
        if (!SdkConfig.isAccountUnbound) {
            changeAccountText.setVisibility(View.GONE);
        }
    }

    /**
     * true 时异步处理AccountNameLayout布局，false 时直接隐藏该布局
     */
    public void hideAccountNameLayout(final boolean deferred) {
        if (deferred) {
            // The deferred path subscribes an EmptyOnSubscribe Observable on a new thread and
            // delivers to AccountNameHideSubscriber on the main thread.
            Observable.create(new EmptyOnSubscribe(this))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AccountNameHideSubscriber(this));
        } else {
            accountNameLayout.setVisibility(View.GONE);
        }

    }

    public void showAccountNameLayout() {
        accountNameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 所需高度超过宿主布局高度时，逐步增高当前的布局
     *
     * @param requiredHeight 所需高度
     */
    public void growToFit(int requiredHeight) {
        // Zero or negative heights are ignored, as are heights that fit within the host.
        if (requiredHeight > 0) {
            // 填充主布局的父布局的高度
            int hostHeight = hostParentLayout.getMeasuredHeight();
            boolean exceedsHost = true;
            // The layout grows only by the overflow: host 600, required 750 and layout 900 give
            // change 150, newHeight 1050 and step 30.
            if (requiredHeight <= hostHeight) {
                // 未超过宿主布局高度时无需修改当前布局
                exceedsHost = false;
            }

            if (exceedsHost) {
                // 获取总布局的高度
                int baseHeight = baseAccountLayout.getMeasuredHeight();
                // 保存高度变化前的布局参数
                savedLayoutParams = baseAccountLayout.getLayoutParams();
                // originalHeight takes the params' height value, not the measured one; a second
                // growToFit before a restore overwrites it and growth.
                originalHeight = savedLayoutParams.height;
                final int change = requiredHeight - hostHeight;
                final int newHeight = baseHeight + change;

                final int screenHeight = CommonUtils.getScreenHeight(this);
                // A fifth of the change, at least 1, so a change of 3 still moves in steps of 1.
                int step = Math.max(1, change / 5);
                // Kept in growth so restoreLayoutHeight can stop it before shrinking.
                growth = Observable.create(new LayoutGrowAnimator(this, newHeight, screenHeight, step))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LayoutParamsSubscriber(this));
            }
        }

    }

    /**
     * 设置返回按钮是否可见
     */
    public void setBackButtonVisible(boolean isShow) {
        if (isShow) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置关闭按钮是否可见
     */
    public void setCloseVisible(boolean isShow) {
        closeButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFragment(BackStackFragment fragment) {
        // Records the fragment that the back button and back key pop next.
        currentFragment = fragment;
    }

    /**
     * 恢复布局原来的高度
     */
    public void restoreLayoutHeight() {
        // Does nothing unless growToFit saved the layout params.
        if (savedLayoutParams != null) {
            // growth is non-null here because growToFit sets it in the same branch that sets
            // savedLayoutParams.
            growth.unsubscribe();
            // The height is read from the saved params object rather than re-measured.
            int currentHeight = savedLayoutParams.height;
            if (currentHeight > originalHeight) { // 当前高度高于原高度时逐步恢复
                int change = currentHeight - originalHeight;
                // Example: current 1000, original 700, change 300, step 60. LayoutShrinkAnimator
                // emits 940, 880, 820 and 760.
                int step = Math.max(1, change / 5);
                Observable.create(new LayoutShrinkAnimator(BaseAccountActivity.this, currentHeight, step))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HeightUpdateSubscriber(BaseAccountActivity.this));
            } else {
                // Already at or below the original height: apply it directly and clear
                // savedLayoutParams so later calls do nothing until the next grow.
                savedLayoutParams.height = originalHeight;
                baseAccountLayout.setLayoutParams(savedLayoutParams);
                savedLayoutParams = null;
            }

        }
    }


}
