/*
 * Builds and shows the SDK's float-menu, hide-float, confirm, tip, one-button, share and
 * public-account dialogs, and keeps each one in a static view and Dialog pair. A show method
 * inflates its layout by resource name through ResourceHelper only when its cache is empty, or for
 * the menu and hide-float dialogs when the cache is bound to another Context. It then shows the
 * dialog if the Activity is not finishing. The click and dismiss listener classes in this package
 * reset the package-private fields, so the next show call rebuilds with new text and listeners.
 * All of it is shared static state with no locking.
 */
package com.EldaLio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.EldaLio.config.SdkConfig;

/**
 * Dialog创建工具类
 */

public class DialogManager {
    /**
     * Menu layout kept between calls. showFloatMenu compares its Context with the incoming one to
     * tell whether it was built for another Activity.
     */
    private static View menuView;
    /**
     * Shared layout of the tip dialogs. TipCancelClick, TipDismissCancelClick, TipEnsureClick and
     * TipEnsureDismissClick null it together with tipDialog, and the tip show methods rebuild only
     * when both are null.
     */
    static View tipView;
    /**
     * Layout of the confirm tip. ConfirmClick, ConfirmCloseClick and ConfirmDismissListener null
     * it together with confirmTipDialog.
     */
    static View confirmTipView;
    /**
     * Read by HideFloatDismissListener. showHideFloat resets it to false, so a true value only
     * silences dismissals that happen before the next show.
     */
    public static boolean suppressDismissCallback = false;//为true时隐藏浮标弹窗消失不回调
    /**
     * Layout of the one-button tip, nulled together with oneButtonTipDialog by the two one-button
     * confirm click classes.
     */
    static View oneButtonTipView;
    /**
     * Hide-float layout. Its Context tells showHideFloat whether the cached dialog belongs to the
     * current Activity.
     */
    private static View hideFloatView;

    /**
     * Callbacks of the hide-float confirmation. The buttons and the dismiss listener all keep the
     * instance that was passed when the dialog was built.
     */
    public interface HideFloatListener {
        void onDismissed();//隐藏浮标弹窗消失

        /**
         * Reported by the cancel button alone. That button leaves the dialog open unless the
         * implementation closes it, for example with dismissHideFloat.
         */
        void onCancelled();
    }

    /**
     * Once built it is reused on the same Context, so later calls there keep the first listener.
     */
    static Dialog hideFloatDialog;

    // ================================ 隐藏浮标确认中心 ================================
    final static class HideFloatCancelClick implements View.OnClickListener {
        private final HideFloatListener listener;

        public HideFloatCancelClick(HideFloatListener listener) {
            this.listener = listener;
        }

        /**
         * Forwards onCancelled and does not dismiss the dialog. The dismiss listener fires only
         * once something else closes it.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onCancelled();
            }
        }
    }

    /**
     * Ensure button: reports onDismissed first, then closes the dialog.
     */
    private final static class HideFloatEnsureClick implements View.OnClickListener {
        private final HideFloatListener listener;

        public HideFloatEnsureClick(HideFloatListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onDismissed();
            }
            // This dismissal also runs HideFloatDismissListener, which reports onDismissed again
            // unless suppressDismissCallback is true. The isShowing check makes the call a no-op
            // if onDismissed already closed the dialog.
            dismissHideFloat();
        }
    }

    /**
     * Built when both the view and the dialog are null or the Context is another one (a new game
     * Activity); otherwise the cached dialog is shown with its original listener. Nothing is shown
     * unless context is an Activity that is not finishing, and any exception is printed and
     * swallowed.
     */
    public static void showHideFloat(@NonNull Context context, @NonNull HideFloatListener listener) {
        try {
            // Cleared on every show, so the dismissal of this showing reaches onDismissed unless a
            // caller sets the flag again before closing it.
            suppressDismissCallback = false;
            // && binds tighter than ||, so this rebuilds when nothing is cached or when the cached
            // view was made with another Context. Example: view built on Activity A; a call with
            // Activity B gives true and a new dialog, and a later call with A gives false and
            // shows the cached one.
            if (hideFloatView == null && hideFloatDialog == null || hideFloatView != null && hideFloatView.getContext() != context) {
                hideFloatView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context, "l_dialog_hide_float_view"), null, false);
                // Views and styles are found by resource name, so renaming a layout id breaks
                // these lookups at run time, not at compile time.
                TextView tvCancel = hideFloatView.findViewById(ResourceHelper.getIdRes(context, "l_dialog_hide_float_cancel"));
                TextView tvEnsure = hideFloatView.findViewById(ResourceHelper.getIdRes(context, "l_dialog_hide_float_ensure"));

                // Both buttons keep the listener of this build, and a cached dialog reused later
                // still reports to it.
                tvCancel.setOnClickListener(new HideFloatCancelClick(listener));
                tvEnsure.setOnClickListener(new HideFloatEnsureClick(listener));

                hideFloatDialog = new Dialog(context, ResourceHelper.getStyleRes(context, "OkGame_float_MyDialog"));
                hideFloatDialog.setContentView(hideFloatView);
                Window window = hideFloatDialog.getWindow();
                // An ordinary application window, which attaches through an Activity's window
                // token, so it can only be shown over an Activity.
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                // Dims what lies behind by 60 percent, against 0.1 for the float menu.
                window.setDimAmount(0.6f);
                window.setWindowAnimations(ResourceHelper.getStyleRes(context, "OkGame_float_animation"));
                // Every dismissal, whether by button, back press or dismissHideFloat, reaches
                // onDismissed here unless suppressDismissCallback is set.
                hideFloatDialog.setOnDismissListener(new HideFloatDismissListener(listener));
            }
            // Skips the show when the Context is not an Activity or the Activity is finishing. The
            // dialog stays built and cached either way.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                hideFloatDialog.show();
            }
        } catch (Exception ex) {
            // Any failure while inflating, looking up views or showing is printed and swallowed,
            // so callers get no signal.
            ex.printStackTrace();
        }
    }

    /**
     * False when the dialog was never built or is hidden.
     */
    public static boolean isHideFloatShowing() {
        return hideFloatDialog != null && hideFloatDialog.isShowing();
    }

    /**
     * Closes the dialog without clearing the cache, so the next showHideFloat on the same Context
     * reshows this dialog with its first listener.
     */
    public static void dismissHideFloat() {
        if (hideFloatDialog != null && hideFloatDialog.isShowing()) {
            hideFloatDialog.dismiss();
        }
    }
    // ============================================================================

    private static int dpToPx(Context context, float dp) {
        // Rounds half up through the +0.5 and the int cast. Example: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Menu callbacks. The item buttons forward to them without closing the menu.
     */
    public interface MenuListener {
        void onAccountClick();//账号

        void onGiftBagClick();//礼包

        void onCustomerServiceClick();//客服

        void onExitClick();//退出

        /**
         * Reported by MenuDismissListener on each dismissal of the menu, whether by outside touch,
         * back, dismissMenu or any other close.
         */
        void onOtherClick();
    }

    // ================================ 浮标菜单 ================================
    static Dialog menuDialog;

    /**
     * Turns every menu dismissal into onOtherClick, using the listener of the build that created
     * the dialog.
     */
    private final static class MenuDismissListener implements DialogInterface.OnDismissListener {
        private final MenuListener listener;

        public MenuDismissListener(MenuListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (listener != null) {
                listener.onOtherClick();
            }
        }
    }

    /**
     * Rebuilds when either the view or the dialog is null or the Context is another one (a new
     * game Activity), while the other dialogs here need both null. The account and version labels
     * are set only at build time, so a cached menu keeps the old SdkConfig.userName.
     */
    public static void showFloatMenu(@NonNull Context context, @NonNull MenuListener listener) {
        try {
            // The null checks come first, so getContext() is called only on a cached view. A cache
            // holding a view but no dialog also forces a rebuild here.
            if (menuView == null || menuDialog == null || menuView.getContext() != context) {
                menuView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context, "l_float_menu"), null, false);
                ImageView imgAccount = menuView.findViewById(ResourceHelper.getIdRes(context, "l_float_menu_img_account"));
                ImageView imgGiftBag = menuView.findViewById(ResourceHelper.getIdRes(context, "l_float_menu_img_gift_bag"));
                ImageView imgCustomService = menuView.findViewById(ResourceHelper.getIdRes(context, "l_float_menu_img_custom_service"));
                ImageView imgExit = menuView.findViewById(ResourceHelper.getIdRes(context, "l_float_menu_img_exit"));
                FrameLayout layoutClose = menuView.findViewById(ResourceHelper.getIdRes(context, "l_float_menu_close"));

                TextView tvAccount = menuView.findViewById(ResourceHelper.getIdRes(context, "l_float_menu_tv_account"));
                TextView tvVersion = menuView.findViewById(ResourceHelper.getIdRes(context, "l_float_menu_version"));

                // String concatenation turns a null SdkConfig.userName into the prefix followed by
                // the text null.
                tvAccount.setText("当前账号: " + SdkConfig.userName);
                // Looked up through CommonUtils.getMetaData under okSdkVersion. TextUtils.isEmpty
                // treats null and "" alike, and both give the fixed v5.7 label.
                String version = CommonUtils.getMetaData(context.getApplicationContext(), "okSdkVersion");
                if (!TextUtils.isEmpty(version)) {
                    tvVersion.setText("v" + version);
                } else {
                    tvVersion.setText("v5.7");
                }

                // These item listeners only forward to the MenuListener; none of them closes the
                // menu.
                imgAccount.setOnClickListener(new MenuAccountClick(listener));
                imgCustomService.setOnClickListener(new MenuCustomerServiceClick(listener));
                imgExit.setOnClickListener(new MenuExitClick(listener));
                imgGiftBag.setOnClickListener(new MenuGiftBagClick(listener));
                layoutClose.setOnClickListener(new MenuCloseClick());

                menuDialog = new Dialog(context, ResourceHelper.getStyleRes(context, "OkGame_float_MyDialog"));
                menuDialog.setContentView(menuView);
                // An outside touch cancels and so dismisses the menu, which MenuDismissListener
                // reports as onOtherClick.
                menuDialog.setCanceledOnTouchOutside(true);
                Window window = menuDialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                // A light 10 percent dim, against the 0.6 used by the other dialogs here.
                window.setDimAmount(0.1f);
                window.setWindowAnimations(ResourceHelper.getStyleRes(context, "OkGame_float_animation"));
                menuDialog.setOnDismissListener(new MenuDismissListener(listener));
            }
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                menuDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isMenuShowing() {
        return menuDialog != null && menuDialog.isShowing();
    }

    /**
     * Leaves the cache in place, so the next showFloatMenu on the same Context reuses the dialog
     * and its first listener. The dismissal still reports onOtherClick.
     */
    public static void dismissMenu() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
    }
    // ============================================================================


    // ================================ 确认提示框2（点击无其他反应） ================================
    public interface ConfirmListener {
        /**
         * Reported only by ensure buttons, each of which closes and clears its dialog before
         * calling this.
         */
        void onConfirm();
    }

    /**
     * Nulled by ConfirmClick, ConfirmCloseClick and ConfirmDismissListener, so after any close the
     * next showConfirmTip builds anew.
     */
    static Dialog confirmTipDialog;

    /**
     * Passes a null okText, which keeps the layout's ensure label.
     */
    public static void showConfirmTip(@NonNull Activity activity, @NonNull String msg, @NonNull ConfirmListener listener) {
        showConfirmTip(activity, msg, listener, null);
    }

    /**
     * An empty okText keeps the layout's own ensure label.
     */
    public static void showConfirmTip(@NonNull Activity activity, @NonNull String msg, ConfirmListener listener, String okText) {
        try {
            // Only an empty cache is rebuilt. A call made while a confirm tip is open reshows that
            // one with its first message and listener: calling with A, then with B before closing,
            // still shows A.
            if (confirmTipView == null && confirmTipDialog == null) {
                confirmTipView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutRes(activity, "l_dialog_tip"), null);
                TextView tvMessage = confirmTipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_message"));
                tvMessage.setText(msg);

                TextView tvCancel = confirmTipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_cancel"));
                TextView tvEnsure = confirmTipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_ensure"));
                if (!TextUtils.isEmpty(okText)) {
                    tvEnsure.setText(okText);
                }

                // Ensure closes and clears before onConfirm. Cancel only closes and clears, and
                // never calls the listener.
                tvEnsure.setOnClickListener(new ConfirmClick(listener));
                tvCancel.setOnClickListener(new ConfirmCloseClick());

                confirmTipDialog = new Dialog(activity, ResourceHelper.getStyleRes(activity, "OkGame_float_MyDialog"));
                confirmTipDialog.setContentView(confirmTipView);
                // An outside touch or back closes it without onConfirm.
                confirmTipDialog.setCanceledOnTouchOutside(true);
                Window window = confirmTipDialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
                confirmTipDialog.setOnDismissListener(new ConfirmDismissListener());
            }
            // When the Activity is finishing the built dialog stays cached unshown, so a later
            // call reshows it instead of building a new one.
            if (activity != null && !activity.isFinishing()) {
                confirmTipDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // ============================================================================


    // ================================ 提示框 提示框显示关闭都有反应 ================================
    public interface TipListener {
        /**
         * onEnsure and onCancel come only from the buttons. A back press or outside touch closes a
         * cancelable tip without either of them.
         */
        void onEnsure();

        void onCancel();
    }

    /**
     * Shared by showTipDialog, showTipDialogAutoDismiss and showEmulatorTip. Whichever call builds
     * it first fixes the layout and listeners, and the other calls reshow it until it closes: a
     * button click or TipDismissListener clears it.
     */
    static Dialog tipDialog;

    /**
     * Builds the shared tip dialog with both buttons closing it: ensure reports onEnsure and then
     * clears the cache, while cancel clears it and then reports onCancel. An empty okText or
     * cancelText keeps the layout's label.
     */
    public static void showTipDialog(@NonNull Activity activity, @NonNull String msg, @NonNull TipListener listener,
                                     String okText, String cancelText, boolean canceledOnTouchOutside) {
        try {
            // All three tip methods test the same pair, so an open emulator or auto-dismiss tip
            // makes this call reshow that one, ignoring msg and listener.
            if (tipView == null && tipDialog == null) {
                tipView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutRes(activity, "l_dialog_tip"), null);
                TextView tvMessage = tipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_message"));
                tvMessage.setText(msg);

                TextView tvCancel = tipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_cancel"));
                TextView tvEnsure = tipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_ensure"));
                if (!TextUtils.isEmpty(okText)) {
                    tvEnsure.setText(okText);
                }
                if (!TextUtils.isEmpty(cancelText)) {
                    tvCancel.setText(cancelText);
                }

                tvEnsure.setOnClickListener(new TipEnsureClick(listener));
                tvCancel.setOnClickListener(new TipDismissCancelClick(listener));

                tipDialog = new Dialog(activity, ResourceHelper.getStyleRes(activity, "OkGame_float_MyDialog"));
                tipDialog.setContentView(tipView);
                // When false, the dialog ignores both outside touches and back, so only the two
                // buttons close it.
                if (canceledOnTouchOutside) {
                    tipDialog.setCanceledOnTouchOutside(true);
                } else {
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.setCancelable(false);
                }
                Window window = tipDialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
                tipDialog.setOnDismissListener(new TipDismissListener());
            }
            if (activity != null && !activity.isFinishing()) {
                tipDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * showTipDialog with the layout's cancel label, not cancelable by an outside touch or back.
     */
    public static void showConfirmDialog(@NonNull Activity activity, @NonNull String msg, @NonNull TipListener listener, String okText) {
        showTipDialog(activity, msg, listener, okText, null, false);
    }

    /**
     * Same as showTipDialog, except that dismissWhenEnsureBtnClick decides whether ensure closes
     * the dialog. Cancel closes and clears it before onCancel.
     */
    public static void showTipDialogAutoDismiss(@NonNull Activity activity, @NonNull String msg, @NonNull TipListener listener,
                                                String okText, String cancelText, boolean canceledOnTouchOutside,
                                                boolean dismissWhenEnsureBtnClick) {
        try {
            if (tipView == null && tipDialog == null) {
                tipView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutRes(activity, "l_dialog_tip"), null);
                TextView tvMessage = tipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_message"));
                tvMessage.setText(msg);

                TextView tvCancel = tipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_cancel"));
                TextView tvEnsure = tipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_ensure"));
                if (!TextUtils.isEmpty(okText)) {
                    tvEnsure.setText(okText);
                }
                if (!TextUtils.isEmpty(cancelText)) {
                    tvCancel.setText(cancelText);
                }

                // With dismissWhenEnsureBtnClick false, each ensure tap reports onEnsure and the
                // dialog stays open and cached.
                tvEnsure.setOnClickListener(new TipEnsureDismissClick(listener, dismissWhenEnsureBtnClick));
                tvCancel.setOnClickListener(new TipCancelClick(listener));

                tipDialog = new Dialog(activity, ResourceHelper.getStyleRes(activity, "OkGame_float_MyDialog"));
                tipDialog.setContentView(tipView);
                if (canceledOnTouchOutside) {
                    tipDialog.setCanceledOnTouchOutside(true);
                } else {
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.setCancelable(false);
                }
                Window window = tipDialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
                tipDialog.setOnDismissListener(new TipDismissListener());
            }
            if (activity != null && !activity.isFinishing()) {
                tipDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // ============================================================================


    // ================================ 模拟器提示框 ================================
    public static void showEmulatorTip(@NonNull Activity activity, @NonNull String msg, boolean canceledOnTouchOutside) {
        try {
            if (tipView == null && tipDialog == null) {
                // Uses a different layout and message id from the other tip methods, but the same
                // tipView and tipDialog fields.
                tipView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutRes(activity, "l_dialog_tip_emulator"), null);

                TextView tvMessage = tipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_emulator_message"));
                tvMessage.setText(msg);

                tipDialog = new Dialog(activity, ResourceHelper.getStyleRes(activity, "OkGame_float_MyDialog"));
                tipDialog.setContentView(tipView);
                if (canceledOnTouchOutside) {
                    tipDialog.setCanceledOnTouchOutside(true);
                } else {
                    tipDialog.setCanceledOnTouchOutside(false);
                    tipDialog.setCancelable(false);
                }
                Window window = tipDialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
                tipDialog.setOnDismissListener(new TipDismissListener());
            }
            if (activity != null && !activity.isFinishing()) {
                tipDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // ============================================================================


    // ================================ 提示2框 不可点击区外取消 ================================
    static Dialog oneButtonTipDialog;

    /**
     * Builds the shared one-button tip as not cancelable and with no dismiss listener. Once it is
     * built here, its ensure button, OneButtonTipConfirmClick, is what closes and clears it.
     */
    public static void showOneButtonTip(@NonNull Activity activity, @NonNull String msg, @NonNull ConfirmListener listener, String okText) {
        try {
            if (oneButtonTipView == null && oneButtonTipDialog == null) {
                oneButtonTipView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutRes(activity, "l_dialog_tip_two"), null);
                TextView tvMessage = oneButtonTipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_two_message"));
                tvMessage.setText(msg);


                TextView tvEnsure = oneButtonTipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_two_ensure"));
                if (!TextUtils.isEmpty(okText)) {
                    tvEnsure.setText(okText);
                }

                tvEnsure.setOnClickListener(new OneButtonTipConfirmClick(listener));

                oneButtonTipDialog = new Dialog(activity, ResourceHelper.getStyleRes(activity, "OkGame_float_MyDialog"));
                oneButtonTipDialog.setContentView(oneButtonTipView);
                // Ignores both outside touches and back.
                oneButtonTipDialog.setCanceledOnTouchOutside(false);
                oneButtonTipDialog.setCancelable(false);
                Window window = oneButtonTipDialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
            }
            if (activity != null && !activity.isFinishing()) {
                oneButtonTipDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 可选无手势关闭弹框
     */
    public static void showOneButtonTipCancelable(@NonNull Activity activity, @NonNull String msg, @NonNull ConfirmListener listener,
                                                  String okText, boolean canceledOnTouchOutside) {
        try {
            // Shares the cached dialog with showOneButtonTip, so whichever call built it sets the
            // cancel behaviour and the listener.
            if (oneButtonTipView == null && oneButtonTipDialog == null) {
                oneButtonTipView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutRes(activity, "l_dialog_tip_two"), null);
                TextView tvMessage = oneButtonTipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_two_message"));
                tvMessage.setText(msg);


                TextView tvEnsure = oneButtonTipView.findViewById(ResourceHelper.getIdRes(activity, "l_dialog_tip_two_ensure"));
                if (!TextUtils.isEmpty(okText)) {
                    tvEnsure.setText(okText);
                }

                // Ensure closes and clears the dialog before onConfirm.
                tvEnsure.setOnClickListener(new OneButtonTipConfirmDismissClick(listener));

                oneButtonTipDialog = new Dialog(activity, ResourceHelper.getStyleRes(activity, "OkGame_float_MyDialog"));
                oneButtonTipDialog.setContentView(oneButtonTipView);

                // With this on, a back press or an outside touch closes it without onConfirm, and
                // TipDismissListener clears it.
                if (canceledOnTouchOutside) {
                    oneButtonTipDialog.setCanceledOnTouchOutside(true);
                } else {
                    oneButtonTipDialog.setCanceledOnTouchOutside(false);
                    oneButtonTipDialog.setCancelable(false);
                }

                Window window = oneButtonTipDialog.getWindow();
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
                oneButtonTipDialog.setOnDismissListener(new TipDismissListener());
            }
            if (activity != null && !activity.isFinishing()) {
                oneButtonTipDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // ============================================================================


    // ================================ 分享弹窗 ================================
    public interface ShareListener {
        void onQqShare();

        void onQqZoneShare();

        void onWeChatShare();

        void onMomentsShare();

        void onWeiBoShare();
    }

    /**
     * Nulled by ShareDismissListener after any dismissal.
     */
    static Dialog shareDialog;
    /**
     * showShareDialog rebuilds whenever this is null. ShareItemClick and ShareDismissListener both
     * null it.
     */
    static View shareView;

    /**
     * A view missing from the layout comes back null from findViewById and is left unbound instead
     * of failing the build. Each item gets its own ShareItemClick tied to this dialog.
     */
    private static void bindShareItem(View view, Dialog dialog, ShareListener listener) {
        if (view == null || dialog == null) {
            return;
        }
        try {
            view.setOnClickListener(new ShareItemClick(view, listener, dialog));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showShareDialog(@NonNull Activity activity, @NonNull ShareListener listener) {
        // Checks the nulls itself despite the annotations; nothing is built or shown for a null
        // Activity or listener.
        if (activity == null || listener == null) {
            return;
        }
        try {
            // Only the view is checked: a new dialog replaces shareDialog whenever shareView is
            // null. The click and dismiss classes therefore null shareView so the next call
            // rebuilds with the new listener.
            if (shareView == null) {
                shareView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutRes(activity, "l_dialog_share"), null);
                FrameLayout flShareQq = shareView.findViewById(ResourceHelper.getIdRes(activity, "id_share_to_qq"));
                FrameLayout flShareQqZone = shareView.findViewById(ResourceHelper.getIdRes(activity, "id_share_to_qqZone"));
                FrameLayout flShareWeChat = shareView.findViewById(ResourceHelper.getIdRes(activity, "id_share_to_weChat"));
                FrameLayout flShareMoment = shareView.findViewById(ResourceHelper.getIdRes(activity, "id_share_to_moments"));
                FrameLayout flShareWeiBo = shareView.findViewById(ResourceHelper.getIdRes(activity, "id_share_to_weiBo"));

                shareDialog = new Dialog(activity, ResourceHelper.getStyleRes(activity, "OkGame_float_MyDialog"));
                shareDialog.setContentView(shareView);
                shareDialog.setOnDismissListener(new ShareDismissListener());
                Window window = shareDialog.getWindow();
                // Anchored to the bottom of the screen, while the public-account dialog is
                // centered.
                window.setGravity(Gravity.BOTTOM);
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);

                // Binding comes after the dialog exists because bindShareItem returns early for a
                // null dialog, and each ShareItemClick keeps this dialog to dismiss.
                bindShareItem(flShareQq, shareDialog, listener);
                bindShareItem(flShareQqZone, shareDialog, listener);
                bindShareItem(flShareWeChat, shareDialog, listener);
                bindShareItem(flShareMoment, shareDialog, listener);
                bindShareItem(flShareWeiBo, shareDialog, listener);
            }
            if (activity != null && !activity.isFinishing()) {
                shareDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // ============================================================================


    // ================================ 公众号弹窗 ================================
    static Dialog publicAccountDialog;
    static View publicAccountView;

    /**
     * Nothing happens for a null Activity or bitmap. The image is set only when the view is built.
     */
    public static void showPublicAccountDialog(@NonNull Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return;
        }
        try {
            // While publicAccountView is cached, a new bitmap is ignored and the first one stays.
            // ClosePublicAccountClick and PublicAccountDismissListener clear the view.
            if (publicAccountView == null) {
                publicAccountView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutRes(activity, "l_dialog_public_account"), null);
                ImageView imgPublicAccount = publicAccountView.findViewById(ResourceHelper.getIdRes(activity, "id_dialog_public_account_img"));
                FrameLayout flPublicSave = publicAccountView.findViewById(ResourceHelper.getIdRes(activity, "id_dialog_public_account_save"));
                FrameLayout flPublicClose = publicAccountView.findViewById(ResourceHelper.getIdRes(activity, "id_dialog_public_account_close"));

                imgPublicAccount.setImageBitmap(bitmap);
                // The save button keeps this Activity and this bitmap.
                flPublicSave.setOnClickListener(new SaveImageClick(activity, bitmap));
                flPublicClose.setOnClickListener(new ClosePublicAccountClick());

                publicAccountDialog = new Dialog(activity, ResourceHelper.getStyleRes(activity, "OkGame_float_MyDialog"));
                publicAccountDialog.setContentView(publicAccountView);
                // Outside touches are ignored but back closes it, after which
                // PublicAccountDismissListener clears the cache.
                publicAccountDialog.setCanceledOnTouchOutside(false);
                publicAccountDialog.setCancelable(true);
                publicAccountDialog.setOnDismissListener(new PublicAccountDismissListener());
                Window window = publicAccountDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
            }
            if (activity != null && !activity.isFinishing()) {
                publicAccountDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // ============================================================================
}
