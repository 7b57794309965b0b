package com.quarirex.apiserver;

import static com.quarirex.apiserver.ApiServer.fail;
import static com.quarirex.apiserver.ApiServer.obj;
import static com.quarirex.apiserver.ApiServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.quarirex.apiserver.ApiServer.Req;
import com.quarirex.apiserver.Store.User;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Content from data.json (exercises, yoga, recipes, programs, diet programs, home sections, banners,
 * notifications) and what users store about it (favourites, completed days, weight, photos, searches).
 * Media URLs of Premium items are given out only to subscribers, and this server has none.
 */
final class ContentApi {

    private final Store store;

    ContentApi(Store store) {
        this.store = store;
    }

    static void register(ApiServer api, Store store) {
        ContentApi c = new ContentApi(store);
        api.get("about", c::about);
        api.get("country-list", c::countries);
        api.get("activity-list", c::activities);
        api.get("configuration/app-version-android", c::appVersion);
        api.get("jct-pxe-st-api", c::cdnToken);

        api.get("home/exercise-categories", r -> ok("Exercise categories", c.categoryCards(r, "exercise", "exercises", "total_exercise")));
        api.get("home/yoga-categories", r -> ok("Yoga categories", c.categoryCards(r, "yoga", "yoga", "total_exercise")));
        api.get("home/exercise", r -> ok("Exercises", c.cards(r, "exercises", null)));
        api.get("home/yoga-exercise", r -> ok("Yoga", c.cards(r, "yoga", null)));
        api.get("home/recipe", c::homeRecipes);
        api.get("home/partner-logo", c::partners);
        api.get("home/team", c::team);
        api.get("expert/expert-listing", c::team);
        api.get("expert/expert-details", c::expert);
        api.get("home/masthead", c::masthead);

        api.get("exercise/exercise-category", r -> c.paged(r, c.categoryCards(r, "exercise", "exercises", "total_exercise"), "Exercise categories"));
        api.get("exercise/exercise-listing", r -> c.listing(r, "exercises", "exercise"));
        api.get("exercise/exercise-details", r -> c.exerciseDetails(r, "exercises"));
        api.get("yoga/yoga-category-list", r -> c.paged(r, c.categoryCards(r, "yoga", "yoga", "total_yoga"), "Yoga categories"));
        api.get("yoga/yoga-category", c::yogaFilters);
        api.get("yoga/yoga-listing", r -> c.listing(r, "yoga", "yoga"));
        api.get("yoga/yoga-details", r -> c.exerciseDetails(r, "yoga"));
        api.get("recipe/recipe-category", r -> c.paged(r, c.categoryCards(r, "recipe", "recipes", "total_recipe"), "Recipe categories"));
        api.get("recipe/recipe-listing", r -> c.listing(r, "recipes", "recipe"));
        api.get("recipe/recipe-details", c::recipeDetails);

        api.get("banner/banner-images", r -> ok("Banners", c.banners(r)));
        api.get("banner/offer-banner-images", c::offerBanners);

        api.post("favourite/add-favourite", c::toggleFavourite);
        api.get("my-account/favourite-list", c::favourites);

        api.get("search", c::search);
        api.get("search/autocomplete", c::autocomplete);
        api.get("search/search-history", c::searchHistory);
        api.get("search/clear-search-history", c::clearSearchHistory);

        api.get("notification/notification-list", c::notifications);
        api.post("notification/notification-mark-as-read", c::markRead);

        api.get("my-account/overview", c::journey);
        api.post("my-account/update-weight", c::updateWeight);
        api.post("my-account/add-progress-photo", c::addPhoto);
        api.post("my-account/update-progress-photo", c::updatePhoto);
        api.post("my-account/delete-progress-photo", c::deletePhoto);
        api.get("my-account/progress-photos", c::photos);

        api.get("user/ai/access-count", c::accessCount);
        api.post("user/ai/access-count", c::useAccess);
        api.post("user/ai/store-sdkdata", c::storeAiData);

        ProgramApi.register(api, store);
    }

    // ---------------------------------------------------------------- item shapes

    static String type(JsonObject item) {
        return item.has("type") ? item.get("type").getAsString() : "Premium";
    }

    static boolean free(JsonObject item) {
        return "Free".equals(type(item));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static String join(JsonObject o, String key) {
        List<String> parts = new ArrayList<>();
        if (o.has(key)) o.getAsJsonArray(key).forEach(e -> parts.add(e.getAsString()));
        return String.join(", ", parts);
    }

    static JsonArray titles(JsonObject o, String key) {
        JsonArray out = new JsonArray();
        if (!o.has(key)) return out;
        int n = 1;
        for (JsonElement e : o.getAsJsonArray(key)) out.add(obj("id", n++, "title", e.getAsString()));
        return out;
    }

    /** The media URL of an item, or "" when the item is Premium (no one here has a subscription). */
    static String playable(Req r, JsonObject item, String key) {
        return free(item) ? r.media(str(item, key)) : "";
    }

    static JsonObject cdn() {
        return obj("pxe", "", "st", "", "jct", "");
    }

    /** A list card of an exercise, yoga session or recipe: the union of the card models' keys. */
    JsonObject card(Req r, JsonObject it) {
        return obj("id", id(it), "title", str(it, "title"), "image_url", r.media(str(it, "image")),
                "image", r.media(str(it, "image")), "type", type(it), "tags", join(it, "tags"),
                "difficultylevel", str(it, "difficulty"), "difficulty_level", str(it, "difficulty"),
                "difficulty", str(it, "difficulty"), "exercise_duration", str(it, "duration"),
                "ai_enabled", it.has("ai_enabled") ? str(it, "ai_enabled") : "no",
                "jalvonex_id", str(it, "jalvonex_id"), "ai_message", "",
                "recipe_type", str(it, "recipe_type"), "calories", str(it, "calories"),
                "cooking_time", str(it, "cooking_time"), "slug", slug(str(it, "title")),
                "categories", categoryTitle(it));
    }

    String categoryTitle(JsonObject it) {
        if (!it.has("category_id")) return "";
        int cid = it.get("category_id").getAsInt();
        for (String kind : new String[]{"exercise", "yoga", "recipe", "program"}) {
            for (JsonElement e : store.section("categories").getAsJsonArray(kind)) {
                if (e.getAsJsonObject().get("id").getAsInt() == cid) return str(e.getAsJsonObject(), "title");
            }
        }
        return "";
    }

    static String slug(String title) {
        return title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    JsonArray cards(Req r, String list, Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list(list)) {
            if (filter == null || filter.test(e.getAsJsonObject())) out.add(card(r, e.getAsJsonObject()));
        }
        return out;
    }

    JsonArray categoryCards(Req r, String kind, String list, String countKey) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.section("categories").getAsJsonArray(kind)) {
            JsonObject c = e.getAsJsonObject();
            int count = 0;
            for (JsonElement it : store.list(list)) {
                if (it.getAsJsonObject().get("category_id").getAsInt() == id(c)) count++;
            }
            out.add(obj("id", id(c), "title", str(c, "title"), "image_url", r.media(str(c, "image")),
                    countKey, count, "recipe_count", count, "total_yoga", count, "total_exercise", count,
                    "total_recipe", count));
        }
        return out;
    }

    /** Pages a list with page and per_page (defaults 1 and 10): {data: [...], last_page, total, current_page}. */
    JsonObject paged(Req r, JsonArray all, String message) {
        int perPage = Math.max(1, r.i("per_page", 10));
        int page = Math.max(1, r.i("page", 1));
        int lastPage = Math.max(1, (all.size() + perPage - 1) / perPage);
        JsonArray slice = new JsonArray();
        for (int k = (page - 1) * perPage; k < Math.min(all.size(), page * perPage); k++) slice.add(all.get(k));
        JsonObject o = ok(message, slice);
        o.addProperty("last_page", lastPage);
        o.addProperty("current_page", page);
        o.addProperty("total", all.size());
        o.addProperty("subscription_status", "Inactive");
        o.addProperty("ai_subscription_status", false);
        return o;
    }

    /** Listing by category (category_id), with optional difficulty and type filters, paged. */
    private JsonElement listing(Req r, String list, String kind) {
        int cid = r.i("category_id", -1);
        String difficulty = r.s("difficulty");
        String type = r.s("type");
        JsonArray items = cards(r, list, it -> (cid < 0 || it.get("category_id").getAsInt() == cid)
                && (difficulty.isEmpty() || difficulty.contains(str(it, "difficulty")))
                && (type.isEmpty() || type.equalsIgnoreCase(type(it))));
        JsonObject o = paged(r, items, "Listing");
        String title = "";
        for (JsonElement e : store.section("categories").getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsInt() == cid) title = str(e.getAsJsonObject(), "title");
        }
        o.addProperty("category_title", title);
        return o;
    }

    private JsonElement exerciseDetails(Req r, String list) {
        JsonObject it = store.find(list, r.i("id", -1));
        if (it == null) return fail(404, "Not found");
        String kind = list.equals("yoga") ? "yoga" : "exercise";
        JsonObject d = card(r, it);
        String video = playable(r, it, "video");
        d.addProperty("description", str(it, "description"));
        d.addProperty("repetitions", str(it, "repetitions"));
        d.addProperty("video", video);
        d.addProperty("chromecast", video);
        d.addProperty("tv_cdn_url", video);
        d.addProperty("ios_cdn_url", video);
        d.addProperty("android_cdn_url", video);
        d.add("jio_cdn", cdn());
        d.addProperty("stream_mode", 0);
        d.addProperty("category", kind);
        d.addProperty("meta_title", str(it, "title"));
        d.addProperty("meta_description", str(it, "description"));
        d.addProperty("meta_keyword", join(it, "tags"));
        d.addProperty("is_favourite", isFavourite(r.user, kind, id(it)) ? "1" : "0");
        d.addProperty("share_url", r.baseUrl + "/share/" + kind + "/" + d.get("slug").getAsString());
        d.addProperty("share_text", "Try " + str(it, "title") + " with me!");
        d.addProperty("download_image_url", r.media(str(it, "image")));
        d.add("benefits", it.has("benefits") ? it.get("benefits") : new JsonArray());
        d.add("required_equipments", it.has("equipment") ? it.get("equipment") : new JsonArray());
        JsonArray cats = new JsonArray();
        cats.add(obj("id", it.get("category_id").getAsInt(), "title", categoryTitle(it)));
        d.add("categories", cats);
        d.add("tags", titles(it, "tags"));
        JsonArray related = cards(r, list, o -> id(o) != id(it) && o.get("category_id").equals(it.get("category_id")));
        d.add(list.equals("yoga") ? "related_yoga" : "related_excercises", related);
        JsonObject o = ok("Details", d);
        o.addProperty("subscription_status", "Inactive");
        o.addProperty("ai_subscription_status", false);
        return o;
    }

    private JsonElement yogaFilters(Req r) {
        JsonArray diff = new JsonArray();
        int n = 1;
        for (JsonElement e : store.list("difficulties")) diff.add(obj("id", n++, "title", e.getAsString()));
        return ok("Yoga filters", obj("category", categoryCards(r, "yoga", "yoga", "total_yoga"), "difficulty", diff));
    }

    private JsonElement recipeDetails(Req r) {
        JsonObject it = store.find("recipes", r.i("id", -1));
        if (it == null) return fail(404, "Not found");
        JsonObject d = card(r, it);
        String video = playable(r, it, "video");
        d.addProperty("description", str(it, "description"));
        d.addProperty("prep_time", str(it, "prep_time"));
        for (String k : new String[]{"video", "chromecast", "tv_cdn_url", "ios_cdn_url", "android_cdn_url"}) {
            d.addProperty(k, video);
        }
        d.addProperty("video_id", "");
        d.add("jio_cdn", cdn());
        d.addProperty("stream_mode", 0);
        d.addProperty("category", "recipe");
        d.addProperty("meta_title", str(it, "title"));
        d.addProperty("meta_description", str(it, "description"));
        d.addProperty("meta_keyword", join(it, "tags"));
        d.addProperty("is_favourite", isFavourite(r.user, "recipe", id(it)) ? "1" : "0");
        d.addProperty("share_url", r.baseUrl + "/share/recipe/" + d.get("slug").getAsString());
        d.addProperty("share_text", "Cook " + str(it, "title") + " with me!");
        d.add("benefits", it.get("benefits"));
        d.add("ingredients", section("Ingredients", "ingredient", it.getAsJsonArray("ingredients")));
        d.add("instruction", section("Method", "instruction", it.getAsJsonArray("instructions")));
        d.add("tips", section("Tips", "tips", it.getAsJsonArray("tips")));
        JsonArray cats = new JsonArray();
        cats.add(obj("id", it.get("category_id").getAsInt(), "title", categoryTitle(it)));
        d.add("categories", cats);
        d.add("tags", titles(it, "tags"));
        d.add("related_recipe", cards(r, "recipes", o -> id(o) != id(it) && o.get("category_id").equals(it.get("category_id"))));
        JsonObject o = ok("Recipe details", d);
        o.addProperty("subscription_status", "Inactive");
        return o;
    }

    private static JsonArray section(String title, String key, JsonArray lines) {
        JsonArray out = new JsonArray();
        out.add(obj("title", title, key, lines == null ? new JsonArray() : lines));
        return out;
    }

    // ---------------------------------------------------------------- home, banners, misc

    private JsonElement homeRecipes(Req r) {
        return ok("Recipes", cards(r, "recipes", null));
    }

    private JsonElement partners(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("partners")) {
            JsonObject p = e.getAsJsonObject();
            out.add(obj("id", id(p), "title", str(p, "title"), "image_url", r.media(str(p, "image")), "link", ""));
        }
        return ok("Partners", out);
    }

    private JsonElement team(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("team")) out.add(teamCard(r, e.getAsJsonObject()));
        return ok("Team", out);
    }

    private static JsonObject teamCard(Req r, JsonObject t) {
        return obj("id", id(t), "full_name", str(t, "full_name"), "image_url", r.media(str(t, "image")),
                "profession", str(t, "profession"), "slug", str(t, "slug"), "description", str(t, "bio"));
    }

    private JsonElement expert(Req r) {
        for (JsonElement e : store.list("team")) {
            JsonObject t = e.getAsJsonObject();
            if (String.valueOf(id(t)).equals(r.s("id")) || str(t, "slug").equals(r.s("slug"))) {
                return ok("Expert", teamCard(r, t));
            }
        }
        return fail(404, "Expert not found");
    }

    private JsonElement masthead(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("mastheads")) {
            JsonObject m = e.getAsJsonObject();
            String kind = str(m, "link_type");
            JsonObject target = store.find(kind.equals("program") ? "programs" : kind.equals("yoga") ? "yoga" : kind + "s",
                    m.get("link_id").getAsInt());
            out.add(obj("id", id(m), "title", str(m, "title"), "image_url", r.media(str(m, "image")),
                    "masthead_type", "Image", "type", "Internal", "item_type", kind, "item_id", m.get("link_id").getAsInt(),
                    "item_access", target == null ? "Premium" : type(target), "link", ""));
        }
        return ok("Masthead", out);
    }

    JsonObject banners(Req r) {
        JsonObject b = store.section("banners");
        JsonObject out = new JsonObject();
        b.entrySet().forEach(e -> out.addProperty(e.getKey(), r.media(e.getValue().getAsString())));
        return out;
    }

    private JsonElement offerBanners(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("offer_banners")) {
            JsonObject b = e.getAsJsonObject();
            if (!r.has("type") || str(b, "type").equalsIgnoreCase(r.s("type"))) {
                out.add(obj("id", id(b), "image_url", r.media(str(b, "image")), "title", str(b, "title")));
            }
        }
        return ok("Offer banners", out);
    }

    private JsonElement about(Req r) {
        JsonObject a = store.section("about").deepCopy();
        a.addProperty("image_url", r.media(str(a, "image")));
        a.add("team", team(r).getAsJsonObject().get("data"));
        return ok("About us", a);
    }

    private JsonElement countries(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("countries")) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("id", id(c), "country_name", str(c, "name"), "iso", str(c, "iso"), "dial_code", str(c, "dial_code")));
        }
        return ok("Countries", out);
    }

    private JsonElement activities(Req r) {
        return ok("Activities", store.list("activities"));
    }

    /** Answers "no update needed" unless the version asked about is older than the data's minimum. */
    private JsonElement appVersion(Req r) {
        JsonObject v = store.section("app_version");
        String asked = r.s("version");
        boolean blocked = !asked.isEmpty() && compareVersions(asked, str(v, "min_version")) < 0;
        boolean optional = !asked.isEmpty() && compareVersions(asked, str(v, "latest_version")) < 0;
        if (!blocked && !optional) {
            // status false: the app shows its update screen only for status true
            JsonObject o = fail(200, "No update needed");
            o.add("data", null);
            return o;
        }
        return ok("Update available", obj("id", 1, "type", blocked ? "force" : "optional", "version", str(v, "latest_version"),
                "block_access", blocked ? "yes" : "no", "title", "Update available", "text", str(v, "message"),
                "image_url", "", "show_plans", "no"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? parseOr(x[k]) : 0;
            int q = k < y.length ? parseOr(y[k]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseOr(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A short-lived CDN token triple per request. */
    private JsonElement cdnToken(Req r) {
        JsonObject token = obj("pxe", store.hex(8), "st", store.hex(16), "jct", store.hex(12));
        return ok("CDN token", obj("jio_cdn", token));
    }

    // ---------------------------------------------------------------- favourites

    static String favKind(String type) {
        String t = type.toLowerCase(Locale.ROOT);
        if (t.startsWith("yoga")) return "yoga";
        if (t.startsWith("recipe")) return "recipe";
        return "exercise";
    }

    static boolean isFavourite(User u, String kind, int id) {
        return u != null && u.favourites.getOrDefault(kind, Set.of()).contains(id);
    }

    private JsonElement toggleFavourite(Req r) {
        User u = r.auth();
        String kind = favKind(r.s("type"));
        String list = kind.equals("yoga") ? "yoga" : kind + "s";
        int id = r.i("id", -1);
        if (store.find(list, id) == null) return fail(404, "No such " + kind);
        Set<Integer> set = u.favourites.computeIfAbsent(kind, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
        boolean added = set.add(id);
        if (!added) set.remove(id);
        return ok(added ? "Added to favourite" : "Removed from favourite",
                obj("id", id, "type", kind, "is_favourite", added ? "1" : "0"));
    }

    private JsonElement favourites(Req r) {
        User u = r.auth();
        JsonObject d = new JsonObject();
        d.add("favourite_exercise", favCards(r, u, "exercise", "exercises"));
        d.add("favourite_yoga", favCards(r, u, "yoga", "yoga"));
        d.add("favourite_recipe", favCards(r, u, "recipe", "recipes"));
        return ok("Favourites", d);
    }

    private JsonArray favCards(Req r, User u, String kind, String list) {
        JsonArray out = new JsonArray();
        for (Integer id : new ArrayList<>(u.favourites.getOrDefault(kind, Set.of()))) {
            JsonObject it = store.find(list, id);
            if (it != null) out.add(card(r, it));
        }
        return out;
    }

    // ---------------------------------------------------------------- search

    private static boolean matches(JsonObject it, String term) {
        String t = term.toLowerCase(Locale.ROOT);
        return str(it, "title").toLowerCase(Locale.ROOT).contains(t)
                || join(it, "tags").toLowerCase(Locale.ROOT).contains(t)
                || str(it, "description").toLowerCase(Locale.ROOT).contains(t);
    }

    private JsonElement search(Req r) {
        String term = r.s("search_term");
        if (term.isEmpty()) return fail(422, "Please enter a search term.");
        if (r.user != null) {
            synchronized (r.user.searchHistory) {
                r.user.searchHistory.remove(term);
                r.user.searchHistory.add(0, term);
                if (r.user.searchHistory.size() > 10) r.user.searchHistory.remove(10);
            }
        }
        int limit = Math.max(1, r.i("per_page", 20));
        JsonArray ex = limit(cards(r, "exercises", it -> matches(it, term)), limit);
        JsonArray yo = limit(cards(r, "yoga", it -> matches(it, term)), limit);
        JsonArray re = limit(cards(r, "recipes", it -> matches(it, term)), limit);
        for (JsonElement e : re) {
            JsonObject card = e.getAsJsonObject();
            card.add("type", card.get("recipe_type"));
        }
        JsonArray pr = new JsonArray();
        for (JsonElement e : store.list("programs")) {
            JsonObject p = e.getAsJsonObject();
            if (matches(p, term) && pr.size() < limit) pr.add(ProgramApi.programCard(r, p, store));
        }
        JsonObject d = obj("exercises", obj("data", ex), "yoga", obj("data", yo), "recipes", obj("data", re),
                "programs", obj("data", pr), "total_count", ex.size() + yo.size() + re.size() + pr.size());
        JsonObject o = ok("Search results", d);
        o.addProperty("subscription_status", "Inactive");
        return o;
    }

    private static JsonArray limit(JsonArray a, int n) {
        JsonArray out = new JsonArray();
        for (int k = 0; k < Math.min(n, a.size()); k++) out.add(a.get(k));
        return out;
    }

    private JsonElement autocomplete(Req r) {
        String term = r.s("search_term");
        Set<String> out = new LinkedHashSet<>();
        for (String list : new String[]{"exercises", "yoga", "recipes", "programs"}) {
            for (JsonElement e : store.list(list)) {
                JsonObject it = e.getAsJsonObject();
                if (!term.isEmpty() && matches(it, term)) out.add(str(it, "title"));
            }
        }
        return ok("Suggestions", strings(out));
    }

    private JsonElement searchHistory(Req r) {
        User u = r.auth();
        synchronized (u.searchHistory) {
            return ok("Search history", strings(u.searchHistory));
        }
    }

    private JsonElement clearSearchHistory(Req r) {
        User u = r.auth();
        synchronized (u.searchHistory) {
            u.searchHistory.clear();
        }
        return ok("Search history cleared", null);
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(new JsonPrimitive(v));
        return a;
    }

    // ---------------------------------------------------------------- notifications

    private JsonElement notifications(Req r) {
        User u = r.auth();
        JsonArray all = new JsonArray();
        List<JsonElement> items = new ArrayList<>();
        store.list("notifications").forEach(items::add);
        java.util.Collections.reverse(items);
        for (JsonElement e : items) {
            JsonObject n = e.getAsJsonObject();
            String typeId = str(n, "type_id");
            all.add(obj("id", id(n), "title", str(n, "title"), "description", str(n, "body"), "type", str(n, "type"),
                    "item_id", typeId.isEmpty() ? null : Integer.valueOf(typeId), "image_url", r.media(str(n, "image")),
                    "read_status", u.readNotifications.contains(id(n)) ? 1 : 0, "created_date", str(n, "created_at")));
        }
        return paged(r, all, "Notifications");
    }

    private JsonElement markRead(Req r) {
        User u = r.auth();
        int id = r.i("id", -1);
        if (store.find("notifications", id) == null) return fail(404, "No such notification");
        u.readNotifications.add(id);
        return ok("Marked as read", null);
    }

    // ---------------------------------------------------------------- fitness journey

    /** The app sends and reads a weight's date as dd-MM-yyyy. */
    private static final DateTimeFormatter WEIGHT_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void addWeight(Store store, User u, String weight, String unit, String date) {
        String day = WEIGHT_DATE.format(date.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(date) : LocalDate.parse(date, WEIGHT_DATE));
        synchronized (u.weights) {
            u.weights.removeIf(w -> w.get("created_at").getAsString().equals(day));
            u.weights.add(obj("created_at", day, "weight", Double.parseDouble(weight), "weight_unit", unit));
            u.weights.sort(Comparator.comparing(w -> LocalDate.parse(w.get("created_at").getAsString(), WEIGHT_DATE)));
            if (!u.weights.get(u.weights.size() - 1).get("created_at").getAsString().equals(day)) return; // the newest day's stays current
        }
        u.weight = weight;
        u.weightUnit = unit;
    }

    private JsonElement journey(Req r) {
        User u = r.auth();
        JsonObject d = new JsonObject();
        synchronized (u.weights) {
            d.add("journey", ApiServer.arr(u.weights));
        }
        Double bmi = bmi(u);
        d.addProperty("current_bmi", bmi);
        d.addProperty("current_bmi_status", bmiStatus(bmi));
        d.add("progress_photos", photoList(r, u));
        return ok("Fitness journey", d);
    }

    static String bmiStatus(Double bmi) {
        return bmi == null ? "" : bmi < 18.5 ? "Underweight" : bmi < 25 ? "Normal" : bmi < 30 ? "Overweight" : "Obese";
    }

    /** BMI from the profile's feet, inches and the latest weight (kg or lbs); null when unknown. */
    static Double bmi(User u) {
        try {
            double metres = (Integer.parseInt(u.feet) * 12 + Integer.parseInt(u.inches.isEmpty() ? "0" : u.inches)) * 0.0254;
            double kg = Double.parseDouble(u.weight) * (u.weightUnit.toLowerCase(Locale.ROOT).startsWith("lb") ? 0.453592 : 1);
            if (metres <= 0) return null;
            return Math.round(kg / (metres * metres) * 10) / 10.0;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonElement updateWeight(Req r) {
        User u = r.auth();
        double w = r.d("weight", -1);
        if (w <= 0 || w > 700) return fail(422, "Please enter a valid weight.");
        String date = r.has("date") ? r.s("date") : store.today();
        addWeight(store, u, r.s("weight"), r.has("weight_unit") ? r.s("weight_unit") : u.weightUnit, date);
        return ok("Weight updated", null);
    }

    private JsonArray photoList(Req r, User u) {
        JsonArray out = new JsonArray();
        synchronized (u.photos) {
            for (JsonObject p : u.photos) {
                String url = r.media(p.get("name").getAsString());
                out.add(obj("id", p.get("id").getAsInt(), "image", url, "image_full", url, "image_url", url,
                        "created_at", p.get("created_at").getAsString()));
            }
        }
        return out;
    }

    private JsonElement addPhoto(Req r) {
        User u = r.auth();
        ApiServer.Upload image = r.files.values().stream().findFirst().orElse(null);
        if (image == null || image.data.length == 0) return fail(422, "No image received.");
        String name = UserApi.storeUpload(store, u, image, "progress");
        synchronized (u.photos) {
            u.photos.add(obj("id", store.newId(), "name", name, "created_at", store.today()));
        }
        return ok("Photo added", null);
    }

    private JsonElement updatePhoto(Req r) {
        User u = r.auth();
        ApiServer.Upload image = r.files.values().stream().findFirst().orElse(null);
        if (image == null || image.data.length == 0) return fail(422, "No image received.");
        int id = r.i("id", -1);
        synchronized (u.photos) {
            for (JsonObject p : u.photos) {
                if (p.get("id").getAsInt() == id) {
                    store.uploads.remove(p.get("name").getAsString());
                    p.addProperty("name", UserApi.storeUpload(store, u, image, "progress"));
                    return ok("Photo updated", null);
                }
            }
        }
        return fail(404, "No such photo");
    }

    private JsonElement deletePhoto(Req r) {
        User u = r.auth();
        int id = r.i("id", -1);
        synchronized (u.photos) {
            for (JsonObject p : u.photos) {
                if (p.get("id").getAsInt() == id) {
                    u.photos.remove(p);
                    store.uploads.remove(p.get("name").getAsString());
                    return ok("Photo deleted", null);
                }
            }
        }
        return fail(404, "No such photo");
    }

    private JsonElement photos(Req r) {
        return ok("Progress photos", photoList(r, r.auth()));
    }

    // ---------------------------------------------------------------- AI (pose) access counting

    static final int FREE_AI_SESSIONS = 3;

    private JsonObject accessAnswer(User u, String message) {
        int left = Math.max(0, FREE_AI_SESSIONS - u.aiAccessCount);
        JsonObject o = ok(message, obj("count", left, "used", u.aiAccessCount,
                "message", left > 0 ? left + " free AI sessions left" : "No free AI sessions left"));
        o.addProperty("subscription_status", "Inactive");
        o.addProperty("ai_subscription_status", false);
        return o;
    }

    private JsonElement accessCount(Req r) {
        return accessAnswer(r.auth(), "Access count");
    }

    private JsonElement useAccess(Req r) {
        User u = r.auth();
        synchronized (u) {
            if (u.aiAccessCount >= FREE_AI_SESSIONS) {
                JsonObject o = accessAnswer(u, "No free AI sessions left");
                o.addProperty("status", false);
                return o;
            }
            u.aiAccessCount++;
        }
        return accessAnswer(u, "Access counted");
    }

    /** Stores one AI session's data and answers this week's calorie total. */
    private JsonElement storeAiData(Req r) {
        User u = r.auth();
        double calories = r.d("calories_total", 0);
        String item = r.has("yoga_id") ? r.s("yoga_id") : r.has("program_id") ? r.s("program_id") : r.s("excercise_id");
        double week = 0;
        synchronized (u.aiData) {
            u.aiData.add(obj("type", r.s("type"), "item_id", item, "title", r.s("title"), "calories", calories,
                    "device_type", r.s("device_type"), "date", store.today(), "json_sdk_length", r.s("json_sdk").length()));
            String weekAgo = java.time.LocalDate.now().minusDays(6).toString();
            for (JsonObject d : u.aiData) {
                if (d.get("date").getAsString().compareTo(weekAgo) >= 0) week += d.get("calories").getAsDouble();
            }
        }
        return ok("Saved", obj("msg", "Session saved", "weekly_calorie_count", String.valueOf(Math.round(week))));
    }
}
