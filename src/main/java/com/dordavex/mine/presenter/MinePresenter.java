/*
 * Backs the personal-center screen. It loads the user's profile and stores it in the app-wide user
 * manager before the view redraws. It also logs out, checks carrier status, routes to one of two
 * bank-card screens and upgrades the account to carrier. Each call goes through MineApi or
 * BaseModuleApi via the inherited subscribe. Results go to the view, or, for the bank card, to an
 * Activity started directly.
 */
package com.dordavex.mine.presenter;

import android.text.TextUtils;

import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.mine_model.CompanyBankCardInfoModel;
import com.dordavex.basemodule.model.mine_model.UserInfoModel;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.MineContract;
import com.dordavex.mine.view.mybankcard.NoBindBankCardActivity;
import com.dordavex.mine.view.mybankcard.ShowBankCardActivity;

public class MinePresenter extends MineContract.Presenter {

    public MinePresenter(MineContract.View view) {
        super(view);
    }

    @Override
    public void getMineInfo() {
        // The same key string is given to the observer and, together with true, to subscribe. Keep
        // the two in step when changing either one.
        subscribe(MineApi.getInstance().getMineInfo(), new CommonObserver<UserInfoModel>("mineInfoKey", mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(UserInfoModel userInfoModel) {
                // The user manager is updated before refreshUI. Anything the view reads from the
                // app-wide user state while redrawing therefore already sees the new profile.
                QiyaApp.getInstance().getUserManager().updateUserInfo(userInfoModel);
                mView.refreshUI(userInfoModel);
            }
        },"mineInfoKey",true);
    }

    @Override
    public void LoginOut() {
        subscribe(MineApi.getInstance().logout(), new CommonObserver<String>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // Logout ends locally even when the server call fails. Both paths call QiyaApp
                // exit and finish the hosting Activity; the error path just shows the message
                // first.
                mView.showMessage(e.getMessage());
                QiyaApp.getInstance().exit();
                mView.getContext().finish();
            }

            @Override
            public void onNext(String s) {
                QiyaApp.getInstance().exit();
                mView.getContext().finish();
            }
        });
    }

    @Override
    public void checkCarrierIdentity(int type) {
        subscribe(BaseModuleApi.getInstance().checkCarrierStatus(), new CommonObserver<CheckCarrierStatusModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CheckCarrierStatusModel checkCarrierStatusModel) {
                mView.showCarDialog(type,checkCarrierStatusModel);
            }
        });
    }

    @Override
    public void getCompanyBankCardInfo() {
        subscribe(MineApi.getInstance().getCompanyBankCardInfo(), new CommonObserver<CompanyBankCardInfoModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CompanyBankCardInfoModel model) {
                // A null model and a model with a null or empty bank account are treated alike.
                // For example, a model whose getBankAccount returns null opens
                // NoBindBankCardActivity, and any non-empty account opens ShowBankCardActivity.
                if(model == null || TextUtils.isEmpty(model.getBankAccount())){
                    NoBindBankCardActivity.startActivity(mView.getContext());
                }else{
                    ShowBankCardActivity.startActivity(mView.getContext());
                }
            }
        });
    }

    @Override
    public void upgradeCarrier(int type) {
        subscribe(MineApi.getInstance().upgradeCarrier(), new CommonObserver<Boolean>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(Boolean model) {
                // The Boolean result is not inspected, so any successful response counts as an
                // upgrade. The type argument is echoed back to the view unchanged.
                mView.upgradeCarrierSuccess(type);
            }
        });
    }
}
