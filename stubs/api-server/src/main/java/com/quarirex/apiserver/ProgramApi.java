/*
 * Registers GET and POST handlers on an ApiServer for program listings, single-program views,
 * workout progress and diet plans, each building Gson JSON from the Store's content. Progress
 * lives in each User's completed map, from program id to the set of completed day ids;
 * start-workout, workout-now and mark-complete create that entry, so a program counts as started
 * once its key is present, and it counts as completed when the set size reaches the number of
 * days. Days are found by id, either inside one program through day(), which otherwise falls back
 * to the first day not yet completed, or across all programs through findDay(). Program cards and
 * previews always report status Inactive, and video URLs are only filled for Free programs.
 * Marking a day complete, diet-plan days after day 1 and PDF sends are refused for programs that
 * are not Free, and PDF sends are only written to the log. Diet plan ids are the program id times
 * 100 plus the day, so day 3 of diet program 7 gets id 703.
 */
package com.quarirex.apiserver;

import static com.quarirex.apiserver.ApiServer.fail;
import static com.quarirex.apiserver.ApiServer.log;
import static com.quarirex.apiserver.ApiServer.obj;
import static com.quarirex.apiserver.ApiServer.ok;
import static com.quarirex.apiserver.ContentApi.free;
import static com.quarirex.apiserver.ContentApi.id;
import static com.quarirex.apiserver.ContentApi.str;
import static com.quarirex.apiserver.ContentApi.type;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quarirex.apiserver.ApiServer.Req;
import com.quarirex.apiserver.Store.User;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Programs (multi-day "MDP" and single-day "SDP") with their days and chapters, diet programs and
 * plans, progress (mark as completed), my programs and download verification. A program's days are
 * addressed by their ids (the app's mdp_id / sdp_id).
 */
final class ProgramApi {

    private final Store store;

    private ProgramApi(Store store) {
        this.store = store;
    }

    static void register(ApiServer api, Store store) {
        ProgramApi p = new ProgramApi(store);
        api.get("programs", p::byCategory);
        api.get("program/program-unfeatured-category", p::unfeaturedCategories);
        api.get("program/program-category", p::featuredCategories);
        api.get("program/program-masthead", p::masthead);
        api.get("home/program", r -> ok("Programs", p.cards(r, null)));
        api.get("home/free-program", r -> ok("Free programs", p.cards(r, ContentApi::free)));
        api.get("home/recommended-programs", p::recommended);
        api.get("home/my-programs", p::myPrograms);
        api.get("programs/preview", p::preview);
        api.post("programs/start-workout", p::startWorkout);
        api.post("programs/workout-now", p::workoutNow);
        api.get("programs/get-chapterization-details", p::chapters);
        api.post("programs/mark-complete", p::markComplete);
        api.get("program/purchase/active-history", p::downloadVerification);

        api.get("home/diet-recommendation/program", p::dietPrograms);
        api.get("programs/diet-plan/preview", p::dietOverview);
        api.post("programs/mdp-diet-plan", p::dietPlan);
        api.post("programs/send/dietpdf", r -> p.emailPdf(r, "diet plan"));
        api.post("programs/send/recommendation/pdf", r -> p.emailPdf(r, "recommendation"));
    }

    // ---------------------------------------------------------------- shapes

    private static int days(JsonObject p) {
        return p.getAsJsonArray("days").size();
    }

    private static boolean sdp(JsonObject p) {
        return "SDP".equalsIgnoreCase(str(p, "program_type"));
    }

    /** A program card: the union of the program list models' keys. status "Active" would mean purchased. */
    static JsonObject programCard(Req r, JsonObject p, Store store) {
        int done = r.user == null ? 0 : r.user.completed.getOrDefault(id(p), Set.of()).size();
        boolean started = r.user != null && r.user.completed.containsKey(id(p));
        String durationSdp = sdp(p) ? str(p.getAsJsonArray("days").get(0).getAsJsonObject()
                .getAsJsonArray("groups").get(0).getAsJsonObject(), "title") : "";
        return obj("id", id(p), "title", str(p, "title"), "type", type(p), "ai_enabled", str(p, "ai_enabled"),
                "status", "Inactive", "item_price", p.get("item_price").getAsDouble(),
                "selling_price", p.get("selling_price").getAsDouble(), "currency", str(p, "currency"),
                "image_url", r.media(str(p, "image")), "duration", days(p), "duration_sdp", durationSdp,
                "difficulty", str(p, "difficulty"), "difficulty_level", str(p, "difficulty"),
                "difficultylevel", str(p, "difficulty"), "program_type", str(p, "program_type"),
                "prog_type", str(p, "program_type"), "frequency", str(p, "frequency"),
                "user_program", obj("status", !started ? "" : done >= days(p) ? "completed" : "continue",
                        "completed_till_day", done));
    }

    private JsonArray cards(Req r, java.util.function.Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("programs")) {
            JsonObject p = e.getAsJsonObject();
            if (filter == null || filter.test(p)) out.add(programCard(r, p, store));
        }
        return out;
    }

    private JsonObject program(Req r) {
        JsonObject p = store.find("programs", r.i("program_id", -1));
        if (p == null) throw new ApiServer.ApiError(404, "No such program");
        return p;
    }

    /** The day with that id in the program, or (no id) the first day not completed yet. */
    private JsonObject day(JsonObject p, int dayId, User u) {
        Set<Integer> done = u == null ? Set.of() : u.completed.getOrDefault(id(p), Set.of());
        JsonObject next = null;
        for (JsonElement e : p.getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject();
            if (id(d) == dayId) return d;
            if (next == null && !done.contains(id(d))) next = d;
        }
        if (dayId > 0) throw new ApiServer.ApiError(404, "No such day in this program");
        return next != null ? next : p.getAsJsonArray("days").get(0).getAsJsonObject();
    }

    private JsonObject[] findDay(int dayId) {
        for (JsonElement e : store.list("programs")) {
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("days")) {
                if (id(d.getAsJsonObject()) == dayId) return new JsonObject[]{e.getAsJsonObject(), d.getAsJsonObject()};
            }
        }
        return null;
    }

    private JsonArray groups(Req r, JsonObject p, JsonObject d, boolean chapters) {
        JsonArray out = new JsonArray();
        for (JsonElement g : d.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray cues = new JsonArray();
            for (JsonElement c : group.getAsJsonArray("cues")) {
                JsonObject cue = c.getAsJsonObject();
                JsonObject o = obj("id", id(cue), "program_mdp_id", id(d), "cp", str(cue, "duration"),
                        "cp_title", str(cue, "title"), "cp_type", str(cue, "type"), "cp_image", r.media(str(cue, "image")),
                        "repetitions", str(cue, "repetitions"), "sets", str(cue, "sets"));
                if (chapters) {
                    o.addProperty("cue_duration", str(cue, "duration"));
                    o.addProperty("cue_seek", cue.get("seek").getAsInt());
                    o.addProperty("rest", cue.get("rest").getAsInt());
                    o.add("howto", obj("cue_point", str(cue, "duration"), "cue_seek", cue.get("seek").getAsInt(),
                            "cue_duration", str(cue, "duration"), "howto", ""));
                }
                cues.add(o);
            }
            out.add(obj("group_title", str(group, "title"), "show_header", 1, "cue_details", cues));
        }
        return out;
    }

    private JsonObject dayDetails(Req r, JsonObject p, JsonObject d) {
        String video = free(p) ? r.media(str(d, "video")) : "";
        int items = 0;
        for (JsonElement g : d.getAsJsonArray("groups")) items += g.getAsJsonObject().getAsJsonArray("cues").size();
        Set<Integer> done = r.user == null ? Set.of() : r.user.completed.getOrDefault(id(p), Set.of());
        return obj("id", id(d), "day", d.get("day").getAsInt(), "title", str(d, "title"), "image", r.media(str(d, "image")),
                "diet_plan_veg", r.media(str(d, "diet_veg")), "diet_plan_non_veg", r.media(str(d, "diet_non_veg")),
                "required_equipments", d.get("equipment"), "day_overview_video_id", "",
                "group_count", d.getAsJsonArray("groups").size(), "item_count", items,
                "day_details", groups(r, p, d, false), "program_title", str(p, "title"),
                "day_status", done.contains(id(d)) ? "completed" : "pending",
                "download_image_url", r.media(str(d, "image")), "category", sdp(p) ? "sdp" : "mdp",
                "tv_cdn_url", video, "ios_cdn_url", video, "android_cdn_url", video, "jio_cdn", ContentApi.cdn(),
                "day_overview_tv_cdn_url", "", "day_overview_ios_cdn_url", "", "day_overview_android_cdn_url", "");
    }

    /** The app reads its Yes/No flags (diet_pdf, has_recommendation) case-sensitively. */
    static String yesNo(boolean b) {
        return b ? "Yes" : "No";
    }

    private static JsonObject answer(String message, JsonElement data) {
        JsonObject o = ok(message, data);
        o.addProperty("subscription_status", "Inactive");
        o.addProperty("ai_subscription_status", false);
        return o;
    }

    // ---------------------------------------------------------------- listings

    private JsonElement byCategory(Req r) {
        int cid = r.i("category_id", -1);
        JsonObject o = answer("Programs", cards(r, p -> cid < 0 || p.get("category_id").getAsInt() == cid));
        String title = "";
        for (JsonElement e : store.section("categories").getAsJsonArray("program")) {
            if (id(e.getAsJsonObject()) == cid) title = str(e.getAsJsonObject(), "title");
        }
        o.addProperty("category_title", title);
        return o;
    }

    private JsonElement unfeaturedCategories(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.section("categories").getAsJsonArray("program")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("featured").getAsBoolean()) {
                out.add(obj("id", id(c), "title", str(c, "title"), "image_url", r.media(str(c, "image"))));
            }
        }
        return ok("Program categories", out);
    }

    private JsonElement featuredCategories(Req r) {
        JsonArray out = new JsonArray();
        int profile = r.user != null && r.user.hasProfile() ? 1 : 0;
        for (JsonElement e : store.section("categories").getAsJsonArray("program")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("featured").getAsBoolean()) {
                out.add(obj("id", id(c), "title", str(c, "title"), "profile_status", profile,
                        "featured_programs", cards(r, p -> p.get("category_id").getAsInt() == id(c))));
            }
        }
        return ok("Featured programs", out);
    }

    private JsonElement masthead(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("mastheads")) {
            JsonObject m = e.getAsJsonObject();
            if ("program".equals(str(m, "link_type"))) {
                JsonObject p = store.find("programs", m.get("link_id").getAsInt());
                out.add(obj("id", id(m), "type", "Image", "access", p == null ? "Premium" : type(p), "image_url", r.media(str(m, "image")),
                        "program_id", m.get("link_id").getAsInt()));
            }
        }
        return ok("Program masthead", out);
    }

    /** Programs the user has not started, those matching the profile's goal wording first. */
    private JsonElement recommended(Req r) {
        User u = r.user;
        return ok("Recommended programs", cards(r, p -> u == null || !u.completed.containsKey(id(p))));
    }

    private JsonElement myPrograms(Req r) {
        User u = r.auth();
        JsonArray out = new JsonArray();
        for (Integer pid : u.completed.keySet()) {
            JsonObject p = store.find("programs", pid);
            if (p == null) continue;
            int done = u.completed.get(pid).size();
            out.add(obj("id", pid, "status", done >= days(p) ? "completed" : "continue", "completed_till_day", done,
                    "completed_till_day_plus", Math.min(done + 1, days(p)), "program", programCard(r, p, store),
                    "program_type", str(p, "program_type"), "frequency", str(p, "frequency")));
        }
        return answer("My programs", out);
    }

    // ---------------------------------------------------------------- one program

    private JsonElement preview(Req r) {
        JsonObject p = program(r);
        JsonObject stats = obj("benefits", p.get("benefits"), "diet_plan", yesNo(!str(p, "diet_pdf").isEmpty()),
                "sdp_id", sdp(p) ? String.valueOf(id(p.getAsJsonArray("days").get(0).getAsJsonObject())) : "",
                "duration_sdp", "", "tags", ContentApi.titles(p, "tags"), "difficulty", str(p, "difficulty"),
                "duration", days(p), "goal", str(p, "goal"));
        String slug = ContentApi.slug(str(p, "title"));
        JsonObject d = obj("id", id(p), "image", r.media(str(p, "image")), "title", str(p, "title"),
                "preview_video", r.media(str(p, "preview_video")), "description", str(p, "description"),
                "program_type", str(p, "program_type"), "preview_image", r.media(str(p, "image")), "statistics", stats,
                "share_url", r.baseUrl + "/share/program/" + slug, "diet_pdf", yesNo(!str(p, "diet_pdf").isEmpty()),
                "has_recommendation", str(p, "has_recommendation"), "recommendation_image", "",
                "status", "Inactive", "currency", str(p, "currency"), "item_price", p.get("item_price").getAsDouble(),
                "selling_price", p.get("selling_price").getAsDouble(), "user_subs_id", "", "type", type(p),
                "jalvonex_id", str(p, "jalvonex_id"), "share_text", "Join me on " + str(p, "title"),
                "ai_enabled", str(p, "ai_enabled"), "frequency", str(p, "frequency"), "ai_message", "",
                "program_slug", slug);
        return answer("Program preview", d);
    }

    /** Starts (or resumes) a program: the overview of its days, or with sdp_id that day's details. */
    private JsonElement startWorkout(Req r) {
        User u = r.auth();
        JsonObject p = program(r);
        u.completed.computeIfAbsent(id(p), k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        u.lastProgram = id(p);
        if (r.has("sdp_id")) {
            return answer("Day details", dayDetails(r, p, day(p, r.i("sdp_id", -1), u)));
        }
        Set<Integer> done = u.completed.get(id(p));
        JsonObject current = day(p, -1, u);
        JsonArray mdp = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject();
            boolean rest = d.getAsJsonArray("groups").size() == 0;
            mdp.add(obj("id", id(d), "day", d.get("day").getAsInt(), "title", str(d, "title"),
                    "day_type", rest ? "Rest" : "Workout", "completed", done.contains(id(d)) ? 1 : 0,
                    "current_day", String.valueOf(id(d) == id(current) && done.size() < days(p))));
        }
        return answer("Program overview", obj("id", id(p), "title", str(p, "title"), "type", type(p),
                "duration", days(p), "mdp", mdp, "diet_pdf", yesNo(!str(p, "diet_pdf").isEmpty()),
                "has_recommendation", str(p, "has_recommendation"), "recommendation_image", "",
                "program_status", done.size() >= days(p) ? "completed" : "continue", "completed_till_day", done.size()));
    }

    private JsonElement workoutNow(Req r) {
        User u = r.auth();
        JsonObject p = program(r);
        u.completed.computeIfAbsent(id(p), k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        u.lastProgram = id(p);
        JsonObject d = day(p, r.i("mdp_id", -1), u);
        if (r.has("schedule_date")) {
            log("user " + u.id + " scheduled " + str(p, "title") + " day " + d.get("day") + " for "
                    + r.s("schedule_date") + " " + r.s("schedule_time"));
        }
        return answer("Day details", dayDetails(r, p, d));
    }

    private JsonElement chapters(Req r) {
        JsonObject[] pd = findDay(r.i("id", -1));
        if (pd == null) return fail(404, "No such workout");
        JsonObject p = pd[0];
        JsonObject d = pd[1];
        String video = free(p) ? r.media(str(d, "video")) : "";
        JsonObject info = obj("id", id(d), "program_id", id(p), "workout_video_id", "", "category", sdp(p) ? "sdp" : "mdp",
                "day", d.get("day").getAsInt(), "type", type(p), "chromecast", video, "video", video,
                "tv_cdn_url", video, "ios_cdn_url", video, "android_cdn_url", video, "jio_cdn", ContentApi.cdn(),
                "stream_mode", 0, "chapterization_details", groups(r, p, d, true), "ai_enabled", str(p, "ai_enabled"),
                "jalvonex_id", str(p, "jalvonex_id"), "ai_message", "", "title", str(d, "title"),
                "download_image_url", r.media(str(d, "image")));
        return answer("Chapters", info);
    }

    /** Marks a day done; only for Free programs, since no one here can play a Premium one. */
    private JsonElement markComplete(Req r) {
        User u = r.auth();
        JsonObject p = program(r);
        if (!free(p)) return fail(403, "This program needs a subscription.");
        int dayId = r.has("mdp_id") ? r.i("mdp_id", -1) : r.i("sdp_id", -1);
        JsonObject d = day(p, dayId, u);
        Set<Integer> done = u.completed.computeIfAbsent(id(p), k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        done.add(id(d));
        u.lastProgram = id(p);
        String slug = ContentApi.slug(str(p, "title"));
        return ok(done.size() >= days(p) ? "Program completed" : "Day completed",
                obj("user_name", u.fullName(), "completed_till_day", done.size(), "duration", days(p),
                        "program_name", str(p, "title"), "share_url", r.baseUrl + "/share/program/" + slug,
                        "share_text", "I completed day " + d.get("day") + " of " + str(p, "title") + "!",
                        "description", str(d, "title"), "image_url", r.media(str(d, "image"))));
    }

    /** Programs bought for download: none, since nothing can be bought here. */
    private JsonElement downloadVerification(Req r) {
        r.auth();
        JsonObject o = ok("Purchased programs", new JsonArray());
        o.addProperty("subscription_status", "Inactive");
        return o;
    }

    // ---------------------------------------------------------------- diet programs

    private JsonObject dietCard(Req r, JsonObject d) {
        return obj("id", id(d), "title", str(d, "title"), "type", type(d), "program_type", "MDP",
                "difficulty", "", "difficulty_level", "", "image_url", r.media(str(d, "image")), "ai_enabled", "no",
                "duration", d.get("duration").getAsInt(), "duration_sdp", "");
    }

    private JsonElement dietPrograms(Req r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : store.list("diet_programs")) all.add(dietCard(r, e.getAsJsonObject()));
        if (r.has("page") || r.has("per_page")) {
            return new ContentApi(store).paged(r, all, "Diet programs");
        }
        return ok("Diet programs", all);
    }

    private JsonObject dietProgram(Req r) {
        JsonObject d = store.find("diet_programs", r.i("program_id", -1));
        if (d == null) throw new ApiServer.ApiError(404, "No such diet program");
        return d;
    }

    private static int planId(JsonObject program, JsonObject plan) {
        return id(program) * 100 + plan.get("day").getAsInt();
    }

    private JsonElement dietOverview(Req r) {
        JsonObject d = dietProgram(r);
        JsonArray mdp = new JsonArray();
        boolean first = true;
        for (JsonElement e : d.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject();
            mdp.add(obj("id", planId(d, plan), "day", plan.get("day").getAsInt(), "day_type", "Diet", "current_day", first));
            first = false;
        }
        // one entry a day of the duration, as the app lays the days out; days past the plans rest
        for (int day = mdp.size() + 1; day <= d.get("duration").getAsInt(); day++) {
            mdp.add(obj("id", id(d) * 100 + day, "day", day, "day_type", "Rest", "current_day", false));
        }
        return answer("Diet program", obj("id", id(d), "title", str(d, "title"), "type", type(d),
                "image_url", r.media(str(d, "image")), "duration", d.get("duration").getAsInt(), "category", "diet",
                "purchase_status", "Inactive", "diet_description", str(d, "description"),
                "diet_pdf", yesNo(!str(d, "diet_pdf").isEmpty()), "has_recommendation", yesNo(!str(d, "recommendation").isEmpty()),
                "recommendation_image", r.media(str(d, "recommendation")), "mdp", mdp, "program_mdp", mdp));
    }

    /** One day's diet plan of a diet program, or of a workout program's day (mdp_id is then the day id). */
    private JsonElement dietPlan(Req r) {
        int mdpId = r.i("mdp_id", -1);
        JsonObject d = store.find("diet_programs", r.i("program_id", -1));
        if (d != null) {
            for (JsonElement e : d.getAsJsonArray("plans")) {
                JsonObject plan = e.getAsJsonObject();
                if (planId(d, plan) == mdpId) {
                    if (!free(d) && plan.get("day").getAsInt() > 1) return fail(403, "This plan needs a purchase.");
                    return ok("Diet plan", obj("title", str(plan, "title"), "day", plan.get("day").getAsInt(),
                            "diet_plan_veg", r.media(str(plan, "veg")), "diet_plan_non_veg", r.media(str(plan, "non_veg")),
                            "image_url", r.media(str(plan, "image"))));
                }
            }
            return fail(404, "No such day");
        }
        JsonObject[] pd = findDay(mdpId);
        if (pd == null) return fail(404, "No such day");
        return ok("Diet plan", obj("title", str(pd[1], "title"), "day", pd[1].get("day").getAsInt(),
                "diet_plan_veg", r.media(str(pd[1], "diet_veg")), "diet_plan_non_veg", r.media(str(pd[1], "diet_non_veg")),
                "image_url", r.media(str(pd[1], "image"))));
    }

    /** "Sends" the PDF of a Free program's diet plan: the log stands in for the mail gateway. */
    private JsonElement emailPdf(Req r, String what) {
        r.auth();
        String email = r.s("email");
        if (!email.contains("@")) return fail(422, "Please enter a valid email address.");
        JsonObject p = store.find("programs", r.i("program_id", -1));
        if (p == null) p = store.find("diet_programs", r.i("program_id", -1));
        if (p == null) return fail(404, "No such program");
        if (!free(p)) return fail(403, "The " + what + " of this program needs a purchase.");
        String pdf = str(p, what.equals("recommendation") ? "recommendation" : "diet_pdf");
        if (pdf.isEmpty()) return fail(404, "This program has no " + what + ".");
        log("[mail gateway] to " + email + ": your " + what + " for " + str(p, "title") + ": " + r.media(pdf));
        return ok("The " + what + " was sent to " + email, null);
    }
}
