/*
 * Declares the personal authentication view and an abstract presenter for SMS verification codes,
 * face recognition and the final carrier authentication with name, ID card and phone.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.mine_model.SignFaceRecognitionModel;

public interface MyQualificationsPersonalAuthContract {
    interface View extends BaseView {
        /**
         * Receives the face recognition model; faceRecognition takes the same name, ID card and
         * phone triple as authCarrierPerson.
         */
        void getfaceRecognitionResult(SignFaceRecognitionModel mModel);

        void auThSuccess();

        void resetSmsUI();
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getVerifyCode();

        public abstract void authCarrierPerson(String inputName, String inputIdcard, String phoneNumber);

        public abstract void faceRecognition(String name, String idcard, String phone);
    }
}
