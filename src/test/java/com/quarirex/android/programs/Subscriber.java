package com.quarirex.android.programs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarirex.apiserver.ApiServer;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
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

    @SuppressWarnings("unchecked")
    static void on(ApiServer api) throws Exception {
        Class<?> handlerType = Class.forName("com.quarirex.apiserver.ApiServer$Handler");
        Method handle = handlerType.getDeclaredMethod("handle", Class.forName("com.quarirex.apiserver.ApiServer$Req"));
        handle.setAccessible(true);
        for (Object route : (List<Object>) ReflectionHelpers.getField(api, "routes")) {
            Object original = ReflectionHelpers.getField(route, "handler");
            ReflectionHelpers.setField(route, "handler", Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[] {handlerType}, (self, m, args) -> {
                if (!m.getName().equals("handle")) return m.invoke(original, args);
                received.put(ReflectionHelpers.getField(args[0], "path"), new HashMap<>((Map<String, String>) ReflectionHelpers.getField(args[0], "p")));
                try {
                    JsonElement answer = (JsonElement) handle.invoke(original, args);
                    activate(answer);
                    return answer;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }));
        }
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
