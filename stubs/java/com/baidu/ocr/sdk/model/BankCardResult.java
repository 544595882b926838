/*
 * Stand-in for Baidu OCR (com.baidu.ocr, ocr-sdk 2.0 / ocr-ui), which no registry here serves (see README, "Stand-ins"):
 * the fields read from a bank card.
 */
package com.baidu.ocr.sdk.model;

public class BankCardResult extends OcrResponseResult {

    public enum BankCardType {
        Unknown, Debit, Credit
    }

    private String bankCardNumber;
    private String bankName;
    private BankCardType bankCardType = BankCardType.Unknown;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public BankCardType getBankCardType() {
        return bankCardType;
    }
}
