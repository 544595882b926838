/*
 * Holds one shared string key for the mine page's info.
 */
package com.dordavex.mine.constants;

public class MineConstants {


    /**
     * 我的页面信息
     */
    public static final String MINE_INFO_KEY = "mineInfoKey";

}
