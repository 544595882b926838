/*
 * Presenter for adding or editing a vehicle: it loads the car detail and dictionary lists, saves
 * the vehicle and uploads licence pictures. A picked photo flows from dealWithPhotoAlbum to
 * imageCompressor, which compresses large files on a background thread, and then to commitFile.
 * commitFile uploads the file and routes the first returned image to a view slot chosen by type.
 * Progress is shown when imageCompressor starts and is hidden by whichever path ends the chain.
 * Most steps check mView for null first, because callbacks can arrive after the view is gone.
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
import com.dordavex.basemodule.model.mine_model.CarDetailModel;
import com.dordavex.basemodule.model.mine_model.DictionaryItemModel;
import com.dordavex.basemodule.model.mine_model.DictionaryModel;
import com.dordavex.basemodule.utils.ImageCompressor;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.SaveCarContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveCarPresenter extends SaveCarContract.Presenter{

    public SaveCarPresenter(SaveCarContract.View baseView) {
        super(baseView);
    }

    @Override
    public void savaCar(String carId,String carNumber, String carType, String carColorCode, String approvedLoadWeight, String approvedVolume, String carTypeLength, String licensePlateUrl, String driverLicenseUrl) {

        subscribe(MineApi.getInstance().saveCar(carId,carNumber, carType, carColorCode, approvedLoadWeight, approvedVolume, carTypeLength, licensePlateUrl, driverLicenseUrl), new CommonObserver<Boolean>(mView.getContext()) {

            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                mView.showMessage(responseThrowable.getMessage());
            }

            @Override
            public void onNext(Boolean bool) {
                // An empty carId means a new vehicle was created, and any other value means an
                // existing one was updated; only the success text differs, and the screen is
                // finished in both cases.
                if(TextUtils.isEmpty(carId)){
                    mView.showMessage("新增车辆成功");
                } else{
                    mView.showMessage("维护车辆成功");
                }
                mView.getContext().finish();
            }
        });

    }

    @Override
    public void getCarDetail(String carId) {
        subscribe(MineApi.getInstance().getCarDetail(carId), new CommonObserver<CarDetailModel>(mView.getContext()) {

            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                mView.showMessage(responseThrowable.getMessage());
            }

            @Override
            public void onNext(CarDetailModel carDetailModel) {
                mView.refreshUI(carDetailModel);
            }
        });
    }


    @Override
    public void getDictionaryCodeList(String objectName, String dictionaryCode) {
        subscribe(MineApi.getInstance().getDictionaryCodeList(objectName, dictionaryCode), new CommonObserver<DictionaryModel>(mView.getContext()) {

            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                mView.showMessage(responseThrowable.getMessage());
            }

            @Override
            public void onNext(DictionaryModel dictionaryModel) {
                // objectName is sent back with the model so the view can tell which dictionary
                // list the answer is for when several are requested.
                mView.refreshDictionaryCode(objectName, dictionaryModel);
            }
        });
    }

    @Override
    public void dealWithPhotoAlbum(int type, Intent intent) {
        if(mView == null) return;
        ArrayList<ImageBean> list = null;
        // Only the first selected photo is used; a missing extra or an empty list ends the call
        // before any progress is shown.
        if(intent.hasExtra("SELECTED_PHOTOS")){
            list = intent.getParcelableArrayListExtra("SELECTED_PHOTOS");
        }
        if(list == null || list.isEmpty()) return;
        imageCompressor(type,list.get(0).getLocalPath());
    }

    @SuppressLint("CheckResult")
    private void imageCompressor(int type,String path){
        if(mView == null) return;
        mView.showProgress("正在上传图片");
        File file = new File(path);
        // The threshold is 2,000,000 bytes, a little under 2 MiB. A 3,000,000-byte photo is
        // compressed toward 2,000,000 bytes into the camera directory, and that output is deleted
        // after the upload; a 1,500,000-byte photo is uploaded directly and kept.
        if(file.length() > 2000000L){
            // Although subscribeOn comes after map, it still moves the subscription, and with it
            // the compression, onto the computation scheduler; the result comes back on the main
            // thread.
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
                            // A compression failure hides the progress without a message and skips
                            // the upload.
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
                if(mView == null) return;
                // type picks the slot: 1 is the front of the driving licence, 2 its back, and 3
                // the road transport certificate; any other value refreshes nothing but still runs
                // the cleanup below.
                switch (type){
                    case 1:
                        mView.refreshDrivingLicenseFrontImage(entity.get(0));
                        break;
                    case 2:
                        mView.refreshDrivingLicenseBackImage(entity.get(0));
                        break;
                    case 3:
                        mView.refreshRoadTransportCertificateImage(entity.get(0));
                        break;
                }

                // isDelete is true only for compressor output, so the user's own picture is never
                // deleted; the same cleanup runs on error.
                if(isDelete && file.exists()) file.delete();
                mView.dismissProgress();
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable responseThrowable) {
                if(mView == null) return ;
                if(isDelete && file.exists()) file.delete();
                mView.dismissProgress();
                mView.showMessage(responseThrowable.getMessage());
            }
        });
    }


    /**
     * Builds a fixed DictionaryModel with codes "1" to "9": odd codes get one colour name and even
     * codes another (i = 4 gives the second name), and the default is code "1" with a third name.
     */
    private DictionaryModel getData(){

        DictionaryModel dictionaryModel = new DictionaryModel();

        List<DictionaryItemModel> codeList = new ArrayList<>();
        for(int i=1; i<10; i++){
            DictionaryItemModel dictionaryItemModel = new DictionaryItemModel();
            dictionaryItemModel.setCode(i + "");
            dictionaryItemModel.setName("绿色");
            if(i%2 == 0){
                dictionaryItemModel.setName("紅色");
            }
            codeList.add(dictionaryItemModel);
        }
        dictionaryModel.setCodeList(codeList);
        dictionaryModel.setDefaultCode("1");
        dictionaryModel.setDefaultName("蓝色");

        return dictionaryModel;
    }


}
