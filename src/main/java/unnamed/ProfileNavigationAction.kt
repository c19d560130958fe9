/*
 * Runs a ProfileFragment action chosen by caseIndex. Cases 0 and 1 pass the profile as JSON, cases
 * 2 to 4 navigate without arguments, and case 5 calls checkAndLoad. Any other index throws
 * NullPointerException.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.fragments.ProfileFragment
import com.google.gson.Gson

class ProfileNavigationAction(val caseIndex: Int, val receiver: Any): (View) -> Unit {
    override fun invoke(it: View) {
        when (caseIndex) {
            0 -> {
                val bundle = Bundle()
                // Gson turns the fragment's profile into a JSON string stored under GET_M_PROFILE;
                // a null profile becomes the text "null".
                bundle.putString("GET_M_PROFILE", Gson().toJson((receiver as ProfileFragment).profile))
                (receiver as ProfileFragment).findNavController().navigate(R.id.action_ProfileFragment_to_EditProfileFragment, bundle, null)
            }
            1 -> {
                val bundle = Bundle()
                // Builds the same bundle as case 0, but the destination is PreferenceFragment.
                bundle.putString("GET_M_PROFILE", Gson().toJson((receiver as ProfileFragment).profile))
                (receiver as ProfileFragment).findNavController().navigate(R.id.action_ProfileFragment_to_PreferenceFragment, bundle, null)
            }
            2 -> (receiver as ProfileFragment).findNavController().navigate(R.id.action_ProfileFragment_to_PointsPurchaseFragment, null, null)
            3 -> (receiver as ProfileFragment).findNavController().navigate(R.id.action_ProfileFragment_to_ChangeEmailFragment, null, null)
            4 -> (receiver as ProfileFragment).findNavController().navigate(R.id.action_ProfileFragment_to_ChangePasswordFragment, null, null)
            5 -> (receiver as ProfileFragment).checkAndLoad()
            else -> throw NullPointerException()
        }
    }
}
