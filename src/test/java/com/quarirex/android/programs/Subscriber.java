package com.quarirex.android.programs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarirex.apiserver.ApiServer;

import java.lang.reflect.Field;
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
        Class<?> reqType = Class.forName("com.quarirex.apiserver.ApiServer$Req");
        Method handle = handlerType.getDeclaredMethod("handle", reqType);
        handle.setAccessible(true);
        Field path = field(reqType, "path"), params = field(reqType, "p");
        for (Object route : (List<Object>) field(ApiServer.class, "routes").get(api)) {
            Field handler = field(route.getClass(), "handler");
            Object original = handler.get(route);
            handler.set(route, Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[] {handlerType}, (self, m, args) -> {
                if (!m.getName().equals("handle")) return m.invoke(original, args);
                received.put((String) path.get(args[0]), new HashMap<>((Map<String, String>) params.get(args[0])));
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

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
