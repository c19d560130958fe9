/*
 * Opens the account-deletion terms dialog when clicked. It inflates terms_dialog, tints it by
 * member type and picks the terms text. That text is the one DeleteAccountDialog already holds if
 * it is non-empty, otherwise built-in English or Chinese by saved locale. The text is wrapped in
 * an HTML page and loaded into the WebView as base64. An AlertDialog is then built from the
 * fragment's activity and shown full width through the same DeleteAccountDialog. Its back and next
 * buttons are wired to TermsDismissListener and TermsNextListener, which share that dialog
 * reference.
 */
package app.ui.hilt

import android.app.AlertDialog
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.interceptor.HelperUtil2
import app.ui2.DeleteAccountDialog
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.Profile
import com.orhanobut.hawk.Hawk

class TermsDialogClickListener(
    private val profile: Profile,
    private val menuHolder: MenuProfileObserver,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // This stays null when the fragment has no context. In that case the builder gets a null
        // view and the safe calls below skip wiring both buttons.
        var termsLayout: View? = null
        val fragment = menuHolder.fragment

        var deleteAccount: AlertDialog? = null

        // This single DeleteAccountDialog instance supplies the server terms, receives the wrapped
        // HTML, shows the dialog and is handed on to TermsNextListener.
        DeleteAccountDialog().also { alert ->
            fragment.context?.also {
                LayoutInflater.from(fragment.activity).inflate(R.layout.terms_dialog, null).also { layout ->
                    termsLayout = layout
                    // Member type "SUPERE" selects the green icon and button colour. Any other
                    // value, including null, selects khaki.
                    layout.findViewById<ImageView>(R.id.delete_account_img).setImageResource(
                        if (profile.memberType == "SUPERE") R.drawable.green_delete
                        else R.drawable.khaki_delete
                    )

                    val language = Hawk.get<String?>("MP_LOCALE_LANGUAGE")
                    val nextText = layout.findViewById<Button>(R.id.terms_dialog_btn_next)
                    val btnTextColor =
                        if (profile.memberType == "SUPERE") R.color.green357520 else R.color.khakiAF995F
                    val btnColor = ContextCompat.getColor(
                        it,
                        btnTextColor
                    )
                    nextText.setTextColor(btnColor)

                    // The saved locale is read only when the alert holds no terms. A language
                    // containing "en" (for example "en_US") gives the English text, and any other
                    // gives the Chinese text.
                    val accountTerms = when {
                        !HelperUtil2.isEmpty(alert.getDeleteAccountTerms()) -> alert.getDeleteAccountTerms()
                        language!!.contains("en") -> "<p>1. Once a membership account is terminated, it cannot be retrieved under any circumstances, including all membership and personal information.</em></p>  <p> 2. Once the application for membership termination is submitted, this super e membership will be terminated with immediate effect. Any loyalty points, eCoupons and stored value previously accumulated in the membership will be forfeited at the same time. Please see the super e Membership Program Privacy Policy <a href=\"https://shop.example/blogs/news/privacy-policy\">(https://shop.example/blogs/news/privacy-policy).</a> </em></p>  <p>  3. In case of any dispute, the decision of Example Trading Co. shall be final.</em></p>"
                        else -> "<p>1. 會籍一經註銷，所有會籍及個人資料將不可復原。</em></p>  <p>2. 刪除帳戶之申請一經提交，有關super e會籍將會即時被註銷，會籍內的獎賞積分、電子禮券及儲值餘額亦會同時被註銷。詳情請參閱super e會員計劃<私隱>  <a href=\"https://shop.example/blogs/news/privacy-policy\">(https://shop.example/blogs/news/privacy-policy).</a></em></p>  <p>3.如有任何爭議，Example Trading Co.保留最終決定權。.</em></p>"
                    }

                    // alert.terms is assigned twice: first the bare terms, then the full HTML
                    // page. After this block it holds the wrapped page, and TermsNextListener
                    // later receives the alert with that value.
                    alert.terms = accountTerms
                    val head =
                        "<html>" + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0;  minimum-scale=1.0; maximum-scale=1.0; user-scalable=1\">" + "<style>iframe{max-width:100% !important;} img{max-width: 100%;} p{font-size: 12px !important ; line-height:15px !important ; font-family: Roboot !important ; word-wrap:break-word !important }</style>\n" + "<body>"
                    val html = head + alert.terms + "</body></html>"
                    alert.terms = html

                    // The page is passed to the WebView base64-encoded with the "base64" encoding
                    // argument, so Chinese characters and characters such as '#' or '%' are not
                    // read as URL syntax.
                    val encodedHtml = Base64.encodeToString(
                        html.toByteArray(Charsets.UTF_8),
                        Base64.NO_PADDING
                    )
                    layout.findViewById<WebView>(R.id.wv_delete_acount_term)?.loadData(
                        encodedHtml,
                        "text/html",
                        "base64"
                    )
                }
            }

            // The builder stays null when the fragment is detached from its activity. Then no
            // dialog is created, deleteAccount remains null and both listeners receive null.
            var builder: AlertDialog.Builder? = null
            fragment.activity?.run {
                builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
            }
            builder?.setView(termsLayout)
            var dialog: AlertDialog? = builder?.create()
            dialog?.also {
                deleteAccount = it
                // The dialog is shown before the buttons are wired, but the listeners still get
                // the same AlertDialog through deleteAccount.
                alert.showFullWidth(it)
            }
            termsLayout
                ?.findViewById<Button>(R.id.dialog_btn_back)
                ?.setOnClickListenerSafely(
                    TermsDismissListener( deleteAccount)
                )

            // The next-step listener also receives the builder and the observer's view, so it
            // works with the same activity-bound objects as this dialog.
            termsLayout
                ?.findViewById<Button>(R.id.terms_dialog_btn_next)
                ?.setOnClickListenerSafely(
                    TermsNextListener(fragment, deleteAccount, alert, profile, builder, menuHolder.view)
                )
        }
    }
}
