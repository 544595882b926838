/*
 * Holds one page of vehicle-list results, pairing a total count with the CarModel entries;
 * toString prints both fields for logging.
 */
package com.dordavex.basemodule.model.home_model;

import java.util.List;

/**
 * 货主-我的车辆 查询的列表
 */
public class CarListMode {

    private int total;
    /**
     * The getter and setter pass this reference straight through without copying, so changes made
     * through either side show up in the model.
     */
    private List<CarModel> CarModellList;

    public List<CarModel> getCarModellList() {
        return CarModellList;
    }

    public int getTotal() {
        return total;
    }

    public void setCarModellList(List<CarModel> CarModellList) {
        this.CarModellList = CarModellList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "CarListMode{" +
                "total=" + total +
                ", CarModellList=" + CarModellList +
                '}';
    }
}
