/*
 * Declares the driver save screen: loading driver details, handling album picks for four images,
 * and saving the driver.
 */
package com.dordavex.mine.contract;

import android.content.Intent;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.DriverDetailModel;

public interface SaveDriverContract {
    interface View extends BaseView {
        void refreshUI(DriverDetailModel model);

        /**
         * Each of the four images has its own callback taking an ImageModel.
         */
        void refreshQualificationImage(ImageModel imageModel);

        void refreshIdentityFaceImage(ImageModel imageModel);

        void refreshIdentityNationalImage(ImageModel imageModel);

        void refreshDriversLicenseImage(ImageModel imageModel);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getDriverDetail(String id);

        /**
         * Takes an int type code and the Intent from the album result.
         */
        public abstract void dealWithPhotoAlbum(int type, Intent data);

        /**
         * Takes ten String arguments by position, so a swapped pair still compiles; keep the
         * declared order.
         */
        public abstract void saveDriver(String name, String idCard, String phoneNumber, String driversLicenseFrontStr
                , String drivingYearsStr, String selectDriverLicenseTypeStr, String detailAddressStr, String emergencyContactStr
                , String emergencyContactPhoneStr, String remarkStr);
    }

}
