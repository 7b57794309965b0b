package com.quarirex.android.programs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarirex.android.AppRun;
import com.quarirex.apiserver.ApiServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test-only: the API stand-in never grants paid access and keeps no paid state, so this wraps its routes (by
 * reflection) to answer every user as an active subscriber, as a paid account's server would, and keeps the
 * parameters of the last request to each path.
 */
final class Subscriber {
    static final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    private Subscriber() {
    }

    static void on(ApiServer api) throws Exception {
        AppRun.answer(api, (path, params, own) -> {
            received.put(path, new HashMap<>(params));
            JsonElement answer = own.answer();
            activate(answer);
            return answer;
        });
    }

    private static void activate(JsonElement e) {
        if (e != null && e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                if (entry.getKey().equals("subscription_status")) entry.setValue(new JsonPrimitive("Active"));
                else activate(entry.getValue());
            }
        } else if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) activate(item);
        }
    }
}
