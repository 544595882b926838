/*
 * Code and name pair for one dictionary entry. The two strings are independent, so both setters
 * are needed to fill a complete entry.
 */
package com.dordavex.basemodule.model.mine_model;

/**
 * 数据字典条目：编码与名称
 */
public class DictionaryItemModel {

    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
