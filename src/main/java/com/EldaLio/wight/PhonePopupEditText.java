/*
 * Combines a phone-number EditText with a drop-down icon that opens a PopupWindow of login
 * records, which LoginUserStore holds under PHONE_USERS_KEY. The constructor inflates the input
 * row and builds the popup once. showRecords reloads the stored list on each call, fills an
 * AccountListAdapter and shows the popup below anchorView or below this view. Deleting runs
 * confirmDelete and then removeRecord, which rewrites the store and either refreshes or closes the
 * popup. popupShowing records whether showRecords opened the popup, and it decides whether an icon
 * tap opens or closes it.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.login.adapter.AccountListAdapter;
import com.EldaLio.user.LoginUser;

import java.util.Collections;
import java.util.List;

public class PhonePopupEditText extends LinearLayout implements View.OnClickListener {
    /**
     * Store key for the phone login records. getLastLoginUser, updateDropDownVisibility,
     * showRecords and removeRecord each reload from it rather than keeping a cached copy.
     */
    public static final String PHONE_USERS_KEY = "key_saveUsers_of_phone";
    private EditText inputEdit; //输入框
    private ImageView dropDownIcon; //下拉图标
    private Context context; //上下文
    private View contentView;
    private PopupWindow popupWindow;

    private ListView recordList;
    private List<LoginUser> savedUsers;
    private AccountListAdapter recordAdapter;
    /**
     * showRecords sets this true and dismissPopup sets it false; onClick reads it to toggle the
     * popup.
     */
    boolean popupShowing = false;
    OnPhoneRecordSelectListener recordClickListener;
    List<LoginUser> recordUsers;
    private View anchorView;

    public PhonePopupEditText(Context context) {
        this(context, null);
    }

    public PhonePopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhonePopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Builds the views first, then the popup. The PopupWindow and its list view are created
        // only here, and later calls just refill the adapter.
        initViews(context);
        initPopup(context);
    }

    /**
     * 初始化输入框和下拉图标
     */
    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's views directly to this
        // LinearLayout, so findViewById on the result finds them.
        contentView = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "l_view_record_edit_text", "layout"), this);
        inputEdit = contentView.findViewById(ResourceHelper.getIdRes(context, "l_view_record_input"));
        dropDownIcon = contentView.findViewById(ResourceHelper.getIdRes(context, "l_view_record_drop_down"));
        dropDownIcon.setOnClickListener(this);
        // The phone input type brings up the phone keypad. onClick overrides it briefly and then
        // restores it.
        inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The input field is kept, so the view works again once it is reattached; an open popup
        // goes with the window.
        if (contentView != null) {
            contentView = null;
        }
        dismissPopup();
    }

    /**
     * Returns the first stored record, or null when the store has none. showRecords displays the
     * list reversed, so this record appears last in the popup.
     */
    public LoginUser getLastLoginUser() {
        savedUsers = (List) LoginUserStore.get(context, PHONE_USERS_KEY);
        if (savedUsers != null && savedUsers.size() > 0) {
            return savedUsers.get(0);
        }
        return null;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the icon takes no space when there are no records.
     */
    public void updateDropDownVisibility() {
        savedUsers = (List) LoginUserStore.get(context, PHONE_USERS_KEY);
        if (savedUsers != null && savedUsers.size() > 0) {
            dropDownIcon.setVisibility(View.VISIBLE);
        } else {
            dropDownIcon.setVisibility(View.GONE);
        }
    }

    private void initPopup(Context context) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(createPopupView(context),
                    LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setAnimationStyle(ResourceHelper.getStyleRes(context, "OkGame_PopupWindow_Animation"));
            // A background drawable together with outside-touchable lets a touch outside the popup
            // dismiss it. Focusable lets the popup take key events such as back.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // Every dismissal, including one caused by an outside touch, goes to this listener.
            popupWindow.setOnDismissListener(new PhonePopupDismissListener(this));
        }
    }

    private View createPopupView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context, "l_popup_window_view"), null, false);
        recordList = contentView.findViewById(ResourceHelper.getIdRes(context, "popup_recycler"));
        View clear = contentView.findViewById(ResourceHelper.getIdRes(context, "popup_clear_record"));
        clear.setOnClickListener(new PhoneClearRecordClickListener(this, context));
        return contentView;
    }

    /**
     * Reverses the loaded list in place before adapting it, so the popup order is the reverse of
     * the stored order: stored [A,B,C] shows as C, B, A. An empty or missing store closes any open
     * popup instead of showing an empty one.
     */
    public void showRecords() {
        recordUsers = (List) LoginUserStore.get(context, PHONE_USERS_KEY);
        if (recordUsers != null && recordUsers.size() > 0) {
            Collections.reverse(recordUsers);
            recordAdapter = new AccountListAdapter(recordUsers);
            recordAdapter.setListener(new PhonePopupItemListener(this));
            recordList.setAdapter(recordAdapter);
            // setAnchorView ignores null, so once an anchor is set the popup always drops below
            // it; until then it drops below this view.
            if (anchorView != null) {
                popupWindow.showAsDropDown(anchorView);
            } else {
                popupWindow.showAsDropDown(this);
            }
            popupShowing = true;
        } else {
            dismissPopup();
        }
    }

    /**
     * 确认删除
     */
    final void confirmDelete(Activity act, String name) {
        // The tip dialog shows the account name in its message, and the listener carries the name
        // so that confirming can remove that record.
        DialogManager.showTipDialog(act, "确定要删除账号：\n\n"
                        + name
                        + "\n\n在本设备上的登录记录？"
                        + "\n（不会删除账号本身）", new PhoneDeleteConfirmListener(this, name),
                "删除", "取消", true);
    }

    /**
     * 删除登录的账号记录
     */
    void removeRecord(String accountName) {
        // An empty name is ignored without touching the store.
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        //删除名字对应的数据
        boolean changed = false;
        savedUsers = (List) LoginUserStore.get(context, PHONE_USERS_KEY);
        if (savedUsers != null && savedUsers.size() > 0) {
            // Only the first record whose name equals accountName is removed. Breaking right after
            // remove() keeps the for-each iterator from advancing over a modified list, which
            // would throw ConcurrentModificationException.
            for (LoginUser user : savedUsers) {
                if (user.getName().equals(accountName)) {
                    savedUsers.remove(user);
                    changed = true;
                    break;
                }
            }
        }
        //更新
        if (changed) {
            // The store is written only when something was removed. The popup is then rebuilt from
            // the store, or closed if the last record went.
            LoginUserStore.put(context, PHONE_USERS_KEY, savedUsers);
            if (savedUsers != null && savedUsers.size() > 0) {
                showRecords();
            } else {
                dismissPopup();
            }
        }
    }

    /**
     * 关闭弹出
     */
    final void dismissPopup() {
        // The flag reset and the keyboard hiding both happen only while the popup is showing, so
        // calling this on a closed popup changes nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupShowing = false;
            popupWindow.dismiss();
            hideKeyboard();
        }
    }

    public void playShakeAnimation() {
        // Five cycles over the 1000 ms duration that createShakeAnimation sets.
        startAnimation(createShakeAnimation(5));
    }

    public void setAnchorView(View anchorView) {
        if (anchorView != null) {
            this.anchorView = anchorView;
        }
    }

    /**
     * 创建晃动动画
     */
    public static Animation createShakeAnimation(int counts) {
        // Moves from 0 to 10 px on x, and the cycle interpolator swings it sine-wise between -10
        // and +10 px. With counts 5 over 1000 ms that is five full shakes of 200 ms each.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setOnPhoneRecordClickListener(OnPhoneRecordSelectListener listener) {
        this.recordClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Opening hides the keyboard first and sets TYPE_NULL while showRecords runs. It then
        // restores the saved type, so later typing uses the phone keypad again.
        int oldType = inputEdit.getInputType();
        if (!popupShowing) {
            hideKeyboard();

            inputEdit.setInputType(InputType.TYPE_NULL);
            showRecords();
            inputEdit.setInputType(oldType);
        } else {
            dismissPopup();
        }
    }

    public void setText(String phone) {
        inputEdit.setText(phone);
    }

    public String getText() {
        return inputEdit.getText().toString();
    }

    public void setInputType(int inputType) {
        inputEdit.setInputType(inputType);
    }

    public void setHint(String hint) {
        // The hint is set only while the field is empty; with text present the call is ignored.
        if (TextUtils.isEmpty(inputEdit.getText())) {
            inputEdit.setHint(hint);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through this view's window token, and only when the input method
        // manager reports an active input.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public interface OnPhoneRecordSelectListener {
        void onRecordSelected(String phone, String pwd);
    }
}
