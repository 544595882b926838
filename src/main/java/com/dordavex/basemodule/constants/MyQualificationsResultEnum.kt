/*
 * One entry per qualification step, keyed by the strings "1" to "5". Each entry holds a title with
 * an HTML font tag, a description and a confirm button text shown after that step succeeds; all
 * five confirm texts are the same.
 */
package com.dordavex.basemodule.constants

/**
 * 资质认证各步提交成功后的提示（title/desc/confirmText 为 HTML）
 */
enum class MyQualificationsResultEnum(val step: String, val title: String, val desc: String, val confirmText: String) {
    step1("1", "企业信息<font color='#FF7721'>提交成功</font>",
        "请继续填写对公账户信息", "返回首页"),
    step2("2", "对公账户信息<font color='#FF7721'>提交成功</font>",
        "我司将向您的对公账户打款1元以下，请留意到账金额", "返回首页"),
    step3("3", "资料<font color='#FF7721'>提交成功</font>",
        "我司将在1~3个工作日内完成审核，请耐心等待", "返回首页"),
    step4("4", "打款金额<font color='#FF7721'>确认成功</font>",
        "企业资质认证已完成", "返回首页"),
    step5("5", "认证<font color='#FF7721'>提交成功</font>",
        "我司将在1~3个工作日内完成审核，请耐心等待", "返回首页");
}
