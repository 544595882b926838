package com.dordavex.basemodule.model.mine_model;

/**
 * 百度 OCR 行驶证识别的返回（words_result 中以中文字段名给出各项）
 */
public class OCRVehicleLicenseModel {
    private long log_id;
    private WordsResultBean words_result;

    public long getLog_id() {
        return this.log_id;
    }

    public WordsResultBean getWords_result() {
        return this.words_result;
    }

    public static class WordsResultBean {
        private WordsBean 车辆识别代号;

        public WordsBean get车辆识别代号() {
            return this.车辆识别代号;
        }
    }

    public static class WordsBean {
        private String words;

        public String getWords() {
            return this.words;
        }
    }
}
