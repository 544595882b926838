/*
 * Page envelope that Gson fills by field name, including isFirstPage and isLastPage, which have no
 * setters. list stays null when the response leaves it out, and the flags default to false.
 */
package com.dordavex.basemodule.model;

import java.util.List;

/**
 * 分页数据
 */
public class PageInfo<T> {

    private int total;

    private boolean hasNextPage;

    private boolean isFirstPage;

    private boolean isLastPage;

    private List<T> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }
}
