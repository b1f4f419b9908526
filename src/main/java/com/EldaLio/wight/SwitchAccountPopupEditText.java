/*
 * Account field with a drop-down arrow that lists the logins saved in LoginUserStore in a
 * PopupWindow and lets entries be removed. The text box takes no focus, so tapping it or the arrow
 * goes to onClick, which opens or closes the popup depending on isShowing. showPopup and
 * dismissPopup keep that flag in step with the window, and SwitchPopupDismissListener is attached
 * to the popup. Each load of the stored list reverses it, so users appear last-first. Callers
 * register RecordClickListener and DeleteUserListener, which are held in package-visible fields.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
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
import com.EldaLio.dialog.LoginUserStore;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.login.adapter.AccountListAdapter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SwitchAccountPopupEditText extends LinearLayout implements View.OnClickListener {

    private EditText inputView;
    private ImageView dropDownView;

    private PopupWindow popupWindow;
    private ListView popupListView;
    private AccountListAdapter popupAdapter;
    private View popupView;

    private View anchorView;
    private Context context;
    /**
     * Reloaded from LoginUserStore by updateDropDownVisibility and getLastLoginUser, and cleared
     * on detach.
     */
    private List<LoginUser> loginUsers;
    /**
     * Set by showPopup and cleared by dismissPopup; onClick reads it to choose between opening and
     * closing the popup.
     */
    boolean isShowing = false;
    /**
     * The list behind the current adapter, reloaded by showPopup and deleteUser.
     */
    List<LoginUser> savedUsers;

    RecordClickListener recordClickListener;
    DeleteUserListener deleteUserListener;
    private final String SAVE_USERS_KEY = "key_switchUsers";

    public SwitchAccountPopupEditText(Context context) {
        this(context, null);
    }

    public SwitchAccountPopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchAccountPopupEditText(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
        initPopupWindow(context);
    }

    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "l_view_switch_edit_text", "layout"), this);
        inputView = root.findViewById(ResourceHelper.getIdRes(context, "l_view_switch_input"));
        dropDownView = root.findViewById(ResourceHelper.getIdRes(context, "l_view_switch_drop_down"));
        dropDownView.setOnClickListener(this);
        inputView.setOnClickListener(this);
        // The box takes no focus or cursor, so a tap acts as a click that opens the list instead
        // of starting to edit.
        inputView.setCursorVisible(false);
        inputView.setFocusable(false);
        inputView.setFocusableInTouchMode(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops references to the list data, popup view and adapter, then closes the popup if it
        // is open; popupWindow itself is kept.
        if (null != savedUsers) {
            savedUsers = null;
        }
        if (null != popupView) {
            popupView = null;
        }
        if (null != loginUsers) {
            loginUsers = null;
        }
        if (popupAdapter != null) {
            popupAdapter = null;
        }
        dismissPopup();
    }

    /**
     * The arrow is visible only when the store returns at least one user. A null or empty result
     * uses GONE, so the arrow takes no space.
     */
    public void updateDropDownVisibility() {
        loginUsers = LoginUserStore.getLoginUsers();
        if (loginUsers != null) {
            if (loginUsers.size() > 0) {
                dropDownView.setVisibility(View.VISIBLE);
            } else {
                dropDownView.setVisibility(View.GONE);
            }
        } else {
            dropDownView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the last element of the stored list by reversing the returned list in place and
     * taking index 0; for users [a, b, c] it returns c, and with none it returns null.
     */
    public LoginUser getLastLoginUser() {
        LoginUser loginUser = null;
        loginUsers = LoginUserStore.getLoginUsers();
        if (loginUsers != null) {
            if (loginUsers.size() > 0) {
                Collections.reverse(loginUsers);
                loginUser = loginUsers.get(0);
            }
        }
        return loginUser;
    }

    private void initPopupWindow(Context context) {
        // The window is built once; its content is refilled on every showPopup.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(createPopupView(context),
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            popupWindow.setAnimationStyle(ResourceHelper.getStyleRes(context, "OkGame_PopupWindow_Animation"));
            // An empty ColorDrawable background, together with focusable and outside-touchable,
            // lets touches outside the popup and the back key dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new SwitchPopupDismissListener(this));
        }
    }

    private View createPopupView(Context context) {
        // Keeps the view in popupView and its list in popupListView, which showPopup fills with a
        // new adapter.
        popupView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context, "l_popup_window_view"), null, false);

        popupListView = popupView.findViewById(ResourceHelper.getIdRes(context, "popup_recycler"));

        return popupView;
    }

    /**
     * Each call builds a fresh adapter over the reversed stored list; stored [a, b, c] is shown as
     * c, b, a. With no users, it closes any open popup instead.
     */
    public void showPopup() {
        savedUsers = LoginUserStore.getLoginUsers();
        if (savedUsers != null && savedUsers.size() > 0) {
            Collections.reverse(savedUsers);
            popupAdapter = new AccountListAdapter(savedUsers);
            popupAdapter.setAccountListListener(new SwitchPopupItemListener(this));
            popupListView.setAdapter(popupAdapter);

            // Anchored below the view passed to setAnchorView, or below this field when none was
            // set.
            if (anchorView != null) {
                popupWindow.showAsDropDown(anchorView);
            } else {
                popupWindow.showAsDropDown(this);
            }
            isShowing = true;
        } else {
            dismissPopup();
        }

    }

    /**
     * 删除用户
     *
     * @param account
     */
    public void deleteUser(String account, String password) {

        // Removes the first user with this name from the stored list, and also drops entries with
        // empty names that the scan passes before the match. The scan stops at the match, so later
        // entries stay.
        if (!TextUtils.isEmpty(account)) {
            boolean accountRemoved = false;
            savedUsers = LoginUserStore.getLoginUsers();
            if (savedUsers != null && savedUsers.size() > 0) {
                Iterator<LoginUser> iterator = savedUsers.iterator();
                while (iterator.hasNext()) {
                    LoginUser user = iterator.next();
                    String userName = user.getName();
                    if (!TextUtils.isEmpty(userName)) {
                        if (userName.equals(account)) {
                            iterator.remove();
                            accountRemoved = true;
                            break;
                        }
                    } else {
                        iterator.remove();
                    }
                }
            }

            // Storage changes only on a real match. The store removes the account; if users
            // remain, the trimmed list is saved and the popup rebuilt. Otherwise the SwitchUsers
            // file under external storage and the package name is deleted and the popup closed.
            if (accountRemoved) {
                LoginUserStore.removeUser(account);
                if (savedUsers != null && savedUsers.size() > 0) {
                    LoginUserStore.saveLoginUsers(savedUsers);
                    showPopup();
                } else {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                            + LApplication.getAppContext().getPackageName() + "/" + "SwitchUsers");
                    if (file.exists()) {
                        file.delete();
                    }
                    dismissPopup();
                }
            }
        }
    }

    private void deleteUserFile(String account) {
        User readUser = UserManager.getInstance().readUser();
        if (readUser != null) {
            String userName = readUser.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                if (account.equals(userName)) {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                            + LApplication.getAppContext().getPackageName() + "/" + "User");
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

        }
    }

    final void dismissPopup() {
        // Nothing happens unless the popup is currently open, so repeated calls have no effect.
        if (popupWindow != null && popupWindow.isShowing()) {
            isShowing = false;
            popupWindow.dismiss();
            hideKeyboard();
        }
    }

    public void startShakeAnimation() {
        // Five shake cycles within one second.
        startAnimation(createShakeAnimation(5));
    }

    public void setAnchorView(View view) {
        // A null view is ignored, so an anchor once set cannot be cleared.
        if (view != null) {
            anchorView = view;
        }
    }

    public static Animation createShakeAnimation(int counts) {
        // The CycleInterpolator swings the view up to 10 px either side of its place, counts times
        // within 1000 ms; a count of 5 gives one swing every 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setOnRecordClickListener(RecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }

    @Override
    public void onClick(View v) {
        // The input type is kept because it is switched to TYPE_NULL while the popup opens, which
        // keeps the soft keyboard from appearing, and is then restored.
        int inputType = inputView.getInputType();
        if (!isShowing) {
            hideKeyboard();
            inputView.setInputType(InputType.TYPE_NULL);
            showPopup();
            inputView.setInputType(inputType);
        } else {
            dismissPopup();
        }
    }

    public void setText(String text) {
        inputView.setText(text);
    }

    public String getText() {
        return inputView.getText().toString();
    }

    public void setInputType(int type) {
        inputView.setInputType(type);
    }

    public void setHint(String hint) {
        // The hint changes only while the box is empty; once text is present, the call is ignored.
        if (TextUtils.isEmpty(inputView.getText())) {
            inputView.setHint(hint);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for this view's window only while the input method is active;
        // dismissPopup calls this after closing the popup.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void setOnDeleteUserListener(DeleteUserListener deleteUserListener) {
        this.deleteUserListener = deleteUserListener;
    }

    public interface DeleteUserListener {
        void onDeleteUser(LoginUser loginUser);
    }

    public interface RecordClickListener {
        void onRecordClick(LoginUser loginUser);
    }

}
