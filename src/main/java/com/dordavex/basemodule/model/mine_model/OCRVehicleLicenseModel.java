/*
 * Maps the part of the vehicle-licence OCR JSON that is read: words_result, then the entry keyed
 * by 车辆识别代号, then its words text. No field is renamed, so the field names must equal the JSON keys
 * exactly. Any level missing from the response stays null, so getter chains need null checks.
 */
package com.dordavex.basemodule.model.mine_model;

/**
 * 行驶证 OCR 识别结果（百度 OCR 的 JSON，只取用到的字段）
 */
public class OCRVehicleLicenseModel {

    private WordsResult words_result;

    public WordsResult getWords_result() {
        return words_result;
    }

    public static class WordsResult {

        private Word 车辆识别代号;

        public Word get车辆识别代号() {
            return 车辆识别代号;
        }
    }

    public static class Word {

        private String words;

        public String getWords() {
            return words;
        }
    }
}
