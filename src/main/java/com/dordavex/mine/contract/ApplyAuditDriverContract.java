/*
 * Declares the driver audit request view and an abstract presenter for uploading pictures and
 * submitting the request.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.ImageModel;

public interface ApplyAuditDriverContract {

    interface View extends BaseView {
        <T> void refreshImageView(int type, ImageModel model, T t);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * Carries the same int type code and generic T value as refreshImageView on the view.
         */
        public abstract <T> void uploadPic(String path, int type, T t);

        /**
         * The ID card photo is passed as a String, not as an image model.
         */
        public abstract void applyAuditDriver(String driverIDCardPhoto, String driverName, String driverPhoneNumber,
                                               String driversLicense);
    }
}
