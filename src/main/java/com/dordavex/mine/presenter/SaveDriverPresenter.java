/*
 * Presenter for adding or editing a driver: it loads the driver detail, saves the driver with
 * identity, licence and face-recognition data, and uploads document pictures. Photo handling
 * follows one chain. dealWithPhotoAlbum takes the first picked photo, imageCompressor shrinks
 * files over 2,000,000 bytes on the computation scheduler, and commitFile uploads the result and
 * hands the first returned image to a view slot chosen by type. Progress starts in imageCompressor
 * and is hidden when the chain ends in success or failure.
 */
package com.dordavex.mine.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import com.dordavex.basemodule.camera.CameraActivity;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.DriverDetailModel;
import com.dordavex.basemodule.utils.ImageCompressor;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.SaveDriverContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveDriverPresenter extends SaveDriverContract.Presenter{

    public SaveDriverPresenter(SaveDriverContract.View baseView) {
        super(baseView);
    }


    @Override
    public void saveDriver(String driverId,String imageCard1, String imageCard2, String imageCard4, String driverLicenseImageUrl, String imagePractice, String name, String cardNo, String phone, String faceRecognize) {
        subscribe(MineApi.getInstance().saveDriver(driverId, imageCard1, imageCard2, imageCard4, driverLicenseImageUrl, imagePractice, name, cardNo, phone, faceRecognize),
                new CommonObserver<Boolean>(mView.getContext()) {

                    @Override
                    public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                        mView.showMessage(responseThrowable.getMessage());
                    }

                    @Override
                    public void onNext(Boolean bool) {
                        // driverId is empty for a new driver and set for an edit; the only
                        // difference after saving is the success text, and the screen closes
                        // either way.
                        if(TextUtils.isEmpty(driverId)){
                            mView.showMessage("新增司机成功");
                        } else{
                            mView.showMessage("维护司机成功");
                        }

                        mView.getContext().finish();
                    }
                });
    }

    @Override
    public void getDriverDetail(String driverId) {
        subscribe(MineApi.getInstance().getDriverDetail(driverId), new CommonObserver<DriverDetailModel>(mView.getContext()) {

            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                mView.showMessage(responseThrowable.getMessage());
            }

            @Override
            public void onNext(DriverDetailModel organizationDetailModel) {
                mView.refreshUI(organizationDetailModel);
            }
        });
    }

    @Override
    public void dealWithPhotoAlbum(int type, Intent intent) {
        if(mView == null) return;
        ArrayList<ImageBean> list = null;
        // Without the SELECTED_PHOTOS extra, or with an empty list, the method returns before any
        // progress is shown.
        if(intent.hasExtra("SELECTED_PHOTOS")){
            list = intent.getParcelableArrayListExtra("SELECTED_PHOTOS");
        }
        if(list == null || list.isEmpty()) return;
        imageCompressor(type,list.get(0).getLocalPath());
    }

    @SuppressLint("CheckResult")
    private void imageCompressor(int type,String path){
        // Checked before showProgress, so nothing is shown on a view that is gone.
        if(mView == null) return;
        mView.showProgress("正在上传图片");
        File file = new File(path);
        // Example: a 2,500,000-byte file is compressed toward 2,000,000 bytes into the camera
        // directory and uploaded with isDelete true; a 900,000-byte file is uploaded directly with
        // isDelete false, so the original stays on disk.
        if(file.length() > 2000000L){
            // The compression job is a plain Observable chain with its own two consumers, so it is
            // registered through addDisposable rather than subscribe.
            addDisposable(Observable.just(file)
                    .map(new Function<File, File>() {
                        @Override
                        public File apply(File file) throws Exception {
                            return new ImageCompressor(new File(CameraActivity.DIRECTORY_NAME)).compress(file,2000000L);
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) throws Exception {
                            commitFile(file,true,type);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A compression error only hides the progress; no upload is attempted
                            // and no message is shown.
                            if (mView == null) return;
                            mView.dismissProgress();
                        }
                    }));
        } else {
            commitFile(file,false,type);
        }
    }

    private void commitFile(File file,boolean isDelete,int type){
        if(mView == null) return;
        /**
         *  file.getAbsolutePath() 这样可以得到完整的文件路径
         */
        subscribe(MineApi.getInstance().uploadFiles(file.getAbsolutePath()),new CommonObserver<List<ImageModel>>(mView.getContext(),false) {

            @Override
            public void onNext(List<ImageModel> entity) {
                // The view is checked again here because the upload finishes later, and the view
                // may be gone by then.
                if(mView == null) return;

                // type maps 1 to the ID card front, 2 to its back, 3 to the driving licence and 4
                // to the qualification certificate, matching the comments below; other values skip
                // the refresh but still clean up and hide progress.
                switch (type){
                    case 1:
                        /**
                         * 身份证正面照
                         */
                        mView.refreshIdentityFaceImage(entity.get(0));
                        break;
                    case 2:
                        /**
                         * 身份证反面照
                         */
                        mView.refreshIdentityNationalImage(entity.get(0));
                        break;
                    case 3:
                        /**
                         * 驾驶证照
                         */
                        mView.refreshDriversLicenseImage(entity.get(0));
                        break;
                    case 4:
                        /**
                         * 从业资格证照
                         */
                        mView.refreshQualificationImage(entity.get(0));
                        break;
                }

                // Only compressor output is removed; isDelete is false for the user's own file.
                if(isDelete && file.exists()) file.delete();
                mView.dismissProgress();
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                if(mView == null) return ;
                // Cleanup runs before the message, so the compressed file is removed even when the
                // upload fails.
                if(isDelete && file.exists()) file.delete();
                mView.dismissProgress();
                mView.showMessage(responseThrowable.getMessage());
            }
        });
    }

}
