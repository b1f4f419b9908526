/*
 * View side of the pay-record screen: it takes its presenter, one page of records to display, and
 * text messages.
 */
package com.EldaLio.module.account.contract.safety;

import com.EldaLio.request.model.PayRecord;

import java.util.List;

/**
 * Shows one page of payment records.
 */
public interface PayRecordViewContract {
    void setPresenter(Object presenter);

    void showRecords(List<PayRecord> records);

    void showMessage(String message);
}
