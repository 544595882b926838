/*
 * Contract between the qualification submission screen and its presenter. The view asks the
 * presenter to upload, prefill or submit, and the presenter answers through the refresh callbacks
 * with image paths and text fields. The int type selects the picture slot: 1 is the business
 * license, 2 the road transport certificate, and 3 and 4 the front and back of the identity card.
 */
package com.dordavex.mine.contract;

import android.widget.ImageView;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.model.mine_model.OCRModel;

public interface MyQualificationsCommitContract {

    abstract class Presenter extends BasePresenterImpl<MyQualificationsCommitContract.View> {
        public Presenter(MyQualificationsCommitContract.View view) {
            super(view);
        }

        public abstract void handleDetailData(CompanyCarrierDetailModel detail, ImageView img, int type);

        /**
         * info carries the recognition result for the picture: a String for types 1 and 2, an
         * IDCardResult for types 3 and 4.
         */
        public abstract <T> void uploadPic(String picPath, int type, T info);

        public abstract void net(CompanyCarrierDetailModel detail, int carrier, ImageModel businessLicensePic, ImageModel roadTransportCertificatePic
                , ImageModel identifyOppFile, ImageModel identifyNatFile, String companyName, String businessValid, String roadTransportNum
                , String roadTransportValid, String name, String idNum, String idValid);
    }

    interface View extends BaseView {
        void refreshCompanyLicenseStyle(OCRModel ocrModel);

        void refreshRoadLicenseStyle(OCRModel ocrModel);

        void refreshPicPath(int type, ImageModel imageModel);

        void refreshIdStyle(IDCardResult ocrModel);

    }

}
