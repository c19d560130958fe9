package app.support

import android.content.Context
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.util.SuccessLogType

/*
 * ApiLogger's two events as Kotlin callers write them, with named arguments (import
 * app.support.logError / logSuccess). callingView may be left out of logError.
 */

fun ApiLogger.logError(context: Context, errorType: ErrorLogType, header: String?, url: String?, parameters: String?,
                       method: RequestMethods, messages: String?, responseCode: Int, callingView: String? = null) =
    logError(context, errorType, header, url, parameters, method, messages, responseCode, callingView)

fun ApiLogger.logSuccess(context: Context, successType: SuccessLogType, header: String?, url: String?, parameters: String?,
                         method: RequestMethods, callingView: String?, responseCode: Int) =
    logSuccess(context, successType, header, url, parameters, method, callingView, responseCode)
