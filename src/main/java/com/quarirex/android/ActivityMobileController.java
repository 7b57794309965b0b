/*
 * Wraps the REST interface for five flows: the country list, sending and resending a code,
 * verifying a code to sign in, and verifying a code to add or change a number. Every public method
 * calls onPreCall synchronously and then enqueues the call. Each callback path then calls exactly
 * one of onCallCompleted or onCallFailed. Failures are normalised by code() and message(): the
 * body's own code and message come first, then the error body's JSON message, then a generic text
 * carrying the HTTP status. A transport failure reports CODE_NO_RESPONSE.
 */
package com.quarirex.android;

import com.quarirex.android.models.login.CountryCode;
import com.quarirex.android.models.login.CountryCodeResp;
import com.quarirex.android.models.login.LoginInfo;
import com.quarirex.android.models.login.LoginResp;
import com.quarirex.android.models.login.SendOtpResp;
import com.quarirex.android.models.myAccount.AttachMobileResp;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The mobile-number sign-in and mobile-update calls. Each call tells its listener before it starts
 * ({@code onPreCall}) and hands the API's answer back to the screen that made it.
 */
public class ActivityMobileController {

    /** The code of a failure that never reached the API (no network, unreadable answer). */
    public static final int CODE_NO_RESPONSE = -1;

    /**
     * Used for any refused sign-in code whose answer body was read, in place of the server's
     * wording.
     */
    private static final String VERIFY_FAILED = "Verification failed. Please check the code and try again.";

    /**
     * All four listeners share one order: onPreCall first, then exactly one completion or failure.
     */
    public interface CountryListListener {
        void onPreCall();

        void onCallCompleted(List<CountryCode> countryCodeList);

        void onCallFailed(int failureCode, String errorMessage);
    }

    public interface MobileOtpListener {
        void onPreCall();

        void onCallCompleted(String statusMessage);

        void onCallFailed(int failureCode, String errorMessage);
    }

    public interface OTPVerifyListener {
        void onPreCall();

        void onCallCompleted(LoginInfo loginInfo);

        void onCallFailed(int failureCode, String errorMessage);
    }

    /**
     * Unlike the other listeners, a false status arrives through onCallCompleted with status
     * false, not through onCallFailed.
     */
    public interface OTPVerifyListenerForAddUpdate {
        void onPreCall();

        void onCallCompleted(String message, boolean status);

        void onCallFailed(int failureCode, String errorMessage);
    }

    private final RestCallInterface api;

    public ActivityMobileController(Retrofit retrofit) {
        this.api = retrofit.create(RestCallInterface.class);
    }

    /** The list rows are [dial code, name, ...]; rows without a numeric dial code are left out. */
    public void getCountryCodeList(final CountryListListener listener) {
        listener.onPreCall();
        api.getCountryCodeList().enqueue(new Callback<CountryCodeResp>() {
            @Override
            public void onResponse(Call<CountryCodeResp> call, Response<CountryCodeResp> response) {
                CountryCodeResp body = response.body();
                // A call counts as failed on an HTTP error, on a missing body, or on a status
                // other than TRUE (null included). For example, a 404 with no body reports 404,
                // and a body with status false and code 1002 reports 1002.
                if (!response.isSuccessful() || body == null || !Boolean.TRUE.equals(body.getStatus())) {
                    listener.onCallFailed(code(response, body == null ? null : body.getCode()),
                            message(response, body == null ? null : body.getMessage()));
                    return;
                }
                List<CountryCode> list = new ArrayList<>();
                if (body.getCountryCodeInfo() != null) {
                    for (List<String> row : body.getCountryCodeInfo()) {
                        CountryCode code = toCountryCode(row);
                        // Rows that cannot be read are dropped silently. For example,
                        // [["+91","India"],["x","Nowhere"]] yields one entry.
                        if (code != null) list.add(code);
                    }
                }
                listener.onCallCompleted(list);
            }

            @Override
            public void onFailure(Call<CountryCodeResp> call, Throwable t) {
                listener.onCallFailed(CODE_NO_RESPONSE, failureMessage(t));
            }
        });
    }

    public void sendOTP(int countryCode, long mobileNumber, MobileOtpListener listener) {
        listener.onPreCall();
        // Send and resend share one callback, so both report success and failure the same way.
        api.sendOtpToMobile(countryCode, mobileNumber).enqueue(otpCallback(listener));
    }

    /** {@code otpType} is the channel of the new code, e.g. "text" or "voice". */
    public void resendOTP(int countryCode, long mobileNumber, String otpType, MobileOtpListener listener) {
        listener.onPreCall();
        api.resendOtpToMobile(countryCode, mobileNumber, otpType).enqueue(otpCallback(listener));
    }

    /** Signs in with the code; this device is both the current and the registering device. */
    public void verifyOTP(int countryCode, long mobileNumber, int otp, String deviceId, String advertisingId,
                          String platform, String developerId, final OTPVerifyListener listener) {
        listener.onPreCall();
        // deviceId is passed for both device parameters.
        api.verifyOTPForLogin(countryCode, mobileNumber, otp, deviceId, deviceId, advertisingId, platform, developerId)
                .enqueue(new Callback<LoginResp>() {
                    @Override
                    public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
                        LoginResp body = response.body();
                        // Success needs a TRUE status and login info. A TRUE status with null info
                        // falls to the next branch and reports VERIFY_FAILED.
                        if (response.isSuccessful() && body != null && Boolean.TRUE.equals(body.getStatus())
                                && body.getLoginInfo() != null) {
                            listener.onCallCompleted(body.getLoginInfo());
                        } else if (body != null) {
                            // a refused code: the app's own words, not the answer's message
                            listener.onCallFailed(response.code(), VERIFY_FAILED);
                        } else {
                            // With no parsed body, the message comes from the error body or the
                            // generic text.
                            listener.onCallFailed(response.code(), message(response, null));
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResp> call, Throwable t) {
                        listener.onCallFailed(CODE_NO_RESPONSE, failureMessage(t));
                    }
                });
    }

    /** Adds or changes the signed-in user's mobile number; the API's status and message go back as they are. */
    public void verifyOTPForAddUpdate(int countryCode, long mobileNumber, int otp,
                                      final OTPVerifyListenerForAddUpdate listener) {
        listener.onPreCall();
        api.verifyOTPForAddUpdate(countryCode, mobileNumber, otp).enqueue(new Callback<AttachMobileResp>() {
            @Override
            public void onResponse(Call<AttachMobileResp> call, Response<AttachMobileResp> response) {
                AttachMobileResp body = response.body();
                // Any successful HTTP answer with a body completes, whatever its status. Only
                // transport or HTTP errors reach onCallFailed.
                if (response.isSuccessful() && body != null) {
                    listener.onCallCompleted(text(body.getMessage()), Boolean.TRUE.equals(body.getStatus()));
                } else {
                    listener.onCallFailed(response.code(), message(response, null));
                }
            }

            @Override
            public void onFailure(Call<AttachMobileResp> call, Throwable t) {
                listener.onCallFailed(CODE_NO_RESPONSE, failureMessage(t));
            }
        });
    }

    private static Callback<SendOtpResp> otpCallback(final MobileOtpListener listener) {
        return new Callback<SendOtpResp>() {
            @Override
            public void onResponse(Call<SendOtpResp> call, Response<SendOtpResp> response) {
                SendOtpResp body = response.body();
                if (response.isSuccessful() && body != null && Boolean.TRUE.equals(body.getStatus())) {
                    listener.onCallCompleted(text(body.getMessage()));
                } else {
                    listener.onCallFailed(code(response, body == null ? null : body.getCode()),
                            message(response, body == null ? null : body.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<SendOtpResp> call, Throwable t) {
                listener.onCallFailed(CODE_NO_RESPONSE, failureMessage(t));
            }
        };
    }

    private static CountryCode toCountryCode(List<String> row) {
        if (row == null || row.size() < 2 || row.get(0) == null) return null;
        try {
            // "+44 " becomes "44" after the replace and trim, giving 44. "+1-242" still contains a
            // dash, so parseInt throws and the row is dropped. A null name becomes "".
            int code = Integer.parseInt(row.get(0).replace("+", "").trim());
            return new CountryCode(code, text(row.get(1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The code of a failed answer: the body's own "code" when it has one, else the HTTP status. */
    private static int code(Response<?> response, Integer bodyCode) {
        return bodyCode != null ? bodyCode : response.code();
    }

    /** The message of a failed answer: the body's own, else the error body's "message", else a generic one. */
    private static String message(Response<?> response, String bodyMessage) {
        // For example, a 422 with {"message":"Invalid number"} returns that text. A 502 with an
        // HTML page makes the JSON parse throw and yields "Something went wrong (502). Please try
        // again."
        if (bodyMessage != null && !bodyMessage.isEmpty()) return bodyMessage;
        try {
            if (response.errorBody() != null) {
                String error = new JSONObject(response.errorBody().string()).optString("message", "");
                if (!error.isEmpty()) return error;
            }
        } catch (Exception ignored) {
            // not JSON: fall through to the generic message
        }
        return "Something went wrong (" + response.code() + "). Please try again.";
    }

    private static String failureMessage(Throwable t) {
        // Some throwables carry no message, so this fixed text stands in for null.
        return t.getLocalizedMessage() != null ? t.getLocalizedMessage() : "Unable to reach the server.";
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
