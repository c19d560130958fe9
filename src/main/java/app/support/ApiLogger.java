/*
 * Sends API success, error and QR-code events to Mixpanel, each as a JSON object of Z_-prefixed
 * properties. The constructor opens the mainAppPrefs store and formats one Hong Kong timestamp.
 * Every event reads the VA account and token presence from that store and carries that same
 * timestamp. The shorter logError overload and logErrorWithDefaults both pass into the full
 * logError, and logQrCodes cuts two QR strings into numbered chunks through getQrChunk. Each of
 * the three log methods tracks nothing once the user has opted out.
 */
package app.support;

import android.content.Context;

import app.interceptor.HelperUtil2;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.solnevex.mainapp.util.ErrorLogType;
import com.solnevex.mainapp.util.RequestMethods;
import com.solnevex.mainapp.util.SuccessLogType;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.List;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiLogger
{

	/**
	 * Width of each QR chunk in characters; the constructor sets it to 124.
	 */
	public final int chunkSize;
	public final ZoneId zoneId;
	public final ZonedDateTime zonedTime;
	/**
	 * Formatted once in the constructor, so every event from one instance carries the creation
	 * time, not the time the event happened.
	 */
	public final String timestamp;
	public final PrefsStore prefs;

	/**
	 * Unlike logSuccess, this also records Z_EMAIL and Z_ERROR_MSG, and it stores the type and
	 * requestMethod objects themselves rather than their getValue() strings.
	 */
	public final void logError(Context context,
						  ErrorLogType type,
						  String eventTitle,
						  String apiPath,
						  String apiParameters,
						  RequestMethods requestMethod,
						  String errorMessage,
						  int responseTime,
						  String callingView)
	{
		// JSONException is passed on unchecked
		try {
			// Null parameters and calling view become "", so those keys are always present;
			// errorMessage and apiPath are put as given, and org.json drops a key whose value is
			// null.
			if (apiParameters == null) {
				apiParameters = "";
			}

			final String responseTimeStr = String.valueOf(responseTime);

			if (callingView == null) {
				callingView = "";
			}

			// Looked up on every call rather than kept in a field.
			MixpanelAPI logger = MixpanelAPI.getInstance(context, AppConstants.getMixpanelToken(), true);
			JSONObject obj = new JSONObject();

			obj.put("Z_LOG_TYPE", type);
			obj.put("Z_ERROR_MSG", errorMessage);
			obj.put("Z_REQUEST_METHOD", requestMethod);
			obj.put("Z_API_PATH", apiPath);
			obj.put("Z_API_PARAMETERS", apiParameters);
			obj.put("Z_EMAIL", String.valueOf(this.prefs.getEmail()));
			obj.put("Z_VA_ID", String.valueOf(this.prefs.getVaAccount()));
			// Only whether a token is stored is sent: "<redacted>" when one is present, ""
			// otherwise.
			obj.put("Z_TOKEN", HelperUtil2.isNotEmpty(this.prefs.getToken()) ? "<redacted>" : "");
			obj.put("Z_API_RESPONSE_TIME", responseTimeStr);
			obj.put("Z_LOG_TIME", this.timestamp);
			obj.put("Z_CALLING_VIEW", callingView);

			// The JSON is built either way; only the track call is skipped after opt-out.
			if (!logger.hasOptedOutTracking()) {
				logger.track(eventTitle, obj);
			}
		} catch (Throwable thrown) {
			// sneakyThrow rethrows the JSONException or other throwable unchanged without it being
			// declared.
			throw sneakyThrow(thrown);
		}
	}

	// Kotlin callers leave callingView out; it is then passed on as null, which logError turns into "".
	public final void logError(Context context, ErrorLogType type, String eventTitle, String apiPath, String apiParameters,
							  RequestMethods requestMethod, String errorMessage, int responseTime) {
		logError(context, type, eventTitle, apiPath, apiParameters, requestMethod, errorMessage, responseTime, null);
	}

	/**
	 * Takes callingView before responseTime, the reverse of logError's parameter order, and sends
	 * no email or error message.
	 */
	public final void logSuccess(Context context,
						   SuccessLogType type,
						   String eventTitle,
						   String apiPath,
						   String apiParameters,
						   RequestMethods requestMethod,
						   String callingView,
						   int responseTime)
	{
		// JSONException is passed on unchecked
		try {
			// Read before anything else, so a null type or requestMethod throws
			// NullPointerException and nothing is tracked.
			final String logType = type.getValue();
			final String method = requestMethod.getValue();

			if ( apiParameters == null )
				apiParameters = "";

			final String responseTimeStr = String.valueOf(responseTime);

			if ( callingView == null )
				callingView = "";

			MixpanelAPI logger = MixpanelAPI.getInstance(context, AppConstants.getMixpanelToken(), true);
			JSONObject obj = new JSONObject();

			obj.put("Z_LOG_TYPE", logType);
			obj.put("Z_REQUEST_METHOD", method);
			obj.put("Z_API_PATH", apiPath);
			obj.put("Z_API_PARAMETERS", apiParameters);
			obj.put("Z_VA_ID", String.valueOf(this.prefs.getVaAccount()));
			obj.put("Z_TOKEN", HelperUtil2.isNotEmpty(this.prefs.getToken()) ? "<redacted>" : "");
			obj.put("Z_API_RESPONSE_TIME", responseTimeStr);
			obj.put("Z_LOG_TIME", this.timestamp);
			obj.put("Z_CALLING_VIEW", callingView);

			if (!logger.hasOptedOutTracking()) {
				logger.track(eventTitle, obj);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public ApiLogger(Context context) {

		this.zoneId = ZoneId.of("Asia/Hong_Kong");
		this.zonedTime = ZonedDateTime.now(this.zoneId);
		final FormatStyle style = FormatStyle.MEDIUM;

		// MEDIUM style for both date and time in the device's default locale, so the text of
		// Z_LOG_TIME differs between locales.
		this.timestamp = this.zonedTime.format(DateTimeFormatter.ofLocalizedDateTime(style, style));
		this.prefs = new PrefsStore(context, "mainAppPrefs");
		this.chunkSize = 124;
	}

	// Returns the index-th (1 to 9) chunk of chunkSize characters, or "" if there is none
	public final String getQrChunk(String qrCode, int index)
	{
		// An index outside 1 to 9 returns "" without chunking.
		boolean inRange = 1 <= index && index <= 9;

		if (HelperUtil2.isNotEmpty(qrCode) && inRange) {
			// chunked cuts the string into consecutive pieces of chunkSize, the last possibly
			// shorter. A 300-character code gives 124, 124 and 52, so index 3 returns the last 52
			// characters and index 4 returns "".
			final List<String> qrCodes = StringsKt.chunked(qrCode, this.chunkSize);

			if (qrCodes.size() >= index) {
				return qrCodes.get(index - 1);
			}
		}
		return "";
	}

	/**
	 * Other bits of defaultsMask have no effect here. All remaining arguments pass straight
	 * through to the full logError.
	 */
	public static void logErrorWithDefaults(ApiLogger logger, Context context, ErrorLogType type, String eventTitle, String apiPath, String apiParameters, RequestMethods requestMethod, String errorMessage, int responseTime, String callingView, int defaultsMask) {
		// Bits 16 and 256 of defaultsMask replace apiParameters and callingView with null, which
		// logError turns into "".
		logger.logError(context, type, eventTitle, apiPath, (defaultsMask & 16) != 0 ? null : apiParameters, requestMethod, errorMessage, responseTime, (defaultsMask & 256) != 0 ? null : callingView);
	}

	/**
	 * Each QR code yields at most nine chunks, so characters past 9 × 124 = 1116 are not sent.
	 * JSONException is declared here rather than passed through sneakyThrow.
	 */
	public final void logQrCodes(Context context,
								 String qrCode1,
								 String membersExpiry1,
								 String serverTime,
								 String vaAccount,
								 String qrCode2,
								 String membersExpiry2,
								 boolean isLocal,
								 int responseTime) throws JSONException {

		final String responseTimeStr = String.valueOf(responseTime);
		final String eventTitle = isLocal ? "LOCAL_QRCODE" : "QRCODE";
		MixpanelAPI logger = MixpanelAPI.getInstance(context, AppConstants.getMixpanelToken(), true);
		// A null qrCode1 or qrCode2 puts null under its nine keys, so those keys are absent. A
		// short non-null code gets "" for the chunks it lacks, and serverTime is stored as given.
		JSONObject obj = (new JSONObject())
				.put("Z_VA_ID", String.valueOf(this.prefs.getVaAccount()))
				.put("Z_TOKEN", HelperUtil2.isNotEmpty(this.prefs.getToken()) ? "<redacted>" : "")
				.put("Z_EMAIL", String.valueOf(this.prefs.getEmail()))
				.put("Z_API_VA_ID", String.valueOf(vaAccount))
				.put("Z_API_EXPIRY_DATE", String.valueOf(membersExpiry1))
				.put("Z_SAVED_EXPIRY_DATE", String.valueOf(membersExpiry2))
				.put("Z_QRCODE_1", qrCode1 != null ? this.getQrChunk(qrCode1, 1) : null)
				.put("Z_QRCODE_2", qrCode1 != null ? this.getQrChunk(qrCode1, 2) : null)
				.put("Z_QRCODE_3", qrCode1 != null ? this.getQrChunk(qrCode1, 3) : null)
				.put("Z_QRCODE_4", qrCode1 != null ? this.getQrChunk(qrCode1, 4) : null)
				.put("Z_QRCODE_5", qrCode1 != null ? this.getQrChunk(qrCode1, 5) : null)
				.put("Z_QRCODE_6", qrCode1 != null ? this.getQrChunk(qrCode1, 6) : null)
				.put("Z_QRCODE_7", qrCode1 != null ? this.getQrChunk(qrCode1, 7) : null)
				.put("Z_QRCODE_8", qrCode1 != null ? this.getQrChunk(qrCode1, 8) : null)
				.put("Z_QRCODE_9", qrCode1 != null ? this.getQrChunk(qrCode1, 9) : null)
				.put("Z_SAVED_QRCODE_1", qrCode2 != null ? this.getQrChunk(qrCode2, 1) : null)
				.put("Z_SAVED_QRCODE_2", qrCode2 != null ? this.getQrChunk(qrCode2, 2) : null)
				.put("Z_SAVED_QRCODE_3", qrCode2 != null ? this.getQrChunk(qrCode2, 3) : null)
				.put("Z_SAVED_QRCODE_4", qrCode2 != null ? this.getQrChunk(qrCode2, 4) : null)
				.put("Z_SAVED_QRCODE_5", qrCode2 != null ? this.getQrChunk(qrCode2, 5) : null)
				.put("Z_SAVED_QRCODE_6", qrCode2 != null ? this.getQrChunk(qrCode2, 6) : null)
				.put("Z_SAVED_QRCODE_7", qrCode2 != null ? this.getQrChunk(qrCode2, 7) : null)
				.put("Z_SAVED_QRCODE_8", qrCode2 != null ? this.getQrChunk(qrCode2, 8) : null)
				.put("Z_SAVED_QRCODE_9", qrCode2 != null ? this.getQrChunk(qrCode2, 9) : null)
				.put("Z_SERVER_TIME", serverTime)
				.put("Z_LOG_TIME", this.timestamp)
				.put("Z_API_RESPONSE_TIME", responseTimeStr);
		if (!logger.hasOptedOutTracking()) {
			logger.track(eventTitle, obj);
		}
	}

	/**
	 * T is inferred as RuntimeException at the call site, so a checked throwable gets past the
	 * compiler unchanged. The method never returns; the return type only lets callers write throw
	 * sneakyThrow(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
