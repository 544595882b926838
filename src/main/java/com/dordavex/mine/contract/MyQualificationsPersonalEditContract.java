/*
 * Declares the personal qualification edit view and an abstract presenter for picture upload, face
 * recognition and saving company details.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.model.mine_model.SignFaceRecognitionModel;

public interface MyQualificationsPersonalEditContract {
    interface View extends BaseView {
        void getfaceRecognitionResult(SignFaceRecognitionModel mModel);

        <T> void refreshImageView(int type, ImageModel model, T t);

        void existAccount();
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * Shares the int type and generic T parameters with refreshImageView.
         */
        public abstract <T> void uploadPic(String path, int type, T t);

        /**
         * Takes nineteen positional arguments: the detail model, an int type, five image models,
         * ten Strings and two booleans. Swapping two String arguments still compiles, so callers
         * must keep the declared order.
         */
        public abstract void saveCompany(CompanyCarrierDetailModel mModel, int type, ImageModel imageModel_1, ImageModel imageModel_2, ImageModel imageModel_3
                , ImageModel imageModel_4, ImageModel imageModel_5, String name, String idcard, String phone, String businessType, String address
                , String bankUser, String bankName, String bankAccount, boolean isNowMyWallet, String transactionPassword, boolean isResetBankCard, String rawPassword);
        public abstract void faceRecognition(String name, String idcard, String phone);
    }
}
