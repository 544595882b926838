/*
 * Carries a result of any type with its search type and an item position that defaults to 0.
 */
package com.dordavex.basemodule.event.msg

import com.dordavex.basemodule.constants.SearchTypeEnum

data class SearchResultMsg<T>(val value:T,val searchTypeEnum: SearchTypeEnum,val itemPosition:Int=0)
