package com.EldaLio.common;

/**
 * 用户状态回调，游戏继承后通过 Lgame.setUserListener 传入
 */
public class UserApiListenerInfo {

    /**
     * 账号注销（切换账号、被强制下线）时回调
     *
     * @param obj "logout" 或 "exit"
     */
    public void onLogout(Object obj) {
    }
}
