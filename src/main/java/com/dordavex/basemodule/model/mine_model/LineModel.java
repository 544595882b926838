/*
 * Describes one carrier route by id and display name, plus a selection flag that starts false and
 * changes only through setSelect.
 */
package com.dordavex.basemodule.model.mine_model;

public class LineModel {

    /**
     * 线路Id
     */
    private String carrierRouteId;
    /**
     * 线路名称
     */
    private String carrierRouteName;
    /**
     * 是否选中
     */
    private boolean isSelect;

    public String getCarrierRouteId() {
        return carrierRouteId;
    }

    public String getCarrierRouteName() {
        return carrierRouteName;
    }

    /**
     * Boolean getter paired with setSelect; the field keeps the is-prefix while the setter drops
     * it.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setCarrierRouteId(String carrierRouteId) {
        this.carrierRouteId = carrierRouteId;
    }

    public void setCarrierRouteName(String carrierRouteName) {
        this.carrierRouteName = carrierRouteName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Quotes both strings, so a null id prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "LineModel{" +
                "carrierRouteId='" + carrierRouteId + '\'' +
                ", carrierRouteName='" + carrierRouteName + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
