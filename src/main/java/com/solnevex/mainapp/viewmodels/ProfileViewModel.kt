/*
 * Fetches the member profile and the title options through HelperUtil2.makeRequest. Each call
 * passes a success lambda and a failure lambda. On success, the profile is cached in Hawk, in a
 * OneSignal tag and in MainApplication fields, then published and tracked in Mixpanel. The title
 * options become an ordered id-to-name map. Both failure paths log the error and post it on the
 * shared apiError event.
 */
package com.solnevex.mainapp.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.callback.ServiceFactory
import app.interceptor.HelperUtil2
import app.support.ApiLogger
import app.support.logError
import app.support.logSuccess
import app.support.AppConstants
import app.ui.ApiError
import app.viewmodel.BaseViewModel
import app.viewmodel.SingleLiveEvent
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.models.Profile
import com.solnevex.mainapp.models.response.ProfileResponse
import com.solnevex.mainapp.models.response.SingleTypeProfileOptionsResponse
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.util.SuccessLogType
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.onesignal.OneSignal
import com.orhanobut.hawk.Hawk
import org.json.JSONObject
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Loads the member profile and title options; a failure of either request is published on
 * apiError.
 */
class ProfileViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Shared by both requests, so an observer cannot tell which call failed.
     */
    val apiError = SingleLiveEvent<ApiError>()

    private val mutableProfile = MutableLiveData<Profile>()
    val profile: LiveData<Profile> = mutableProfile

    private val mutableTitleMap = MutableLiveData<LinkedHashMap<String, String>>()
    val titleMap: LiveData<LinkedHashMap<String, String>> = mutableTitleMap

    /**
     * callingView is used only in the log entries of the success path.
     */
    fun getProfile(callingView: String) {
        // While logging out, no request is made and nothing is posted.
        if (!HelperUtil.loggingOut) {
            HelperUtil2.makeRequest(appContext, ServiceFactory.createApiService().profile(), { result, code ->
                val profile = (result as? ProfileResponse)?.data
                profile?.let {

                    // An empty memberType is logged as a failure, but processing goes on. Hawk and
                    // OneSignal keep their previous member type.
                    if (profile.memberType.isNullOrEmpty()) {

                        ApiLogger(appContext).logError(
                            context = appContext,
                            errorType = ErrorLogType.API_FAIL,
                            header = "API_FAIL_PROFILE",
                            url = "members/mainProfile",
                            parameters = "",
                            method = RequestMethods.GET,
                            messages = "memberType returned empty or null",
                            responseCode = code,
                            callingView = callingView
                        )
                    } else {
                        Hawk.put("MP_CURRENT_MEMBER_TYPE", profile.memberType)
                        OneSignal.sendTag(
                            "target_group",
                            profile.memberType
                        )
                    }

                    // A null field sets the cached value to null rather than keeping the older
                    // one.
                    MainApplication.cachedMemberUpgradePts = profile.memberUpgradePts?.toString()
                    MainApplication.cachedYtdSpending = profile.ytdSpending?.toString()
                    MainApplication.cachedAsOfDate = profile.asOfDate
                    MainApplication.cachedAnniversaryDate = profile.anniversaryDate

                    mutableProfile.postValue(profile)

                    ApiLogger(appContext).logSuccess(
                        context = appContext,
                        successType = SuccessLogType.API_SUCCESS,
                        header = "API_SUCCESS_PROFILE",
                        url = "members/mainProfile",
                        parameters = "",
                        method = RequestMethods.GET,
                        callingView = callingView,
                        responseCode = code
                    )
                    // The log time is the wall-clock time in Hong Kong, whatever the device zone.
                    // It is formatted in the medium localized style of the default locale.
                    val hongKongZoneId = ZoneId.of("Asia/Hong_Kong")
                    val currentDateTimeWithZone = ZonedDateTime.now(hongKongZoneId)
                    val formattedDateTime =
                        currentDateTimeWithZone.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.MEDIUM))

                    val prefs = appContext.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
                    prefs.edit()

                    val analytics = MixpanelAPI.getInstance(appContext, AppConstants.getMixpanelToken(), true)
                    val properties = JSONObject()
                    // A missing preference key gives an empty string.
                    properties.put("Z_EMAIL", prefs.getString("rPrefsEmail", "").toString())
                    properties.put("Z_VA_ID", prefs.getString("rPrefsVAAccount", "").toString())
                    // Null profile fields are sent as empty strings, so every property is always
                    // present.
                    properties.put("Z_MEMBER_ENGLISH_NAME", profile.englishName.orEmpty())
                    properties.put("Z_MEMBER_ACCOUNT_NUMBER", profile.accountNumber.orEmpty())
                    properties.put("Z_MEMBER_TYPE", profile.memberType.orEmpty())
                    properties.put("Z_MEMBER_UPGRADE_PTS", profile.memberUpgradePts?.toString().orEmpty())
                    properties.put("Z_YTD_SPENDING", profile.ytdSpending?.toString().orEmpty())
                    properties.put("Z_AS_OF_DATE", profile.asOfDate.orEmpty())
                    properties.put("Z_ANNIVERSARY_DATE", profile.anniversaryDate.orEmpty())
                    properties.put("Z_LOG_TIME", formattedDateTime)
                    // Only tracked when the user has not opted out
                    if (!analytics.hasOptedOutTracking()) {
                        analytics.track("PROFILE", properties)
                    }

                }
            }) {
                // This path logs without callingView.
                errorType: ApiError, errorMessages: String, code: Int ->
                ApiLogger(appContext).logError(
                    context = appContext,
                    errorType = ErrorLogType.API_FAIL,
                    header = "API_FAIL_PROFILE",
                    url = "members/mainProfile",
                    parameters = "",
                    method = RequestMethods.GET,
                    messages = errorMessages,
                    responseCode = code
                )
                apiError.postValue(errorType)
            }
        }
    }

    /**
     * Unlike getProfile, this request does not check the logging-out flag.
     */
    fun loadTitleMap() {
        HelperUtil2.makeRequest(appContext, ServiceFactory.createApiService().getProfileOptions("title"), { result, code ->
            (result as? SingleTypeProfileOptionsResponse)?.data?.let {
                val titleMap = LinkedHashMap<String, String>()
                it.forEach {
                    // Entries with a null id or name are dropped. A repeated id overwrites the
                    // name but keeps its first position, so [(1,"Mr"),(2,null),(1,"Dr")] gives
                    // {1="Dr"}.
                    if (it != null && it.id != null && it.name != null) {
                        titleMap[it.id] = it.name
                    }

                }
                mutableTitleMap.postValue(titleMap)
            }
        }) { errorType: ApiError, errorMessages: String, code: Int ->
            ApiLogger(appContext).logError(
                appContext,
                ErrorLogType.API_FAIL,
                "API_FAIL_PROFILEOPTIONS",
                "members/profileOptions",
                "",
                RequestMethods.GET,
                errorMessages,
                code
            )
            apiError.postValue(errorType)
        }
    }
}
