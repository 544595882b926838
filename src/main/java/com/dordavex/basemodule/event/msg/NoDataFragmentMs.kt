/*
 * Carries a no-data type, which defaults to NoDataTypeEnum.NULL when none is given.
 */
package com.dordavex.basemodule.event.msg

import com.dordavex.basemodule.constants.NoDataTypeEnum

data class NoDataFragmentMs(val noDataTypeEnum: NoDataTypeEnum=NoDataTypeEnum.NULL)
