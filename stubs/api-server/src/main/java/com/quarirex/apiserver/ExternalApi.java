/*
 * Answers the app's calls to outside video, messaging, deep-link and pose-scoring services from
 * the local store, keeping pose tokens, refresh tokens and pose sessions in memory in this object.
 */
package com.quarirex.apiserver;

import static com.quarirex.apiserver.ApiServer.log;
import static com.quarirex.apiserver.ApiServer.obj;
import static com.quarirex.apiserver.ContentApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quarirex.apiserver.ApiServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The third-party services the app talks to: Brightcove video and events, the WhatsApp gateway, Branch's link
 * service, the pose API.
 */
final class ExternalApi {

    /** A pose session: the video it belongs to and every frame uploaded to it. */
    private static final class Session {
        final int videoId;
        final List<JsonObject> frames = new ArrayList<>();

        Session(int videoId) {
            this.videoId = videoId;
        }
    }

    private final Store store;
    private final Map<String, String> poseTokens = new ConcurrentHashMap<>();
    private final Map<String, String> poseRefresh = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private ExternalApi(Store store) {
        this.store = store;
    }

    static void register(ApiServer api, Store store) {
        ExternalApi x = new ExternalApi(store);
        api.get("brightcove/accounts/{account_id}/videos/{video_id}", x::brightcoveVideo);
        api.get("brightcove-events/tracker", x::tracker);
        api.post("whatsapp/**", x::whatsapp);
        api.get("whatsapp/**", x::whatsapp);
        // Branch's link service (its SDK calls it over HTTPS only: the stand-in's HTTPS port)
        api.post("branch/v1/install", x::branchSession);
        api.post("branch/v1/open", x::branchSession);
        api.post("branch/v1/url", x::branchUrl);
        api.post("branch/v2/event/standard", x::branchEvent);

        // the pose API's base is /pose/ (or /api/, its real layout); getVideoById's path is absolute: /api/operator/...
        for (String base : new String[]{"pose/", "api/"}) {
            api.post(base + "operator/auth/get-access-token", x::poseToken);
            api.post(base + "operator/auth/api-refresh-token", x::poseRefresh);
            api.get(base + "operator/videos/get-all-videos", x::poseVideos);
            api.get(base + "operator/videos/get-by-id/{id}", x::poseVideo);
            api.post(base + "operator/session/create-session", x::createSession);
            api.post(base + "operator/posenet/upload-poses-get-score", x::uploadPoses);
        }
    }

    // ---------------------------------------------------------------- Brightcove

    /** Only Free yoga sessions get a playable source. */
    private JsonElement brightcoveVideo(Req r) {
        String videoId = r.s("video_id");
        for (JsonElement e : store.list("brightcove_videos")) {
            JsonObject v = e.getAsJsonObject();
            if (!str(v, "id").equals(videoId)) continue;
            boolean free = false;
            for (JsonElement y : store.list("yoga")) {
                JsonObject yoga = y.getAsJsonObject();
                if (str(yoga, "brightcove_id").equals(videoId)) free = ContentApi.free(yoga);
            }
            JsonArray sources = new JsonArray();
            // Sources stay empty unless a yoga entry with this video id is free, whereas
            // Brightcove's playback service decides what plays from the account's own settings,
            // not from the app's content list.
            if (free) {
                String media = str(v, "media");
                sources.add(obj("type", "application/x-mpegURL", "src",
                        r.media(media.replaceAll("\\.mp4$", "") + ".m3u8"), "container", "M2TS"));
                sources.add(obj("type", "video/mp4", "src", r.media(media), "container", "MP4"));
            }
            return obj("id", videoId, "account_id", r.s("account_id"), "name", str(v, "name"),
                    "duration", v.get("duration").getAsLong(), "sources", sources);
        }
        throw new ApiServer.ApiError(404, "VIDEO_NOT_FOUND");
    }

    /** Counts player events per event name. */
    private JsonElement tracker(Req r) {
        String event = r.has("event") ? r.s("event") : "unknown";
        int n = store.trackerEvents.merge(event, 1, Integer::sum);
        return obj("event", event, "count", n);
    }

    // ---------------------------------------------------------------- WhatsApp gateway

    /**
     * Opt-in and message calls (RetrofitAPI: POST GatewayAPI/rest with userid and encrdata). The app
     * encrypts its query (method, phone number, message) with its own key, which this server does not
     * have: it stores each request as received, keyed by a hash of the payload, and answers success.
     * A plain query (method=OPT_IN&phone_number=..., method=SENDMESSAGE&send_to=...) is understood.
     */
    private JsonElement whatsapp(Req r) {
        String method = r.s("method");
        String number = r.has("phone_number") ? r.s("phone_number") : r.s("send_to");
        String payload = r.has("encrdata") ? r.s("encrdata") : r.p.toString();
        String key = !number.isEmpty() ? number : "request-" + Store.hash(payload).substring(0, 12);
        String details;
        synchronized (store.whatsappOptIns) {
            // A SENDMESSAGE call neither sends nor stores anything here; the reply only says the
            // message is queued, where the real gateway delivers the message.
            if (method.equalsIgnoreCase("SENDMESSAGE")) {
                details = "Message queued for " + key;
            } else {
                store.whatsappOptIns.put(key, r.s("userid") + " " + payload);
                details = "Opt-in stored as " + key + " (" + store.whatsappOptIns.size() + " stored)";
            }
        }
        log("[WhatsApp gateway] " + r.s("rest") + " from " + r.s("userid") + ": " + details);
        JsonArray messages = new JsonArray();
        messages.add(obj("details", details, "phone", number, "id", store.hex(8)));
        return obj("response", obj("status", "success", "details", details), "data", obj("response_messages", messages));
    }

    // ---------------------------------------------------------------- Branch link service

    /** A session start (install or open): the device's ids and its user link, from its hardware id; a new session id. */
    private JsonElement branchSession(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        String device = Store.hash(str(body, "hardware_id")).substring(0, 16);
        return obj("session_id", store.hex(8), "identity_id", device, "device_fingerprint_id", device,
                "link", r.baseUrl + "/branch/l/?%24identity_id=" + device);
    }

    /** An event (an item viewed, an item shared): logged; Branch sends its next call only once this one is answered. */
    private JsonElement branchEvent(Req r) {
        log("[Branch] event " + str(r.json().getAsJsonObject(), "name"));
        return new JsonObject();
    }

    /** A link for the shared content: the service's link path and the content's canonical id (such as exercise/101). */
    private JsonElement branchUrl(Req r) {
        JsonObject data = r.json().getAsJsonObject().getAsJsonObject("data");
        String link = r.baseUrl + "/branch/l/" + str(data, "$canonical_identifier");
        log("[Branch] link " + link);
        return obj("url", link);
    }

    // ---------------------------------------------------------------- pose API

    private void poseAuth(Req r) {
        String auth = r.headers.getOrDefault("authorization", "");
        String token = auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        if (!poseTokens.containsKey(token)) throw new ApiServer.ApiError(401, "Invalid or expired token");
    }

    private JsonElement poseToken(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        String apiKey = body.has("apiKey") && !body.get("apiKey").isJsonNull() ? body.get("apiKey").getAsString() : "";
        String user = body.has("userIdentifier") && !body.get("userIdentifier").isJsonNull()
                ? body.get("userIdentifier").getAsString() : "";
        if (apiKey.isEmpty()) throw new ApiServer.ApiError(400, "apiKey is required");
        return newPoseToken(user);
    }

    private JsonObject newPoseToken(String user) {
        String token = store.hex(20);
        String refresh = store.hex(20);
        poseTokens.put(token, user);
        poseRefresh.put(refresh, user);
        return obj("token", token, "refreshToken", refresh);
    }

    private JsonElement poseRefresh(Req r) {
        JsonObject body = r.json().getAsJsonObject();
        String refresh = body.has("refreshToken") ? body.get("refreshToken").getAsString() : "";
        String user = poseRefresh.remove(refresh);
        if (user == null) throw new ApiServer.ApiError(401, "Invalid refresh token");
        if (body.has("token")) poseTokens.remove(body.get("token").getAsString());
        return newPoseToken(user);
    }

    private JsonObject video(Req r, JsonObject v) {
        JsonObject o = v.deepCopy();
        o.addProperty("videoURL", r.media(str(v, "video")));
        o.addProperty("thumbnail", r.media(str(v, "thumbnail")));
        o.addProperty("embedId", String.valueOf(v.get("id").getAsInt()));
        o.remove("video");
        return o;
    }

    private JsonElement poseVideos(Req r) {
        poseAuth(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("pose_videos")) out.add(video(r, e.getAsJsonObject()));
        return out;
    }

    private JsonElement poseVideo(Req r) {
        poseAuth(r);
        JsonObject v = store.find("pose_videos", r.i("id", -1));
        if (v == null) throw new ApiServer.ApiError(404, "Video not found");
        return video(r, v);
    }

    private JsonElement createSession(Req r) {
        poseAuth(r);
        JsonObject body = r.json().getAsJsonObject();
        int videoId = body.has("videoId") ? body.get("videoId").getAsInt() : -1;
        if (store.find("pose_videos", videoId) == null) throw new ApiServer.ApiError(404, "Video not found");
        String id = "S" + store.hex(10);
        sessions.put(id, new Session(videoId));
        log("pose session " + id + " for video " + videoId);
        return obj("sessionId", id);
    }

    /**
     * Stores the uploaded frames and scores them: a keypoint counts when its visibility is at least 0.5;
     * the batch accuracy is the share of counted keypoints, averaged with the accuracy so far; calories
     * add 3.5 MET times the weight (kg) over the batch's time span.
     */
    private JsonElement uploadPoses(Req r) {
        poseAuth(r);
        JsonElement body = r.json();
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) throw new ApiServer.ApiError(400, "No poses");
        JsonArray frames = body.getAsJsonArray();
        String sessionId = "";
        int total = 0;
        int visible = 0;
        int validFrames = 0;
        double start = Double.MAX_VALUE;
        double end = 0;
        Session session = null;
        for (JsonElement f : frames) {
            JsonObject frame = f.getAsJsonObject();
            if (frame.has("sessionId") && !frame.get("sessionId").isJsonNull()) sessionId = frame.get("sessionId").getAsString();
            session = sessions.get(sessionId);
            if (session == null) throw new ApiServer.ApiError(404, "Unknown session " + sessionId);
            double time = frame.has("time") ? frame.get("time").getAsDouble() : 0;
            start = Math.min(start, time);
            end = Math.max(end, time);
            int frameTotal = 0;
            int frameVisible = 0;
            JsonObject steps = frame.has("steps") && frame.get("steps").isJsonObject() ? frame.getAsJsonObject("steps") : new JsonObject();
            if (steps.has("pose") && steps.get("pose").isJsonArray()) {
                for (JsonElement p : steps.getAsJsonArray("pose")) {
                    frameTotal++;
                    JsonObject kp = p.getAsJsonObject();
                    if (kp.has("visibility") && kp.get("visibility").getAsDouble() >= 0.5) frameVisible++;
                }
            }
            total += frameTotal;
            visible += frameVisible;
            if (frameTotal > 0 && frameVisible * 2 >= frameTotal) validFrames++;
            synchronized (session.frames) {
                session.frames.add(frame);
            }
        }
        double batch = total == 0 ? 0 : visible * 100.0 / total;
        double old = parse(r.s("oldAccuracy"));
        double accuracy = old > 0 ? (old + batch) / 2 : batch;
        double span = Math.max(0, end - start);
        if (span > 1000) span = span / 1000.0;
        double weight = r.d("weight", 60);
        double calories = parse(r.s("oldCalories")) + 3.5 * weight * span / 3600.0;
        int validTime = frames.size() == 0 ? 0 : (int) Math.round(span * validFrames / frames.size());
        JsonObject video = store.find("pose_videos", session.videoId);
        JsonObject colours = video.getAsJsonObject("data");
        String colour = batch >= 70 ? str(colours, "successColor") : batch >= 40 ? str(colours, "defaultColor") : str(colours, "errorColor");
        List<String> messages = new ArrayList<>();
        messages.add(total == 0 ? "No body detected" : batch >= 70 ? "Great form!" : batch >= 40 ? "Good, keep going" : "Keep your whole body in the frame");
        int stored;
        synchronized (session.frames) {
            stored = session.frames.size();
        }
        log("pose session " + sessionId + ": " + frames.size() + " frames (" + stored + " stored), "
                + visible + "/" + total + " keypoints visible");
        return obj("sessionId", sessionId, "instanceScore", String.format("%.1f", batch),
                "avgAccuracy", String.format("%.1f", accuracy), "message", ContentApi.strings(messages),
                "calorieBurnt", String.format("%.2f", calories), "validTotalTime", validTime,
                "startTime", start == Double.MAX_VALUE ? 0 : start, "endTime", end, "timeDiff", (int) Math.round(span),
                "scoreColorCode", colour, "framesStored", stored);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
