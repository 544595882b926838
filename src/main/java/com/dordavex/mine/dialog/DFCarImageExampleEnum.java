/*
 * Pairs each kind of upload document with the title and drawable shown as its example, read by
 * DFCarImageExample through the two getters. Constants travel as Serializable dialog arguments,
 * and enums serialize by name, so renaming a constant breaks restoring a dialog saved under the
 * old name.
 */
package com.dordavex.mine.dialog;

import com.dordavex.mine.R;

/**
 * 上传证件时的示例图片
 */
public enum DFCarImageExampleEnum {
    DRIVING_LICENSE_FRONT("行驶证主页示例", R.drawable.mine_example_driving_license_front),
    DRIVING_LICENSE_BACK("行驶证副页示例", R.drawable.mine_example_driving_license_back),
    ROAD_TRANSPORT_CERTIFICATE("道路运输证示例", R.drawable.mine_example_road_transport_certificate),
    ID1("身份证头像面示例", R.drawable.mine_example_id_face),
    ID2("身份证国徽面示例", R.drawable.mine_example_id_national),
    DRIVER("驾驶证示例", R.drawable.mine_example_driver_license),
    QUALIFICATION("从业资格证示例", R.drawable.mine_example_qualification);

    private final String title;
    private final int imageRes;

    DFCarImageExampleEnum(String title, int imageRes) {
        this.title = title;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }
}
