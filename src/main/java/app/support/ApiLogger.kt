package app.support

import android.content.Context

import app.interceptor.HelperUtil2

import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.util.SuccessLogType

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import org.json.JSONObject

class ApiLogger(context: Context)
{

	val chunkSize: Int
	val zoneId: ZoneId
	val zonedTime: ZonedDateTime
	/**
	 * Fixed at construction, so every event from one instance carries the same Z_LOG_TIME, not the
	 * time of the event.
	 */
	val timestamp: String
	val prefs: PrefsStore

	// callingView is always passed on as null when it is left out
	fun logError(context: Context,
						  errorType: ErrorLogType,
						  header: String?,
						  url: String?,
						  parameters: String?,
						  method: RequestMethods,
						  messages: String?,
						  responseCode: Int,
						  callingView: String? = null)
	{
		// JSONException is passed on unchecked
		// Null parameters and calling view become "". Otherwise JSONObject.put would drop
		// these keys.
		val apiParameters = parameters ?: ""

		val responseTimeStr = responseCode.toString()

		val view = callingView ?: ""

		val logger = MixpanelAPI.getInstance(context, AppConstants.getMixpanelToken(), true)
		val obj = JSONObject()

		obj.put("Z_LOG_TYPE", errorType)
		obj.put("Z_ERROR_MSG", messages)
		obj.put("Z_REQUEST_METHOD", method)
		obj.put("Z_API_PATH", url)
		obj.put("Z_API_PARAMETERS", apiParameters)
		obj.put("Z_EMAIL", this.prefs.email.toString())
		obj.put("Z_VA_ID", this.prefs.vaAccount.toString())
		obj.put("Z_TOKEN", this.prefs.token.toString())
		obj.put("Z_API_RESPONSE_TIME", responseTimeStr)
		obj.put("Z_LOG_TIME", this.timestamp)
		obj.put("Z_CALLING_VIEW", view)

		if (!logger.hasOptedOutTracking()) {
			logger.track(header, obj)
		}
	}

	fun logSuccess(context: Context,
						   successType: SuccessLogType,
						   header: String?,
						   url: String?,
						   parameters: String?,
						   method: RequestMethods,
						   callingView: String?,
						   responseCode: Int)
	{
		// JSONException is passed on unchecked
		val logType = successType.value
		val requestMethod = method.value

		val apiParameters = parameters ?: ""

		val responseTimeStr = responseCode.toString()

		val view = callingView ?: ""

		val logger = MixpanelAPI.getInstance(context, AppConstants.getMixpanelToken(), true)
		val obj = JSONObject()

		obj.put("Z_LOG_TYPE", logType)
		obj.put("Z_REQUEST_METHOD", requestMethod)
		obj.put("Z_API_PATH", url)
		obj.put("Z_API_PARAMETERS", apiParameters)
		obj.put("Z_VA_ID", this.prefs.vaAccount.toString())
		obj.put("Z_TOKEN", this.prefs.token.toString())
		obj.put("Z_API_RESPONSE_TIME", responseTimeStr)
		obj.put("Z_LOG_TIME", this.timestamp)
		obj.put("Z_CALLING_VIEW", view)

		if (!logger.hasOptedOutTracking()) {
			logger.track(header, obj)
		}
	}

	init {

		// Always Hong Kong time, whatever the device zone. MEDIUM localized formatting follows the
		// default locale.
		this.zoneId = ZoneId.of("Asia/Hong_Kong")
		this.zonedTime = ZonedDateTime.now(this.zoneId)
		val style = FormatStyle.MEDIUM

		this.timestamp = this.zonedTime.format(DateTimeFormatter.ofLocalizedDateTime(style, style))
		this.prefs = PrefsStore(context, "mainAppPrefs")
		// 124 characters per chunk, and nine chunks at most, so up to 1,116 characters of a QR
		// code are logged. Example: 300 characters give chunks of 124, 124 and 52, and "" for
		// chunks 4 to 9.
		this.chunkSize = 124
	}

	// Returns the index-th (1 to 9) chunk of chunkSize characters, or "" if there is none
	fun getQrChunk(str: String?, index: Int): String
	{
		// Any index outside 1 to 9 gives "".
		val inRange = 1 <= index && index <= 9

		if (HelperUtil2.isNotEmpty(str) && inRange) {
			val qrCodes = str!!.chunked(this.chunkSize)

			// An index beyond the last chunk gives "".
			if (qrCodes.size >= index) {
				return qrCodes[index - 1]
			}
		}
		return ""
	}

	fun logQrCodes(context: Context,
								 qrCode1: String?,
								 membersExpiry1: String?,
								 serverTime: String?,
								 vaAccount: String?,
								 qrCode2: String?,
								 membersExpiry2: String?,
								 isLocal: Boolean,
								 responseTime: Int) {

		val responseTimeStr = responseTime.toString()
		// isLocal only selects the event title. The payload keys are the same either way.
		val eventTitle = if (isLocal) "LOCAL_QRCODE" else "QRCODE"
		val logger = MixpanelAPI.getInstance(context, AppConstants.getMixpanelToken(), true)
		val obj = (JSONObject())
				.put("Z_VA_ID", this.prefs.vaAccount.toString())
				.put("Z_TOKEN", this.prefs.token.toString())
				.put("Z_EMAIL", this.prefs.email.toString())
				.put("Z_API_VA_ID", vaAccount.toString())
				.put("Z_API_EXPIRY_DATE", membersExpiry1.toString())
				.put("Z_SAVED_EXPIRY_DATE", membersExpiry2.toString())
				.put("Z_QRCODE_1", if (qrCode1 != null) this.getQrChunk(qrCode1, 1) else null)
				.put("Z_QRCODE_2", if (qrCode1 != null) this.getQrChunk(qrCode1, 2) else null)
				.put("Z_QRCODE_3", if (qrCode1 != null) this.getQrChunk(qrCode1, 3) else null)
				.put("Z_QRCODE_4", if (qrCode1 != null) this.getQrChunk(qrCode1, 4) else null)
				.put("Z_QRCODE_5", if (qrCode1 != null) this.getQrChunk(qrCode1, 5) else null)
				.put("Z_QRCODE_6", if (qrCode1 != null) this.getQrChunk(qrCode1, 6) else null)
				.put("Z_QRCODE_7", if (qrCode1 != null) this.getQrChunk(qrCode1, 7) else null)
				.put("Z_QRCODE_8", if (qrCode1 != null) this.getQrChunk(qrCode1, 8) else null)
				.put("Z_QRCODE_9", if (qrCode1 != null) this.getQrChunk(qrCode1, 9) else null)
				.put("Z_SAVED_QRCODE_1", if (qrCode2 != null) this.getQrChunk(qrCode2, 1) else null)
				.put("Z_SAVED_QRCODE_2", if (qrCode2 != null) this.getQrChunk(qrCode2, 2) else null)
				.put("Z_SAVED_QRCODE_3", if (qrCode2 != null) this.getQrChunk(qrCode2, 3) else null)
				.put("Z_SAVED_QRCODE_4", if (qrCode2 != null) this.getQrChunk(qrCode2, 4) else null)
				.put("Z_SAVED_QRCODE_5", if (qrCode2 != null) this.getQrChunk(qrCode2, 5) else null)
				.put("Z_SAVED_QRCODE_6", if (qrCode2 != null) this.getQrChunk(qrCode2, 6) else null)
				.put("Z_SAVED_QRCODE_7", if (qrCode2 != null) this.getQrChunk(qrCode2, 7) else null)
				.put("Z_SAVED_QRCODE_8", if (qrCode2 != null) this.getQrChunk(qrCode2, 8) else null)
				.put("Z_SAVED_QRCODE_9", if (qrCode2 != null) this.getQrChunk(qrCode2, 9) else null)
				.put("Z_SERVER_TIME", serverTime)
				.put("Z_LOG_TIME", this.timestamp)
				.put("Z_API_RESPONSE_TIME", responseTimeStr)
		if (!logger.hasOptedOutTracking()) {
			logger.track(eventTitle, obj)
		}
	}
}
