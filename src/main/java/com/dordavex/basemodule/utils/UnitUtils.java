/*
 * Maps the goodsUnit code to its unit name, and to how many decimals an amount in that unit may
 * take.
 */
package com.dordavex.basemodule.utils;

/**
 * 货物计量单位（goodsUnit：1 件，2 吨，3 方）
 */
public class UnitUtils {

    /**
     * 单位名称
     *
     * @param isPrice true 时给单价的单位（元/吨）
     */
    public static String getGoodUnit(String goodsUnit, boolean isPrice) {
        String unit;
        if ("1".equals(goodsUnit)) {
            unit = "件";
        } else if ("2".equals(goodsUnit)) {
            unit = "吨";
        } else if ("3".equals(goodsUnit)) {
            unit = "方";
        } else {
            // Unknown codes are shown as given; null gives "", so the price label becomes just
            // "元/".
            unit = goodsUnit == null ? "" : goodsUnit;
        }
        return isPrice ? "元/" + unit : unit;
    }

    /**
     * 数量可输入的小数位数：件为整数，吨、方三位小数
     */
    public static int getNumberDot(String goodsUnit, boolean isPrice) {
        if (isPrice) {
            return 2;
        }
        // Prices always allow 2 decimals. The name "件" is accepted as well as the code "1". Every
        // other value, including null, allows 3 decimals.
        return "1".equals(goodsUnit) || "件".equals(goodsUnit) ? 0 : 3;
    }
}
