package com.EldaLio.net.dao;

import com.google.gson.annotations.SerializedName;

/**
 * A bank card. The add form writes it and RequestParams.buildCardParams sends it under the request
 * keys card, type, mobile, name, IDCard and expDate. Card type 1 is a debit card, 2 a credit card.
 */
public class BindInfo {
    @SerializedName("CardNumber")
    String cardNumber;

    @SerializedName("CardType")
    int cardType;

    @SerializedName("Name")
    String holderName;

    @SerializedName("IdCard")
    String idCard;

    @SerializedName("ExpDate")
    String expiry;

    @SerializedName("Mobile")
    String phone;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
