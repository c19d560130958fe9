/*
 * Collects static helpers for Android screens, networking and manual Parcel serialization into one
 * object. The network helpers check connectivity before handing work to callbacks or to actions
 * from HelperUtil's companion. The UI and error helpers post their work to the main dispatcher.
 * The Parcel helpers share one field layout. Each writer emits a header int holding the field id
 * in the low 16 bits, then reserves a size int that finishSizeWrite fills in afterwards, and the
 * read methods decode the size through readSize. Callers must therefore pair each write with a
 * read that expects the same field shape.
 */
package app.interceptor

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import app.network.callback.ServiceFactory
import app.support.GlideRequestManager
import app.ui.ApiError
import app.network.result.ApiResult
import app.dialog.AlertStatementDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil.Companion.handleErrorsAction
import com.solnevex.mainapp.extensions.HelperUtil.Companion.makeRequestSuccessAction
import com.solnevex.mainapp.extensions.HelperUtil.Companion.makeRequestFailAction
import com.solnevex.mainapp.extensions.HelperUtil.Companion.openExternalWebUrlAction
import com.solnevex.mainapp.extensions.request.handleErrorResponse
import com.solnevex.mainapp.ui.components.dialogs.NetworkErrorDialog
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException
import com.google.errorprone.annotations.CanIgnoreReturnValue
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.orhanobut.hawk.Hawk
import com.yariksoffice.lingver.Lingver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.checkerframework.checker.nullness.qual.EnsuresNonNull
import retrofit2.HttpException
import retrofit2.Response
import java.net.URL
import java.net.URLConnection
import java.text.NumberFormat
import java.text.ParseException as JavaParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern

object HelperUtil2 {

    /**
     * Null means not yet queried; filled by isWatchDevice, which keeps the first answer for the
     * rest of the process.
     */
    @JvmField
    var watchFeatureCache: Boolean? = null

    /**
     * Filled lazily by isCnGoogleDevice and, like watchFeatureCache, kept for the rest of the
     * process once set.
     */
    @JvmField
    var cnGoogleFeatureCache: Boolean? = null

    @JvmField
    var unusedFlagD: Boolean? = null

    @JvmField
    var unusedFlagE: Boolean? = null

    @JvmField
    var sharedFlag = false

    /**
     * 整理成標準時間
     */
    @JvmStatic
    fun formatToStandardDate(
            date: String,
            errorCallback: () -> Unit
    ): String {
        val standardDateFormat = "yyyymmdd"
        val standardDateFormatToDisplay = "yyyy/mm/dd"
        val compilePattern =
                "^\\d{4}/\\d{2}/\\d{2}$|^\\d{8}\$|^\\d{4}-\\d{2}-\\d{2}$"
        val pattern = Pattern.compile(compilePattern)
        val matcher = pattern.matcher(date)
        // Three shapes pass the pattern: yyyy/MM/dd, eight digits, and yyyy-MM-dd; the separators
        // are dropped before parsing. A matching string the parser rejects is reported to
        // Crashlytics and returned unchanged.
        if (matcher.matches()) {
            // The separators are removed first, so all three accepted shapes reach the parser as
            // the same eight digits.
            return try {
                val standardDate = SimpleDateFormat(standardDateFormat).parse(date.replace("/", "").replace("-", ""))
                SimpleDateFormat(standardDateFormatToDisplay).format(standardDate)
            } catch (e: JavaParseException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                return date
            }
        } else {
            errorCallback()
            return date
        }
    }

    /**
     * Safe call api
     */
    @JvmStatic
    suspend inline fun <T : Any> handleApiCall(call: suspend () -> Response<T>): ApiResult<T> {
        // Inline suspend, so call runs in the caller's coroutine. Every outcome, including thrown
        // exceptions, is folded into an ApiResult, so callers never need their own try.
        return try {
            val response = call()
            if (response.isSuccessful) {
                // A successful status with a null body is still treated as an error and goes
                // through handleErrorResponse.
                response.body()?.let { ApiResult.Success(it) } ?: ApiResult.Error(
                        response.handleErrorResponse()
                )
            } else {
                ApiResult.Error(response.handleErrorResponse())
            }
        } catch (e: HttpException) {
            ApiResult.Error(ApiError.GeneralError(e.message()))
        } catch (e: Throwable) {
            ApiResult.Error(ApiError.GeneralError(e.message))
        }
    }

    /**
     * global handle the api error
     */
    @JvmStatic
    fun handleErrors(
        context: Context,
        errorType: ApiError,
        reloadAction: (() -> Unit)? = null,
        closeAction: (() -> Unit)? = null
    ) {
        // A fresh scope on the main dispatcher lets this be called from any thread while
        // handleErrorsAction still runs on the main thread.
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            handleErrorsAction(
                    errorType,
                    context,
                    reloadAction,
                    closeAction
            )
        }
    }

    /**
     * check the network is a available
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On Q and above the answer depends only on the transport type: wifi, ethernet or cellular
        // give true, any other transport alone gives false, and no capabilities at all give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> false
            }
        } else {
            // Older releases fall back to NetworkInfo, where a network that is still connecting
            // also counts as available.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        }
    }

    /**
     * Treats null as empty. For strings, "null" and "nil" in any case also count as empty.
     */
    @JvmStatic
    fun <T : Any> isEmpty(any: T?): Boolean {
        // Order matters because ArrayList is tested before Iterable. An ArrayList holding only
        // null or blank strings is empty, but a LinkedList of the same strings is not, since only
        // ArrayList gets the element check. Numbers and Booleans are never empty.
        return when (any) {
            null -> true
            is String -> any.isEmpty() || any.equals("null", true) || any.equals("nil", true)
            is ArrayList<*> -> any.isEmpty() || any.all { it == null || (it is String && it.trim().isEmpty()) }
            is Array<*> -> any.isEmpty() || any.all { it == null || it.toString().isEmpty() }
            is Iterable<*> -> any.none()
            is Number -> false
            is Boolean -> false
            else -> false
        }
    }

    /**
     * @return true means not empty
     */
    @JvmStatic
    fun <T : Any> isNotEmpty(any: T?): Boolean {
        return !isEmpty(any)
    }

    /**
     * The first answer is cached in watchFeatureCache, so later calls skip the PackageManager
     * query.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @JvmStatic
    fun isWatchDevice(context: Context): Boolean {
        val pm = context.packageManager
        if (watchFeatureCache == null) {
            watchFeatureCache = pm.hasSystemFeature(PackageManager.FEATURE_WATCH)
        }
        return watchFeatureCache!!
    }

    @TargetApi(Build.VERSION_CODES.O)
    @JvmStatic
    fun isCnGoogleDevice(context: Context): Boolean {
        // Called for its side effect of filling watchFeatureCache; the returned value is
        // discarded.
        isWatchDevice(context)
        if (cnGoogleFeatureCache == null) {
            cnGoogleFeatureCache = context.packageManager.hasSystemFeature("cn.google")
        }
        // The cached feature flag alone is not enough: the method also requires API level R or
        // above, so the same device reports false on older releases.
        return cnGoogleFeatureCache!! && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    /**
     * The result comes from the language stored in Hawk under MP_LOCALE_LANGUAGE. A stored value
     * starting with "en" gives "en", and anything else, including the empty default, gives "zh".
     */
    @JvmStatic
    fun localeLanguageConvertToApiKey(locale: String): String {
        val localeLanguage = Hawk.get("MP_LOCALE_LANGUAGE", "")
        return when {
            localeLanguage.startsWith("en") -> {
                "en"
            }
            else -> "zh"
        }
    }

    /**
     * Decides whether to hand the deferred request to makeRequestSuccessAction or to report
     * failure through makeRequestFailAction. If no ConnectivityManager is available, it returns
     * without calling either callback.
     */
    @JvmStatic
    fun makeRequest(
        context: Context,
        request: Deferred<Response<out Any>>,
        successAction: (data: Any, statusCode: Int) -> Unit,
        failAction: (error: ApiError, responseCode: String, statusCode: Int) -> Unit
    ) {
        // Passed along as a one-element array, so the same array object is shared with
        // makeRequestSuccessAction together with the start timestamp.
        val beginRequestSec = doubleArrayOf(0.0)
        val beginRequestStamp = System.currentTimeMillis()
        val successCallback = {
            makeRequestSuccessAction(
                request,
                beginRequestStamp,
                beginRequestSec,
                successAction,
                failAction,
                context
            )
        }

        val failCallback = {
            makeRequestFailAction(failAction, context)
        }

        // in airplane mode, try a connection first; otherwise fall back to the network state
        if (Settings.Global.getInt(
                context.contentResolver,
                Settings.Global.AIRPLANE_MODE_ON,
                0
            ) != 0
        ) {
            // Any exception while opening or connecting leaves isAvailable false, and control
            // falls through to the capability check below.
            var isAvailable = false
            try {
                val connectedUrl = URL("www.google.com")
                val urlc =
                    FirebasePerfUrlConnection.instrument(connectedUrl.openConnection()) as URLConnection
                urlc.setConnectTimeout(5000)
                urlc.connect()
                isAvailable = true
            } catch (e: Exception) {
            }
            if (isAvailable) {
                successCallback()
                return
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Unlike isNetworkAvailable, only cellular and wifi transports count here, so an
        // ethernet-only connection takes the fail path.
        if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
        ) {
            successCallback()
        } else {
            failCallback()
        }
    }

    @JvmStatic
    fun openExternalWebUrl(context: Context, url: String) {
        val urlWithHttp = if (url.startsWith("http")) {
            url
        } else {
            "https://$url"
        }
        // Only a url that URLUtil accepts is opened; an invalid one triggers
        // openExternalWebUrlAction on the main dispatcher instead.
        if (URLUtil.isValidUrl(urlWithHttp)) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlWithHttp)))
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                openExternalWebUrlAction(context)
            }
        }
    }

    /**
     * Uses US grouping whatever the device locale is. NumberFormat keeps at most three fraction
     * digits by default, so 1234.5678 gives "1,234.568".
     */
    @JvmStatic
    fun formatDouble(double: Double): String {
        return NumberFormat.getNumberInstance(Locale.US).format(double)
    }

    /**
     * Uses US grouping whatever the device locale is, for example 1234567 gives "1,234,567".
     */
    @JvmStatic
    fun formatInt(int: Int): String {
        return NumberFormat.getNumberInstance(Locale.US).format(int)
    }

    @JvmStatic
    fun alertDialog(
            ctx: Context,
            content: String = "",
            title: String = "",
            cancelBtn: String? = null,
            okBtn: String? = null,
            actionOK: (() -> Unit)? = null,
            actionCancel: (() -> Unit)? = null,
            titleFontSize: Int? = null,
            messageFontSize: Int? = null
    ) {
        // The constructor takes title before content and okBtn before cancelBtn, the reverse of
        // this method's parameter order.
        AlertStatementDialog(
            ctx,
            title,
            content,
            okBtn,
            cancelBtn,
            actionOK,
            actionCancel,
            null,
            null
        ).show()
    }

    /**
     * Loads through the app's GlideRequestManager with a 300 ms cross-fade, showing the
     * no_image_placeholder drawable while loading.
     */
    @JvmStatic
    fun setImageFromUrl(view: ImageView, url: String?) =
        glideWith(view.context)
            .asDrawable()
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .placeholder(R.drawable.no_image_placeholder)
            .into(view)

    /**
     * 設定api所需的locale
     */
    @JvmStatic
    fun setLocaleForBothLingverAndAPI(context: Context, locale: Locale) {
        // The UI locale is set from the locale argument. The API key on the next lines is derived
        // from the Hawk-stored language rather than from this argument.
        Lingver.getInstance().setLocale(context, locale)
        val localeLanguage = Hawk.get("MP_LOCALE_LANGUAGE", "")
        ServiceFactory.currentLocale = localeLanguageConvertToApiKey(localeLanguage)
    }

    /**
     * Reads an object's header and returns the absolute end position of its payload, which
     * checkParcelEndPosition can later verify.
     */
    @JvmStatic
    fun readObjectHeader(parcel: Parcel): Int {
        // readSize may consume one more int for the size, so start is taken only after it returns.
        val header = parcel.readInt()
        val size: Int = readSize(parcel, header)
        val start = parcel.dataPosition()
        // The low 16 bits must equal the fixed object-header constant; any other header aborts
        // parsing with the hex value in the message.
        if ((header and 0xFFFF) != 20293) {
            throw ParseException(
                "Expected object header. Got 0x".plus(Integer.toHexString(header)), parcel
            )
        }
        // The check end < start catches int overflow from a huge size, and the dataSize check
        // keeps the end inside the parcel.
        val end = start + size
        if (end < start || end > parcel.dataSize()) {
            throw ParseException(
                "Size read is invalid start=$start end=$end", parcel
            )
        }
        return end
    }

    /**
     * Asserts that the code is run on main thread.
     *
     * @param errorMessage error message
     */
    @JvmStatic
    fun checkMainThread(errorMessage: String) {
        // A thread without a looper has a null myLooper, so it also fails this check.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * Writes a Bundle to the parcel.
     *
     * @param parcel     the parcel to write into.
     * @param index      field id written into the header.
     * @param bundle     the bundle to write.
     * @param addNullflag indicates whether the null/not-null flag should be added.
     */
    @JvmStatic
    fun writeBundle(
            parcel: Parcel, index: Int, bundle: Bundle?, addNullflag: Boolean
    ) {
        // A null bundle writes nothing unless addNullflag is set. In that case it writes a bare
        // header whose high 16 bits are zero, so readSize returns 0 and readBundle yields null.
        if (bundle == null) {
            if (addNullflag) {
                parcel.writeInt(index or 0)
            }
            return
        }
        // The header and placeholder size come first; finishSizeWrite then back-fills the byte
        // length of whatever parcel.writeBundle wrote.
        val prevPos: Int = writeHeaderPlaceholder(parcel, index)
        parcel.writeBundle(bundle)
        finishSizeWrite(parcel, prevPos)
    }

    /**
     * Same null-flag and header layout as writeBundle, with the payload written by
     * writeStrongBinder.
     */
    @JvmStatic
    fun writeBinder(parcel: Parcel, index: Int, binder: IBinder?, addNullflag: Boolean) {
        if (binder == null) {
            if (addNullflag) {
                parcel.writeInt(index or 0)
            }
            return
        }
        val prevPos: Int = writeHeaderPlaceholder(parcel, index)
        parcel.writeStrongBinder(binder)
        finishSizeWrite(parcel, prevPos)
    }

    /**
     * Same null-flag and header layout as writeBundle, with the payload written by the parcelable
     * itself using the given flags.
     */
    @JvmStatic
    fun writeParcelable( parcel: Parcel, index: Int, parcelable: Parcelable?, flags: Int, addNullflag: Boolean) {
        if (parcelable == null) {
            if (addNullflag) {
                parcel.writeInt(index or 0)
            }
            return
        }
        val prevPos: Int = writeHeaderPlaceholder(parcel, index)
        parcelable.writeToParcel(parcel, flags)
        finishSizeWrite(parcel, prevPos)
    }

    /**
     * Only threads that have a looper are checked, and only the exact thread name
     * "GoogleApiHandler" is rejected.
     */
    @JvmStatic
    fun checkNotApiHandlerThread() {
        val looper = Looper.myLooper()
        if (looper != null) {
            val threadName = looper.thread.name
            if (threadName == "GoogleApiHandler") {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }
        }
    }

    /**
     * Same null-flag and header layout as writeBundle. For example, index 3 with a null value and
     * addNullflag writes the single int 3, which reads back as size 0.
     */
    @JvmStatic
    fun writeString(parcel: Parcel, index: Int, value: String?, addNullflag: Boolean) {
        if (value == null) {
            if (addNullflag) {
                parcel.writeInt(index or 0)
            }
            return
        }
        val prevPos: Int = writeHeaderPlaceholder(parcel, index)
        parcel.writeString(value)
        finishSizeWrite(parcel, prevPos)
    }

    /**
     * A thread without a looper passes, because only the main looper is rejected.
     */
    @JvmStatic
    fun checkNotMainThread(errorMessage: String) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * The payload is the element count followed by one entry per element. Each entry is either a
     * single 0 for null or a length-prefixed parcelable written by writeParcelableWithSize.
     */
    @JvmStatic
    fun <T : Parcelable?> writeParcelableArray(parcel: Parcel, index: Int, parcelables: Array<T>?, flags: Int, addNullflag: Boolean) {
        if (parcelables == null) {
            if (addNullflag) {
                parcel.writeInt(index or 0)
            }
            return
        }
        val prevPos: Int = writeHeaderPlaceholder(parcel, index)
        val arrayLength = parcelables.size
        parcel.writeInt(arrayLength)
        for (i in 0 until arrayLength) {
            val el: T = parcelables[i]
            // A null element is written as a single 0 with no data, which takes the place of a
            // length prefix.
            if (el == null) {
                parcel.writeInt(0)
            } else {
                writeParcelableWithSize(parcel, el, flags)
            }
        }
        finishSizeWrite(parcel, prevPos)
    }

    /**
     * Resolves the borderless selectable background attribute of the view's theme.
     */
    @JvmStatic
    fun View.addRectangleRipple(): Boolean {
        val typedValue = TypedValue()
        return context.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            typedValue,
            true
        )
    }

    /**
     * Writes a blob of Parcelables to the parcel.
     *
     * @param parcel      the parcel to write into.
     * @param index           field id written into the header.
     * @param parcelables list of parcelables that are copied to the parcel.
     * @param addNullflag indicates whether the null/not-null flag should be added.
     */
    @JvmStatic
    fun <T : Parcelable?> writeParcelableList(parcel: Parcel, index: Int, parcelables: List<T>?, addNullflag: Boolean) {
        if (parcelables == null) {
            if (addNullflag) {
                parcel.writeInt(index or 0)
            }
            return
        }
        val prevPos: Int = writeHeaderPlaceholder(parcel, index)
        val arrayLength = parcelables.size
        parcel.writeInt(arrayLength)
        for (i in 0 until arrayLength) {
            // Same per-element layout as writeParcelableArray, except that elements are always
            // written with flags 0.
            val el: Parcelable? = parcelables[i]
            if (el == null) {
                parcel.writeInt(0)
            } else {
                writeParcelableWithSize(parcel, el, 0)
            }
        }
        finishSizeWrite(parcel, prevPos)
    }

    /**
     * A size of 0 means the field was written as null and returns null. Otherwise the position is
     * moved to start plus size after reading, so the next field starts where the header says and
     * not where createTypedArray happened to stop.
     */
    @JvmStatic
    fun <T> readTypedArray(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T>? {
        val length: Int = readSize(parcel, header)
        val start = parcel.dataPosition()
        if (length == 0) {
            return null
        }
        val array: Array<T>? = parcel.createTypedArray(creator)
        parcel.setDataPosition(start + length)
        return array
    }

    /**
     * Same size-driven null check and repositioning as readTypedArray, but it produces an
     * ArrayList.
     */
    @JvmStatic
    fun <T> readTypedList(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
        val length = readSize(parcel, header)
        val start = parcel.dataPosition()
        if (length == 0) {
            return null
        }
        val list = parcel.createTypedArrayList(
            creator
        )
        parcel.setDataPosition(start + length)
        return list
    }

    /**
     * Formats a single argument with String.format; a call with exactly one argument resolves to
     * this overload rather than the vararg one.
     */
    @JvmStatic
    fun logDebug(tag: String, message: String, arg: Any?) {
        Log.d(logTag(tag), String.format(message, arg))
    }

    /**
     * Forwards every argument to String.format, and the tag is prefixed through logTag.
     */
    @JvmStatic
    fun logDebug(tag: String, message: String, vararg args: Any?) {
        Log.d(logTag(tag), String.format(message, *args))
    }

    @JvmStatic
    fun logError(tag: String, message: String, e: Throwable) {
        Log.e(logTag(tag), message, e)
    }

    /**
     * Compares the current position with the end returned by readObjectHeader and throws if the
     * reader is anywhere other than exactly at that end.
     */
    @JvmStatic
    fun checkParcelEndPosition(parcel: Parcel, end: Int) {
        if (parcel.dataPosition() != end) {
            throw ParseException("Overread allowed size end=$end", parcel)
        }
    }

    @JvmStatic
    fun objectsEqual(a: Any?, b: Any?): Boolean {
        // Null-safe: two nulls are equal, and equals is only called on a non-null a.
        return a === b || a != null && a == b
    }

    /**
     * Always two decimals with grouping, formatted in the default locale. In a US-style locale,
     * 1234.5 gives "1,234.50".
     */
    @JvmStatic
    fun formatWithGrouping(target: Double): String {
        return "%,.2f".format(target)
    }

    /**
     * Maps the listed codes to fixed names. Codes missing from the list, such as 1, 9, 11 and 12,
     * fall through to the "unknown status code" text.
     */
    @JvmStatic
    fun statusCodeToString(statusCode: Int): String {
        return when (statusCode) {
            -1 -> "SUCCESS_CACHE"
            0 -> "SUCCESS"
            2 -> "SERVICE_VERSION_UPDATE_REQUIRED"
            3 -> "SERVICE_DISABLED"
            4 -> "SIGN_IN_REQUIRED"
            5 -> "INVALID_ACCOUNT"
            6 -> "RESOLUTION_REQUIRED"
            7 -> "NETWORK_ERROR"
            8 -> "INTERNAL_ERROR"
            10 -> "DEVELOPER_ERROR"
            13 -> "ERROR"
            14 -> "INTERRUPTED"
            15 -> "TIMEOUT"
            16 -> "CANCELED"
            17 -> "API_NOT_CONNECTED"
            18 -> "DEAD_CLIENT"
            19 -> "REMOTE_EXCEPTION"
            20 -> "CONNECTION_SUSPENDED_DURING_CALL"
            21 -> "RECONNECTION_TIMED_OUT_DURING_UPDATE"
            22 -> "RECONNECTION_TIMED_OUT"
            else -> "unknown status code: $statusCode"
        }
    }

    /**
     * Every log helper here prefixes its tag this way, so "Upload" becomes
     * "TransportRuntime.Upload".
     */
    @JvmStatic
    fun logTag(string: String): String {
        return "TransportRuntime.$string"
    }

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        Log.i(logTag(tag), message)
    }

    /**
     * Alternates characters starting with str1. For example, "ace" and "bd" give "abcde".
     */
    @JvmStatic
    fun interleaveStrings(str1: String, str2: String): String {
        val lengthDifference = str1.length - str2.length
        // str1 must be equal in length to str2 or exactly one longer; any other pair throws before
        // building.
        if (lengthDifference < 0 || lengthDifference > 1) {
            throw IllegalArgumentException("Invalid input received")
        }
        return StringBuilder(str1.length + str2.length).apply {
            // The loop runs over str1, so when str1 is one longer, its last character is appended
            // with no partner from str2.
            for (i in str1.indices) {
                append(str1[i])
                if (str2.length > i) append(str2[i])
            }
        }.toString()
    }

    /**
     * Opens the given url in an external browser
     * * @param url - String - the webpage url
     */
    @JvmStatic
    fun openInExternalBrowser(url: String, context: Context) {
        // Any failure, such as no activity to handle the intent, is printed and sent to
        // Crashlytics instead of propagating.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ex: Exception) {
            ex.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * The field must be exactly 4 bytes, and any nonzero int reads as true.
     */
    @JvmStatic
    fun readBoolean(parcel: Parcel, header: Int): Boolean {
        enforceExpectedSize(parcel, header, 4)
        return parcel.readInt() != 0
    }

    /**
     * A size of 0 returns null. Otherwise the position is reset to start plus size after the
     * binder is read.
     */
    @JvmStatic
    fun readStrongBinder(parcel: Parcel, header: Int): IBinder? {
        val length: Int = readSize(parcel, header)
        val start = parcel.dataPosition()
        if (length == 0) {
            return null
        }
        val binder: IBinder? = parcel.readStrongBinder()
        parcel.setDataPosition(start + length)
        return binder
    }

    /**
     * Throws a ParseException unless the header's size is exactly 4 bytes.
     */
    @JvmStatic
    fun readInt(parcel: Parcel, header: Int): Int {
        enforceExpectedSize(parcel, header, 4)
        return parcel.readInt()
    }

    /**
     * Throws a ParseException unless the header's size is exactly 8 bytes.
     */
    @JvmStatic
    fun readLong(parcel: Parcel, header: Int): Long {
        enforceExpectedSize(parcel, header, 8)
        return parcel.readLong()
    }

    /**
     * Decodes a field header. If the high 16 bits are not all ones, they are the size: header
     * 0x00080005 gives 8. If they are all ones, as writeHeaderPlaceholder writes, the real size is
     * the next int in the parcel, which this reads and consumes.
     */
    @JvmStatic
    fun readSize(parcel: Parcel, header: Int): Int {
        return if ((header and -0x10000) != -0x10000) {
            header shr 16 and 0xFFFF
        } else parcel.readInt()
    }

    /**
     * Parses the text as HTML, turning line breaks into `<br />`
     *
     * @param mdStyleString
     * @return HTML formatted string
     */
    @JvmStatic
    fun asHTML(mdStyleString: String): Spanned =
            Html.fromHtml(
                    mdStyleString.replace("\n", "<br />"),
                    Html.FROM_HTML_MODE_COMPACT
            )

    /**
     * Throws an IllegalArgumentException with no message when the expression is false.
     */
    @JvmStatic
    fun checkArgument(expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Converts errorMessage with toString, so a null message becomes the text "null".
     */
    @JvmStatic
    fun checkArgumentWithMessage(expression: Boolean, errorMessage: Any?) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage.toString())
        }
    }

    /**
     * Checks connectivity
     */
    @JvmStatic
    fun checkConnectivityWithCallback(
            context: Context,
            nextAction: () -> Unit
    ) {
        // When offline, nextAction is not run here; it is handed to NetworkErrorDialog instead.
        if (!isNetworkAvailable(context)) {
            NetworkErrorDialog(context, nextAction).show()
        } else nextAction()
    }

    /**
     * Moves past a field's payload using the size in its header, which also consumes the extended
     * size int when one is present.
     */
    @JvmStatic
    fun skipField(parcel: Parcel, header: Int) {
        val length = readSize(parcel, header)
        parcel.setDataPosition(parcel.dataPosition() + length)
    }

    @JvmStatic
    fun checkHandlerLooper(handler: Handler) {
        val looper = Looper.myLooper()
        if (looper != handler.looper) {
            // The current thread may have no looper, so the message falls back to a fixed label
            // instead of a thread name.
            val threadName = looper?.thread?.name ?: "null current looper"
            throw IllegalStateException(
                    "Must be called on " + handler.looper.thread.name + " thread, but got " + threadName + "."
            )
        }
    }

    /**
     * Compares loopers by identity and throws the caller's message on a mismatch.
     */
    @JvmStatic
    fun checkHandlerLooperWithMessage(handler: Handler, errorMessage: String) {
        if (Looper.myLooper() !== handler.looper) {
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * Global glide manager
     */
    @JvmStatic
    fun glideWith(context: Context): GlideRequestManager {
        // The cast throws ClassCastException if Glide.with does not return a GlideRequestManager.
        return Glide.with(context) as GlideRequestManager
    }

    /**
     * Rejects null and "", but whitespace-only strings pass.
     */
    @EnsuresNonNull("#1")
    @CanIgnoreReturnValue
    @JvmStatic
    fun checkNotEmpty(s: String?): String {
        if (TextUtils.isEmpty(s)) {
            throw IllegalArgumentException("Given String is empty or null")
        }
        return s!!
    }

    /**
     * @param s           the string to test
     * @param errorMessage message of the thrown exception
     *
     * @return the string
     * @throws IllegalArgumentException if s is null or the empty string
     */
    @EnsuresNonNull("#1")
    @CanIgnoreReturnValue
    @JvmStatic
    fun checkNotEmptyWithMessage(s: String?, errorMessage: Any?): String {
        if (TextUtils.isEmpty(s)) {
            throw IllegalArgumentException(errorMessage.toString())
        }
        return s!!
    }

    @EnsuresNonNull("#1")
    @CanIgnoreReturnValue
    @JvmStatic
    fun <T> checkNotNullWithMessage(reference: T?, errorMessage: Any?): T {
        if (reference == null) {
            throw NullPointerException(errorMessage.toString())
        }
        return reference
    }

    /**
     * Throws a NullPointerException with the message "null reference" and otherwise returns the
     * same reference.
     */
    @EnsuresNonNull("#1")
    @CanIgnoreReturnValue
    @JvmStatic
    fun <T> checkNotNull(reference: T?): T {
        return Objects.requireNonNull<T>(reference, "null reference")
    }

    /**
     * Writes the field id with all high 16 bits set, which marks an extended size, then writes a
     * zero placeholder for that size.
     */
    @JvmStatic
    fun writeHeaderPlaceholder(parcel: Parcel, index: Int): Int {
        parcel.writeInt(index or -0x10000)
        parcel.writeInt(0)
        // Returns the position just after the placeholder, which is where the payload starts and
        // what finishSizeWrite expects as prevPos.
        return parcel.dataPosition()
    }

    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) {
            throw IllegalStateException()
        }
    }

    /**
     * Like enforceExpectedSize, but it takes an already decoded size and reads nothing from the
     * parcel.
     */
    @JvmStatic
    fun checkExpectedSize(parcel: Parcel, size: Int, expectedSize: Int) {
        if (size != expectedSize) {
            val hexSize = Integer.toHexString(size)
            throw ParseException(
                "Expected size $expectedSize got $size (0x$hexSize)",
                parcel
            )
        }
    }

    @JvmStatic
    fun checkStateWithObject(expression: Boolean, errorMessage: Any?) {
        if (!expression) {
            throw IllegalStateException(errorMessage.toString())
        }
    }

    /**
     * Back-fills the placeholder with the payload length. For example, with prevPos 8 and the
     * current position 28, it writes 20 at position 4 and then returns to 28 so that writing can
     * continue.
     */
    @JvmStatic
    fun finishSizeWrite(parcel: Parcel, prevPos: Int) {
        val pos = parcel.dataPosition()
        // The size placeholder is the int just before prevPos, hence the offset of 4.
        parcel.setDataPosition(prevPos - 4)
        parcel.writeInt(pos - prevPos)
        parcel.setDataPosition(pos)
    }

    @JvmStatic
    fun checkStateWithMessage(expression: Boolean, errorMessage: String) {
        if (!expression) {
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * Reads the size from the header, possibly consuming the extended size int, and requires it to
     * equal expectedSize.
     */
    @JvmStatic
    fun enforceExpectedSize(parcel: Parcel, header: Int, expectedSize: Int) {
        val size = readSize(parcel, header)
        if (size != expectedSize) {
            val hexSize = Integer.toHexString(size)
            throw ParseException(
                "Expected size $expectedSize got $size (0x$hexSize)", parcel
            )
        }
    }

    /**
     * Requires strictly increasing levels, so equal values are rejected. For example, 1, 1, 3
     * fails the minimum check before the maximum is looked at.
     */
    @JvmStatic
    fun checkZoomLevels(minZoom: Float, midZoom: Float, maxZoom: Float) {
        if (minZoom >= midZoom) {
            throw IllegalArgumentException(
                "Minimum zoom has to be less than Medium zoom. " +
                        "Call setMinimumZoom() with a more appropriate value"
            )
        } else if (midZoom >= maxZoom) {
            throw IllegalArgumentException(
                "Medium zoom has to be less than Maximum zoom. " +
                        "Call setMaximumZoom() with a more appropriate value"
            )
        }
    }

    @JvmStatic
    fun writeParcelableWithSize(
        parcel: Parcel,
        parcelable: Parcelable,
        flags: Int
    ) {
        val prevPos = parcel.dataPosition()
        // Writes a 1 as a placeholder for the length prefix, which is overwritten once the
        // parcelable's size is known.
        parcel.writeInt(1)
        val dataStartPos = parcel.dataPosition()
        parcelable.writeToParcel(parcel, flags)
        val dataEndPos = parcel.dataPosition()
        // Goes back to overwrite the placeholder with the parcelable's byte length, then returns
        // to the end of the data.
        parcel.setDataPosition(prevPos)
        parcel.writeInt(dataEndPos - dataStartPos)
        parcel.setDataPosition(dataEndPos)
    }

    /**
     * A size of 0 means a null field. Otherwise the position after reading is set from the header
     * size rather than from what readBundle consumed.
     */
    @JvmStatic
    fun readBundle(parcel: Parcel, header: Int): Bundle? {
        val bundleSize = readSize(parcel, header)
        val dataPosition = parcel.dataPosition()
        if (bundleSize == 0) {
            return null
        }

        val bundle: Bundle? = parcel.readBundle()
        parcel.setDataPosition(dataPosition + bundleSize)
        return bundle
    }

    /**
     * A size of 0 returns null. Otherwise the array is created and the position is moved to the
     * end recorded in the header.
     */
    @JvmStatic
    fun readIntArray(parcel: Parcel, header: Int): IntArray? {
        val length = readSize(parcel, header)
        val dataPosition = parcel.dataPosition()
        if (length == 0) {
            return null
        }
        val array: IntArray? = parcel.createIntArray()
        parcel.setDataPosition(dataPosition + length)
        return array
    }

    /**
     * The creator reads the object from the current position, and the header size then fixes where
     * the next field begins.
     */
    @JvmStatic
    fun <T : Parcelable> readParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): T? {
        val length = readSize(parcel, header)
        val dataPosition = parcel.dataPosition()
        if (length == 0) {
            return null
        }
        val parcelable: T? = creator.createFromParcel(parcel)
        parcel.setDataPosition(dataPosition + length)
        return parcelable
    }

    /**
     * A size of 0 returns null; this is how a null written with addNullflag by writeString reads
     * back.
     */
    @JvmStatic
    fun readString(parcel: Parcel, header: Int): String? {
        val size = readSize(parcel, header)
        val dataPosition = parcel.dataPosition()
        if (size == 0) {
            return null
        }
        val readString = parcel.readString()
        parcel.setDataPosition(dataPosition + size)
        return readString
    }

    /**
     * A size of 0 returns null. Otherwise the list is created and the position is moved to start
     * plus size.
     */
    @JvmStatic
    fun readStringList(parcel: Parcel, header: Int): ArrayList<String>? {
        val size = readSize(parcel, header)
        val dataPosition = parcel.dataPosition()
        if (size == 0) {
            return null
        }
        val strings = parcel.createStringArrayList()
        parcel.setDataPosition(dataPosition + size)
        return strings
    }
}
