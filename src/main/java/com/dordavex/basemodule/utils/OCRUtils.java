/*
 * Keeps the fixed file names under which ID card, license and bank card photos are stored in the
 * app's internal files directory, builds File objects for those names and deletes them all at
 * once, and turns OCR JSON responses into models or strings. Each text parser takes one response
 * string and reads its words_result entry: an object of labelled fields for the business license,
 * an array of text lines for the other two. Each swallows JSONException, so a malformed response
 * yields whatever was filled in before the error. parseVehicleLicense instead maps the whole
 * response with Gson.
 */
package com.dordavex.basemodule.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.mine_model.OCRBusinessLicenseModel;
import com.dordavex.basemodule.model.mine_model.OCRVehicleLicenseModel;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OCR识别的工具类，识别的内容为身份证、营业执照、道路运输经营许可证、车辆行驶证、机动车驾驶证、从业资格证、银行卡
 */
public class OCRUtils {

    /*******************OCR 图片名称*****************************************/
    public static final String ID_1 = "id_1.jpg";
    public static final String ID_2 = "id_2.jpg";
    public static final String BUSINESS_LICENSE = "business_license.jpg";
    public static final String ROAD_LICENSE = "road_license.jpg";
    public static final String VEHICLE_LICENSE = "vehicle_license.jpg";
    public static final String DRIVING_LICENSE = "driving_license.jpg";
    public static final String JOB_LICENSE = "job_license.jpg";
    public static final String BANK_CARD = "bank_card.jpg";

    /** 系统相册的拍照目录 */
    public static final String DIRECTORY_NAME = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        .getAbsolutePath() + File.separator + "Camera";

    /**
     * Only static helpers here, so no instances are made.
     */
    private OCRUtils() {
    }

    /**
     * 移除所有存储全部图片
     */
    public static void clearAllFile() {
        // Each of the eight image names is resolved against the same internal files directory that
        // saveFile uses; missing files are skipped and the boolean from delete is ignored, so a
        // file that cannot be removed stays without any signal.
        File idFront = new File(QiyaApp.getInstance().getApplicationContext().getFilesDir(), ID_1);
        if (idFront.exists()) {
            idFront.delete();
        }
        File idBack = new File(QiyaApp.getInstance().getApplicationContext().getFilesDir(), ID_2);
        if (idBack.exists()) {
            idBack.delete();
        }
        File business = new File(QiyaApp.getInstance().getApplicationContext().getFilesDir(), BUSINESS_LICENSE);
        if (business.exists()) {
            business.delete();
        }
        File road = new File(QiyaApp.getInstance().getApplicationContext().getFilesDir(), ROAD_LICENSE);
        if (road.exists()) {
            road.delete();
        }
        File vehicle = new File(QiyaApp.getInstance().getApplicationContext().getFilesDir(), VEHICLE_LICENSE);
        if (vehicle.exists()) {
            vehicle.delete();
        }
        File driving = new File(QiyaApp.getInstance().getApplicationContext().getFilesDir(), DRIVING_LICENSE);
        if (driving.exists()) {
            driving.delete();
        }
        File job = new File(QiyaApp.getInstance().getApplicationContext().getFilesDir(), JOB_LICENSE);
        if (job.exists()) {
            job.delete();
        }
        File bank = new File(QiyaApp.getInstance().getApplicationContext().getFilesDir(), BANK_CARD);
        if (bank.exists()) {
            bank.delete();
        }
    }

    /**
     * 获取图片存储的路径
     * @param path 文件名
     * @return 文件的存储路径
     */
    public static File saveFile(String path) {
        // Only builds the path; nothing is created or written here, so the caller opens and fills
        // the file, and clearAllFile later removes it if the name is one of the eight constants.
        return new File(QiyaApp.getInstance().getApplicationContext().getFilesDir(), path);
    }



    /**  ===============================================================  以下为图片解析  =========================================*/

    /**
     * 解析营业执照的信息
     * @param jsonString 接口返回的内容
     * @return 对应的数据
     */
    public static OCRBusinessLicenseModel parseBusiness(String jsonString) {
        // An empty or null input returns this blank model rather than null, and any field whose
        // key is absent keeps its default.
        OCRBusinessLicenseModel model = new OCRBusinessLicenseModel();
        if (TextUtils.isEmpty(jsonString)) {
            return model;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Each field sits under words_result as an object keyed by its Chinese label, with the
            // recognized text in its words entry; the value 无 is treated as no value and leaves
            // the field unset.
            if (jsonObject.has("words_result")) {
                JSONObject word = jsonObject.getJSONObject("words_result");
                if (word.has("单位名称")) {
                    JSONObject company = word.getJSONObject("单位名称");
                    if (company.has("words")) {
                        String name = company.getString("words");

                        if (!"无".equals(name)) {
                            model.setCompanyName(name);
                        }
                    }
                }
                if (word.has("法人")) {
                    JSONObject company = word.getJSONObject("法人");
                    if (company.has("words")) {
                        String legal = company.getString("words");
                        if (!"无".equals(legal)) {
                            model.setLegalPerson(legal);
                        }
                    }
                }
                if (word.has("社会信用代码")) {
                    JSONObject company = word.getJSONObject("社会信用代码");
                    if (company.has("words")) {
                        String legal = company.getString("words");
                        if (!"无".equals(legal)) {
                            String code;
                            // Text from the first opening parenthesis on is dropped, then the rest
                            // is trimmed and upper-cased, so "91abc (1/1)" becomes "91ABC".
                            if (legal.contains("(")) {
                                code = legal.substring(0, legal.indexOf("("))
                                    .trim()
                                    .toUpperCase();
                            } else {
                                code = legal.trim()
                                    .toUpperCase();
                            }
                            model.setTaxID(code);
                        }
                    }
                }
                if (word.has("有效期")) {
                    JSONObject company = word.getJSONObject("有效期");
                    if (company.has("words")) {
                        String valid = company.getString("words");
                        if (!"无".equals(valid)) {
                            // Year and month markers become dashes and the day marker is removed,
                            // so YYYY年MM月DD日 becomes YYYY-MM-DD; when no dash results, dashes are
                            // inserted before index 4 and 6 of the original text, so an
                            // eight-digit YYYYMMDD also becomes YYYY-MM-DD.
                            String trim = valid.replaceAll("[年月]", "-").replaceAll("日", "");
                            StringBuilder builder = new StringBuilder();
                            if (trim.contains("-")) {
                                builder.append(trim);
                            } else {
                                char[] chars = valid.toCharArray();
                                for (int i = 0; i < chars.length; i++) {
                                    char aChar = chars[i];
                                    if (i == 4 || i == 6) {
                                        builder.append("-");
                                    }
                                    builder.append(aChar);
                                }
                            }
                            model.setExpiryDate(builder.toString());
                        }
                    }
                }

            }
        } catch (JSONException e) {
        }
        // A JSONException, for example from a field that is not an object, stops parsing but keeps
        // the fields already set.
        return model;
    }

    /**
     * 解析从业资格证的信息
     * @param jsonString 接口返回的内容
     * @return 对应的数据
     */
    public static String parseJobLicense(String jsonString) {
        // Stays the empty string when there is no words_result or no line contains the number.
        String job = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("words_result")) {
                JSONArray array = jsonObject.getJSONArray("words_result");
                boolean isParse = false;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    if (o.has("words")) {
                        String words = o.getString("words");
                        if (!isParse) {
                            // Only the first line with 19 consecutive digits counts; isParse stops
                            // later lines from replacing it, though the loop still visits every
                            // entry.
                            Pattern pattern = Pattern.compile("(?<=\\D?)\\d{19}");
                            Matcher matcher = pattern.matcher(words);
                            if (matcher.find()) {
                                job = matcher.group();
                                isParse = true;
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
        }
        return job;
    }

    /**
     * 解析道路运输经营许可证的信息
     * @param jsonString 接口返回的内容
     * @return 对应的数据
     */
    public static OCRBusinessLicenseModel parseRoad(String jsonString) {
        // Same empty-input rule as parseBusiness: a blank model comes back instead of null.
        OCRBusinessLicenseModel model = new OCRBusinessLicenseModel();
        if (TextUtils.isEmpty(jsonString)) {
            return model;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("words_result")) {
                JSONArray array = jsonObject.getJSONArray("words_result");
                boolean isParse = false;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    if (o.has("words")) {
                        String words = o.getString("words");
                        if (!isParse) {
                            // The first 12-digit run found in any line is stored through
                            // setCompanyName; once isParse is set, later lines are not searched
                            // for it.
                            Pattern pattern = Pattern.compile("(?<=\\D?)\\d{12}");
                            Matcher matcher = pattern.matcher(words);
                            if (matcher.find()) {
                                model.setCompanyName(matcher.group());
                                isParse = true;
                            }
                        }

                        // 解析有效期，取"至"之后的日期
                        Pattern pattern1 = Pattern.compile("(?<=(证件有效期)?.?)((\\d{1,4}年?\\d{1,2}月?\\d{1,2}日?)?(至)(\\d{1,4}年?\\d{1,2}月?\\d{1,2}日?))");
                            Matcher matcher1 = pattern1.matcher(words);

                            // Group 5 is the date after 至: the lookbehind's optional group is
                            // group 1, the whole range group 2, the start date group 3 and 至 group
                            // 4. A line YYYY年M月D日至YYYY年M月D日 thus gives the end date as YYYY-M-D.
                            // Unlike the number search, this runs on every line, so the last
                            // matching line sets the expiry date.
                            if (matcher1.find()) {
                                String validData = matcher1.group(5);
                                if (!TextUtils.isEmpty(validData)) {
                                    String trim = validData.replaceAll("[年月]", "-").replaceAll("日", "");
                                    model.setExpiryDate(trim);
                                }
                            }

                    }
                }
            }

        } catch (JSONException e) {
        }
        return model;
    }

    /**
     * 解析车辆行驶证
     * @param jsonString 接口返回的内容
     * @return 对应的数据
     */
    public static OCRVehicleLicenseModel parseVehicleLicense(String jsonString) {
        // The blank model is discarded: Gson builds a new one from the whole response, so the
        // mapping depends on OCRVehicleLicenseModel's own field names, and a null or empty string
        // yields null.
        OCRVehicleLicenseModel model = new OCRVehicleLicenseModel();
        Gson gson = new Gson();
        model = gson.fromJson(jsonString, OCRVehicleLicenseModel.class);
        return model;
    }

    /**
     * 文件回调
     */
    public interface FileCallback {

        /**
         * 图片生产成功的回调
         * @param path 生成的文件
         */
        void getFile(File path);
    }
}
