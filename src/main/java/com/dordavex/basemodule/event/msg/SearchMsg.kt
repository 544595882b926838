/*
 * Carries one search string, which is empty when built with no argument.
 */
package com.dordavex.basemodule.event.msg

data class SearchMsg(val value:String="")
