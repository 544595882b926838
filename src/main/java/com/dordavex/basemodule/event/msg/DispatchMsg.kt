package com.dordavex.basemodule.event.msg

/**
 * 调度单变化（需求单 id）
 */
data class DispatchMsg(val id: String?)
