package com.EldaLio.module.point;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.CommonUtils;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.user.UserManager;

/**
 * 悬浮球：登录后显示在游戏界面上的用户中心图标。可拖动，松手后贴到左右边缘；点击打开浮标菜单
 * （账号、礼包、客服、隐藏浮标）。确认隐藏后只在摇一摇（show）后重新显示。
 * The icon lives in the game activity's own window (its decor view), so no overlay permission is
 * needed. DialogManager.suppressDismissCallback is true while the user keeps it hidden.
 */
public class FloatPoint implements View.OnClickListener, View.OnTouchListener,
        DialogManager.MenuListener, DialogManager.HideFloatListener {

    private static FloatPoint instance;

    private Activity activity;
    private ImageView pointView;

    private int touchSlop;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragging;

    private FloatPoint() {
    }

    public static synchronized FloatPoint getInstance() {
        if (instance == null) {
            instance = new FloatPoint();
        }
        return instance;
    }

    /**
     * Puts the icon on the given activity after a login (moving it there from an earlier
     * activity) and shows it.
     */
    public void start(Activity activity) {
        if (activity == null) {
            return;
        }
        if (this.activity != activity) {
            removePoint();
            this.activity = activity;
            int size = CommonUtils.dpToPx(activity, 48);
            pointView = new ImageView(activity);
            pointView.setImageResource(ResourceHelper.getDrawableRes(activity, "l_float_point"));
            pointView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pointView.setOnClickListener(this);
            pointView.setOnTouchListener(this);
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            ((ViewGroup) activity.getWindow().getDecorView()).addView(pointView,
                    new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
            SdkConfig.resetFloatPosition = true;
        }
        // A new login shows the icon again even if the last user had hidden it.
        DialogManager.suppressDismissCallback = false;
        show();
    }

    /**
     * Shows the icon; after a shake it comes back at its starting place (resetFloatPosition).
     */
    public void show() {
        if (pointView == null || !UserManager.getInstance().isLogin()) {
            return;
        }
        if (SdkConfig.resetFloatPosition) {
            SdkConfig.resetFloatPosition = false;
            pointView.setX(0);
            pointView.setY(CommonUtils.getScreenHeight(activity) / 4f);
        }
        pointView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        pause();
    }

    /**
     * Hides the icon while the game is in the background or another SDK window is in front.
     */
    public void pause() {
        if (pointView != null) {
            pointView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the icon again, unless nobody is logged in or the user has hidden it.
     */
    public void resume() {
        if (pointView != null && UserManager.getInstance().isLogin() && !DialogManager.suppressDismissCallback) {
            pointView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the activity that holds the icon lets it go.
     */
    public void destroy(Activity activity) {
        if (activity != null && activity == this.activity) {
            removePoint();
            this.activity = null;
        }
    }

    private void removePoint() {
        if (pointView != null && pointView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pointView.getParent()).removeView(pointView);
        }
        pointView = null;
    }

    @Override
    public void onClick(View v) {
        DialogManager.showFloatMenu(activity, this);
    }

    /**
     * A move past the touch slop drags the icon instead of tapping it; on release it snaps to the
     * nearer side edge.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = v.getX();
                downY = v.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    v.setPressed(false);
                    v.cancelLongPress();
                }
                if (dragging) {
                    v.setX(downX + dx);
                    v.setY(downY + dy);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    View parent = (View) v.getParent();
                    float maxY = parent.getHeight() - v.getHeight();
                    v.setX(v.getX() + v.getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - v.getWidth());
                    v.setY(Math.max(0, Math.min(maxY, v.getY())));
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    // ================================ 浮标菜单 ================================

    @Override
    public void onAccountClick() {
        openAccountPage(0);
    }

    @Override
    public void onGiftBagClick() {
        openAccountPage(7);
    }

    @Override
    public void onCustomerServiceClick() {
        openAccountPage(3);
    }

    @Override
    public void onExitClick() {
        DialogManager.dismissMenu();
        DialogManager.showHideFloat(activity, this);
    }

    @Override
    public void onOtherClick() {
    }

    /**
     * showingType 0 user centre, 3 customer service, 7 gift bags.
     */
    private void openAccountPage(int showingType) {
        DialogManager.dismissMenu();
        Intent intent = new Intent(activity, BaseAccountActivity.class);
        intent.putExtra("showingType", showingType);
        activity.startActivity(intent);
    }

    // ================================ 隐藏浮标 ================================

    /**
     * Hiding confirmed: the flag set first also silences the second report of the same dismissal.
     */
    @Override
    public void onDismissed() {
        DialogManager.suppressDismissCallback = true;
        pause();
    }

    /**
     * The dialog reports its dismissal from a posted message, so the flag is cleared by a message
     * posted after it: cancel keeps the icon shown.
     */
    @Override
    public void onCancelled() {
        DialogManager.suppressDismissCallback = true;
        DialogManager.dismissHideFloat();
        new Handler(Looper.getMainLooper()).post(() -> DialogManager.suppressDismissCallback = false);
    }
}
