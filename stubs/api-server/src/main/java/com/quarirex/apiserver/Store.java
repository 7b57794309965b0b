/*
 * Holds the server's state in memory: the content JSON passed to the constructor, and users,
 * tokens, uploads and one-time codes, mostly in concurrent maps. Content is read through list,
 * section and find, which give an empty array, an empty object or null when a key or id is absent.
 * Access and refresh tokens are random hex strings mapped to user ids, and passwords are kept as
 * the SHA-256 of a random salt followed by the password. Codes are four digits, are only written
 * to the log, and last ten minutes and five checks; they are removed on success, on expiry or on
 * too many attempts.
 */
package com.quarirex.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The server's state: the content read from data.json and everything the app stores, in memory. */
final class Store {

    static final long OTP_LIFETIME_MS = 10 * 60 * 1000L;

    /** One account; guests are accounts without email or mobile number. */
    static final class User {
        int id;
        String firstName = "";
        String lastName = "";
        String email = "";
        String passwordHash = "";
        String salt = "";
        String mobile = "";
        String countryCode = "";
        String gender = "";
        String dob = "";
        String avatar = "";
        String feet = "";
        String inches = "";
        String weight = "";
        String weightUnit = "kg";
        String location = "";
        String workoutFrequency = "";
        String provider = "";
        String providerUserId = "";
        String developerId = "";
        String installDeviceId = "";
        String cleverTapId = "";
        String regIp = "127.0.0.1";
        String platform = "android";
        String regStatus = "Active";
        boolean guest;
        boolean newUser = true;
        int aiAccessCount;
        /** The program the user last worked on, for "my account". */
        int lastProgram;
        final Map<String, Set<Integer>> favourites = new ConcurrentHashMap<>();
        /** program id -> completed day ids (mdp/sdp ids) in completion order. */
        final Map<Integer, Set<Integer>> completed = new ConcurrentHashMap<>();
        final List<JsonObject> weights = new ArrayList<>();
        final List<JsonObject> photos = new ArrayList<>();
        final List<JsonObject> devices = new ArrayList<>();
        final List<JsonObject> aiData = new ArrayList<>();
        final Set<Integer> readNotifications = ConcurrentHashMap.newKeySet();
        final List<String> searchHistory = new ArrayList<>();

        boolean hasProfile() {
            return !dob.isEmpty() && !gender.isEmpty();
        }

        String fullName() {
            return (firstName + " " + lastName).trim();
        }
    }

    static final int MAX_ATTEMPTS = 5;

    private static final class Code {
        final String code;
        final long expires;
        int attempts;

        Code(String code) {
            this.code = code;
            this.expires = System.currentTimeMillis() + OTP_LIFETIME_MS;
        }
    }

    final JsonObject data;
    final Map<Integer, User> users = new ConcurrentHashMap<>();
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    final Map<String, Integer> refreshTokens = new ConcurrentHashMap<>();
    final Map<String, ApiServer.Upload> uploads = new ConcurrentHashMap<>();
    final Map<String, Integer> tvLogins = new ConcurrentHashMap<>();
    final Map<String, String> whatsappOptIns = new LinkedHashMap<>();
    final Map<String, Integer> trackerEvents = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(1001);
    private final AtomicInteger nextItemId = new AtomicInteger(1);
    private final SecureRandom random = new SecureRandom();

    Store(JsonObject data) {
        this.data = data;
    }

    // ---------------------------------------------------------------- users and tokens

    synchronized User newUser() {
        User u = new User();
        u.id = nextUserId.getAndIncrement();
        u.developerId = "DEV" + u.id + hex(4);
        users.put(u.id, u);
        return u;
    }

    User userForToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    synchronized User findByEmail(String email) {
        if (email == null || email.isEmpty()) return null;
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    synchronized User findByMobile(String countryCode, String mobile) {
        for (User u : users.values()) {
            if (!u.mobile.isEmpty() && u.mobile.equals(mobile) && u.countryCode.equals(countryCode)) return u;
        }
        return null;
    }

    synchronized User findByProvider(String provider, String providerUserId) {
        if (providerUserId == null || providerUserId.isEmpty()) return null;
        for (User u : users.values()) {
            if (u.provider.equalsIgnoreCase(provider) && u.providerUserId.equals(providerUserId)) return u;
        }
        return null;
    }

    synchronized User findByDevice(String installDeviceId) {
        if (installDeviceId == null || installDeviceId.isEmpty()) return null;
        for (User u : users.values()) {
            if (u.guest && u.installDeviceId.equals(installDeviceId)) return u;
        }
        return null;
    }

    /** Issues a new access and refresh token for the user: {token_type, expires_in, access_token, refresh_token}. */
    JsonObject issueToken(User u) {
        String access = hex(24);
        String refresh = hex(24);
        tokens.put(access, u.id);
        refreshTokens.put(refresh, u.id);
        return ApiServer.obj("token_type", "Bearer", "expires_in", 31536000,
                "access_token", access, "refresh_token", refresh);
    }

    void revoke(String token) {
        if (token != null) tokens.remove(token);
    }

    void setPassword(User u, String password) {
        u.salt = hex(8);
        u.passwordHash = hash(u.salt + password);
    }

    boolean checkPassword(User u, String password) {
        return !u.passwordHash.isEmpty() && u.passwordHash.equals(hash(u.salt + password));
    }

    // ---------------------------------------------------------------- one-time codes (the log is the gateway)

    String sendCode(String key, String channel, String to) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(key, new Code(code));
        lastCodes.put(to, code);
        ApiServer.log("[" + channel + " gateway] to " + to + ": your verification code is " + code);
        return code;
    }

    boolean checkCode(String key, String code) {
        Code c = codes.get(key);
        if (c == null) return false;
        if (System.currentTimeMillis() > c.expires || ++c.attempts > MAX_ATTEMPTS) {
            codes.remove(key);
            return false;
        }
        if (!c.code.equals(code.trim())) return false;
        codes.remove(key);
        return true;
    }

    // ---------------------------------------------------------------- content

    JsonArray list(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject section(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    JsonObject find(String listName, int id) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsInt() == id) return o;
        }
        return null;
    }

    int newId() {
        return nextItemId.getAndIncrement();
    }

    String today() {
        return LocalDate.now().toString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
