/*
 * Bean with three string fields for a picture, its display time and a link. It only stores and
 * returns them, with no parsing or checks.
 */
package com.dordavex.basemodule.model.app_model;

public class WelcomeModel {
    //图片展示时间
    private String figureShowTime;
    //图片跳转链接
    private String figureSkipLinks;
    //图片访问路径
    private String starTheFigure;

    /**
     * figureShowTime comes back as raw text, so turning it into a duration is left to the caller.
     */
    public String getFigureShowTime() {
        return figureShowTime;
    }

    public String getFigureSkipLinks() {
        return figureSkipLinks;
    }

    public String getStarTheFigure() {
        return starTheFigure;
    }

    public void setFigureShowTime(String figureShowTime) {
        this.figureShowTime = figureShowTime;
    }

    public void setFigureSkipLinks(String figureSkipLinks) {
        this.figureSkipLinks = figureSkipLinks;
    }

    public void setStarTheFigure(String starTheFigure) {
        this.starTheFigure = starTheFigure;
    }
}
