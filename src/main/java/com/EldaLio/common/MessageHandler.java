/*
 * Handler that passes SMS codes from BaseMessageContentObserver to an SmsCodeFragment for
 * auto-fill.
 */
package com.EldaLio.common;

import android.os.Handler;
import android.os.Message;

import com.EldaLio.module.SmsCodeFragment;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {
    /**
     * A weak reference, so a queued message does not keep the fragment alive; if the fragment has
     * been collected, the code is dropped.
     */
    private WeakReference<SmsCodeFragment> weakReference;

    public MessageHandler(SmsCodeFragment object) {
        weakReference = new WeakReference<>(object);
    }

    @Override
    public void handleMessage(Message msg) {
        // 2457 must match the value BaseMessageContentObserver.sendCodeToHandler sets; other
        // message types are ignored.
        if (msg.what == 2457) {//短信验证码消息，交给界面填充
            SmsCodeFragment fragment = weakReference.get();
            if (fragment != null && msg.obj != null) {
                fragment.fillVerifyCode((String)msg.obj);
            }
        }
    }
}
