/*
 * Retrofit builds the implementation of this interface, and the code calls it through
 * ServiceFactory.createApiService(). Each method is one HTTP request, with the verb and path taken
 * from its annotation. @Body objects are serialized by the converter, @Query values are added to
 * the query string, and @Path values fill the braces in the path. Every result is wrapped in
 * retrofit2.Response, so a non-2xx status does not throw: the caller reads the code and the body.
 * Methods that return Deferred need a call adapter that produces Deferred.
 */
package app.shop.main.network

import com.solnevex.eshop.model.request.SendOTPEmailRequest
import com.solnevex.eshop.model.response.ChangePasswordResponse
import com.solnevex.eshop.model.response.ResetPasswordResponse
import com.solnevex.eshop.model.response.SendOTPEmailResponse
import com.solnevex.mainapp.models.Profile
import com.solnevex.mainapp.models.request.AutoLoginRequest
import com.solnevex.mainapp.models.request.ChangeEmailRequest
import com.solnevex.mainapp.models.request.ChangePasswordRequest
import com.solnevex.mainapp.models.request.DeleteRequest
import com.solnevex.mainapp.models.request.LoginRequest
import com.solnevex.mainapp.models.response.*
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.*

/**
 * The backend's endpoints, relative to AppConstants.BASE_URL. Calls return a Deferred for
 * HelperUtil2.makeRequest; the static page is a suspend call for HelperUtil2.handleApiCall.
 */
interface ApiService {
    @POST("members/login")
    fun login(@Body request: LoginRequest): Deferred<Response<LoginResponse>>

    @POST("members/autologin")
    fun autoLogin(@Body request: AutoLoginRequest): Deferred<Response<AutoLoginResponse>>

    @GET("main/homepage")
    fun getHomepage(): Deferred<Response<HomepageResponse>>

    @GET("main/config")
    fun getConfig(): Deferred<Response<ConfigResponse>>

    @GET("members/mainProfile")
    fun profile(): Deferred<Response<ProfileResponse>>

    // The single option type goes in as ?type=…; getAllProfileOptions below takes no parameter.
    @GET("members/profileOptions")
    fun getProfileOptions(@Query("type") type: String): Deferred<Response<SingleTypeProfileOptionsResponse>>

    @GET("members/allProfileOptions")
    fun getAllProfileOptions(): Deferred<Response<GetProfileOptionsResponse>>

    @PUT("members/profile")
    fun updateProfile(@Body profile: Profile): Deferred<Response<UpdateProfileResponse>>

    @GET("members/qrcode")
    fun getQrCode(): Deferred<Response<QRCodeResponse>>

    @GET("members/vaCoupons")
    fun getVaCoupons(): Deferred<Response<MainAppCouponResponse>>

    // The query string written into the path is kept as it is; any @Query parameter would be
    // appended after it.
    @GET("eshop/discounts?membercoupon=1")
    fun getEShopCoupons(): Deferred<Response<EShopCouponResponse>>

    @GET("main/preOrders")
    fun getPreOrder(@Query("id") id: Int): Deferred<Response<PreOrderingResponse>>

    // Points and purchases both parse into HistoryResponse, so both lists share one response
    // shape.
    @GET("members/points")
    fun getPointsHistory(): Deferred<Response<HistoryResponse>>

    @GET("members/purchases")
    fun getPurchaseHistory(): Deferred<Response<HistoryResponse>>

    // {id} is replaced by the argument, so id 42 requests main/notifications/42.
    @GET("main/notifications/{id}")
    fun getOneNotification(@Path("id") id: Int): Deferred<Response<GetOneNotificationResponse>>

    @GET("main/inboxList")
    fun getServerNotificationsList(@Query("page") page: Int): Deferred<Response<GetServerNotificationsListResponse>>

    // The path is literal and has nothing to do with the {id} template above.
    @GET("main/notifications/readAll")
    fun markAllAsRead(): Deferred<Response<CommonServerResponse>>

    @GET("main/unreadCount")
    fun getUnreadMessageCount(): Deferred<Response<GetUnreadMessageCountResponse>>

    @GET("main/menuItems")
    fun getMenuItems(): Deferred<Response<MenuItemResponse>>

    @PUT("members/password")
    fun changePassword(@Body request: ChangePasswordRequest): Deferred<Response<ChangePasswordResponse>>

    @PUT("members/email")
    fun changeEmail(@Body request: ChangeEmailRequest): Deferred<Response<CommonServerResponse>>

    @POST("members/otp")
    fun sendEmailOTP(@Body request: SendOTPEmailRequest): Deferred<Response<SendOTPEmailResponse>>

    // The fields are sent form-urlencoded as otp=…&email=…, not as a @Body object;
    // VerificationCodeViewModel passes the code first.
    @FormUrlEncoded
    @POST("members/resetPassword")
    fun resetPassword(@Field("otp") otp: String, @Field("email") email: String): Deferred<Response<ResetPasswordResponse>>

    // The body is a DeleteRequest with only its password set, as TermsNextListener fills it.
    @POST("members/delete")
    fun deleteAccount(@Body request: DeleteRequest): Deferred<Response<DeleteResponse>>

    // As a suspend function it returns the Response directly and must be called from a coroutine.
    @GET("eshop/staticPage")
    suspend fun getStaticPage(@Query("type") type: String): Response<GetStaticPageResponse>
}
