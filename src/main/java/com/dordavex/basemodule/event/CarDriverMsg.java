/*
 * Immutable event value pairing a type string with a count, both fixed at construction.
 */
package com.dordavex.basemodule.event;

/**
 * 车辆/司机数量变化（type "car" / "driver"）
 */
public class CarDriverMsg {

    private final String type;
    private final int count;

    public CarDriverMsg(String type, int count) {
        this.type = type;
        this.count = count;
    }
}
