/*
 * Watches the SMS provider and forwards a six-digit verification code to a Handler. The
 * constructor asks for READ_SMS through PermissionsUtil when the context is a BaseActivity, and
 * SmsPermissionListener sets isPermissionGranted from the result. Once the permission is granted,
 * each onChange reads the newest inbox message. If the body contains the marker text and a run of
 * six digits, those digits are sent with what 2457, and MessageHandler passes them to
 * SmsCodeFragment.
 */
package com.EldaLio.common;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.EldaLio.dialog.PermissionsUtil;
import com.EldaLio.module.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信读取监听
 */
public class BaseMessageContentObserver extends ContentObserver {
    private Context mContext;
    private Handler mHandler;
    private String code;
    /**
     * Starts false, so changes seen before the permission callback are ignored; it is
     * package-private so SmsPermissionListener can write it.
     */
    boolean isPermissionGranted = false;

    public BaseMessageContentObserver(Context context, MessageHandler messageHandler) {
        // The same handler receives both the change notifications and the posted code messages.
        super(messageHandler);
        try {
            mContext = context;
            mHandler = messageHandler;
            // Only a BaseActivity context triggers the request; for any other context the flag
            // stays false and the inbox is never read.
            if (mContext != null && mContext instanceof BaseActivity) {
                PermissionsUtil.requestPermissionWithCallback((Activity) mContext, android.Manifest.permission.READ_SMS, "拒绝该权限，将无法使用验证码自动填充功能", new SmsPermissionListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (isPermissionGranted) {
            readSMSMessageAndSendToHandler(uri);
        }
    }

    private void readSMSMessageAndSendToHandler(Uri uri) {
        try {
            // A change on the raw URI is skipped; any other URI triggers a read of the inbox.
            if (!uri.toString().equals("content://sms/raw")) {
                Uri inboxUri = Uri.parse("content://sms/inbox");
                // Sorting by date descending puts the newest message at the first row.
                Cursor c = mContext.getContentResolver().query(inboxUri, null, null, null, "date desc");
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            c.getString(c.getColumnIndex("address"));
                            String body = c.getString(c.getColumnIndex("body"));
                            // Messages without the marker text are ignored even if they hold
                            // digits.
                            if (body.contains("可以游戏")) {
                                Pattern pattern = Pattern.compile("(\\d{6})");
                                // 判断是否含有六位数字字符串
                                Matcher matcher = pattern.matcher(body);
                                // find takes the first six consecutive digits, so a body with
                                // "1234567" yields "123456".
                                if (matcher.find()) {
                                    code = matcher.group(0);
                                    sendCodeToHandler(code);
                                }
                            }
                        }
                    } finally {
                        // Closed in finally so the cursor is released even if reading a column
                        // throws.
                        c.close();
                    }
                }
            }
        } catch (Exception e) {
            // Failures such as a null uri or a missing column are printed and swallowed.
            e.printStackTrace();
        }
    }

    private void sendCodeToHandler(String code) {
        Message msg = Message.obtain();
        // 2457 must match the value MessageHandler.handleMessage checks.
        msg.what = 2457;
        msg.obj = code;
        mHandler.sendMessage(msg);
    }
}
