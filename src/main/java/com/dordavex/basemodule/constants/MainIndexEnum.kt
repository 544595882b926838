/*
 * Main-screen tabs whose position depends on the current user's role: a role of exactly "1" gets
 * four tabs, while any other role or no user at all gets two. getIndex and valueOfEnum are the two
 * directions of that mapping.
 */
package com.dordavex.basemodule.constants

import com.dordavex.basemodule.common.QiyaApp

enum class MainIndexEnum(name: String) {
    SOURCE_SUPPLY("货源"),
    DISPATCH("调度"),
    ORDER("运单"),
    MINE("我的");

    fun getIndex(): Int {
        // SOURCE_SUPPLY, DISPATCH and ORDER all share index 0 here, so valueOfEnum(0) returns
        // ORDER, not DISPATCH.
        return if (QiyaApp.getInstance().userManager?.user?.userRole != "1") {
            when (this) {
                SOURCE_SUPPLY -> 0
                DISPATCH -> 0
                ORDER -> 0
                MINE -> 1
            }
        } else {
            when (this) {
                SOURCE_SUPPLY -> 0
                DISPATCH -> 1
                ORDER -> 2
                MINE -> 3
            }
        }
    }

    companion object {

        @JvmStatic
        fun valueOfEnum(index: Int): MainIndexEnum {
            return if (QiyaApp.getInstance().userManager?.user?.userRole != "1") {
                if (index == 0) {
                    ORDER
                } else {
                    MINE
                }
            } else {
                // Indices outside 0 to 3 fall back to MINE.
                when (index) {
                    0 -> SOURCE_SUPPLY
                    1 -> DISPATCH
                    2 -> ORDER
                    3 -> MINE
                    else -> {
                        MINE
                    }
                }
            }
        }
    }
}
