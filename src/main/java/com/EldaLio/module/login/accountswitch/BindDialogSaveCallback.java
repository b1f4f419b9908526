package com.EldaLio.module.login.accountswitch;

/**
 * The bind reminder's save after 确定: the same as AccountSaveCallback's, for the same fragment and
 * login answer.
 */
class BindDialogSaveCallback extends AccountSaveCallback {

    BindDialogSaveCallback(BindDialogCallback parent) {
        super(new BindPhoneReminderCallback(parent.fragment, parent.response));
    }
}
