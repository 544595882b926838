package com.dordavex.basemodule.event.msg

/**
 * 货源变化（询价单 id）
 */
data class SourceSupplyMsg(val id: String?)
