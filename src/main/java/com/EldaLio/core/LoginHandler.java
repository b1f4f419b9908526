/*
 * Dispatches SDK status messages by their what code on the looper given at construction. Each
 * message becomes listener callbacks and changes to static state shared through SdkManager,
 * SdkConfig and the user singletons. Init and login results go to the stored listeners. Logout and
 * login failure reset loggedIn, the real-name flag and the cached user. A forced logout tears down
 * the float icon, menu and account screen, then sends a normal logout. Listener calls sit in their
 * own try blocks, and an outer catch prints anything else, such as a failed cast of message.obj,
 * so no Exception escapes handleMessage.
 */
package com.EldaLio.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.point.FloatPoint;
import com.EldaLio.net.dao.LoginResponse;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.user.UserManager;

class LoginHandler extends Handler {
    final SdkManager manager;

    LoginHandler(SdkManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            switch (message.what) {
                case SdkManager.MSG_INIT_SUCCESS: {
                    try {
                        // message.obj must be a String; if initSuccess throws, onInitSuccess is
                        // skipped and the error is dropped silently.
                        SdkManager.initListener.initSuccess((String) message.obj);
                        manager.onInitSuccess((String) message.obj);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                case SdkManager.MSG_INIT_FAIL: {
                    try {
                        SdkManager.initListener.fail((String) message.obj);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                case SdkManager.MSG_LOGIN_SUCCESS: {
                    try {
                        SdkManager.loginListener.loginSuccess(message.obj);
                        // The real-name flag is set only after the game's loginSuccess returns
                        // normally.
                        SdkConfig.isRealNameRequired = true;
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                case SdkManager.MSG_LOGIN_FAIL: {
                    try {
                        // State is reset before the game's fail callback runs, so the listener
                        // already sees a logged-out user.
                        SdkManager.loggedIn = false;
                        SdkConfig.isRealNameRequired = false;
                        UserManager.getInstance().cleanUser();
                        SdkManager.loginListener.fail((String) message.obj);
                        OnLineUser.getInstance().resetAlreadySave();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                case SdkManager.MSG_LOGOUT: {
                    try {
                        // With an activity available, the cleanup runs on its UI thread through
                        // LogoutTask, which repeats the steps of the else branch; otherwise it
                        // runs directly on this handler's thread.
                        if (manager.currentActivity != null) {
                            manager.currentActivity.runOnUiThread(new LogoutTask(this, message));
                            return;
                        } else {
                            SdkConfig.skipAutoLogin = true;
                            SdkConfig.isRealNameRequired = false;
                            SdkManager.loggedIn = false;
                            manager.allowAccountSwitch = true;
                            UserManager.getInstance().cleanUser();
                            SdkManager.userApiListener.onLogout(message.obj);
                            OnLineUser.getInstance().resetAlreadySave();
                            manager.stopPolling();
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
                case SdkManager.MSG_SHOW_FLOAT: {
                    // The float icon comes back only when logged in, no exit dialog is showing and the
                    // hide-float dialog is not showing.
                    if (SdkManager.loggedIn && (manager.exitDialog == null || !manager.exitDialog.isShowing()) && !DialogManager.isHideFloatShowing()) {
                        // resetFloatPosition is set before show, and suppressDismissCallback is
                        // cleared afterwards so later dialog dismissals may show the icon again.
                        SdkConfig.resetFloatPosition = true;
                        FloatPoint.getInstance().show();
                        DialogManager.suppressDismissCallback = false;
                        return;
                    } else {
                        return;
                    }
                }
                // Forced logout: hide the float icon, close the SDK UI, toast the reason, then hand the
                // remaining cleanup to code 6.
                case SdkManager.MSG_FORCE_LOGOUT: {
                    FloatPoint.getInstance().hide();
                    DialogManager.dismissMenu();
                    if (manager.accountActivity != null) {
                        manager.accountActivity.closeAccount();
                    }
                    String logoutMessage = (String) message.obj;
                    ToastUtil.show(manager.currentActivity, logoutMessage);
                    manager.sendMessage(SdkManager.MSG_LOGOUT, "logout");
                    // loggedIn is cleared here directly as well as by the logout handling.
                    SdkManager.loggedIn = false;
                    return;
                }
                case SdkManager.MSG_LOGIN_RESULT: {
                    // An obj of any other type is ignored.
                    if (message.obj instanceof LoginResponse) {
                        manager.handleLoginResult((LoginResponse) message.obj);
                        return;
                    } else {
                        return;
                    }
                }
                case 1002: {
                    // Code 1002 carries a String that is passed to showMessageOnUi.
                    manager.showMessageOnUi((String) message.obj);
                    return;
                }
                // Unknown codes are ignored.
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
