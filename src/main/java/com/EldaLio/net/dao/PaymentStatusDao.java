/*
 * Holds a payment status reply mapped by Gson from the keys Status, BillNo, Amount and New. It
 * reads the Amount text in three ways, as a double, as cents or as a whole number.
 */
package com.EldaLio.net.dao;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PaymentStatusDao extends BaseDao {
    @SerializedName("Status")
    String status;

    @SerializedName("BillNo")
    String billNo;

    @SerializedName("Amount")
    String amount;


    /**
     * A missing "New" key leaves this 0.
     */
    @SerializedName("New")
    int newFlag;


    @Override
    public String toString() {
        return "PaymentStatusDao{" +
                "status='" + status + '\'' +
                ", billNo='" + billNo + '\'' +
                ", amount='" + amount + '\'' +
                ", New='" + newFlag + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * "12.99" gives 12.99. Empty or unparsable text gives 0.
     */
    public double getAmountAsDouble() {
        double res = 0;
        if (!TextUtils.isEmpty(amount)) {
            try {
                res = Double.valueOf(amount);
            } catch (Exception e) {

            }
        }
        return res;
    }

    /**
     * Returns the amount in cents, so "12.99" gives 1299. Empty or unparsable text gives 0.
     */
    public int getAmountInCents() {
        // Multiplying by 100 can leave binary error, for example 12.99 * 100 gives 1298.999…, and
        // rounding rather than truncating still yields 1299.
        return (int) Math.round(getAmountAsDouble() * 100);
    }

    /**
     * Cuts the text at the first ".", so "12.99" gives 12 with no rounding. Text that is empty or
     * not an integer, such as "1e3", gives 0.
     */
    public int getAmountAsInt() {
        int res = 0;
        if (!TextUtils.isEmpty(amount)) {
            try {
                res = Integer.valueOf(amount.contains(".") ? amount.substring(0, amount.indexOf(".")) : amount);
            } catch (Exception e) {

            }
        }
        return res;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }
}
