/*
 * Pairs a change type with a main index, which defaults to MainIndexEnum.valueOfEnum(0) when
 * omitted.
 */
package com.dordavex.basemodule.event.msg

import com.dordavex.basemodule.constants.MainIndexEnum

class MainIndexChangeMsg(val changeType:MainIndexChangeEnum,val mainIndexEnum: MainIndexEnum= MainIndexEnum.valueOfEnum(0))
