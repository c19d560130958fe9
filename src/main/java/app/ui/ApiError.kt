package app.ui

import com.solnevex.mainapp.R

/**
 * An API failure as the screens handle it (HandleErrorsAction picks the dialog by type). The
 * errors that RequestExtension and HelperUtil2 produce extend the handled kinds: a status with a
 * message is Http (so a 401 asks to log in again), a bare message is Message, and a failure
 * without one is shown by its string resource.
 */
sealed class ApiError {
    open class TextRes(val textRes: Int) : ApiError()
    class ActionTextRes(val textRes: Int) : ApiError()
    class ActionRes(val textRes: Int) : ApiError()
    object NetworkError : ApiError()
    class Overtime(val detail: String?) : ApiError()
    open class Http(val value: String?, val code: Int) : ApiError()
    open class Message(val message: String?) : ApiError()

    class ServerError : TextRes(R.string.server_error)
    class ServerMessage(message: String, code: Int) : Http(message, code)
    class TooManyRequests : TextRes(R.string.too_many_requests)
    class ErrorMessage(message: String, code: Int) : Http(message, code)
    class UnknownError : TextRes(R.string.unknown_error)
    class GeneralError(message: String?) : Message(message)
}
