/*
 * Presenter for a vehicle audit application screen. uploadPic reads a local image on an IO thread
 * and compresses it when it exceeds 4 MiB, then switches to the main thread and uploads it through
 * MineApi. The first returned ImageModel goes back to the view along with the caller's position
 * and data. applyAuditVehicle submits uploaded file ids with the carrier and vehicle number. Both
 * paths report through mView, and the upload path closes the view's progress dialog on success or
 * failure.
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


    @Override
    public <T> void uploadPic(String path, final int position, final T data) {
        addDisposable(Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        File resultFile = new File(s);
                        // The limit is 4 * 1024 * 1024 = 4,194,304 bytes. A 5,000,000-byte image
                        // is compressed toward that size into the OCRUtils.DIRECTORY_NAME
                        // directory. A missing file reports length 0, so it passes through
                        // unchanged.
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
                        // The progress dialog stays open here; the upload callbacks below close
                        // it.
                        netUploadPic(result, position, data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view may already be detached when the error arrives, so return
                        // before touching it.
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
        subscribe(MineApi.getInstance().uploadFiles(file.getAbsolutePath()), new CommonObserver<List<ImageModel>>(mView.getContext()) {
            @Override
            public void onNext(List<ImageModel> imageModels) {
                // Only the first model is used, since a single file path is uploaded.
                ImageModel imageModel = imageModels.get(0);
                // The position and data passed to uploadPic come back unchanged, so the view knows
                // which slot to refresh.
                mView.refreshImageView(position, imageModel, data);
                mView.dismissProgress();
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                if (mView == null) {
                    return;
                }
                ToastUtils.showToast(err.getMessage());
                mView.dismissProgress();
            }
        });
    }

    @Override
    public void applyAuditVehicle(String fileIds, String carrierId, String vehicleNumber) {
        subscribe(MineApi.getInstance().applyAuditVehicle(fileIds, carrierId, vehicleNumber), new CommonObserver<Object>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                mView.showMessage(err.getMessage());
            }

            @Override
            public void onNext(Object object) {
                mView.showMessage("已提交申请认证，请耐心等待审核");
                // The screen is finished right after the message is shown, so the user returns to
                // the previous page.
                mView.getContext().finish();
            }
        });
    }
}
