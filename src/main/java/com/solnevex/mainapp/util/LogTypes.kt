package com.solnevex.mainapp.util

/** Z_LOG_TYPE values of the API events that ApiLogger sends to Mixpanel. */
enum class ErrorLogType(val value: String) {
    API_FAIL("API_FAIL"),
    VA_ERROR("VA_ERROR")
}

enum class SuccessLogType(val value: String) {
    API_SUCCESS("API_SUCCESS")
}

/** Z_REQUEST_METHOD values. */
enum class RequestMethods(val value: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT")
}
