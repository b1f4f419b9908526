/*
 * Answers the delete prompt for one phone record. Confirming removes the record with the stored
 * name from the field, and cancelling leaves it.
 */
package com.EldaLio.wight;

import com.EldaLio.dialog.DialogManager;

class PhoneDeleteConfirmListener implements DialogManager.TipListener {

    private final PhonePopupEditText popupEditText;
    final String name;

    PhoneDeleteConfirmListener(PhonePopupEditText popupEditText, String name) {
        this.popupEditText = popupEditText;
        this.name = name;
    }

    @Override
    public void onEnsure() {
        popupEditText.removeRecord(name);
    }

    @Override
    public void onCancel() {

    }
}
