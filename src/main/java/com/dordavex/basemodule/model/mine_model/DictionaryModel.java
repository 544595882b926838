/*
 * Holds a list of dictionary entries together with a default code and name, all exposed through
 * plain getters and setters. Unlike the list fields in the other models here, codeList starts as
 * null.
 */
package com.dordavex.basemodule.model.mine_model;

import java.util.List;

public class DictionaryModel {
    private List<DictionaryItemModel> codeList;
    private String defaultCode;
    private String defaultName;

    public List<DictionaryItemModel> getCodeList() {
        return codeList;
    }

    public String getDefaultCode() {
        return defaultCode;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setCodeList(List<DictionaryItemModel> codeList) {
        this.codeList = codeList;
    }

    public void setDefaultCode(String defaultCode) {
        this.defaultCode = defaultCode;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    @Override
    public String toString() {
        // Builds a debug string by concatenation, so null fields print as null and codeList is
        // rendered by its own toString. With nothing set, the result is
        // DictionaryModel{codeList=null, defaultCode='null', defaultName='null'}.
        return "DictionaryModel{" +
                "codeList=" + codeList +
                ", defaultCode='" + defaultCode + '\'' +
                ", defaultName='" + defaultName + '\'' +
                '}';
    }
}
