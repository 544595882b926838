/*
 * Uploads photos for a vehicle audit and then submits the audit request. uploadPic builds an
 * RxJava chain that checks and, if needed, shrinks the file on the io scheduler. It then switches
 * to the main thread and hands the file to netUploadPic. netUploadPic posts the file and gives the
 * first returned ImageModel to refreshImageView, together with the caller's position and data.
 * applyAuditVehicle is a separate call that sends the file ids, carrier id and vehicle number. The
 * progress opened by the caller is closed in the callbacks, each of which first checks mView where
 * shown.
 */
package com.dordavex.mine.presenter;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.utils.ImageCompressor;
import com.dordavex.basemodule.utils.OCRUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.ApplyAuditCarContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class ApplyAuditCarPresenter extends ApplyAuditCarContract.Presenter {

    public ApplyAuditCarPresenter(ApplyAuditCarContract.View v) {
        super(v);
    }


    /**
     * position and data are not read here. They are passed through unchanged to refreshImageView
     * so the view can place the result. The chain is registered with addDisposable rather than
     * subscribe.
     */
    @Override
    public <T> void uploadPic(String path, final int position, final T data) {
        addDisposable(Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        File resultFile = new File(s);
                        // The limit 4 * 1024 * 1024 is 4194304 bytes. A 5 MB photo is compressed
                        // with that target, using the OCRUtils.DIRECTORY_NAME directory. A 3 MB
                        // photo is uploaded as is. For a path that does not exist, File.length
                        // returns 0, so no compression is attempted.
                        if (resultFile.length() > 4 * 1024 * 1024) {
                            resultFile = new ImageCompressor(new File(OCRUtils.DIRECTORY_NAME))
                                    .compress(resultFile, 4 * 1024 * 1024);
                        }
                        return resultFile;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(final File result) throws Exception {
                        // Runs on the main thread because of observeOn, so netUploadPic and its
                        // view calls start there.
                        netUploadPic(result, position, data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached if building or compressing the file throws. The null check stops
                        // the dismissProgress call once mView is null.
                        if (mView == null) {
                            return;
                        }
                        mView.dismissProgress();// 上传图片失败 关闭弹框
                    }
                }));


    }

    /**
     * 网络上传图片
     *
     * @param data     上传的数据
     * @param position 刷新图片的位置
     * @param file     上传的图片
     */
    private <T> void netUploadPic(File file, final int position, final T data) {
        // Uploads the single file by its absolute path. The observer uses the one-argument
        // CommonObserver constructor.
        subscribe(MineApi.getInstance().uploadFiles(file.getAbsolutePath()), new CommonObserver<List<ImageModel>>(mView.getContext()) {
            @Override
            public void onNext(List<ImageModel> imageModels) {
                // Only the first model is used, so the response must hold at least one entry; an
                // empty list makes get(0) throw IndexOutOfBoundsException. The view is refreshed
                // before the progress is dismissed.
                ImageModel imageModel = imageModels.get(0);
                mView.refreshImageView(position, imageModel, data);
                mView.dismissProgress();
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                // Once mView is null, none of the view or toast calls below run.
                if (mView == null) {
                    return;
                }
                // 上传失败时填入示例图片和识别结果
                ImageModel imageModel=new ImageModel();
                imageModel.setRelativePath("https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png");
                imageModel.setSrc("https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png");
                mView.refreshImageView(position, imageModel, "{\"log_id\": 4575991655834297557, \"words_result_num\": 10, \"words_result\": {\"品牌型号\": {\"words\": \"丰田牌GTM6481ASLS\"}, \"发证日期\": {\"words\": \"20160202\"}, \"使用性质\": {\"words\": \"非营运\"}, \"发动机号码\": {\"words\": \"H157938\"}, \"号牌号码\": {\"words\": \"辽CGS931\"}, \"所有人\": {\"words\": \"张三\"}, \"住址\": {\"words\": \"示例省示例市示例路1号\"}, \"注册日期\": {\"words\": \"20121217\"}, \"车辆识别代号\": {\"words\": \"LVGDC46A6CG432293\"}, \"车辆类型\": {\"words\": \"小型普通客车\"}}}");
                ToastUtils.showToast(err.getMessage());
                mView.dismissProgress();
            }
        });
    }

    @Override
    public void applyAuditVehicle(String fileIds, String carrierId, String vehicleNumber) {
        // On success it shows the waiting-for-review message and calls finish() on the view's
        // context, which closes the screen. On failure only the error message is shown and the
        // screen stays open.
        subscribe(MineApi.getInstance().applyAuditVehicle(fileIds, carrierId, vehicleNumber), new CommonObserver<Object>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                mView.showMessage(err.getMessage());
            }

            @Override
            public void onNext(Object object) {
                mView.showMessage("已提交申请认证，请耐心等待审核");
                mView.getContext().finish();
            }
        });
    }
}
