/*
 * Drives the qualification submission screen in three paths. uploadPic shrinks an oversized
 * picture on a background thread and passes the file to netUploadPic, which uploads it, deletes
 * the local file, reports the server path and then fills the view with the recognition result for
 * that picture type. handleDetailData instead prefills one picture slot and its text from an
 * already stored carrier detail. net checks the collected fields in a fixed order, stops at the
 * first problem, and only then saves the whole form and leaves the screen.
 */
package com.dordavex.mine.presenter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.model.mine_model.OCRModel;
import com.dordavex.basemodule.utils.ImageCompressor;
import com.dordavex.basemodule.utils.OCRUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.MyQualificationsCommitContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class MyQualificationsCommitPresenter extends MyQualificationsCommitContract.Presenter {
    public MyQualificationsCommitPresenter(MyQualificationsCommitContract.View view) {
        super(view);
    }

    /**
     * Uploads one file. On success it reports the stored image for slot type, then pushes the
     * recognition result in info to the view in the form that type needs. Progress is dismissed on
     * both success and failure.
     */
    private <T> void netUploadPic(File file, int type, T info) {
        addSubscription(MineApi.getInstance().uploadFiles(file.getAbsolutePath()), new CommonObserver<List<ImageModel>>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // The file is deleted whether the upload fails or succeeds. When uploadPic did not
                // compress, this is the File for picPath itself, so the caller's own picture is
                // removed.
                if (file.exists()) {
                    file.delete();
                }
                if (mView == null) {
                    return;
                }
                ToastUtils.showToast(e.message);
                mView.dismissProgress();
            }

            @Override
            public void onNext(List<ImageModel> value) {
                if (file.exists()) {
                    file.delete();
                }
                // Only the first returned image is used for the slot.
                ImageModel model = value.get(0);
                mView.refreshPicPath(type, model);
                // Types 1 and 2 receive raw recognition text and parse it into an OCRModel; types
                // 3 and 4 already receive an IDCardResult. Any other type only gets the picture
                // path.
                if (type == 1) {
                    OCRModel ocrModel = OCRUtils.parseBusiness((String) info);
                    mView.refreshCompanyLicenseStyle(ocrModel);
                } else if (type == 2) {
                    OCRModel ocrModel = OCRUtils.parseRoad((String) info);
                    mView.refreshRoadLicenseStyle(ocrModel);
                } else if (type == 3) {
                    mView.refreshIdStyle((IDCardResult) info);
                } else if (type == 4) {
                    IDCardResult result = (IDCardResult) info;
                    // The expiry Word is turned into text by string concatenation, so its toString
                    // form is what gets checked and reformatted.
                    String str = "" + result.getExpiryDate();
                    StringBuilder sb = new StringBuilder();
                    // Brings the date to the dashed form that testDate accepts in net. Text
                    // already holding a dash is kept; otherwise a dash goes before index 4 and
                    // before index 6, so "20300115" becomes "2030-01-15".
                    if (str.contains("-")) {
                        sb.append(str);
                    } else {
                        // yyyyMMdd -> yyyy-MM-dd
                        char[] chars = str.toCharArray();
                        for (int i = 0, chatLen = chars.length; i < chatLen; i++) {
                            char s = chars[i];
                            if (i == 4 || i == 6) {
                                sb.append("-");
                            }
                            sb.append(s);
                        }
                    }
                    // A fresh Word replaces the expiry on the result, so the view sees the dashed
                    // text.
                    Word word = new Word();
                    word.setWords(sb.toString());
                    result.setExpiryDate(word);
                    mView.refreshIdStyle(result);
                }
                mView.dismissProgress();
            }
        });
    }

    /**
     * Prefills slot type from a stored detail without uploading anything. Picture paths are
     * reported from an io thread, then text fields are built and sent on the main thread. Each
     * view call is skipped when the view is gone.
     */
    @Override
    public void handleDetailData(CompanyCarrierDetailModel detail, ImageView img, int type) {
        addSubscription(Observable.just(type).subscribeOn(Schedulers.io()).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                if (mView != null) {
                    ImageModel model = new ImageModel();
                    // Each type copies the source path into the relative path and the target path
                    // into src, which is the field net requires to be non-empty.
                    if (type == 1) {
                        model.setRelativePath(detail.getFileSrcPathTradingCertificateImage());
                        model.setSrc(detail.getFileTargetPathTradingCertificateImage());
                    } else if (type == 2) {
                        model.setRelativePath(detail.getFileSrcPathRoadTransportCertificateImage());
                        model.setSrc(detail.getFileTargetPathRoadTransportCertificateImage());
                    } else if (type == 3) {
                        model.setRelativePath(detail.getFileSrcPathIdentityFaceFile());
                        model.setSrc(detail.getFileTargetPathIdentityFaceFile());
                    } else if (type == 4) {
                        model.setRelativePath(detail.getFileSrcPathIdentityNationalFile());
                        model.setSrc(detail.getFileTargetPathIdentityNationalFile());
                    }
                    mView.refreshPicPath(type, model);
                }
                return type;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (type == 1) {
                    OCRModel ocrModel = new OCRModel();
                    ocrModel.setName(detail.getCompanyName());
                    // A forever flag of 1 shows "长期" in place of a date, a value testDate accepts.
                    if (detail.getTradingCertificateIsForever() == 1) {
                        ocrModel.setExpiryDate("长期");
                    } else {
                        ocrModel.setExpiryDate(detail.getTradingCertificateValidityTime());
                    }
                    if (mView != null) {
                        mView.refreshCompanyLicenseStyle(ocrModel);
                    }
                } else if (type == 2) {
                    OCRModel ocrModel = new OCRModel();
                    // For type 2, the OCRModel name field carries the transport certificate
                    // number, not a name.
                    ocrModel.setName(detail.getRoadTransportCertificateNumber());
                    if (detail.getRoadTransportCertificateIsForever() == 1) {
                        ocrModel.setExpiryDate("长期");
                    } else {
                        ocrModel.setExpiryDate(detail.getRoadTransportCertificateValidityTime());
                    }
                    if (mView != null) {
                        mView.refreshRoadLicenseStyle(ocrModel);
                    }
                } else if (type == 3) {
                    // Type 3 fills the front side with name and id number; type 4 fills the back
                    // side with only the expiry, using the same forever rule.
                    IDCardResult cardResult = new IDCardResult();
                    cardResult.setIdCardSide("front");
                    Word word = new Word();
                    word.setWords(detail.getContactName());
                    cardResult.setName(word);

                    Word word2 = new Word();
                    word2.setWords(detail.getIdentityNumber());
                    cardResult.setIdNumber(word2);
                    if (mView != null) {
                        mView.refreshIdStyle(cardResult);
                    }
                } else if (type == 4) {
                    IDCardResult cardResult = new IDCardResult();
                    cardResult.setIdCardSide("back");
                    Word word = new Word();
                    if (detail.getIdentityIsForever() == 1) {
                        word.setWords("长期");
                        cardResult.setExpiryDate(word);
                    } else {
                        word.setWords(detail.getIdentityValidity());
                        cardResult.setExpiryDate(word);
                    }
                    if (mView != null) {
                        mView.refreshIdStyle(cardResult);
                    }
                }
            }
        }));
    }

    /**
     * Checks one validity field and toasts the first problem, with mark placed in the message.
     * Empty fails. "长期", "永久", or a whole-string match of a four-digit year, then a one- or
     * two-digit month and day joined by dashes, all pass. For example, "2030-1-5" passes, while
     * "20300105" and "2030/01/05" fail.
     */
    private boolean testDate(String validity, String mark) {
        if (validity.isEmpty()) {
            ToastUtils.showToast("请添加" + mark + "有效期！");
            return false;
        } else if (!"长期".equals(validity) && !"永久".equals(validity) && !validity.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            ToastUtils.showToast("请选择正确的" + mark + "有效期！");
            return false;
        }
        return true;
    }


    /**
     * Validates, then saves the form. Each check toasts and returns, so the user sees only the
     * first failing rule. The order is pictures first, then carrier text fields, then the personal
     * fields. When carrier is not 1, the certificate pictures and the company and road fields are
     * not checked, but they are still sent.
     */
    @Override
    public void net(CompanyCarrierDetailModel model, int carrier, ImageModel businessLicensePic, ImageModel roadTransportCertificatePic
            , ImageModel identifyOppFile, ImageModel identifyNatFile, String companyName, String businessValid, String roadTransportNum
            , String roadTransportValid, String name, String idNum, String idValid) {
        if (carrier == 1) {
            if (businessLicensePic == null || TextUtils.isEmpty(businessLicensePic.getSrc())) {
                ToastUtils.showToast("请添加营业执照！");
                return;
            } else if (roadTransportCertificatePic == null || TextUtils.isEmpty(roadTransportCertificatePic.getSrc())) {
                ToastUtils.showToast("请先添加道路许可证！");
                return;
            }
        }
        // Both identity card sides are required for every carrier value.
        if (identifyOppFile == null || TextUtils.isEmpty(identifyOppFile.getSrc())) {
            ToastUtils.showToast("请添加身份证人像面！");
            return;
        } else if (identifyNatFile == null || TextUtils.isEmpty(identifyNatFile.getSrc())) {
            ToastUtils.showToast("请添加身份证国徽面！");
            return;
        } else if (carrier == 1) {
            if (companyName.isEmpty()) {
                ToastUtils.showToast("请添加公司名称！");
                return;
            } else if (!testDate(businessValid, "执照")) {
                return;
            } else if (roadTransportNum.length() < 3) {
                ToastUtils.showToast("请填写3-50位运输许可证号！");
                return;
            } else if (!roadTransportNum.matches(".{3,50}")) {
                ToastUtils.showToast("请填写正确的运输许可证号！");
                return;
            } else if (!testDate(roadTransportValid, "许可证")) {
                return;
            }
        }
        if (name.isEmpty()) {
            ToastUtils.showToast("请添加姓名！");
            return;
        } else if (idNum.isEmpty()) {
            ToastUtils.showToast("请添加身份证号！");
            return;
        } else if (!idNum.matches("^\\d{17}[\\d|x|X]|\\d{15}$")) {
            ToastUtils.showToast("请输入正确的身份证号！");
            return;
        } else if (!testDate(idValid, "身份证")) {
            return;
        }

        // The request below needs the view's context, so nothing is sent once the view is gone.
        if (mView == null) {
            return;
        }
        mView.showProgress();
        addSubscription(MineApi.getInstance().saveCompany(model, carrier, businessLicensePic, roadTransportCertificatePic
                , identifyOppFile, identifyNatFile, companyName, businessValid, roadTransportNum, roadTransportValid, name, idNum, idValid), new CommonObserver<Boolean>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                ToastUtils.showToast(e.message);
                dismissProgress();
            }

            @Override
            public void onNext(Boolean value) {
                dismissProgress();
                if (mView != null) {
                    // On success the screen is closed by sending back through the view's context.
                    mView.getContext().onBackPressed();
                }
            }
        });
    }

    /**
     * Prepares picPath for upload. On an io thread, a file larger than 4 MiB (4,194,304 bytes) is
     * compressed with that size as the limit into the OCRUtils.DIRECTORY_NAME folder. The main
     * thread then starts netUploadPic with the resulting file. A failure at this stage only closes
     * the view's progress and shows no message.
     */
    @Override
    public <T> void uploadPic(String picPath, final int type, T info) {
        addSubscription(Observable.just(picPath).subscribeOn(Schedulers.io()).map(new Function<String, File>() {
            @Override
            public File apply(String picPath) throws Exception {
                File file = new File(picPath);
                if (file.length() > 1024 * 1024 * 4) {
                    ImageCompressor imageCompressor = new ImageCompressor(new File(OCRUtils.DIRECTORY_NAME));
                    file = imageCompressor.compress(file, 1024 * 1024 * 4);
                }
                return file;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                netUploadPic(file, type, info);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (mView == null) {
                    return;
                }
                mView.dismissProgress();
            }
        }));
    }
}
