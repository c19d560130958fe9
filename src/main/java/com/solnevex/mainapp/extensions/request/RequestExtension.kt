/*
 * Turns a failed Retrofit response into an ApiError by parsing its error body with Moshi into
 * ErrorResponse, then branching on the raw HTTP status. The status is only checked once the body
 * parses. A body that is absent, is not JSON or parses to null yields UnknownError, even for a 429
 * or a 500.
 */
package com.solnevex.mainapp.extensions.request

import app.ui.ApiError
import com.solnevex.mainapp.models.response.ErrorResponse
import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * Maps the error body and HTTP status of an unsuccessful response to an [ApiError].
 */
fun Response<*>.handleErrorResponse(): ApiError {
    val oErrorBody: ResponseBody? = this.errorBody()
    if (oErrorBody != null) {
        // string() consumes the body, so this must remain the only read of it.
        val oErrorBodyString: String? = oErrorBody.string()
        if (oErrorBodyString != null) {
            val moshiBuilder = Moshi.Builder()
            val errorAdapter = moshiBuilder.build().adapter<ErrorResponse>(ErrorResponse::class.java)
            // A body that is not JSON (an HTML error page, an empty body) is no ErrorResponse either.
            val oErrorResponse = try { errorAdapter.fromJson(oErrorBodyString) } catch (e: Exception) { null }

            if (oErrorResponse is ErrorResponse) {
                // For example, a 500 with status message "Internal Server Error" gives
                // ServerMessage with that text and 500, and a 429 gives TooManyRequests whatever
                // the body holds. A 401 or any other code uses the body's errorMessage.
                when (this.raw().code) {
                    HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                        // For a 500 the message comes from the HTTP status line, not from the
                        // parsed body, and an empty status line falls back to ServerError.
                        val message = this.raw().message
                        if (message.isNullOrEmpty())
                            return ApiError.ServerError()
                        else
                            return ApiError.ServerMessage(message, this.raw().code)
                    }
                    429 -> return ApiError.TooManyRequests()
                    // The 401 case differs from the else branch only in the type returned:
                    // ServerMessage here, and ErrorMessage for codes such as 400 or 404.
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        val errorMessage = oErrorResponse.errorMessage
                        if (errorMessage != null)
                            return ApiError.ServerMessage(errorMessage, this.raw().code)
                        else
                            return ApiError.UnknownError()
                    }
                    else -> {
                        val errorMessage = oErrorResponse.errorMessage
                        if (errorMessage != null)
                            return ApiError.ErrorMessage(errorMessage, this.raw().code)
                        else
                            return ApiError.UnknownError()
                    }
                }
            } else return ApiError.UnknownError()
        } else return ApiError.UnknownError()
    } else return ApiError.UnknownError()
}
