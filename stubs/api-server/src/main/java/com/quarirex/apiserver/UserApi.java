/*
 * Serves the account endpoints of a local API server: register binds each path to a handler on one
 * UserApi that shares the Store, and each handler reads request fields through Req, changes the
 * User records held in the Store, and answers with an ok or fail body. Sign-in paths end in
 * session, which issues a token from the Store, builds the user_details shape and only then clears
 * the new-user flag. One-time codes are sent and checked through the Store under keys built from a
 * prefix plus the user id, email or phone number, so a check finds the code only if it builds the
 * same key as the send call that made it. Profile, photo and account handlers reuse userDetails,
 * applyProfile and storeUpload, and read the country list to turn the app's place numbers into
 * names and back.
 */
package com.quarirex.apiserver;

import static com.quarirex.apiserver.ApiServer.fail;
import static com.quarirex.apiserver.ApiServer.log;
import static com.quarirex.apiserver.ApiServer.obj;
import static com.quarirex.apiserver.ApiServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quarirex.apiserver.ApiServer.Req;
import com.quarirex.apiserver.Store.User;

/** Accounts: guest, registration, logins, passwords, email and mobile verification, profile, devices. */
final class UserApi {

    private final Store store;

    private UserApi(Store store) {
        this.store = store;
    }

    static void register(ApiServer api, Store store) {
        UserApi u = new UserApi(store);
        api.post("guest/onboarding", u::guest);
        api.get("guest/first-modal", u::firstModal);
        api.post("register", u::register);
        api.post("login", u::login);
        api.post("login/account/kit", u::mobileLogin);
        api.post("auth/refresh_token", u::refreshToken);
        api.get("logout", u::logout);
        api.get("user", u::userStatus);
        api.post("verify-otp", u::verifyEmail);
        api.get("resend-otp", u::resendEmailCode);
        api.post("forget-password", u::forgotPassword);
        api.post("verify-reset-otp", u::resetPassword);
        api.post("my-account/set-password", u::setPassword);
        api.post("my-account/update-password", u::updatePassword);
        api.post("my-account/attach-email", u::sendEmailChangeCode);
        api.post("my-account/update-email", u::sendEmailChangeCode);
        api.post("my-account/attach-email-verify-otp", u::verifyEmailChange);
        api.post("my-account/update-email-otp", u::verifyEmailChange);
        api.post("msg91/send-otp", u::sendMobileCode);
        api.post("msg91/resend/text-otp", u::sendMobileCode);
        api.post("msg91/verify/otp", u::verifyMobileLogin);
        api.post("msg91/verify/otp/mobile-update", u::verifyMobileUpdate);
        api.post("my-account/attach-mobile", u::attachMobile);
        api.get("msg91/country-code/list", u::countryCodes);
        api.post("notification/save-device", u::saveDevice);
        api.post("ctupdate", u::cleverTap);
        api.post("submit-qrcode", u::tvLogin);
        api.post("my-account/profile/create-profile", u::createProfile);
        api.get("my-account/profile/get-profile-details", u::profileDetails);
        api.post("my-account/profile/update-profile", u::updateProfile);
        api.post("my-account/profile/update-profile-photo", u::updatePhoto);
        api.get("my-account", u::myAccount);
    }

    // ---------------------------------------------------------------- shapes

    /** user_details as the login, registration, OTP and profile models read it. */
    static JsonObject userDetails(User u, Req r) {
        return obj("id", u.id, "first_name", u.firstName, "last_name", u.lastName, "email", u.email,
                "avatar", r.media(u.avatar), "mobile_number", u.mobile, "mobile_counrty_code", u.countryCode,
                "country_code", u.countryCode, "gender", u.gender, "dob", u.dob,
                "profile_status", u.hasProfile() ? 1 : 0,
                "subscription_status", "Inactive", "ai_subscription_status", false,
                "user_reg_status", u.regStatus, "status", "Active",
                "country_id", 101, "country_name", u.location.isEmpty() ? "India" : u.location,
                "is_new_user", u.newUser, "branch_id", "", "reg_ip", u.regIp, "platform", u.platform,
                "operator", "", "developer_id", u.developerId,
                "feet", u.feet, "inches", u.inches, "weight", u.weight, "weight_unit", u.weightUnit,
                "location", u.location, "workout_frequency", u.workoutFrequency);
    }

    /** The body of a successful sign-in: a new token (under both keys the models use) and the user. */
    private JsonObject session(User u, Req r) {
        JsonObject token = store.issueToken(u);
        log("signed in user " + u.id + " (" + (u.email.isEmpty() ? u.mobile : u.email) + ")");
        JsonObject o = obj("token_details", token, "token_data", token, "user_details", userDetails(u, r));
        u.newUser = false;
        return o;
    }

    // ---------------------------------------------------------------- guest and registration

    private JsonElement guest(Req r) {
        User u = store.findByDevice(r.s("install_device_id"));
        if (u == null) {
            u = store.newUser();
            u.guest = true;
            u.regStatus = "Guest";
            u.installDeviceId = r.s("install_device_id");
            u.cleverTapId = r.s("install_ct_id");
            log("guest user " + u.id + " for device " + u.installDeviceId);
        }
        JsonObject token = store.issueToken(u);
        JsonObject o = ok("Guest user", obj("developer_id", u.developerId, "user_id", u.id, "ai_subscription_status", false,
                "token_details", token));
        o.addProperty("ai_subscription_status", false);
        return o;
    }

    private JsonElement firstModal(Req r) {
        User u = r.user != null ? r.user : store.findByDevice(r.s("install_device_id"));
        JsonObject msg = obj("title", "Welcome", "message", "Start with the free workouts, or look at the plans.");
        JsonObject o = ok("First modal", null);
        o.add("first_modal", msg);
        o.add("data", msg);
        o.addProperty("subscription_status", "Inactive");
        o.addProperty("ai_subscription_status", false);
        o.addProperty("show", u == null || u.newUser);
        return o;
    }

    private JsonElement register(Req r) {
        String email = r.s("email").toLowerCase();
        String provider = r.s("provider");
        if (!provider.isEmpty()) {
            return socialRegister(r, email, provider);
        }
        if (!email.contains("@")) return fail(422, "Please enter a valid email address.");
        if (r.s("password").length() < 6) return fail(422, "The password must be at least 6 characters.");
        if (!r.s("password").equals(r.s("password_confirmation"))) {
            return fail(422, "The password confirmation does not match.");
        }
        if (store.findByEmail(email) != null) return fail(422, "The email has already been taken.");
        User u = store.newUser();
        u.firstName = r.s("first_name");
        u.lastName = r.s("last_name");
        u.email = email;
        u.platform = r.has("platform") ? r.s("platform") : "android";
        u.developerId = r.has("developer_id") ? r.s("developer_id") : u.developerId;
        u.regStatus = "Pending Verification";
        store.setPassword(u, r.s("password"));
        store.sendCode("email:" + u.id, "mail", email);
        return ok("Registered. Please verify your email address.", session(u, r));
    }

    /**
     * Social sign-in: an existing account of that provider or email is signed in. For a new one the login's check
     * call is answered "no account" (the app then opens its completion screen), and the completion call
     * (social=1) creates it.
     */
    private JsonElement socialRegister(Req r, String email, String provider) {
        User u = store.findByProvider(provider, r.s("provider_user_id"));
        if (u == null) u = store.findByEmail(email);
        if (u == null) {
            if (!email.contains("@") && !r.has("provider_user_id")) {
                return fail(422, "An email address or a provider account is required.");
            }
            if (!r.s("social").equals("1")) return fail(200, "No account yet. Please complete your registration.");
            u = store.newUser();
            u.email = email;
            u.regStatus = "Active";
            log("social registration via " + provider + " for " + email);
        }
        if (u.provider.isEmpty()) {
            u.provider = provider;
            u.providerUserId = r.s("provider_user_id");
        }
        if (r.has("first_name")) u.firstName = r.s("first_name");
        if (r.has("last_name")) u.lastName = r.s("last_name");
        if (r.has("location")) u.location = countryName(r.s("location"));
        if (r.has("developer_id")) u.developerId = r.s("developer_id");
        return ok("Signed in with " + provider, session(u, r));
    }

    // ---------------------------------------------------------------- sign-in and tokens

    private JsonElement login(Req r) {
        User u = store.findByEmail(r.s("email"));
        if (u == null || !store.checkPassword(u, r.s("password"))) {
            throw new ApiServer.ApiError(401, "These credentials do not match our records.");
        }
        if (r.has("developer_id")) u.developerId = r.s("developer_id");
        if (u.regStatus.equals("Pending Verification")) store.sendCode("email:" + u.id, "mail", u.email);
        return ok("Login successful", session(u, r));
    }

    /** Account-kit login: only for a number that was verified with a code before. */
    private JsonElement mobileLogin(Req r) {
        User u = store.findByMobile(r.s("country_code"), r.s("mobile_number"));
        if (u == null) return fail(404, "This mobile number is not verified. Please sign in with the code.");
        return ok("Login successful", session(u, r));
    }

    private JsonElement refreshToken(Req r) {
        Integer id = store.refreshTokens.remove(r.s("refresh_token"));
        if (id == null || !store.users.containsKey(id)) throw new ApiServer.ApiError(401, "Invalid refresh token.");
        JsonObject token = store.issueToken(store.users.get(id));
        JsonObject o = ok("Token refreshed", token);
        token.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private JsonElement logout(Req r) {
        r.auth();
        store.revoke(r.token);
        return ok("Logged out", null);
    }

    private JsonElement userStatus(Req r) {
        User u = r.auth();
        int unread = 0;
        for (JsonElement n : store.list("notifications")) {
            if (!u.readNotifications.contains(n.getAsJsonObject().get("id").getAsInt())) unread++;
        }
        JsonObject info = obj("subscription_status", "Inactive", "user_reg_status", u.regStatus,
                "profile_status", u.hasProfile() ? 1 : 0, "branch_id", "", "ai_subscription_status", false);
        return ok("User details", obj("user_details", info, "notification_count", unread));
    }

    // ---------------------------------------------------------------- email verification and passwords

    private JsonElement verifyEmail(Req r) {
        User u = r.auth();
        if (!store.checkCode("email:" + u.id, r.s("otp"))) return fail(422, "The code is invalid or has expired.");
        u.regStatus = "Active";
        return ok("Email verified", obj("user_details", userDetails(u, r)));
    }

    private JsonElement resendEmailCode(Req r) {
        User u = r.auth();
        if (u.email.isEmpty()) return fail(422, "No email address on this account.");
        store.sendCode("email:" + u.id, "mail", u.email);
        return ok("A new code was sent to " + u.email, null);
    }

    private JsonElement forgotPassword(Req r) {
        User u = store.findByEmail(r.s("email"));
        if (u == null) return fail(404, "We can't find a user with that email address.");
        store.sendCode("reset:" + u.email, "mail", u.email);
        return ok("A code to reset your password was sent to " + u.email, obj("email", u.email));
    }

    private JsonElement resetPassword(Req r) {
        User u = store.findByEmail(r.s("email"));
        if (u == null) return fail(404, "We can't find a user with that email address.");
        if (r.s("password").length() < 6 || !r.s("password").equals(r.s("password_confirmation"))) {
            return fail(422, "The password must be at least 6 characters and match its confirmation.");
        }
        if (!store.checkCode("reset:" + u.email, r.s("otp"))) return fail(422, "The code is invalid or has expired.");
        store.setPassword(u, r.s("password"));
        u.regStatus = "Active";
        return ok("Password changed", session(u, r));
    }

    private JsonElement setPassword(Req r) {
        User u = r.auth();
        if (r.s("password").length() < 6 || !r.s("password").equals(r.s("password_confirmation"))) {
            return fail(422, "The password must be at least 6 characters and match its confirmation.");
        }
        store.setPassword(u, r.s("password"));
        return ok("Password set", null);
    }

    private JsonElement updatePassword(Req r) {
        User u = r.auth();
        if (!store.checkPassword(u, r.s("password"))) return fail(422, "The current password is wrong.");
        if (r.s("new_password").length() < 6 || !r.s("new_password").equals(r.s("new_password_confirmation"))) {
            return fail(422, "The new password must be at least 6 characters and match its confirmation.");
        }
        store.setPassword(u, r.s("new_password"));
        return ok("Password updated", null);
    }

    private JsonElement sendEmailChangeCode(Req r) {
        User u = r.auth();
        String email = r.s("email").toLowerCase();
        if (!email.contains("@")) return fail(422, "Please enter a valid email address.");
        User other = store.findByEmail(email);
        if (other != null && other != u) return fail(422, "The email has already been taken.");
        store.sendCode("email-change:" + u.id + ":" + email, "mail", email);
        return ok("A code was sent to " + email, obj("email", email));
    }

    private JsonElement verifyEmailChange(Req r) {
        User u = r.auth();
        String email = r.s("email").toLowerCase();
        if (!store.checkCode("email-change:" + u.id + ":" + email, r.s("otp"))) {
            return fail(422, "The code is invalid or has expired.");
        }
        u.email = email;
        u.regStatus = "Active";
        return ok("Email updated", obj("email", email, "user_details", userDetails(u, r)));
    }

    // ---------------------------------------------------------------- mobile codes

    private JsonElement sendMobileCode(Req r) {
        String cc = r.s("country_code");
        String number = r.s("mobile_number");
        if (cc.isEmpty() || number.length() < 6 || !number.chars().allMatch(Character::isDigit)) {
            return fail(422, "Please enter a valid mobile number.");
        }
        String channel = r.s("type").equalsIgnoreCase("voice") ? "voice call" : "SMS";
        store.sendCode("mobile:" + cc + ":" + number, channel, "+" + cc + number);
        return ok("OTP sent to +" + cc + " " + number, obj("country_code", cc, "mobile_number", number));
    }

    private JsonElement verifyMobileLogin(Req r) {
        String cc = r.s("country_code");
        String number = r.s("mobile_number");
        if (!store.checkCode("mobile:" + cc + ":" + number, String.format("%04d", r.i("otp", -1)))) {
            return fail(422, "The OTP is invalid or has expired.");
        }
        User u = store.findByMobile(cc, number);
        if (u == null) {
            u = r.user != null && r.user.guest ? r.user : store.newUser();
            u.guest = false;
            u.mobile = number;
            u.countryCode = cc;
            u.regStatus = "Active";
            log("mobile registration +" + cc + number + " as user " + u.id);
        }
        if (r.has("developer_id")) u.developerId = r.s("developer_id");
        return ok("OTP verified", session(u, r));
    }

    private JsonElement verifyMobileUpdate(Req r) {
        User u = r.auth();
        String cc = r.s("country_code");
        String number = r.s("mobile_number");
        if (!store.checkCode("mobile:" + cc + ":" + number, String.format("%04d", r.i("otp", -1)))) {
            return fail(422, "The OTP is invalid or has expired.");
        }
        User other = store.findByMobile(cc, number);
        if (other != null && other != u) return fail(422, "This mobile number belongs to another account.");
        u.mobile = number;
        u.countryCode = cc;
        return ok("Mobile number updated", obj("user_details", userDetails(u, r)));
    }

    /** Attaching a number needs the number's code first: sends it, the update call then verifies it. */
    private JsonElement attachMobile(Req r) {
        r.auth();
        return sendMobileCode(r);
    }

    private JsonElement countryCodes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("countries")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray row = new JsonArray();
            row.add(c.get("dial_code").getAsString());
            row.add(c.get("name").getAsString());
            row.add(c.get("iso").getAsString());
            out.add(row);
        }
        return ok("Country codes", out);
    }

    // ---------------------------------------------------------------- devices and misc

    private JsonElement saveDevice(Req r) {
        User u = r.auth();
        synchronized (u.devices) {
            u.devices.removeIf(d -> d.get("uuid").getAsString().equals(r.s("uuid")));
            u.devices.add(obj("id", store.newId(), "platform", r.s("platform"), "token", r.s("token"),
                    "uuid", r.s("uuid"), "created_at", store.today()));
            return ok("Device registered", ApiServer.arr(u.devices));
        }
    }

    private JsonElement cleverTap(Req r) {
        User u = r.auth();
        u.cleverTapId = r.s("current_ct_id");
        JsonObject o = ok("Updated", null);
        o.addProperty("subscription_status", "Inactive");
        o.addProperty("ai_subscription_status", false);
        return o;
    }

    /** Signs the TV that shows this QR token in as the current user. */
    private JsonElement tvLogin(Req r) {
        User u = r.auth();
        if (u.guest) return fail(403, "Please sign in first.");
        if (r.s("unique_token").length() < 6) return fail(422, "Invalid QR code.");
        store.tvLogins.put(r.s("unique_token"), u.id);
        log("TV token " + r.s("unique_token") + " linked to user " + u.id);
        return ok("TV signed in", new com.google.gson.JsonPrimitive("TV signed in as " + u.fullName()));
    }

    // ---------------------------------------------------------------- profile

    private JsonElement createProfile(Req r) {
        User u = r.auth();
        applyProfile(u, r);
        if (r.has("workout_frequency")) u.workoutFrequency = r.s("workout_frequency");
        ApiServer.Upload image = r.files.values().stream().findFirst().orElse(null);
        if (image != null && image.data.length > 0) u.avatar = storeUpload(u, image, "avatar");
        if (u.hasProfile() && !u.weight.isEmpty()) ContentApi.addWeight(store, u, u.weight, u.weightUnit, store.today());
        JsonObject details = userDetails(u, r);
        Double bmi = ContentApi.bmi(u);
        details.addProperty("bmi", bmi);
        details.addProperty("bmi_status", ContentApi.bmiStatus(bmi));
        return ok("Profile created", obj("user_details", details));
    }

    private JsonElement profileDetails(Req r) {
        User u = r.auth();
        JsonObject profile = obj("avatar", r.media(u.avatar), "first_name", u.firstName, "last_name", u.lastName,
                "dob", u.dob, "gender", u.gender, "feet", u.feet, "inches", u.inches, "weight", u.weight,
                "weight_unit", u.weightUnit, "country_name", u.location.isEmpty() ? "India" : u.location,
                "location", String.valueOf(countryPlace(u)));
        return ok("Profile details", obj("profile_data", profile, "options", store.section("profile_options")));
    }

    private JsonElement updateProfile(Req r) {
        User u = r.auth();
        if (r.has("first_name")) u.firstName = r.s("first_name");
        if (r.has("last_name")) u.lastName = r.s("last_name");
        if (r.has("location")) u.location = countryName(r.s("location"));
        applyProfile(u, r);
        return ok("Profile updated", obj("user_details", userDetails(u, r)));
    }

    private JsonElement updatePhoto(Req r) {
        User u = r.auth();
        ApiServer.Upload image = r.files.values().stream().findFirst().orElse(null);
        if (image == null || image.data.length == 0) return fail(422, "No image received.");
        u.avatar = storeUpload(u, image, "avatar");
        return ok("Profile photo updated", obj("avatar", r.media(u.avatar), "image_url", r.media(u.avatar)));
    }

    private JsonElement myAccount(Req r) {
        User u = r.auth();
        int done = 0;
        int going = 0;
        JsonObject latest = null;
        for (Integer pid : u.completed.keySet()) {
            JsonObject p = store.find("programs", pid);
            if (p == null) continue;
            boolean finished = u.completed.get(pid).size() >= p.getAsJsonArray("days").size();
            if (finished) done++;
            else going++;
            if (pid != u.lastProgram) continue;
            int days = p.getAsJsonArray("days").size();
            latest = obj("status", finished ? "completed" : "continue", "difficulty_level", p.get("difficulty").getAsString(),
                    "completed_till_day_plus", Math.min(days, u.completed.get(pid).size() + 1),
                    "program", ProgramApi.programCard(r, p, store));
        }
        int unread = 0;
        for (JsonElement n : store.list("notifications")) {
            if (!u.readNotifications.contains(n.getAsJsonObject().get("id").getAsInt())) unread++;
        }
        JsonObject details = userDetails(u, r);
        details.addProperty("is_password_set", u.passwordHash.isEmpty() ? "no" : "yes");
        details.addProperty("provider", u.provider);
        JsonObject account = ok("My account", obj("user_details", details, "completedUserPrograms", done,
                "onGoingUserPrograms", going, "latestProgram", latest, "notification_count", unread,
                "tv_login_enable", !u.guest, "tv_login_message", "Scan the code on your TV to sign in there."));
        account.addProperty("subscription_status", "Inactive");
        return account;
    }

    /** The app names a country by its place in the country list, counted from 1; it is kept by name. */
    private String countryName(String location) {
        JsonArray countries = store.list("countries");
        try {
            int place = Integer.parseInt(location.trim());
            return place >= 1 && place <= countries.size() ? countries.get(place - 1).getAsJsonObject().get("name").getAsString() : "";
        } catch (NumberFormatException e) {
            return location;
        }
    }

    /** The user's country (India unless set) as the app counts it: its place in the country list. */
    private int countryPlace(User u) {
        String name = u.location.isEmpty() ? "India" : u.location;
        JsonArray countries = store.list("countries");
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) return i + 1;
        }
        return 0;
    }

    private static void applyProfile(User u, Req r) {
        if (r.has("dob")) u.dob = r.s("dob");
        if (r.has("gender")) u.gender = r.s("gender");
        if (r.has("feet")) u.feet = r.s("feet");
        if (r.has("inches")) u.inches = r.s("inches");
        if (r.has("weight")) u.weight = r.s("weight");
        if (r.has("weight_unit")) u.weightUnit = r.s("weight_unit");
    }

    private String storeUpload(User u, ApiServer.Upload image, String kind) {
        String ext = image.fileName.contains(".") ? image.fileName.substring(image.fileName.lastIndexOf('.')) : ".jpg";
        String name = "uploads/" + kind + "-" + u.id + "-" + store.hex(4) + ext;
        store.uploads.put(name, image);
        log("stored " + name + " (" + image.data.length + " bytes)");
        return name;
    }

    static String storeUpload(Store store, User u, ApiServer.Upload image, String kind) {
        return new UserApi(store).storeUpload(u, image, kind);
    }
}
