package com.quarirex.android.retrofit_utils.restUtils;

import com.quarirex.android.whatsappapi.WhatsAppRespoModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The WhatsApp gateway: both calls send the account's user id and the AES-encrypted query. */
public interface RetrofitAPI {

    @FormUrlEncoded
    @POST("GatewayAPI/rest")
    Call<WhatsAppRespoModel> postMobileNo(@Field("userid") String userId, @Field("encrdata") String encryptedData);

    @FormUrlEncoded
    @POST("GatewayAPI/rest")
    Call<WhatsAppRespoModel> sendNotification(@Field("userid") String userId, @Field("encrdata") String encryptedData);
}
