/*
 * Presenter for editing and submitting a company carrier qualification. A picture goes through
 * uploadPic, which compresses the file on an IO thread when it is too large and then hands it to
 * netUploadPic on the main thread for the upload. The first returned ImageModel goes back to the
 * view together with the caller's position and tag. faceRecognition sends identity data and a
 * picture for matching, and saveCompany submits the whole form and then either logs the user out
 * or switches the app to its home screen.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.constants.MainIndexEnum;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.MainIndexChangeEnum;
import com.dordavex.basemodule.event.msg.MainIndexChangeMsg;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.model.mine_model.SignFaceRecognitionModel;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.ImageCompressor;
import com.dordavex.basemodule.utils.OCRUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.MyQualificationsPersonalEditContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class MyQualificationsPersonalEditPresenter extends MyQualificationsPersonalEditContract.Presenter{

    public MyQualificationsPersonalEditPresenter(MyQualificationsPersonalEditContract.View baseView) {
        super(baseView);
    }

    /**
     * The generic obj is never inspected; it is passed back unchanged with position so the view
     * can tell which picture slot the upload belongs to.
     */
    private <T> void netUploadPic(File file,int position, T obj){
        /**
         *  file.getAbsolutePath() 这样可以得到完整的文件路径
         */
        subscribe(MineApi.getInstance().uploadFiles(file.getAbsolutePath()), new CommonObserver<List<ImageModel>>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                //如果当前已经销毁了则直接返回
                if(mView == null) return;
                ToastUtils.showToast(responseThrowable.getMessage());
                mView.dismissProgress();
            }

            @Override
            public void onNext(List<ImageModel> entity) {
                // Only the first element of the returned list is used, because a single file path
                // is uploaded.
                ImageModel imageModel = entity.get(0);
                mView.refreshImageView(position, imageModel, obj);
                mView.dismissProgress();
            }
        });
    }


    @Override
    public void faceRecognition(String trueName, String idNumber, String picturePath) {
        subscribe(MineApi.getInstance().faceRecognition(trueName,idNumber,picturePath), new CommonObserver<SignFaceRecognitionModel>(mView.getContext()){
            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                mView.showMessage(responseThrowable.getMessage());
            }

            @Override
            public void onNext(SignFaceRecognitionModel signFaceRecognitionModel) {
                mView.getfaceRecognitionResult(signFaceRecognitionModel);
            }
        });
    }

    @Override
    public void saveCompany(CompanyCarrierDetailModel companyCarrierDetailModelParam, int isPublishCar, ImageModel idCardFrontModel, ImageModel idCardBackModel, ImageModel licenseImageModel, ImageModel faceRecognizeImageModel, ImageModel attachembedImageModel, String carrierName, String username, String realName, String address, String contactName, String contactPhone, String scope, String remark, boolean isLoginOut, String companyType, boolean isExitLogin, String channelSource) {

        // The contact name and phone are set on the object returned by clone(), and that object,
        // not the parameter, is what the request sends.
        CompanyCarrierDetailModel companyCarrierDetailModel = (CompanyCarrierDetailModel) companyCarrierDetailModelParam.clone();
        companyCarrierDetailModel.setContactName(contactName);
        companyCarrierDetailModel.setContactPhone(contactPhone);

        subscribe(MineApi.getInstance().saveCompany(companyCarrierDetailModel,isPublishCar,idCardFrontModel,idCardBackModel,licenseImageModel,faceRecognizeImageModel,attachembedImageModel, carrierName, username,realName,address,contactName,scope,remark,isLoginOut,companyType,channelSource), new CommonObserver<Boolean>(mView.getContext()) {

            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                // Error code 30305 is routed to existAccount instead of the plain message; every
                // other code just shows the message text.
                if(responseThrowable.getCode() == 30305){
                    mView.existAccount();
                } else {
                    mView.showMessage(responseThrowable.getMessage());
                }
            }

            @Override
            public void onNext(Boolean bool) {
                mView.showMessage("已提交申请认证，请耐心等待审核");
                // isExitLogin only decides the navigation after success; the separate isLoginOut
                // flag is what the request itself receives.
                if(isExitLogin){
                    QiyaApp.getInstance().exit();
                    ReflectUtils.navigationToLogin(mView.getContext());
                } else {
                    // Otherwise the user role is set to "1", the home screen opens at index 0, a
                    // MainIndexChangeMsg with CAR_OWNER is posted on RxBus, and the current
                    // activity is finished.
                    QiyaApp.getInstance().getUserManager().updateUserRole("1");
                    ReflectUtils.navigationToHome(mView.getContext(), MainIndexEnum.valueOfEnum(0));
                    RxBus.getInstanceBus().post(new MainIndexChangeMsg(MainIndexChangeEnum.CAR_OWNER,MainIndexEnum.valueOfEnum(0)));
                    mView.getContext().finish();
                }
            }
        });
    }

    @Override
    public <T> void uploadPic(String path,int position,T tag) {
        // File work runs on an IO thread, and the result is switched to the main thread before
        // netUploadPic starts the network call.
        addDisposable(Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        /**
                         * 把图片变成File文件
                         */
                        File file = new File(s);
                        // The limit is 4*1024*1024 = 4,194,304 bytes, also used as the compression
                        // target in the OCRUtils directory; for example a 5 MiB photo is
                        // compressed, while a 3 MiB one is uploaded as is.
                        if(file.length() > 4*1024*1024){
                            file = new ImageCompressor(new File(OCRUtils.DIRECTORY_NAME)).compress(file,4*1024*1024);
                        }
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        netUploadPic(file,position,tag);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure while preparing the file only hides the progress; no message
                        // is shown and nothing is uploaded.
                        if (mView == null) return;
                        mView.dismissProgress();
                    }
                })
        );
    }
}
