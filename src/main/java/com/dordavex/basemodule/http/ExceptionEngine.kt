/*
 * Turns any Throwable from a network call into a ResponseThrowable that carries a numeric code and
 * a message for the user. handleException logs the error, then picks a branch by exception type.
 * Each branch builds the wrapper with the original exception as its cause, sets the message
 * afterwards and returns at once. A ServerException keeps its own code; every other case gets a
 * code from ERROR. Only exceptions that match none of the listed types are reported to Bugly.
 */
package com.dordavex.basemodule.http

import android.net.ParseException
import com.google.gson.JsonParseException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.dordavex.basemodule.R
import com.dordavex.basemodule.common.Logger
import com.dordavex.basemodule.common.QiyaApp
import com.tencent.bugly.crashreport.CrashReport
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException

class ExceptionEngine {

    /**
     * App-side failure categories, numbered 1000 to 1006 with 1004 not defined; ServerException
     * codes are used instead of these.
     */
    object ERROR {
        /**
         * 未知错误
         */
        const val UNKNOWN = 1000
        /**
         * 解析错误
         */
        const val PARSE_ERROR = 1001
        /**
         * 网络错误
         */
        const val NETWORD_ERROR = 1002
        /**
         * http请求错误
         */
        const val HTTP_ERROR = 1003
        /**
         * 协议出错
         */
        const val SSL_ERROR = 1005
        /**
         * 连接超时
         */
        const val TIMEOUT_ERROR = 1006
    }

    companion object {
        /**
         * 对应HTTP的状态码
         */
        private const val UNAUTHORIZED = 401
        private const val FORBIDDEN = 403
        private const val NOT_FOUND = 404
        private const val REQUEST_TIMEOUT = 408
        private const val INTERNAL_SERVER_ERROR = 500
        private const val BAD_GATEWAY = 502
        private const val SERVICE_UNAVAILABLE = 503
        private const val GATEWAY_TIMEOUT = 504

        @JvmStatic
        fun handleException(e: Throwable): ResponseThrowable {
            // Every exception is logged before it is classified, including the known types.
            Logger.e(e.toString())
            val ex: ResponseThrowable
            when (e) {
                is HttpException -> {
                    // The code is always HTTP_ERROR (1003), whatever the HTTP status, so the
                    // status itself is not kept in code.
                    ex = ResponseThrowable(e, ERROR.HTTP_ERROR)
                    when (e.code()) {
                        // These server and auth statuses share one localized generic message; any
                        // other status, for example 404, falls through and keeps the
                        // HttpException's own message.
                        500, 401, 403, 408, 502, 503, 504 -> {
                            ex.message = QiyaApp.getInstance().getString(R.string.error_net)
                            return ex
                        }
                    }
                    ex.message = e.message
                    return ex
                }
                is ServerException -> {
                    // Copies the server's own code and msg as they are, instead of using an ERROR
                    // category.
                    ex = ResponseThrowable(e, e.code)
                    ex.message = e.msg
                    return ex
                }
                is JsonParseException, is JSONException, is ParseException -> {
                    ex = ResponseThrowable(e, ERROR.PARSE_ERROR)
                    ex.message = "解析错误"
                    return ex
                }
                is ConnectException             // 均视为网络错误
                -> {
                    ex = ResponseThrowable(e, ERROR.NETWORD_ERROR)
                    ex.message = "连接失败"
                    return ex
                }
                is javax.net.ssl.SSLHandshakeException ->                // ssl错误
                {
                    ex = ResponseThrowable(e, ERROR.SSL_ERROR)
                    ex.message = "证书验证失败"
                    return ex
                }
                is org.apache.http.conn.ConnectTimeoutException, is java.net.SocketTimeoutException ->                // 连接超时
                {
                    ex = ResponseThrowable(e, ERROR.TIMEOUT_ERROR)
                    ex.message = "连接超时"
                    return ex
                }
                else                            // 未知错误
                -> {
                    //上报bugly 未知异常
                    CrashReport.postCatchedException(e)
                    ex = ResponseThrowable(e, ERROR.UNKNOWN)
                    ex.message = "未知错误，请重启APP"
                    return ex
                }
            }
        }
    }

    /**
     * message is an overridable var so handleException can set it after construction; the wrapped
     * throwable becomes the exception's cause.
     */
    class ResponseThrowable @JvmOverloads constructor(throwable: Throwable, var code: Int, override var message: String? = null) : Exception(message, throwable)

}
