/*
 * Logs a wrong-date-format error through ApiLogger when invoked with a key from 0 to 2, and any
 * other key throws NullPointerException.
 */
package unnamed

import app.support.ApiLogger
import com.solnevex.mainapp.ui.fragments.ProfileFragment
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods

class AnniversaryDateErrorLogger (
    key : Int,
    dateString : String,
    cb : ProfileFragment
) : () -> Unit {

    private val caseIndex = key
    private val dateStringForLog = dateString
    private val fragment = cb

    override fun invoke() {
        when (caseIndex) {
            in 0..2 -> {
                // requireContext throws if the fragment is not attached, so this must run while it
                // is.
                val context = fragment.requireContext()

                // The logged message is the fixed text with the raw date string appended after its
                // trailing space.
                val apiLogger = ApiLogger(context)
                //need Context, ErrorLogType, specificError, place, status, method, message
                apiLogger.logError(context, ErrorLogType.VA_ERROR, "VA_API_FAIL",
                    "members/mainProfile", "", RequestMethods.GET, "wrong date format " + dateStringForLog, 0)
            }
            else -> throw NullPointerException()
        }
    }
}
