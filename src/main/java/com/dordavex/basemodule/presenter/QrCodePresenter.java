/*
 * Presenter for the QR-code screen that adds nothing to its contract base class; it only passes
 * the view to the base constructor.
 */
package com.dordavex.basemodule.presenter;

import com.dordavex.basemodule.contract.QrCodeContract;

/**
 * 二维码生成界面的 Presenter（界面自行定位并生成二维码，无网络请求）
 */
public class QrCodePresenter extends QrCodeContract.Presenter {

    public QrCodePresenter(QrCodeContract.View view) {
        super(view);
    }
}
