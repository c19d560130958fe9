package app.network.result

import app.ui.ApiError

/**
 * The outcome of a suspend API call wrapped by HelperUtil2.handleApiCall.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val error: ApiError) : ApiResult<Nothing>()
}
