/*
 * Drives a form screen that adds a vehicle or edits an existing one. The form covers the plate
 * number (typed on a custom keyboard), mass class, type, colour, axle count and three licence
 * images. configToolbar must run before initData, which builds the presenter and, when an "id"
 * extra is present, asks it for details that come back through refreshUI. initView must run before
 * initEvent, since initEvent wires listeners onto the views that initView looks up. Picked photos
 * go from onActivityResult to the presenter, which hands an ImageModel back through the refresh
 * image callbacks. Save checks the form in a fixed order, then passes codes and relative image
 * paths to the presenter.
 */
package com.dordavex.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.maxnumberet.MaxEditTextView;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.constants.SearchTypeEnum;
import com.dordavex.basemodule.dialog.CarMassTypePopupWindow;
import com.dordavex.basemodule.dialog.ColorPopupWindow;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.SearchResultMsg;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.model.mine_model.CarDetailModel;
import com.dordavex.basemodule.model.mine_model.DictionaryItemModel;
import com.dordavex.basemodule.model.mine_model.DictionaryModel;
import com.dordavex.basemodule.utils.ARouterManagerUtils;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.StringUtils;
import com.dordavex.basemodule.utils.ToastUtils;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.basemodule.view.PhotoPicker;
import com.dordavex.basemodule.widget.MyEditText;
import com.dordavex.basemodule.widget.customkeyboardview.CustomKeyboardHelp;
import com.dordavex.basemodule.widget.customkeyboardview.KeyboardTypeEnum;
import com.dordavex.basemodule.widget.uploadview.UploadView;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.SaveCarContract;
import com.dordavex.mine.dialog.DFCarImageExample;
import com.dordavex.mine.dialog.DFCarImageExampleEnum;
import com.dordavex.mine.presenter.SaveCarPresenter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the SaveCarContract.View, so the presenter reports back only through
 * refreshDictionaryCode, the three refresh image methods and refreshUI.
 */
public class AddCarActivity extends BaseActivity<SaveCarPresenter> implements SaveCarContract.View {
    CustomToolbar toolbar;
    TextView tvTitle;
    private RelativeLayout sv_content;
    //车辆信息
    private MyEditText et_car_no;
    private TextView tv_car_mass;
    private RelativeLayout rl_car_mass;
    private TextView tv_car_type;
    private TextView tv_car_color;
    private RelativeLayout rl_car_color;
    private MaxEditTextView et_car_axle;
    //行驶证主页
    private UploadView driver_front_uv;
    private UploadView driver_front_example_uv;
    private UploadView driver_black_uv;
    private UploadView driver_black_example_uv;
    private View tv_star_road;
    private UploadView road_uv;
    private UploadView road_example_uv;
    private Button bt_save;

    /**
     * Can be overwritten from three places: the mass popup, the label check at save time and
     * refreshUI. Its value "2" is what makes the road certificate image mandatory on save.
     */
    private String vehicleMassType = "2";//1：小于4.5吨  2：大于等于4.5吨
    /**
     * Filled from the search screen result on the bus, the type popup or refreshUI; for a new car
     * it stays null until one of those runs, and is sent to save as it stands.
     */
    private String vehicleTypeCode, vehicleTypeName;
    //默认蓝色
    private String vehicleColorCode = "1";
    private String vehicleColorName = "蓝色";
    //行驶证主页图片
    private ImageModel vehicleFontPathModel = new ImageModel();
    //行驶证副页图片
    private ImageModel vehicleBackPathModel = new ImageModel();
    //道路经营许可证
    private ImageModel RoadPathModel = new ImageModel();

    /**
     * Null or empty means a new car. Otherwise it names the car to load and edit, and it is passed
     * to save in both cases.
     */
    private String id;

    /**
     * Sent to the photo picker as the request code so onActivityResult can tell which slot a photo
     * belongs to. The three values must stay distinct, and only these three are forwarded to the
     * presenter.
     */
    public static final int IMAGE_REQUEST_CODE_DRIVING_LICENSE_FRONT = 1;
    public static final int IMAGE_REQUEST_CODE_DRIVING_LICENSE_BACK = 2;
    public static final int IMAGE_REQUEST_CODE_ROAD_TRANSPORT_CERTIFICATE = 3;

    /**
     * Created once, lazily, by setCustomKeyboardView and bound to the plate field for the life of
     * the screen.
     */
    private CustomKeyboardHelp mCustomKeyboard;

    private ViewGroup mKeyboardOtherView;
    private LinearLayout mKeyboardParentView;

    /**
     * Called before every picker, dialog or screen change so neither the plate nor the axle field
     * keeps an input method open over it.
     */
    private void closeKeyboard() {
        CommonUtils.closeKeyboard(this, et_car_no, et_car_axle);
    }

    /**
     * Receives the choice made on the search screen that the car type row opens. A null message is
     * ignored, and an error is only logged. The subscription goes through addDisposable alongside
     * the screen's other subscriptions.
     */
    private void initBus() {
        addDisposable(RxBus.getInstanceBus().doSubscribe(SearchResultMsg.class, msg -> {
            if (msg == null) {
                return;
            }

            // The bus value is used as a DictionaryItemModel. Its name is shown and its code kept
            // for save.
            DictionaryItemModel dictionaryItemModel = (DictionaryItemModel) msg.getValue();

            tv_car_type.setText(dictionaryItemModel.getName());

            vehicleTypeCode = dictionaryItemModel.getCode();
            vehicleTypeName = dictionaryItemModel.getName();
        }, throwable -> Logger.e("123===", "添加车辆 " + throwable.getMessage())));
    }

    /**
     * requestEachCombined emits one combined Permission for the two storage permissions. When
     * granted, a single-photo picker with camera and preview is started with requestType as its
     * request code, so the result returns to onActivityResult tagged with the right slot. When
     * denied, the user sees one of two toasts depending on whether the system would still show a
     * rationale.
     */
    private void selectPictureMethod(int requestType) {
        RxPermissions rxPermissions = new RxPermissions(this);
        addDisposable(rxPermissions.requestEachCombined("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            PhotoPicker.builder()
                                    .setPhotoCount(1)
                                    .setShowCamera(true)
                                    .setPreviewEnabled(true)
                                    .start(mContext, requestType);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showToast("需要访问你的读写权限，请在“系统设置”中允许“读写手机存储”权限。");
                        } else {
                            ToastUtils.showToast("需要访问你的读写权限，请在授权对话框中允许“读写手机存储”权限。");
                        }
                    }
                }));
    }

    /**
     * The first call builds the helper from the car number keyboard layout, hosted in
     * mKeyboardParentView with mKeyboardOtherView, and binds it to et_car_no. Later calls only
     * switch the key set. Both container views and et_car_no must already be found, which initView
     * ensures before calling this.
     */
    private void setCustomKeyboardView(KeyboardTypeEnum keyboardTypeEnum) {
        if (mCustomKeyboard == null) {
            mCustomKeyboard = new CustomKeyboardHelp(
                    this,
                    R.layout.keyboardview_car_number_layout,
                    R.id.keyboard_view,
                    mKeyboardParentView,
                    mKeyboardOtherView);
            mCustomKeyboard.setMKeyboardIsPreviewEnabled(true);
            mCustomKeyboard.bind(et_car_no);
        }

        mCustomKeyboard.setMKeyboardTypeEnum(keyboardTypeEnum);
    }

    /**
     * Hides the soft keyboard, dims sv_content to half and slides the list up from the bottom. A
     * selection updates the label together with the code and name that save uses.
     */
    private void showCarColorPopupWindow(List<DictionaryItemModel> codeList) {
        hideSoftKeyboard();
        ColorPopupWindow.create(this, codeList, new ColorPopupWindow.OnSelectListener() {
            @Override
            public void onSelect(String code, String values) {
                tv_car_color.setText(values);

                vehicleColorCode = code;
                vehicleColorName = values;
            }
        })
                .setDimView(sv_content)
                .setNeedReMeasureWH(true)
                .setFocusAndOutsideEnable(false)
                .setAnimationStyle(R.style.anim_popup_dir)
                .setDimValue(0.5f)
                .apply()
                .showAtLocation(sv_content, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Drops the choice list below rl_car_mass. "4.5吨以下" sets type "1" and hides tv_star_road;
     * "4.5吨以上" sets "2" and shows it. Any other label is still displayed but leaves
     * vehicleMassType unchanged.
     */
    private void showCarMassPopupWindow() {
        CarMassTypePopupWindow.create(this, new CarMassTypePopupWindow.OnSelectListener() {
            @Override
            public void onSelect(String values) {
                tv_car_mass.setText(values);
                if ("4.5吨以下".equals(values)) {
                    vehicleMassType = "1";
                    tv_star_road.setVisibility(View.GONE);
                } else if ("4.5吨以上".equals(values)) {
                    vehicleMassType = "2";
                    tv_star_road.setVisibility(View.VISIBLE);
                }
            }
        }).setAnimationStyle(R.style.TopPopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setDimValue(0.5f)
                .apply()
                .showAtAnchorView(rl_car_mass, 2, 0, 0, 0);
    }

    /**
     * Opens the sample image dialog for the given document as a fragment tagged
     * "dfCarImageExample".
     */
    private void showDFCarImageExample(DFCarImageExampleEnum dfCarImageExampleEnum) {
        DFCarImageExample
                .newInstance(dfCarImageExampleEnum)
                .show(getSupportFragmentManager(), "dfCarImageExample");
    }

    /**
     * Reuses the colour list popup for vehicle types, anchored under tv_car_type. It is reached
     * when refreshDictionaryCode receives type "3", and it sets the same fields the search screen
     * result does.
     */
    private void showTypePopupWindow(List<DictionaryItemModel> codeList) {
        ColorPopupWindow.create(this, codeList, new ColorPopupWindow.OnSelectListener() {
            @Override
            public void onSelect(String code, String values) {
                tv_car_type.setText(values);

                vehicleTypeCode = code;
                vehicleTypeName = values;
            }
        }).setAnimationStyle(R.style.TopPopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setDimValue(0.5f)
                .apply()
                .showAtAnchorView(tv_car_type, 2, 0, 0, 0);
    }


    @Override
    public void configToolbar(CustomToolbar customToolbar) {
        // Kept so initData can set the add or edit title on it.
        this.toolbar = customToolbar;

    }

    @Override
    public int getContentView() {
        return R.layout.activity_add_car;
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is created here, so any click handler that uses mPresenter depends on
        // initData having run.
        mPresenter = new SaveCarPresenter(this);

        id = getIntent().getStringExtra("id");
        // A non-empty id switches the screen to edit mode: the detail request is sent and its
        // reply fills the form through refreshUI.
        if (!TextUtils.isEmpty(id)) {
            mPresenter.getCarDetail(id);
            toolbar.setTitle("修改车辆");
        } else {
            toolbar.setTitle("新增车辆");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Opens the search screen in car type mode. The chosen item returns through the bus
        // subscription in initBus, not through an activity result.
        addDisposable(RxView.clicks(tv_car_type).subscribe(o -> {
            closeKeyboard();
            ARouterManagerUtils.gotoBMSearchActivity(true, SearchTypeEnum.CAR_TYPE);
        }));

        // Each upload slot hands its own request code to selectPictureMethod. That is how a picked
        // image reaches the matching refresh image method and model field.
        driver_front_uv.setCallback(new UploadView.Callback() {
            @Override
            public boolean showCustomImage(@NotNull Object o) {
                return false;
            }

            @Override
            public void uploadPic() {
                closeKeyboard();
                selectPictureMethod(IMAGE_REQUEST_CODE_DRIVING_LICENSE_FRONT);
            }
        });

        driver_black_uv.setCallback(new UploadView.Callback() {
            @Override
            public boolean showCustomImage(@NotNull Object o) {
                return false;
            }

            @Override
            public void uploadPic() {
                closeKeyboard();
                selectPictureMethod(IMAGE_REQUEST_CODE_DRIVING_LICENSE_BACK);
            }
        });

        road_uv.setCallback(new UploadView.Callback() {
            @Override
            public boolean showCustomImage(@NotNull Object o) {
                return false;
            }

            @Override
            public void uploadPic() {
                closeKeyboard();
                selectPictureMethod(IMAGE_REQUEST_CODE_ROAD_TRANSPORT_CERTIFICATE);
            }
        });

        // Each example slot is given its bundled sample image through changeModel with mode 3.
        // Tapping one opens the sample dialog instead of a picker, which is why showCustomImage
        // returns true there and uploadPic does nothing.
        driver_front_example_uv.changeModel(3, DFCarImageExampleEnum.DRIVING_LICENSE_FRONT.getImageRes());
        driver_black_example_uv.changeModel(3, DFCarImageExampleEnum.DRIVING_LICENSE_BACK.getImageRes());
        road_example_uv.changeModel(3, DFCarImageExampleEnum.ROAD_TRANSPORT_CERTIFICATE.getImageRes());

        driver_front_example_uv.setCallback(new UploadView.Callback() {
            @Override
            public boolean showCustomImage(@NotNull Object o) {
                closeKeyboard();
                showDFCarImageExample(DFCarImageExampleEnum.DRIVING_LICENSE_FRONT);
                return true;
            }

            @Override
            public void uploadPic() {
            }
        });

        driver_black_example_uv.setCallback(new UploadView.Callback() {
            @Override
            public boolean showCustomImage(@NotNull Object o) {
                closeKeyboard();
                showDFCarImageExample(DFCarImageExampleEnum.DRIVING_LICENSE_BACK);
                return true;
            }

            @Override
            public void uploadPic() {
            }
        });

        road_example_uv.setCallback(new UploadView.Callback() {
            @Override
            public boolean showCustomImage(@NotNull Object o) {
                closeKeyboard();
                showDFCarImageExample(DFCarImageExampleEnum.ROAD_TRANSPORT_CERTIFICATE);
                return true;
            }

            @Override
            public void uploadPic() {
            }
        });

        // Save stops at the first failing rule, in this order: plate, axle count, front image,
        // back image, road certificate. A failing text field gets focus with its text selected so
        // it can be retyped at once.
        addDisposable(RxView.clicks(bt_save).subscribe(o -> {
            closeKeyboard();
            String vehicleNumber = et_car_no.getText().toString();

            // The plate must be non-empty and pass StringUtils.plateNumberFormat.
            if (TextUtils.isEmpty(vehicleNumber) || !StringUtils.plateNumberFormat(vehicleNumber)) {
                showMessage("请维护正确的车牌号");
                et_car_no.setFocusable(true);
                et_car_no.requestFocus();
                et_car_no.selectAll();
                return;
            }
            String vehicleMass = tv_car_mass.getText().toString();
            // The mass type is derived again from the shown label. A label loaded by refreshUI
            // that matches neither string keeps the code that refreshUI stored.
            if (!TextUtils.isEmpty(vehicleMass)) {
                if ("4.5吨以下".equals(vehicleMass)) {
                    vehicleMassType = "1";
                } else if ("4.5吨以上".equals(vehicleMass)) {
                    vehicleMassType = "2";
                }
            }

            String driveShaftNumber = et_car_axle.getText().toString();
            if (!TextUtils.isEmpty(driveShaftNumber)) {
                // The axle text is parsed as a number: "2" or "3" passes, while "1" or "1.5" is
                // rejected, as is an empty field.
                if (Float.parseFloat(driveShaftNumber) < 2) {
                    showMessage("请输入大于2的车轴数");
                    et_car_axle.setFocusable(true);
                    et_car_axle.requestFocus();
                    et_car_axle.selectAll();
                    return;
                }
            } else {
                showMessage("请输入大于2的车轴数");
                et_car_axle.setFocusable(true);
                et_car_axle.requestFocus();
                et_car_axle.selectAll();
                return;
            }

            // Only the relative paths are checked, since they are what save sends. The shown src
            // does not count.
            String drivingLicenseFrontImagePath = vehicleFontPathModel.getRelativePath();
            if (TextUtils.isEmpty(drivingLicenseFrontImagePath)) {
                showMessage("请上传行驶证主页");
                return;
            }

            String drivingLicenseBackImagePath = vehicleBackPathModel.getRelativePath();
            if (TextUtils.isEmpty(drivingLicenseBackImagePath)) {
                showMessage("请上传行驶证副页");
                return;
            }


            String roadTransportCertificateImagePath = RoadPathModel.getRelativePath();
            // For example, mass "4.5吨以下" gives type "1", so this check is skipped and an empty
            // road path is sent; with "4.5吨以上" the certificate must be uploaded.
            if ("2".equals(vehicleMassType) && TextUtils.isEmpty(roadTransportCertificateImagePath)) {
                showMessage("关联车主需要上传道路经营许可证");
                return;
            }

            ((SaveCarPresenter) mPresenter).savaCar(id, vehicleNumber, vehicleMassType, vehicleTypeCode, vehicleColorCode, driveShaftNumber, drivingLicenseFrontImagePath, drivingLicenseBackImagePath, roadTransportCertificateImagePath);
        }));
    }

    @Override
    protected void initView() {
        // The bus subscription is made before any view lookup, and the keyboard containers are
        // found before setCustomKeyboardView, which needs them together with et_car_no.
        initBus();

        sv_content = (RelativeLayout) findViewById(R.id.sv_content);
        mKeyboardOtherView = (ViewGroup) findViewById(R.id.keyboard_other_view);
        mKeyboardParentView = (LinearLayout) findViewById(R.id.keyboard_parent_view);
        tvTitle = (TextView) findViewById(R.id.tv);

        et_car_no = (MyEditText) findViewById(R.id.et_car_no);
        setCustomKeyboardView(KeyboardTypeEnum.CAR_NUMBER_PROVINCE);

        tv_car_mass = (TextView) findViewById(R.id.tv_car_mass);
        rl_car_mass = (RelativeLayout) findViewById(R.id.rl_car_mass);
        rl_car_mass.setOnClickListener(v -> showCarMassPopupWindow());

        tv_car_type = (TextView) findViewById(R.id.tv_car_type);

        tv_car_color = (TextView) findViewById(R.id.tv_car_color);
        rl_car_color = (RelativeLayout) findViewById(R.id.rl_car_color);
        // Asks the presenter for dictionary type "2". The list comes back through
        // refreshDictionaryCode, which then opens the colour popup.
        rl_car_color.setOnClickListener(v -> {
            ((SaveCarPresenter) mPresenter).getDictionaryCodeList("2", "");
        });

        et_car_axle = (MaxEditTextView) findViewById(R.id.et_car_axle);
        et_car_axle.setModule(0, 20.0, s -> {
        });

        driver_front_uv = (UploadView) findViewById(R.id.driver_front_uv);
        driver_front_example_uv = (UploadView) findViewById(R.id.driver_front_example_uv);

        driver_black_uv = (UploadView) findViewById(R.id.driver_black_uv);
        driver_black_example_uv = (UploadView) findViewById(R.id.driver_black_example_uv);

        // Shown or hidden by the mass popup to follow whether the road certificate is required.
        tv_star_road = findViewById(R.id.tv_star_road);
        road_uv = (UploadView) findViewById(R.id.road_uv);
        road_example_uv = (UploadView) findViewById(R.id.road_example_uv);

        bt_save = (Button) findViewById(R.id.bt_save);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves the current image untouched. Only the three photo
        // request codes are forwarded, and the presenter answers through the matching refresh
        // image method.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (IMAGE_REQUEST_CODE_DRIVING_LICENSE_FRONT == requestCode
                || IMAGE_REQUEST_CODE_DRIVING_LICENSE_BACK == requestCode
                || IMAGE_REQUEST_CODE_ROAD_TRANSPORT_CERTIFICATE == requestCode) {
            mPresenter.dealWithPhotoAlbum(requestCode, data);
        }
    }

    @Override
    public void refreshDictionaryCode(String type, DictionaryModel dictionaryModel) {
        // Type "2" carries colours and type "3" vehicle types; any other type is ignored.
        if ("2".equals(type)) {
            showCarColorPopupWindow(dictionaryModel.getCodeList());
        } else if ("3".equals(type)) {
            showTypePopupWindow(dictionaryModel.getCodeList());
        }
    }

    /**
     * Replaces the whole back image model with the presenter's result. The upload view only
     * switches to the picture when src is non-empty, while save relies on the relative path alone.
     */
    @Override
    public void refreshDrivingLicenseBackImage(ImageModel imageModel) {
        this.vehicleBackPathModel = imageModel;
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);

        String code = this.vehicleBackPathModel.getRelativePath();
        String path = this.vehicleBackPathModel.getSrc();
        this.vehicleBackPathModel.setRelativePath(code);
        this.vehicleBackPathModel.setSrc(path);
        if (!TextUtils.isEmpty(path)) {
            driver_black_uv.changeModel(1, path);
        }
    }

    /**
     * Works the same way as the back image callback, but for the front image slot and its model
     * field.
     */
    @Override
    public void refreshDrivingLicenseFrontImage(ImageModel imageModel) {
        this.vehicleFontPathModel = imageModel;
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);


        String code = this.vehicleFontPathModel.getRelativePath();
        String path = this.vehicleFontPathModel.getSrc();
        this.vehicleFontPathModel.setRelativePath(code);
        this.vehicleFontPathModel.setSrc(path);
        if (!TextUtils.isEmpty(path)) {
            driver_front_uv.changeModel(1, path);
        }
    }

    /**
     * Works the same way as the other image callbacks. This model matters on save only when the
     * mass type is "2".
     */
    @Override
    public void refreshRoadTransportCertificateImage(ImageModel imageModel) {
        this.RoadPathModel = imageModel;
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                .placeholder(R.drawable.ic_rectangle_picture_loading)
                .error(R.drawable.ic_rectangle_picture_error)
                .fallback(R.drawable.ic_rectangle_picture_error);

        String code = this.RoadPathModel.getRelativePath();
        String path = this.RoadPathModel.getSrc();
        this.RoadPathModel.setRelativePath(code);
        this.RoadPathModel.setSrc(path);
        if (!TextUtils.isEmpty(path)) {
            road_uv.changeModel(1, path);
        }
    }

    /**
     * Fills every field from the loaded car and ignores a null detail. Each label is set together
     * with its code, so an unedited form saves the same codes it loaded.
     */
    @Override
    public void refreshUI(CarDetailModel carDetailModel) {
        if (carDetailModel != null) {
            et_car_no.setText(carDetailModel.getVehicleNumber());

            tv_car_mass.setText(carDetailModel.getVehicleMassTypeLabel());
            // Kept as loaded. The save handler overrides it only when the label reads exactly one
            // of the two mass strings.
            vehicleMassType = carDetailModel.getVehicleMassType();

            tv_car_type.setText(carDetailModel.getVehicleTypeLabel());
            vehicleTypeCode = carDetailModel.getVehicleTypeCode();
            vehicleTypeName = carDetailModel.getVehicleTypeLabel();

            tv_car_color.setText(carDetailModel.getVehicleColorCodeLabel());
            vehicleColorCode = carDetailModel.getVehicleColorCode();
            vehicleColorName = carDetailModel.getVehicleColorCodeLabel();

            et_car_axle.setText(carDetailModel.getDriveShaftNumber());

            RequestOptions options = RequestOptions
                    .bitmapTransform(new RoundedCorners(ViewUtils.dp2px(6)))
                    .placeholder(R.drawable.ic_rectangle_picture_loading)
                    .error(R.drawable.ic_rectangle_picture_error)
                    .fallback(R.drawable.ic_rectangle_picture_error);

            // The detail's image value becomes the relative path that save sends, and its image
            // path becomes the src that is displayed. Unlike the refresh image callbacks, the
            // existing model objects are updated in place.
            String drivingLicenseFrontImage = carDetailModel.getDrivingLicenseFrontImage();
            String drivingLicenseFrontImagePath =carDetailModel.getDrivingLicenseFrontImagePath();
            vehicleFontPathModel.setRelativePath(drivingLicenseFrontImage);
            vehicleFontPathModel.setSrc(drivingLicenseFrontImagePath);
            if (!TextUtils.isEmpty(drivingLicenseFrontImagePath)) {
                driver_front_uv.changeModel(1, drivingLicenseFrontImagePath);
            }

            String drivingLicenseBackImage = carDetailModel.getDrivingLicenseBackImage();
            String drivingLicenseBackImagePath = carDetailModel.getDrivingLicenseBackImagePath();
            vehicleBackPathModel.setRelativePath(drivingLicenseBackImage);
            vehicleBackPathModel.setSrc(drivingLicenseBackImagePath);
            if (!TextUtils.isEmpty(drivingLicenseBackImagePath)) {
                driver_black_uv.changeModel(1, drivingLicenseBackImagePath);
            }

            // Filled even for light vehicles, so an existing certificate is kept and sent again on
            // save.
            String roadTransportCertificateImage = carDetailModel.getRoadTransportCertificateImage();
            String roadTransportCertificateImagePath = carDetailModel.getRoadTransportCertificateImagePath();
            RoadPathModel.setRelativePath(roadTransportCertificateImage);
            RoadPathModel.setSrc(roadTransportCertificateImagePath);
            if (!TextUtils.isEmpty(roadTransportCertificateImagePath)) {
                road_uv.changeModel(1, roadTransportCertificateImagePath);
            }
        }
    }
}
