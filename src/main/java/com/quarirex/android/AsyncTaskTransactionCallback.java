package com.quarirex.android;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Re-sends a payment callback that was stored in the local transaction table (because it could not be
 * delivered earlier) to the server, and hands the server's answer to {@link DataTransactionCallback} as a
 * JSON string {"code": HTTP status, "response": response body}. An empty string means the call failed.
 */
public class AsyncTaskTransactionCallback extends AsyncTask<Void, Void, String> {

    public interface DataTransactionCallback {
        void onTransactionPendingStatus(int dataId, String response, String vendorType);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final int dataId;
    private final String vendorType;
    private final String jsonData;
    private final String jsonUrl;
    private final String userToken;
    private final WeakReference<DataTransactionCallback> callback;

    public AsyncTaskTransactionCallback(int dataId, String vendor, String vendorType, String jsonData, String jsonUrl,
                                        String type, String userToken, DataTransactionCallback callback) {
        // vendor and type only describe the stored record (see DatabaseHelper.getTransactionData());
        // the request itself is the stored url and JSON body.
        this.dataId = dataId;
        this.vendorType = vendorType;
        this.jsonData = jsonData;
        this.jsonUrl = jsonUrl;
        this.userToken = userToken;
        this.callback = new WeakReference<>(callback);
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (jsonUrl == null || jsonUrl.isEmpty()) {
            return "";
        }
        try {
            Request.Builder builder = new Request.Builder()
                    .url(jsonUrl)
                    .post(RequestBody.create(JSON, jsonData == null ? "" : jsonData))
                    .addHeader("Accept", "application/json");
            if (userToken != null && !userToken.isEmpty()) {
                builder.addHeader("Authorization", userToken);
            }
            try (Response response = new OkHttpClient().newCall(builder.build()).execute()) {
                JSONObject result = new JSONObject();
                result.put("code", response.code());
                result.put("response", response.body() != null ? response.body().string() : "");
                return result.toString();
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        DataTransactionCallback listener = callback.get();
        if (listener != null) {
            listener.onTransactionPendingStatus(dataId, result, vendorType);
        }
    }
}
