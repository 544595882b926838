/*
 * Declares the vehicle save screen: loading vehicle details, dictionary code lookups, handling
 * album picks and saving the vehicle.
 */
package com.dordavex.mine.contract;

import android.content.Intent;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.CarDetailModel;
import com.dordavex.basemodule.model.mine_model.DictionaryModel;

public interface SaveCarContract {
    interface View extends BaseView {
        void refreshUI(CarDetailModel model);

        /**
         * The tag string matches the tag passed to getDictionaryCodeList alongside the type.
         */
        void refreshDictionaryCode(String tag, DictionaryModel dictionaryModel);

        /**
         * Image results come through three separate callbacks, one for each image, rather than one
         * call carrying a type code.
         */
        void refreshDrivingLicenseFrontImage(ImageModel imageModel);

        void refreshDrivingLicenseBackImage(ImageModel imageModel);

        void refreshRoadTransportCertificateImage(ImageModel imageModel);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getCarDetail(String id);

        public abstract void getDictionaryCodeList(String type, String tag);

        /**
         * Takes an int type code together with the Intent an album pick returns.
         */
        public abstract void dealWithPhotoAlbum(int type, Intent data);

        /**
         * Takes nine String arguments in a fixed order, and the compiler cannot catch two of them
         * being swapped.
         */
        public abstract void savaCar(String inputLicensePlateNumber, String chooseCarType, String vehicleLength, String editVehicleBoxLength, String shippingWeight
                , String chooseVehicleBrand, String getEnginNumberStr, String inputVehicleIdentificationNumberStr, String inputInsuranceAPPStatus);
    }

}
