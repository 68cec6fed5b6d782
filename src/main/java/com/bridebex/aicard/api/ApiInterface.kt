/*
 * Declares the app's Retrofit endpoints as suspend functions, so callers run each request inside a
 * coroutine and get back either the decoded body or an exception. Most paths are relative and
 * resolve against the base URL set wherever the interface is created. Methods that take @Url
 * instead send to whatever absolute address the caller builds. Many backend calls return a
 * BaseResponse envelope, while the speech, DashScope-async and WeChat calls decode straight into
 * their own result types. Step-named groups such as micUpFirst to micUpFour and aliUpFirst to
 * aliUrlResult are separate requests, each aimed at a caller-built URL.
 */
package com.bridebex.aicard.api

import com.bridebex.aicard.entity.AliUpBean
import com.bridebex.aicard.entity.AliUpFirstResponse
import com.bridebex.aicard.entity.AliUpSecondResult
import com.bridebex.aicard.entity.AliUpThreeResult
import com.bridebex.aicard.entity.BaseResponse
import com.bridebex.aicard.entity.BusinessCardBean
import com.bridebex.aicard.entity.CardDefaultBody
import com.bridebex.aicard.entity.ChangePasswordBody
import com.bridebex.aicard.entity.CloudFileInfoResp
import com.bridebex.aicard.entity.CloudFilePageResp
import com.bridebex.aicard.entity.CloudFolderPageResp
import com.bridebex.aicard.entity.CloudFolderReq
import com.bridebex.aicard.entity.CloudFolderResp
import com.bridebex.aicard.entity.CloudStorageCurrentSubscription
import com.bridebex.aicard.entity.CloudStorageOrder
import com.bridebex.aicard.entity.CloudStoragePlan
import com.bridebex.aicard.entity.CloudStorageQuota
import com.bridebex.aicard.entity.CloudStorageSubscriptionRecord
import com.bridebex.aicard.entity.FreeTranscriptionModeResp
import com.bridebex.aicard.entity.FreeTranscriptionQueryResp
import com.bridebex.aicard.entity.FreeTranscriptionSubmitResp
import com.bridebex.aicard.entity.GenerateChatgptFileRequest
import com.bridebex.aicard.entity.LoginBean
import com.bridebex.aicard.entity.MenuInfo
import com.bridebex.aicard.entity.MicFastTranscriptionResult
import com.bridebex.aicard.entity.MicUpBean
import com.bridebex.aicard.entity.MicUpFirstResponse
import com.bridebex.aicard.entity.MicUpFourResult
import com.bridebex.aicard.entity.MicUpSecondResult
import com.bridebex.aicard.entity.MicUpThreeResult
import com.bridebex.aicard.entity.MicrosoftSpeechConfigResp
import com.bridebex.aicard.entity.OrderInfo
import com.bridebex.aicard.entity.PayTokenBody
import com.bridebex.aicard.entity.QWenBody
import com.bridebex.aicard.entity.QWenResult
import com.bridebex.aicard.entity.RechargeBean
import com.bridebex.aicard.entity.RegisterBody
import com.bridebex.aicard.entity.ResetBody
import com.bridebex.aicard.entity.SMSBody
import com.bridebex.aicard.entity.SubscribeBody
import com.bridebex.aicard.entity.SubscribePayInfo
import com.bridebex.aicard.entity.TransliterationBody
import com.bridebex.aicard.entity.UpdateUserBody
import com.bridebex.aicard.entity.UserInfo
import com.bridebex.aicard.entity.UserInfoDetail
import com.bridebex.aicard.entity.VIpPriceInfo
import com.bridebex.aicard.entity.WXAccessTokenResponse
import com.bridebex.aicard.entity.WXUserInfoResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiInterface {

    @POST("luyinbi-api/api/player/register")
    suspend fun registerAccount(@Body body: RegisterBody): BaseResponse<UserInfo>

    /**
     * The fixed X-Access-Token header is added to every login request, on top of anything that
     * interceptors attach.
     */
    @POST("luyinbi-api/api/player/login")
    @Headers(value = ["X-Access-Token:aa"])
    suspend fun login(@Body body: LoginBean): BaseResponse<UserInfo>

    /**
     * Multipart request to a caller-supplied URL. The audio part carries its own name and filename
     * inside MultipartBody.Part, while definition is sent as a form part named "definition".
     */
    @Multipart
    @POST
    suspend fun micFastTranscription(
        @Url url: String,
        @Part audio: MultipartBody.Part,
        @Part("definition") definition: RequestBody
    ): MicFastTranscriptionResult

    /**
     * The static Content-Type header marks the JSON-serialized MicUpBean, and the response is
     * decoded directly rather than through BaseResponse.
     */
    @Headers("Content-Type: application/json")
    @POST
    suspend fun micUpFirst(@Url url: String, @Body micUpBean: MicUpBean): MicUpFirstResponse

    /**
     * The GET steps that follow carry no body, so any identifiers they need must already be in the
     * URL the caller passes.
     */
    @GET
    suspend fun micUpSecond(@Url url: String): MicUpSecondResult

    @GET
    suspend fun micUpThree(@Url url: String): MicUpThreeResult

    @GET
    suspend fun micUpFour(@Url url: String): MicUpFourResult

    @GET("luyinbi-api/api/trio/free-transcription/mode")
    suspend fun getFreeTranscriptionMode(): BaseResponse<FreeTranscriptionModeResp>

    @GET("luyinbi-api/api/trio/storage/plan/list")
    suspend fun getCloudStoragePlans(
        @Query("provider") provider: Int? = null
    ): BaseResponse<List<CloudStoragePlan>>

    /**
     * The nullable payload type lets the envelope carry a null data value, which callers must
     * handle.
     */
    @GET("luyinbi-api/api/trio/storage/subscription/current")
    suspend fun getCloudStorageCurrentSubscription(
        @Query("userId") userId: Long? = null
    ): BaseResponse<CloudStorageCurrentSubscription?>

    @GET("luyinbi-api/api/trio/storage/quota")
    suspend fun getCloudStorageQuota(
        @Query("userId") userId: Long? = null
    ): BaseResponse<CloudStorageQuota?>

    @GET("luyinbi-api/api/trio/storage/subscription/history")
    suspend fun getCloudStorageSubscriptionHistory(
        @Query("userId") userId: Long? = null
    ): BaseResponse<List<CloudStorageSubscriptionRecord>>

    /**
     * Takes a raw RequestBody, so the caller builds and encodes the JSON itself; nothing here
     * fixes the field names.
     */
    @POST("luyinbi-api/api/trio/storage/order/create")
    suspend fun createCloudStorageOrder(
        @Body body: RequestBody
    ): BaseResponse<CloudStorageOrder?>

    /**
     * 用户云端文件夹列表
     */
    @GET("luyinbi-api/api/trio/foldinfo/list")
    suspend fun getCloudFolderList(
        @Query("userId") userId: Long,
        @Query("pageNo") pageNo: Int = 1,
        @Query("pageSize") pageSize: Int = 1000
    ): BaseResponse<CloudFolderPageResp>

    /**
     * Add and edit share CloudFolderReq. Add returns the created folder type, while edit returns
     * an untyped payload.
     */
    @POST("luyinbi-api/api/trio/foldinfo/add")
    suspend fun addCloudFolder(
        @Body body: CloudFolderReq
    ): BaseResponse<CloudFolderResp>

    @PUT("luyinbi-api/api/trio/foldinfo/edit")
    suspend fun editCloudFolder(
        @Body body: CloudFolderReq
    ): BaseResponse<Any?>

    /**
     * The folder is identified only by the query id, and this body-less DELETE returns an untyped
     * payload.
     */
    @DELETE("luyinbi-api/api/trio/foldinfo/delete")
    suspend fun deleteCloudFolder(
        @Query("id") id: Long
    ): BaseResponse<Any?>

    /**
     * Paged list that defaults to page 1 with 20 items. A null foldId is omitted, so no folder
     * filter is sent.
     */
    @GET("luyinbi-api/api/trio/fileinfo/list")
    suspend fun getCloudFileList(
        @Query("userId") userId: Long,
        @Query("pageNo") pageNo: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
        @Query("foldId") foldId: Long? = null
    ): BaseResponse<CloudFilePageResp>

    /**
     * addCloudFileInfo and addCloudOssFileInfo both post a caller-built body and decode the same
     * response type; they differ only in path.
     */
    @POST("luyinbi-api/api/trio/fileinfo/add")
    suspend fun addCloudFileInfo(
        @Body body: RequestBody
    ): BaseResponse<CloudFileInfoResp?>

    @POST("luyinbi-api/api/trio/fileinfo/addOss")
    suspend fun addCloudOssFileInfo(
        @Body body: RequestBody
    ): BaseResponse<CloudFileInfoResp?>

    @DELETE("luyinbi-api/api/trio/fileinfo/delete")
    suspend fun deleteCloudFileInfo(
        @Query("id") id: Long
    ): BaseResponse<Any?>

    /**
     * Posts a caller-built body to the Google verification path and gets back the subscription
     * state in the same type that getCloudStorageCurrentSubscription uses.
     */
    @POST("luyinbi-api/api/trio/storage/subscription/google/verify")
    suspend fun verifyCloudStorageGoogleSubscription(
        @Body body: RequestBody
    ): BaseResponse<CloudStorageCurrentSubscription?>

    /**
     * orderNo is always sent, while userId is left out of the query string when null.
     */
    @GET("luyinbi-api/api/trio/storage/order/queryByOrderNo")
    suspend fun queryCloudStorageOrderByOrderNo(
        @Query("orderNo") orderNo: String,
        @Query("userId") userId: Long? = null
    ): BaseResponse<CloudStorageOrder?>

    @Multipart
    @POST("luyinbi-api/api/trio/free-transcription/submit")
    suspend fun submitQueuedFreeTranscription(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part audioFile: MultipartBody.Part
    ): BaseResponse<FreeTranscriptionSubmitResp>

    /**
     * userId is a String here, unlike the Long used by the storage calls, and a null value leaves
     * it out.
     */
    @GET("luyinbi-api/api/trio/free-transcription/query")
    suspend fun queryQueuedFreeTranscription(
        @Query("taskNo") taskNo: String,
        @Query("userId") userId: String? = null
    ): BaseResponse<FreeTranscriptionQueryResp>

//    阿里上传↓

    @Headers(
        "Authorization: Bearer YOUR_API_KEY",
        "Content-Type: application/json",
        "X-DashScope-Async: enable"
    )
    /**
     * The static headers ask the service to run the job asynchronously, so this first response
     * describes a submitted task rather than a finished result.
     */
    @POST
    suspend fun aliUpFirst(@Url url: String, @Body aliUpBean: AliUpBean): AliUpFirstResponse

    /**
     * A POST with no body, authorized by the same static bearer header as the call above.
     */
    @Headers("Authorization: Bearer YOUR_API_KEY")
    @POST
    suspend fun aliUpSecond(@Url url: String): AliUpSecondResult

    /**
     * Fetched without the Authorization header, unlike the two calls above.
     */
    @GET
    suspend fun aliUrlResult(@Url url: String): AliUpThreeResult

    /**
     * Summary request that sends the same static bearer header with a JSON-serialized QWenBody.
     */
    @Headers("Authorization: Bearer YOUR_API_KEY", "Content-Type: application/json")
    @POST
    suspend fun summaryResult(@Url url: String, @Body body: QWenBody): QWenResult

//    企业

    @POST("cardmanage/card/editUserDefaultCard")
    suspend fun changeCardDefault(@Body body: CardDefaultBody): BaseResponse<Any>

    /**
     * The response is decoded as one BaseResponse nested inside another, so callers unwrap data
     * twice to reach BusinessCardBean.
     */
    @GET("cardmanage/card/listWithModule")
    suspend fun getCardList(@Query("userId") userId: String): BaseResponse<BaseResponse<BusinessCardBean>>

    /**
     * getServiceUrl, uploadFile and getResult all take caller-built URLs and decode into
     * BaseResponse<Any>, leaving the payload untyped for the caller to inspect.
     */
    @POST
    suspend fun getServiceUrl (@Url url: String, @Body body: RequestBody): BaseResponse<Any>

    @POST
    suspend fun uploadFile (@Url url: String, @Body body: RequestBody): BaseResponse<Any>

    @GET
    suspend fun getResult (@Url url: String): BaseResponse<Any>

    /**
     * 获取企业列表
     */
    @POST("luyinbi-api/api/trio/enterpriseInfo/listSummary")
    suspend fun getMenuInfo(@Body body: RequestBody): BaseResponse<List<MenuInfo>?>

    /**
     * Takes no parameters, and the count comes back as a nullable Int inside the envelope.
     */
    @GET("luyinbi-api/api/trio/userfwrecord/listTranslatingTaskNum")
    suspend fun getTaskInfo(): BaseResponse<Int?>

    /**
     * The query key is "Id" with a capital I, and it is sent exactly as written.
     */
    @GET("luyinbi-api/api/v1/equipment/BindEquipment2")
    suspend fun bindEquipment2(
        @Query("equipmentCode") equipmentCode: String,
        @Query("Id") id: String
    ): BaseResponse<Any?>

    /**
     * A POST sent without any body.
     */
    @POST("luyinbi-api/api/v1/config/microsoft/speech")
    suspend fun getMicrosoftSpeechConfig(): BaseResponse<MicrosoftSpeechConfigResp?>

    /**
     * 会员转录商品
     */
    @GET("luyinbi-api/api/appleConfig/list")
    suspend fun getVipPriceList(@Query("type") type: String): BaseResponse<List<VIpPriceInfo>?>

    /**
     * 会员订阅价格方案
     */
    @GET("member/pricing/listForApp")
    suspend fun getVipSubscribe(@Query("billingCycle") billingCycle: String): BaseResponse<BaseResponse<SubscribePayInfo>>

    /**
     * 转录增补
     */
    @GET("luyinbi-api/api/memberBalanceCharge/queryById")
    suspend fun getRecordList(@Query("id") id: String): BaseResponse<List<RechargeBean>?>

    //    生成用户唯一订单
    @FormUrlEncoded
    @POST("luyinbi-api/api/applePay/payment")
    suspend fun getPayOrderNumber(@Field("Id") id: String, @Field("userId") userId: String): BaseResponse<String?>

    @FormUrlEncoded
    @POST("luyinbi-api/api/pay/commonPay")
    suspend fun getPayInfo(
        @Field("orderNumber") orderNumber: String,
        @Field("payBusinessType") payBusinessType: String,
        @Field("payType") payType: String,
        @Field("qiaimuPay") qiaimuPay: String? = null,
        @Field("password") password: String? = null
    ): BaseResponse<String?>

    //   谷歌支付回调
    @POST("luyinbi-api/app/google/checkOrder")
    suspend fun checkGoogleOrder(
        @Query("orderCode") orderCode: String,
        @Query("productId") productId: String,
        @Query("purchaseToken") purchaseToken: String,
        @Query("packageName") packageName: String? = null
    ): BaseResponse<Any>

    /**
     * getAccessToken and getWxUserInfo take full caller-built URLs, so every query parameter is
     * already in the string, and both decode without the BaseResponse envelope.
     */
    @GET
    suspend fun getAccessToken(@Url url: String): WXAccessTokenResponse

    @GET
    suspend fun getWxUserInfo(@Url url: String): WXUserInfoResponse

    /**
     * The id fills the {ids} path segment, and Retrofit URL-encodes it because the encoded flag is
     * not set.
     */
    @DELETE("manager/user/{ids}")
    suspend fun logout(@Path("ids") id: String): BaseResponse<Any?>

    /**
     * Same path shape as logout but with GET; the id is inserted as an encoded path segment.
     */
    @GET("manager/user/{id}")
    suspend fun getUserInfo(@Path("id") id: String): BaseResponse<UserInfo>

    /**
     * The subscription call here and the purchase call below both return OrderInfo, built from
     * different body types.
     */
    @POST("member/subscriptions")
    suspend fun makeOrderSubscribe(@Body body: SubscribeBody): BaseResponse<OrderInfo>

    @POST("member/purchases")
    suspend fun makeOrderTransliteration(@Body body: TransliterationBody): BaseResponse<OrderInfo>

    /**
     * This and the three account calls after it post JSON bodies and return an untyped, nullable
     * payload.
     */
    @POST("luyinbi-api/api/player/update")
    suspend fun updateUser(@Body body: UpdateUserBody): BaseResponse<Any?>

    @POST("luyinbi-api/api/player/change_passwd")
    suspend fun changePassword(@Body body: ChangePasswordBody): BaseResponse<Any?>

    @POST("luyinbi-api/api/player/retrieve")
    suspend fun sendSMSCode(@Body body: SMSBody): BaseResponse<Any?>

    @POST("luyinbi-api/api/player/setPwd")
    suspend fun resetPwd(@Body body: ResetBody): BaseResponse<Any?>

    /**
     * Posts the PayTokenBody as JSON to the purchases payByGoogle path.
     */
    @POST("member/purchases/payByGoogle")
    suspend fun upPayToken(@Body body: PayTokenBody): BaseResponse<Any>

    /**
     * Form-encoded request with a single userId field.
     */
    @FormUrlEncoded
    @POST("luyinbi-api/api/auth/getUserByUserId")
    suspend fun getUserInfoById(@Field("userId") userId: String): BaseResponse<UserInfoDetail?>

    /**
     * time is sent as the decimal text of the Int, like any other form field.
     */
    @FormUrlEncoded
    @POST("luyinbi-api/api/auth/updateUserTime")
    suspend fun updateUserTime(@Field("id") id: String, @Field("time") time: Int): BaseResponse<Int?>

    /**
     * Takes a raw caller-built body, and the translated result comes back as nullable String data.
     */
    @POST("luyinbi-api/api/trio/translate/do")
    suspend fun translation (@Body body: RequestBody): BaseResponse<String?>

    /**
     * This path starts with a slash, so Retrofit resolves it against the host root instead of
     * appending it to any path in the base URL.
     */
    @POST("/luyinbi-api/api/trio/chatgpt/generate")
    suspend fun generateFile(@Body request: GenerateChatgptFileRequest): BaseResponse<Any?>
}
