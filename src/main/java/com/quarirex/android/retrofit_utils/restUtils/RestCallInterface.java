/*
 * Declares the app's REST API as a Retrofit service interface: each method describes one HTTP
 * request by its verb, relative path and parameters, and Retrofit builds an implementation at run
 * time. A call returns a Call object that sends nothing until the caller executes or enqueues it,
 * and the response body is converted into the Call's type parameter. Plain arguments go into the
 * URL query string, @Field arguments into a form-encoded body, and @Part arguments into a
 * multipart body. Several paths are declared more than once, with different parameter sets or
 * response types. The only fields are two path constants, so there is no shared state between
 * calls.
 */
package com.quarirex.android.retrofit_utils.restUtils;

import com.google.gson.JsonObject;
import com.quarirex.android.AccessCountRespo;
import com.quarirex.android.FirstPopupResp;
import com.quarirex.android.SaveAiDataModel;
import com.quarirex.android.models.AboutUsResp;
import com.quarirex.android.models.AccountKit.AccountKitLoginResp;
import com.quarirex.android.models.AddFavResp;
import com.quarirex.android.models.BannerImagesResp;
import com.quarirex.android.models.CountryResp;
import com.quarirex.android.models.DefaultResp;
import com.quarirex.android.models.ExeCatResp;
import com.quarirex.android.models.ExeListResp;
import com.quarirex.android.models.ExpertDtlsResp;
import com.quarirex.android.models.HomeExerciseResp;
import com.quarirex.android.models.HomeMastHeadResp;
import com.quarirex.android.models.HomePartnersResp;
import com.quarirex.android.models.HomeProgramResp;
import com.quarirex.android.models.HomeRecipesResp;
import com.quarirex.android.models.HomeTeamResp;
import com.quarirex.android.models.HomeYogaExeCatResp;
import com.quarirex.android.models.HomeYogaResp;
import com.quarirex.android.models.JioCdnTokenResp;
import com.quarirex.android.models.NutritionPlan.DietPlanImageResp;
import com.quarirex.android.models.NutritionPlan.DietProgramOverviewResp;
import com.quarirex.android.models.NutritionPlan.DietPrograms;
import com.quarirex.android.models.NutritionPlan.HomeDietProgramResp;
import com.quarirex.android.models.OTPResp;
import com.quarirex.android.models.Offers.OfferResp;
import com.quarirex.android.models.RecipeCatResp;
import com.quarirex.android.models.RecipeListResp;
import com.quarirex.android.models.RegResp;
import com.quarirex.android.models.RegisteredDeviceResp;
import com.quarirex.android.models.ResendOTPResp;
import com.quarirex.android.models.SubmitQRAuth;
import com.quarirex.android.models.YogaCat;
import com.quarirex.android.models.YogaCatResp;
import com.quarirex.android.models.YogaListResp;
import com.quarirex.android.models.amazon.AmazonData;
import com.quarirex.android.models.app_update.AppUpdateResponse;
import com.quarirex.android.models.brightcove.VideoResponse;
import com.quarirex.android.models.chapterization.ChapterResp;
import com.quarirex.android.models.chapterization.MarkAsCompletedResp;
import com.quarirex.android.models.chapterization.horizontal.ChapterRespHor;
import com.quarirex.android.models.create_profile.ActivityListResp;
import com.quarirex.android.models.create_profile.CreateProfileResp;
import com.quarirex.android.models.download.DownloadVerificationResp;
import com.quarirex.android.models.editProfile.EditProResp;
import com.quarirex.android.models.editProfile.UpdateProResp;
import com.quarirex.android.models.exeDtls.ExeDtlsResp;
import com.quarirex.android.models.favourite.FavouriteResp;
import com.quarirex.android.models.fitnessJourney.JourneyResp;
import com.quarirex.android.models.fitnessJourney.ProgressPhotoResp;
import com.quarirex.android.models.fitnessJourney.UpdateWeightResp;
import com.quarirex.android.models.inapp_billing.InAppBillingResp;
import com.quarirex.android.models.ipOperator.IPRangeResponse;
import com.quarirex.android.models.ipOperator.OsIpTransactionModel;
import com.quarirex.android.models.login.CountryCodeResp;
import com.quarirex.android.models.login.ForgotPassResp;
import com.quarirex.android.models.login.LoginResp;
import com.quarirex.android.models.login.LoginRespOsIp;
import com.quarirex.android.models.login.SendOtpResp;
import com.quarirex.android.models.myAccount.AttachMobileResp;
import com.quarirex.android.models.myAccount.LogoutResp;
import com.quarirex.android.models.myAccount.MyAccountResp;
import com.quarirex.android.models.myAccount.ProfileUpdateResp;
import com.quarirex.android.models.myAccount.SetPaswordResponce;
import com.quarirex.android.models.myAccount.UpdateEmailResp;
import com.quarirex.android.models.myAccount.UpdatePassResp;
import com.quarirex.android.models.myAccount.VeryfyOTPResp;
import com.quarirex.android.models.myPrograms.MyProgramsResp;
import com.quarirex.android.models.notifications.NotiReadResp;
import com.quarirex.android.models.notifications.NotificatinListResp;
import com.quarirex.android.models.offerBanner.OfferBannerResp;
import com.quarirex.android.models.pay_modes.PayModesResp;
import com.quarirex.android.models.programs.ProUnFeaturedResp;
import com.quarirex.android.models.programs.ProgramCatResp;
import com.quarirex.android.models.programs.ProgramMastResp;
import com.quarirex.android.models.programs.proCatList.ProCatListResp;
import com.quarirex.android.models.programs.proDayDtls.ProDayDtlsResp;
import com.quarirex.android.models.programs.proOverview.ProOverviewResp;
import com.quarirex.android.models.programs.proPreview.DietPlanResp;
import com.quarirex.android.models.programs.proPreview.ProPreviewResp;
import com.quarirex.android.models.promo_codes.FreeUpcDeepLinkResp;
import com.quarirex.android.models.promo_codes.PromoCodeResp;
import com.quarirex.android.models.purchaseOfferPrograms.PurchaseOfferResp;
import com.quarirex.android.models.recipeDtls.RecipeDtlsResp;
import com.quarirex.android.models.searchResult.SearchAutoResp;
import com.quarirex.android.models.searchResult.SearchHistoryClear;
import com.quarirex.android.models.searchResult.SearchHistoryResp;
import com.quarirex.android.models.searchResult.SearchResp;
import com.quarirex.android.models.subscriptions.BillingResp;
import com.quarirex.android.models.subscriptions.PurchaseHistoryResp;
import com.quarirex.android.models.subscriptions.SubscriptionCancelResp;
import com.quarirex.android.models.subscriptions.SubscriptionHistoryResp;
import com.quarirex.android.models.subscriptions.SubscriptionResp;
import com.quarirex.android.models.subscriptions.upi.UpiStatusResp;
import com.quarirex.android.models.user.GuestUserRes;
import com.quarirex.android.models.user.UserDetailsResp;
import com.quarirex.android.models.yogaDtls.YogaDtlsResp;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RestCallInterface {
    /**
     * Same relative path as the annotation on amazonVerifyResponsePurchaseProgram. Interface
     * fields are implicitly public static final, so this value can be read without a proxy
     * instance, and it must change along with that annotation.
     */
    String AMAZON_VERIFY_RESPONSE_PURCHASE_URL = "program/purchase/payment/amazonpay/response";
    /**
     * Same relative path as the annotation on amazonVerifyResponse, and it must be kept equal to
     * it.
     */
    String AMAZON_VERIFY_RESPONSE_URL = "subscriptions/amazonpay/response";

    /**
     * Shares its path with verifyPromoCode. The two differ only in their query keys: this one
     * sends activate, the other sends plan_id and upc_id, and a null argument drops its key
     * entirely.
     */
    @POST("subscriptions/promocode")
    Call<PromoCodeResp> activatePromoCode(@Query("promo_code") String promoCode,
                                          @Query("platform") String platform,
                                          @Query("activate") String activate);

    /**
     * Same endpoint as activatePromoCode, without the activate key. Passing null for planId or
     * upcId omits that key, so the server sees only the identifiers that were supplied.
     */
    @POST("subscriptions/promocode")
    Call<PromoCodeResp> verifyPromoCode(@Query("promo_code") String promoCode,
                                        @Query("platform") String platform,
                                        @Query("plan_id") String planId,
                                        @Query("upc_id") String upcId);

    @POST("my-account/attach-email")
    Call<UpdateEmailResp> attachEmail(@Query("email") String email);

    /**
     * Takes the address and the code that was sent to it, both in the query string.
     */
    @POST("my-account/attach-email-verify-otp")
    Call<VeryfyOTPResp> verifyAttachEmail(@Query("email") String email,
                                          @Query("otp") String otp);

    /**
     * Same parameters as verifyAttachEmail, but on the update path instead of the attach path.
     */
    @POST("my-account/update-email-otp")
    Call<VeryfyOTPResp> veryfyUpdatedEmail(@Query("email") String email,
                                          @Query("otp") String otp);

    @POST("my-account/set-password")
    @FormUrlEncoded
    Call<SetPaswordResponce> setPassword(@Field("password") String password,
                                         @Field("password_confirmation") String passwordConfirmation);


    @GET("about")
    Call<AboutUsResp> getAboutUsData();

    /**
     * The int id is always sent, and its decimal form is the query value.
     */
    @POST("notification/notification-mark-as-read")
    Call<NotiReadResp> markReadNotification(@Query("id") int id);

    /**
     * Sends platform, push token and device uuid as query keys, and the body is empty.
     */
    @POST("notification/save-device")
    Call<RegisteredDeviceResp> registedDevice(@Query("platform") String platform,
                                              @Query("token") String token,
                                              @Query("uuid") String uuid);

    @GET("logout")
    Call<LogoutResp> getLogout();

    /**
     * Shares DietPlanResp with emailRecommendation. Only the path differs, and it chooses which
     * document the server sends to the given address.
     */
    @POST("programs/send/dietpdf")
    Call<DietPlanResp> emailDietPlan(@Query("email") String email,
                                     @Query("program_id") String program_id);

    @POST("programs/send/recommendation/pdf")
    Call<DietPlanResp> emailRecommendation(@Query("email") String email,
                                           @Query("program_id") String program_id);

    /**
     * Takes the program id together with an mdp_id, which must be given in that order because both
     * are Strings.
     */
    @POST("programs/mdp-diet-plan")
    Call<DietPlanImageResp> getDietPlans(@Query("program_id") String program_id,
                                         @Query("mdp_id") String mdp_id);
    /**
     * Same path as getDietPlanPrograms, but it adds paging and parses into DietPrograms. Leaving
     * page and per_page null makes the request identical to that method's except for the model
     * type.
     */
    @GET("home/diet-recommendation/program")
    Call<DietPrograms> getDietPlanProgramsList(@Query("page") String page,
                                               @Query("per_page") String per_page);

    /**
     * Unpaged variant of getDietPlanProgramsList, parsed into HomeDietProgramResp.
     */
    @GET("home/diet-recommendation/program")
    Call<HomeDietProgramResp> getDietPlanPrograms();

    @GET("programs/diet-plan/preview")
    Call<DietProgramOverviewResp> getDietProgramOverview(@Query("program_type") String program_type,
                                                         @Query("program_id") String program_id);

    /**
     * The trailing slash is kept, so the URL ends in "my-account/".
     */
    @GET("my-account/")
    Call<MyAccountResp> getMyAccount();

    @POST("my-account/update-progress-photo")
    @Multipart
    Call<RegResp> updateProgressPhoto(@Part MultipartBody.Part image,
                                      @Part("id") RequestBody progress_id);

    @GET("programs")
    Call<ProCatListResp> getProCatList(@Query("category_id") String category_id,
                                       @Query("platform") String platform);

    @GET("search/search-history")
    Call<SearchHistoryResp> getSearchHistory();

    /**
     * The platform string is passed as is, and null omits it.
     */
    @GET("home/my-programs")
    Call<MyProgramsResp> getMyPrograms(@Query("platform") String platform);

    /**
     * Autocomplete for a partial term, parsed into SearchAutoResp. Compare getSearch, which
     * returns full results.
     */
    @GET("search/autocomplete")
    Call<SearchAutoResp> getSearchAuto(@Query("search_term") String search_term,
                                       @Query("platform") String platform);

    /**
     * Takes no page key, so only the page size is sent. The three String arguments are positional,
     * so keep term, per_page and platform in this order.
     */
    @GET("search")
    Call<SearchResp> getSearch(@Query("search_term") String search_term,
                                  @Query("per_page") String per_page,
                                  @Query("platform") String platform);

    /**
     * This is a POST despite the get prefix. All three ids go in the query string, and the body is
     * empty.
     */
    @POST("programs/mark-complete")
    Call<MarkAsCompletedResp> getMarkAsComplete(@Query("program_id") String program_id,
                                                @Query("mdp_id") String mdp_id,
                                                @Query("sdp_id") String sdp_id);

    /**
     * page and per_page are Strings, for example "1" and "20", and each becomes its own query key.
     */
    @GET("notification/notification-list")
    Call<NotificatinListResp> getNotificationsList(@Query("page") String page,
                                                   @Query("per_page") String per_page);

    /**
     * This is a plain GET with no parameters, but it asks the server to clear the history rather
     * than read it.
     */
    @GET("search/clear-search-history")
    Call<SearchHistoryClear> getSearchClearHistory();

    @POST("my-account/update-email")
    Call<UpdateEmailResp> updateEmail(@Query("email") String email);

    /**
     * Five String query keys go in a fixed order: otp, then current device, registered device, ad
     * id and platform. Because all five are Strings, swapped arguments still compile.
     */
    @POST("verify-otp")
    Call<OTPResp> getOtp(@Query("otp") String otp,
                         @Query("current_device_id") String current_device_id,
                         @Query("reg_device_id") String reg_device_id,
                         @Query("reg_ad_id") String reg_ad_id,
                         @Query("platform") String platform);

    @GET("user")
    Call<UserDetailsResp> getUserDetails(@Query("device") String device);

    /**
     * Shares PayModesResp with getPaymentModesProgram, which uses a different path and adds a
     * promo code.
     */
    @GET("payment-gateway/gateway-list")
    Call<PayModesResp> getPaymentModes(@Query("type") String type);

    @GET("payment-gateway/programs")
    Call<PayModesResp> getPaymentModesProgram(@Query("type") String type,
                                              @Query("payment_promo_code") String payment_promo_code);

    @GET("accounts/{account_id}/videos/{video_id}")
    Call<VideoResponse> findVideoById(@Path("account_id") String accountId, @Path("video_id") String videoId);

    /**
     * Program purchase counterpart of the subscription billing calls. It keys on program_id
     * instead of plan_id and carries payment mode, promo code, type and two branch identifiers.
     */
    @POST("program/purchase/payment/init")
    Call<BillingResp> getBillingRespForProgramPurchase(@Query("program_id") String program_id,
                                                       @Query("vendor") String vendor,
                                                       @Query("device_type") String device_type,
                                                       @Query("payment_mode") String payment_mode,
                                                       @Query("promo_code") String promo_code,
                                                       @Query("type") String type,
                                                       @Query("branch_device_id") String branch_device_id,
                                                       @Query("branch_advertising_id") String branch_advertising_id);


    /**
     * The boolean beta has no null state and is always sent, as the text "true" or "false". The
     * response model is shared with getBillingRespForType on the same path.
     */
    @POST("subscriptions/common/billing-agreement")
    Call<BillingResp> getBillingResp(@Query("plan_id") String plan_id,
                                     @Query("vendor") String vendor,
                                     @Query("device_type") String device_type,
                                     @Query("appsflyer_id") String appsflyer_id,
                                     @Query("beta") boolean beta,
                                     @Query("branch_device_id") String branch_device_id,
                                     @Query("branch_advertising_id") String branch_advertising_id);

    /**
     * Same path and response type as getBillingResp, with four extra keys: payment_mode,
     * promo_code, upc_promo_code and user_subs_id. Any of these that are null are left out, so the
     * request then matches getBillingResp.
     */
    @POST("subscriptions/common/billing-agreement")
    Call<BillingResp> getBillingRespForType(@Query("plan_id") String plan_id,
                                            @Query("vendor") String vendor,
                                            @Query("device_type") String device_type,
                                            @Query("appsflyer_id") String appsflyer_id,
                                            @Query("beta") boolean beta,
                                            @Query("payment_mode") String payment_mode,
                                            @Query("promo_code") String promo_code,
                                            @Query("upc_promo_code") String upc_promo_code,
                                            @Query("user_subs_id") String user_subs_id,
                                            @Query("branch_device_id") String branch_device_id,
                                            @Query("branch_advertising_id") String branch_advertising_id);

    /**
     * Here plan_id is an int, unlike the String plan_id used elsewhere, so it is always sent; 0
     * goes out as "0". The body is kept as a raw JsonObject, and callers read its fields by name.
     */
    @POST("subscriptions/freecharge/init")
    Call<JsonObject> getData(@Query("plan_id") int plan_id,
                             @Query("vendor") String vendor,
                             @Query("device_type") String device_type,
                             @Query("upc_promo_code") String upc_promo_code,
                             @Query("user_subs_id") String user_subs_id,
                             @Query("branch_device_id") String branch_device_id,
                             @Query("branch_advertising_id") String branch_advertising_id);

    /**
     * Program purchase variant of getData. It takes an int program_id, which is always sent, and
     * adds promo_code and type. The result is also a raw JsonObject.
     */
    @POST("program/purchase/payment/freecharge/init")
    Call<JsonObject> getDataProgramPurchaseFreecharge(@Query("program_id") int program_id,
                                                      @Query("vendor") String vendor,
                                                      @Query("device_type") String device_type,
                                                      @Query("promo_code") String promo_code,
                                                      @Query("type") String type,
                                                      @Query("branch_device_id") String branch_device_id,
                                                      @Query("branch_advertising_id") String branch_advertising_id);

    /**
     * Subscription init under the amazonpay prefix, parsed into AmazonData. The matching response
     * path is amazonpay/response on the same prefix.
     */
    @POST("subscriptions/amazonpay/init")
    Call<AmazonData> getAmazonRespForType(@Query("plan_id") String plan_id,
                                          @Query("vendor") String vendor,
                                          @Query("device_type") String device_type,
                                          @Query("appsflyer_id") String appsflyer_id,
                                          @Query("upc_promo_code") String upc_promo_code,
                                          @Query("user_subs_id") String user_subs_id,
                                          @Query("branch_device_id") String branch_device_id,
                                          @Query("branch_advertising_id") String branch_advertising_id);

    /**
     * Program purchase counterpart of getAmazonRespForType. It keys on program_id and sends
     * promo_code and type instead of upc_promo_code and user_subs_id.
     */
    @POST("program/purchase/payment/amazonpay/init")
    Call<AmazonData> getAmazonRespForTypePurchaseProgram(@Query("program_id") String program_id,
                                                         @Query("vendor") String vendor,
                                                         @Query("device_type") String device_type,
                                                         @Query("appsflyer_id") String appsflyer_id,
                                                         @Query("promo_code") String promo_code,
                                                         @Query("type") String type,
                                                         @Query("branch_device_id") String branch_device_id,
                                                         @Query("branch_advertising_id") String branch_advertising_id);


    @GET("subscriptions/history")
    Call<SubscriptionHistoryResp> getHistory();

    /**
     * Reads the purchase active-history path and parses it into DownloadVerificationResp.
     */
    @GET("program/purchase/active-history")
    Call<DownloadVerificationResp> refreshStatusDownload();

    /**
     * One of three methods on this path. They take identical query keys, and Retrofit's converter
     * fills whichever type the Call declares, so this one gets ChapterResp.
     */
    @GET("programs/get-chapterization-details")
    Call<ChapterResp> getChapetrizationDtls(@Query("id") String id,
                                            @Query("type") String type,
                                            @Query("device") String device);

    /**
     * Same request as getChapetrizationDtls, but the body is parsed into ChapterRespHor.
     */
    @GET("programs/get-chapterization-details")
    Call<ChapterRespHor> getChapetrizationDtlsHor(@Query("id") String id,
                                                  @Query("type") String type,
                                                  @Query("device") String device);

    /**
     * Same request as the two chapterization methods above, but the body is kept as an untyped
     * JsonObject.
     */
    @GET("programs/get-chapterization-details")
    Call<JsonObject> getDownloadData(@Query("id") String id,
                                            @Query("type") String type,
                                            @Query("device") String device);

    /**
     * Same path as getYogaDtls, but the body is kept as a raw JsonObject instead of YogaDtlsResp.
     */
    @GET("yoga/yoga-details")
    Call<JsonObject> getDownloadYogaDtls(@Query("id") String yoga_id);

    /**
     * Same path as getExeDtls, but the body is kept as a raw JsonObject.
     */
    @GET("exercise/exercise-details")
    Call<JsonObject> getDownloadExeDtls(@Query("id") String exe_id);

    @GET("subscriptions/offer-listing")
    Call<OfferResp> getAvailableOffers();

    @GET("program/purchase/offer-listing")
    Call<PurchaseOfferResp> getAvailablePurchaseOffersPrograms();


    /**
     * This overload takes no arguments and hits yoga-category. The two-argument getYogaCat uses a
     * different path, yoga-category-list, and a different model, YogaCat. Java picks between them
     * at compile time by argument count.
     */
    @GET("yoga/yoga-category")
    Call<YogaCatResp> getYogaCat();

    /**
     * Mixes the two styles: password and client_secret go in the form body, and the other six
     * values go in the query string.
     */
    @POST("login")
    @FormUrlEncoded
    Call<LoginResp> getLoginUser(@Query("email") String email,
                                 @Field("password") String password,
                                 @Query("grant_type") String grant_type,
                                 @Query("client_id") String client_id,
                                 @Field("client_secret") String client_secret,
                                 @Query("current_device_id") String current_device_id,
                                 @Query("platform") String platform,
                                 @Query("developer_id") String developer_id);

    /**
     * Three String query keys: country code, provider user id and mobile number.
     */
    @POST("login/account/kit")
    Call<AccountKitLoginResp> getAccountKitLoginUser(@Query("country_code") String country_code,
                                                     @Query("provider_user_id") String provider_user_id,
                                                     @Query("mobile_number") String mobile_number);


    @GET("subscriptions/free_upc/payment/data")
    Call<FreeUpcDeepLinkResp> freeUpcDeepLinkPromoCodeData(@Query("user_subs_id") String user_subs_id);

    /**
     * Unlike verifyUpiPurchaseProgram, this adds native_upi. Both parse into UpiStatusResp.
     */
    @POST("subscriptions/upi/payment/status")
    Call<UpiStatusResp> verifyUpiSubscription(@Query("token_data") String token_data,
                                              @Query("native_upi") String native_upi);

    @POST("program/purchase/payment/upi/status")
    Call<UpiStatusResp> verifyUpiPurchaseProgram(@Query("token_data") String token_data);

    /**
     * Posts the response string as a query value. Retrofit percent-encodes it, so the caller
     * passes it unencoded.
     */
    @POST("subscriptions/amazonpay/response")
    Call<JsonObject> amazonVerifyResponse(@Query("response") String response);

    @POST("program/purchase/payment/amazonpay/response")
    Call<JsonObject> amazonVerifyResponsePurchaseProgram(@Query("response") String response);

    /**
     * One of four register methods. This one carries provider, provider_user_id and social in the
     * query and client_secret in the form body.
     */
    @POST("register")
    @FormUrlEncoded
    Call<RegResp> getRegSocialUser(@Query("first_name") String first_name,
                                   @Query("last_name") String last_name,
                                   @Query("email") String email,
                                   @Query("provider") String provider,
                                   @Query("provider_user_id") String provider_user_id,
                                   @Query("location") String location,
                                   @Query("client_id") String client_id,
                                   @Field("client_secret") String client_secret,
                                   @Query("social") String social,
                                   @Query("current_device_id") String current_device_id,
                                   @Query("reg_device_id") String reg_device_id,
                                   @Query("reg_ad_id") String reg_ad_id,
                                   @Query("platform") String platform,
                                   @Query("developer_id") String developer_id);

    @POST("register")
    Call<RegResp> getRegCheckSocialUser(@Query("first_name") String first_name,
                                        @Query("last_name") String last_name,
                                        @Query("location") String location,
                                        @Query("accept_terms") String accept_terms,
                                        @Query("email") String email,
                                        @Query("token") String token,
                                        @Query("provider") String provider,
                                        @Query("provider_user_id") String provider_user_id,
                                        @Query("current_device_id") String current_device_id,
                                        @Query("reg_device_id") String reg_device_id,
                                        @Query("reg_ad_id") String reg_ad_id,
                                        @Query("platform") String platform,
                                        @Query("developer_id") String developer_id);

    /**
     * Email registration. password, password_confirmation and client_secret go in the form body,
     * and the remaining eleven values go in the query.
     */
    @POST("register")
    @FormUrlEncoded
    Call<RegResp> getRegUser(@Query("first_name") String first_name,
                             @Query("last_name") String last_name,
                             @Field("password") String password,
                             @Field("password_confirmation") String password_confirmation,
                             @Query("accept_terms") String accept_terms,
                             @Query("email") String email,
                             @Query("grant_type") String grant_type,
                             @Query("client_id") String client_id,
                             @Field("client_secret") String client_secret,
                             @Query("current_device_id") String current_device_id,
                             @Query("reg_device_id") String reg_device_id,
                             @Query("reg_ad_id") String reg_ad_id,
                             @Query("platform") String platform,
                             @Query("developer_id") String developer_id);

    /**
     * Combines the reset code with the new password. Password fields and client_secret go in the
     * form body, and the result parses into the same LoginResp used by login.
     */
    @POST("verify-reset-otp")
    @FormUrlEncoded
    Call<LoginResp> verifyForgotPassword(@Query("otp") String otp,
                                         @Query("email") String email,
                                         @Field("password") String password,
                                         @Field("password_confirmation") String password_confirmation,
                                         @Query("grant_type") String grant_type,
                                         @Field("client_secret") String client_secret,
                                         @Query("client_id") String client_id);

    @POST("forget-password")
    Call<ForgotPassResp> getForgotPassword(@Query("email") String email);

    @GET("exercise/exercise-category")
    Call<ExeCatResp> getExerciseCat(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * Takes category_id first, while getYogaList and getRecipeList take it last. Since all are
     * Strings, a wrong order still compiles.
     */
    @GET("exercise/exercise-listing")
    Call<ExeListResp> getExerciseList(@Query("category_id") String category_id,
                                      @Query("page") String page,
                                      @Query("per_page") String per_page);

    @GET("exercise/exercise-details")
    Call<ExeDtlsResp> getExeDtls(@Query("id") String id);

    /**
     * Paged overload of getYogaCat that hits yoga-category-list and parses into YogaCat.
     */
    @GET("yoga/yoga-category-list")
    Call<YogaCat> getYogaCat(@Query("page") String page, @Query("per_page") String per_page);

    /**
     * Argument order is page, per_page, category_id. Passing category first would still compile,
     * because all three are Strings.
     */
    @GET("yoga/yoga-listing")
    Call<YogaListResp> getYogaList(@Query("page") String page, @Query("per_page") String per_page,  @Query("category_id") String category_id);

    @GET("yoga/yoga-details")
    Call<YogaDtlsResp> getYogaDtls(@Query("id") String y_id);

    /**
     * Shares HomeYogaExeCatResp with getHomeYogaCat; only the path differs.
     */
    @GET("home/exercise-categories")
    Call<HomeYogaExeCatResp> getHomeExeCat();

    @GET("home/yoga-categories")
    Call<HomeYogaExeCatResp> getHomeYogaCat();

    /**
     * Same path as getHomeExerciseCat, parsed here into HomeExerciseResp.
     */
    @GET("home/exercise")
    Call<HomeExerciseResp> getHomeExercises();

    @GET("home/yoga-exercise")
    Call<HomeYogaResp> getHomeYoga();

    @GET("home/recipe")
    Call<HomeRecipesResp> getHomeRecipes();

    @GET("home/partner-logo")
    Call<HomePartnersResp> getHomePartners();

    /**
     * Requests home/exercise like getHomeExercises, but the body is parsed into HomePartnersResp.
     */
    @GET("home/exercise")
    Call<HomePartnersResp> getHomeExerciseCat();

    @GET("home/team")
    Call<HomeTeamResp> getHomeTeam();


    /**
     * Parses the expert listing into HomeTeamResp, the same model getHomeTeam uses.
     */
    @GET("expert/expert-listing")
    Call<HomeTeamResp> getExpertsData();


    /**
     * Each map entry becomes one query parameter. A null map, key or value makes Retrofit throw
     * instead of omitting the entry.
     */
    @GET("expert/expert-details")
    Call<ExpertDtlsResp> getExpertsDtls(@QueryMap Map<String, String> option);


    @GET("recipe/recipe-category")
    Call<RecipeCatResp> getRecipeCat(@Query("page") String page, @Query("per_page") String per_page);

    @GET("recipe/recipe-details")
    Call<RecipeDtlsResp> getRecipeDtls(@Query("id") String id);

    /**
     * The shown_on=mobile query is fixed in the path, so every request carries it and the method
     * has no parameters.
     */
    @GET("home/masthead?shown_on=mobile")
    Call<HomeMastHeadResp> getHomeMastHead();

    /**
     * Here shown_on is a parameter, unlike getHomeMastHead, where it is fixed to mobile.
     */
    @GET("program/program-masthead")
    Call<ProgramMastResp> getProgramMast(@Query("shown_on") String shown_on, @Query("platform") String platform);

    /**
     * Unfeatured categories parse into ProUnFeaturedResp, while getFeaturedProgramCat uses
     * ProgramCatResp.
     */
    @GET("program/program-unfeatured-category")
    Call<ProUnFeaturedResp> getProgramCat(@Query("platform") String platform);

    @GET("program/program-category")
    Call<ProgramCatResp> getFeaturedProgramCat(@Query("platform") String platform);

    /**
     * One of three home program lists that share HomeProgramResp and a single platform key.
     */
    @GET("home/recommended-programs")
    Call<HomeProgramResp> getRecommendedPrograms(@Query("platform") String platform);

    @GET("home/program")
    Call<HomeProgramResp> getHomePrograms(@Query("platform") String platform);

    @GET("home/free-program")
    Call<HomeProgramResp> getFreePrograms(@Query("platform") String platform);

    /**
     * Same page, per_page, category_id order as getYogaList.
     */
    @GET("recipe/recipe-listing")
    Call<RecipeListResp> getRecipeList(@Query("page") String page,
                                       @Query("per_page") String per_page,
                                       @Query("category_id") String category_id);

    @GET("country-list")
    Call<CountryResp> getCountry();


    /**
     * Shares its path with getProSdpDayDtls. This one sends no sdp_id and parses into
     * ProOverviewResp.
     */
    @POST("programs/start-workout")
    Call<ProOverviewResp> getProOverview(@Query("program_id") String pro_id,
                                         @Query("program_type") String program_type);

    /**
     * Adds sdp_id to the same start-workout request and parses the reply into ProDayDtlsResp.
     */
    @POST("programs/start-workout")
    Call<ProDayDtlsResp> getProSdpDayDtls(@Query("program_id") String pro_id,
                                          @Query("program_type") String program_type,
                                          @Query("sdp_id") String sdp_id);

    /**
     * Takes five String keys: program id, schedule date, schedule time, source and mdp_id. Keep
     * them in that order, because any order compiles.
     */
    @POST("programs/workout-now")
    Call<ProDayDtlsResp> getProDayDtls(@Query("program_id") String pro_id,
                                       @Query("schedule_date") String schedule_date,
                                       @Query("schedule_time") String schedule_time,
                                       @Query("source") String source,
                                       @Query("mdp_id") String mdp_id);

    @GET("programs/preview")
    Call<ProPreviewResp> getProPreview(@Query("program_id") String pro_id);

    /**
     * GET with no parameters, so the request carries nothing that identifies the user beyond what
     * the client adds outside this interface.
     */
    @GET("resend-otp")
    Call<ResendOTPResp> resendOtp();

    /**
     * Both keys are optional; a null program_id drops that key.
     */
    @GET("subscription/subscription-plans")
    Call<SubscriptionResp> getSubscriptionPlans(@Query("device") String device, @Query("program_id") String program_id);

    @POST("subscriptions/cancel")
    Call<SubscriptionCancelResp> getSubscriptionCancel(@Query("subscription_id") String subscription_id);

    @GET("program/purchase/history")
    Call<PurchaseHistoryResp> getPurchaseHistory();


    /**
     * The overview path is parsed into JourneyResp.
     */
    @GET("my-account/overview")
    Call<JourneyResp> getFitnessJourney();

    /**
     * Deletion answers with UpdateWeightResp, the same model updateWeight uses.
     */
    @POST("my-account/delete-progress-photo")
    Call<UpdateWeightResp> deleteProgressPhoto(@Query("id") String id);

    /**
     * Weight, unit and date are all Strings, sent as given, in this order.
     */
    @POST("my-account/update-weight")
    Call<UpdateWeightResp> updateWeight(@Query("weight") String weight,
                                        @Query("weight_unit") String weight_unit,
                                        @Query("date") String date);

    /**
     * A single unnamed part, so the caller's MultipartBody.Part must already hold the form name
     * and filename.
     */
    @POST("my-account/add-progress-photo")
    @Multipart
    Call<RegResp> addProgressPhoto(@Part MultipartBody.Part image);


    @GET("my-account/progress-photos")
    Call<ProgressPhotoResp> getProgresPhotos();


    @GET("my-account/profile/get-profile-details")
    Call<EditProResp> getProfileDtls();

    /**
     * Adds a fixed Content-Type header to this GET. The version string is the only parameter.
     */
    @GET("configuration/app-version-android")
    @Headers({"Content-Type: application/json"})
    Call<AppUpdateResponse> checkForUpdates(@Query("version") String version);


    @GET("banner/banner-images")
    Call<BannerImagesResp> getBannerImages(@Query("platform") String platform);

    /**
     * Shares no model with getBannerImages. It parses into OfferBannerResp and takes a type key
     * instead of platform.
     */
    @GET("banner/offer-banner-images")
    Call<OfferBannerResp> getOfferBannerImages(@Query("type") String type);

    @GET("activity-list")
    Call<ActivityListResp> getActivityList();

    /**
     * Both values are Strings here, unlike the msg91 methods, which take an int code and a long
     * number.
     */
    @POST("operators/check-subscription")
    Call<LoginRespOsIp> checkSubscription(@Query("country_code") String country_code,
                                          @Query("mobile_number") String mobile_number);


    /**
     * Annotation order does not matter to Retrofit. The image part is unnamed, so it carries its
     * own headers.
     */
    @Multipart
    @POST("my-account/profile/update-profile-photo")
    Call<ProfileUpdateResp> updateProfile(@Part MultipartBody.Part image);


    /**
     * Nine query keys, any of which may be null and then left out, so only the non-null fields
     * appear in the request.
     */
    @POST("my-account/profile/update-profile")
    Call<UpdateProResp> getUpdateProfile(@Query("first_name") String first_name,
                                         @Query("last_name") String last_name,
                                         @Query("dob") String dob,
                                         @Query("gender") String gender,
                                         @Query("feet") String feet,
                                         @Query("inches") String inches,
                                         @Query("weight") String weight,
                                         @Query("weight_unit") String weight_unit,
                                         @Query("location") String location);

    /**
     * Besides the unnamed image, seven named RequestBody parts. The caller builds each body with
     * its own media type, and a null one is left out.
     */
    @Multipart
    @POST("my-account/profile/create-profile")
    Call<CreateProfileResp> createProfile(@Part MultipartBody.Part image,
                                          @Part("dob") RequestBody dob,
                                          @Part("gender") RequestBody gender,
                                          @Part("feet") RequestBody feet,
                                          @Part("inches") RequestBody inches,
                                          @Part("weight") RequestBody weight,
                                          @Part("weight_unit") RequestBody weight_unit,
                                          @Part("workout_frequency") RequestBody workout_frequency);


    /**
     * The code is an int and the number a long, so both are always sent as decimal text.
     */
    @POST("msg91/send-otp")
    Call<SendOtpResp> sendOtpToMobile(@Query("country_code") int countryCode,
                                      @Query("mobile_number") long mobileNumber);

    /**
     * Same pair as sendOtpToMobile plus a String type.
     */
    @POST("msg91/resend/text-otp")
    Call<SendOtpResp> resendOtpToMobile(@Query("country_code") int countryCode,
                                        @Query("mobile_number") long mobileNumber,
                                        @Query("type") String type);

    /**
     * The otp is an int and always sent. The reply parses into LoginResp, so OTP verification
     * yields the same model as password login.
     */
    @POST("msg91/verify/otp")
    Call<LoginResp> verifyOTPForLogin(@Query("country_code") int countryCode,
                                      @Query("mobile_number") long mobileNumber,
                                      @Query("otp") int otp,
                                      @Query("current_device_id") String currentDeviceId,
                                      @Query("reg_device_id") String regDeviceId,
                                      @Query("reg_ad_id") String regAdId,
                                      @Query("platform") String platform,
                                      @Query("developer_id") String developerId);

    /**
     * Same three numeric keys as verifyOTPForLogin without the device keys. The reply parses into
     * AttachMobileResp.
     */
    @POST("msg91/verify/otp/mobile-update")
    Call<AttachMobileResp> verifyOTPForAddUpdate(@Query("country_code") int countryCode,
                                                 @Query("mobile_number") long mobileNumber,
                                                 @Query("otp") int otp);

    /**
     * Takes String code and number, unlike the msg91 calls.
     */
    @POST("my-account/attach-mobile")
    Call<AttachMobileResp> attachMobile(@Query("country_code") String countryCode,
                                        @Query("provider_user_id") String providerUserId,
                                        @Query("mobile_number") String mobileNumber);

    /**
     * All three passwords go in the form body. Note that the Java name confirmPassword maps to
     * new_password_confirmation.
     */
    @POST("my-account/update-password")
    @FormUrlEncoded
    Call<UpdatePassResp> updatePassword(@Field("password") String password,
                                        @Field("new_password") String newPassword,
                                        @Field("new_password_confirmation") String confirmPassword);

    /**
     * Same path as the other register methods, without provider_user_id or social. client_secret
     * goes in the form body.
     */
    @POST("register")
    @FormUrlEncoded
    Call<RegResp> regWithSocial(@Query("first_name") String first_name,
                                @Query("last_name") String last_name,
                                @Query("email") String email,
                                @Query("client_id") String client_id,
                                @Field("client_secret") String client_secret,
                                @Query("provider") String provider,
                                @Query("location") String location,
                                @Query("current_device_id") String current_device_id,
                                @Query("reg_device_id") String reg_device_id,
                                @Query("reg_ad_id") String reg_ad_id,
                                @Query("platform") String platform,
                                @Query("developer_id") String developer_id);

    /**
     * The map entries become query parameters, and null entries are rejected. With Object as the
     * type parameter, callers get whatever the converter produces and no model.
     */
    @GET("tracker")
    Call<Object> brightcovePlayerLoad(@QueryMap Map<String, String> Option);

    /**
     * id and type together name the item, both as Strings.
     */
    @POST("favourite/add-favourite")
    Call<AddFavResp> addInFav(@Query("id") String id,
                              @Query("type") String type);

    @GET("my-account/favourite-list")
    Call<FavouriteResp> getFavData();

    /**
     * Sends one token and parses the reply into SubmitQRAuth.
     */
    @POST("submit-qrcode")
    Call<SubmitQRAuth> authenticateTvUser(@Query("unique_token") String unique_token);

    @GET("guest/first-modal")
    Call<FirstPopupResp> getFirstPopupResp(@Query("install_device_id") String install_device_id);

    /**
     * Six install or device identifiers, all optional query keys.
     */
    @POST("guest/onboarding")
    Call<GuestUserRes> getGuestUser(@Query("install_device_id") String install_device_id,
                                    @Query("install_ad_id") String install_ad_id,
                                    @Query("install_ct_id") String install_ct_id,
                                    @Query("device_token") String device_token,
                                    @Query("ad_partner_id") String ad_partner_id,
                                    @Query("ad_partner_name") String ad_partner_name);

    /**
     * The token travels in the query string, and the reply is a raw JsonObject read by field name.
     */
    @POST("auth/refresh_token")
    Call<JsonObject> refreshtoken(@Query("refresh_token") String refresh_token);

    /**
     * POST with no parameters. Any lookup relies only on the request itself.
     */
    @POST("osipbased")
    Call<IPRangeResponse> verifyIPRange();

    //Get New OsIp transaction details
    @POST("initiate-entry")
    Call<OsIpTransactionModel> getOsIpTransactionDetails(@Query("token") int token);

    /**
     * Same keys as validatePurchase except is_aiplan; only the path differs.
     */
    @POST("subscriptions/google/restore")
    Call<InAppBillingResp> restorePurchase(@Query("price") String price,
                                           @Query("currency") String currency,
                                           @Query("receipt_data") String receipt_data,
                                           @Query("appsflyer_id") String appsflyer_id,
                                           @Query("branch_device_id") String branch_device_id,
                                           @Query("branch_advertising_id") String branch_advertising_id);

    /**
     * Adds is_aiplan as a String query key, dropped when null.
     */
    @POST("subscriptions/google/billing-agreement")
    Call<InAppBillingResp> validatePurchase(@Query("price") String price,
                                            @Query("currency") String currency,
                                            @Query("receipt_data") String receipt_data,
                                            @Query("appsflyer_id") String appsflyer_id,
                                            @Query("branch_device_id") String branch_device_id,
                                            @Query("branch_advertising_id") String branch_advertising_id,
                                            @Query("is_aiplan") String is_aiplan);


    /**
     * The Java name contactId maps to current_ct_id; the annotation decides the key.
     */
    @POST("ctupdate")
    Call<DefaultResp> updateCleverTapID(@Query("developer_id") String developerId,
                                        @Query("current_ct_id") String contactId);

    /**
     * GET with no parameters, parsed into JioCdnTokenResp.
     */
    @GET("jct-pxe-st-api")
    Call<JioCdnTokenResp> getJctPxeSt();

    @GET("msg91/country-code/list")
    Call<CountryCodeResp> getCountryCodeList();

    /**
     * Same path as updateCount. Only the verb differs, and both parse into AccessCountRespo.
     */
    @GET("user/ai/access-count")
    Call<AccessCountRespo> getFreeAccessCount();

    /**
     * POST to the access-count path, with no parameters and an empty body.
     */
    @POST("user/ai/access-count")
    Call<AccessCountRespo> updateCount();

    /**
     * One of three methods on this path that differ only in the id key: yoga_id here.
     * calories_total is a double rendered by String.valueOf, so 12.5 goes out as "12.5" and 10 as
     * "10.0".
     */
    @POST("user/ai/store-sdkdata")
    Call<SaveAiDataModel> postAiDataForYoga(@Query("json_sdk") String json_sdk,
                                            @Query("type") String type,
                                            @Query("device_type") String device_type,
                                            @Query("yoga_id") String yoga_id,
                                            @Query("title") String title,
                                            @Query("calories_total") double calories_total);

    /**
     * Same as postAiDataForYoga, but the id goes under program_id.
     */
    @POST("user/ai/store-sdkdata")
    Call<SaveAiDataModel> postAiDataForSdp(@Query("json_sdk") String json_sdk,
                                            @Query("type") String type,
                                            @Query("device_type") String device_type,
                                            @Query("program_id") String program_id,
                                            @Query("title") String title,
                                            @Query("calories_total") double calories_total);

    /**
     * Same as postAiDataForYoga, but the id goes under the key excercise_id, spelled exactly as in
     * the annotation.
     */
    @POST("user/ai/store-sdkdata")
    Call<SaveAiDataModel> postAiDataForExcercise(@Query("json_sdk") String json_sdk,
                                                 @Query("type") String type,
                                                 @Query("device_type") String device_type,
                                                 @Query("excercise_id") String excercise_id,
                                                 @Query("title") String title,
                                                 @Query("calories_total") double calories_total);
}
