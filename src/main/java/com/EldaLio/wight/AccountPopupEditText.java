/*
 * Combines a text input with a drop-down arrow that opens a popup list of login records kept in
 * LoginUserStore under SAVE_USERS_KEY. The arrow toggles the popup. Each showing reloads the
 * records, reverses them and builds a new list adapter; an empty list dismisses the popup instead.
 * Deleting a record goes through a confirmation dialog, then removes the first record whose name
 * matches, saves the list, and reshows or closes the popup. The popup and its click handlers are
 * built once in the constructor, and helpers hide the keyboard and play a horizontal shake.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.EldaLio.common.LApplication;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.login.adapter.AccountListAdapter;
import com.EldaLio.user.LoginUser;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 带登录记录下拉列表的账号输入框
 */
public class AccountPopupEditText extends LinearLayout implements View.OnClickListener {

    /**
     * Key shared by every read and by the save in this class.
     */
    public static final String SAVE_USERS_KEY = "key_saveUsers";


    private Context context;

    private View anchorView;
    private View rootView;
    private EditText inputView;
    private ImageView dropDownView;

    private PopupWindow popupWindow;
    private AccountListAdapter popupAdapter;
    private ListView popupListView;
    /**
     * The records currently shown in the popup, in reversed order.
     */
    List<LoginUser> savedUsers;

    /**
     * Reloaded from the store by each method that queries it.
     */
    private List<LoginUser> loginUsers;
    OnRecordClickListener recordClickListener;

    /**
     * Set when this view shows the popup and cleared in dismissPopup; onClick uses it to choose
     * between showing and dismissing.
     */
    boolean isShowing = false;

    public AccountPopupEditText(Context context) {
        this(context, null);
    }

    public AccountPopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountPopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews(context);
        initPopupWindow(context);
    }

    private void initViews(Context context) {
        // Inflated through the application context and attached directly to this layout, so the
        // input and arrow become its children.
        rootView = LayoutInflater.from(LApplication.getAppContext())
                .inflate(ResourceHelper.getResourceId(context, "l_view_record_edit_text", "layout"), this);
        inputView = rootView.findViewById(ResourceHelper.getIdRes(context, "l_view_record_input"));
        dropDownView = rootView.findViewById(ResourceHelper.getIdRes(context, "l_view_record_drop_down"));
        dropDownView.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rootView != null) {
            rootView = null;
        }
        // Closing the popup here keeps it from staying on screen after its anchor has left the
        // window.
        dismissPopup();
    }

    public void updateDropDownVisibility(){
        // The arrow is shown only while at least one record is stored.
        loginUsers = (List<LoginUser>) LoginUserStore.get(LApplication.getAppContext(), SAVE_USERS_KEY);
        if (loginUsers != null && loginUsers.size() > 0) {
            dropDownView.setVisibility(VISIBLE);
        } else {
            dropDownView.setVisibility(GONE);
        }
    }

    public LoginUser getLastLoginUser(){
        loginUsers = (List<LoginUser>) LoginUserStore.get(LApplication.getAppContext(), SAVE_USERS_KEY);
        if (loginUsers != null && loginUsers.size() > 0) {
            // Returns the stored record at index 0, while the popup lists the same records in
            // reversed order.
            return loginUsers.get(0);
        }
        return null;
    }

    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 10 dp at density 2.0 gives (int)(20.5) = 20
        // px.
        return (int) (dp * scale + 0.5f);
    }

    private void initPopupWindow(Context context) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(createPopupView(context), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(ResourceHelper.getStyleRes(context, "OkGame_PopupWindow_Animation"));
            // The transparent ColorDrawable background, together with outside touch, lets a tap
            // outside the popup close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new AccountPopupDismissListener(this));
        }
    }

    private View createPopupView(Context context) {
        View popupView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context, "l_popup_window_view"), null, false);
        popupListView = popupView.findViewById(ResourceHelper.getIdRes(context, "popup_recycler"));
        popupView.findViewById(ResourceHelper.getIdRes(context, "popup_clear_record")).setOnClickListener(new AccountClearRecordClickListener(this, context));
        return popupView;
    }

    public void showPopup() {
        savedUsers = (List<LoginUser>) LoginUserStore.get(context, SAVE_USERS_KEY);
        if (savedUsers != null && savedUsers.size() > 0) {

            // The reversal is applied to the list just read, and the adapter below gets that
            // order.
            Collections.reverse(savedUsers); // 倒序展示

            popupAdapter = new AccountListAdapter(savedUsers);
            popupAdapter.setListener(new AccountPopupItemListener(this));
            popupListView.setAdapter(popupAdapter);

            // Shown under the view set through setAnchorView if there is one, otherwise under this
            // view.
            if (anchorView != null) {
                popupWindow.showAsDropDown(anchorView);
            } else {
                popupWindow.showAsDropDown(this);
            }
            isShowing = true;
        } else {      // 如果已经为空了,就dismiss掉PopupWindow
            dismissPopup();
        }
    }

    final void showDeleteConfirm(Activity activity, final String username, final String password){
        DialogManager.showTipDialog(activity, "确定要删除账号：\n\n" + username + "\n\n在本设备上的登录记录？\n（不会删除账号本身）", new AccountDeleteConfirmListener(this, username, password), "删除", "取消", true);
    }

    void deleteUser(String name, String password){

        // Both values must be non-empty, even though only the name is matched.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {

            return;
        }

        loginUsers = (List<LoginUser>) LoginUserStore.get(LApplication.getAppContext(), SAVE_USERS_KEY);

        boolean isLoginUsersChange = false;

        if (loginUsers != null && loginUsers.size() > 0) {

            // 先遍历集合，并且把对应的数据删除
            Iterator<LoginUser> iterator = loginUsers.iterator();
            while (iterator.hasNext()) {
                LoginUser user = iterator.next();
                if (!TextUtils.isEmpty(user.getName())) {
                    if (user.getName().equals(name)) { // 找到啦，删除当前这个用户
                        // The break right after removing through the list is required: advancing
                        // the iterator after a direct remove would throw
                        // ConcurrentModificationException.
                        loginUsers.remove(user);
                        isLoginUsersChange = true;
                        break;
                    }
                }
            }
        }

        // 如果改变啦，就保存到sp里，同时重新显示popupwindow
        if (isLoginUsersChange) {

            // Written back only when a record was removed. The popup is then rebuilt from the
            // store, or closed if no records remain.
            LoginUserStore.save(LApplication.getAppContext(), SAVE_USERS_KEY, loginUsers);

            // 重新也要判断新的集合是否为空，为空直接不显示
            if (loginUsers != null && loginUsers.size() > 0) {

                showPopup();
            } else {

                dismissPopup();
            }
        }
    }

    final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Acts only while the popup is showing, so calling it when the popup is closed does
            // nothing.
            isShowing = false;
            popupWindow.dismiss();
            hideKeyboard();
        }
    }

    public void startShakeAnimation() {
        // Five cycles in the 1000 ms duration, so each back-and-forth takes 200 ms.
        this.startAnimation(createShakeAnimation(5));
    }

    public void setAnchorView(View anchorView) {
        if (anchorView != null) {
            this.anchorView = anchorView;
        }
    }

    public static Animation createShakeAnimation(int counts) {
        // Moves from 0 to 10 px along x. CycleInterpolator turns this into a sine wave repeated
        // counts times, so the view swings between -10 and +10 px.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setOnRecordClickListener(OnRecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }

    @Override
    public void onClick(View v) {
        int inputType = inputView.getInputType();
        if (!isShowing) {
            hideKeyboard();     // Hide The Keyboard
            // The input type captured above is restored right after the popup is shown, so typing
            // works normally afterward.
            inputView.setInputType(InputType.TYPE_NULL);  // Disable standard keyboard
            showPopup();
            inputView.setInputType(inputType); // Enable standard keyboard
        } else {
            dismissPopup();
        }
    }

    public void setText(String text){
        inputView.setText(text);
    }

    public String getText(){
        return inputView.getText().toString();
    }

    public void setInputType(int inputType){
        inputView.setInputType(inputType);
    }

    public void setHint(String hint){
        // The hint is applied only while the field is empty; otherwise the call has no effect.
        if (TextUtils.isEmpty(inputView.getText())){
            inputView.setHint(hint);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) LApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether any view is active for input; the keyboard
        // is then hidden for this view's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public interface OnRecordClickListener {
        void onRecordClick(String name, String password);
    }
}
