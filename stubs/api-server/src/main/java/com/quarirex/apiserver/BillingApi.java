/*
 * Answers the billing routes, so the app can list plans, offers and gateways and start a payment.
 * Unlike a working billing back end, it never records a subscription or a payment: each payment
 * check, purchase validation, promo code and operator lookup answers with subscription_status
 * Inactive, and every payment hand-off leads to a checkout page that only refuses.
 */
package com.quarirex.apiserver;

import static com.quarirex.apiserver.ApiServer.fail;
import static com.quarirex.apiserver.ApiServer.log;
import static com.quarirex.apiserver.ApiServer.obj;
import static com.quarirex.apiserver.ApiServer.ok;
import static com.quarirex.apiserver.ContentApi.id;
import static com.quarirex.apiserver.ContentApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quarirex.apiserver.ApiServer.Req;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Subscriptions and payments. Plans, offers, gateways and (empty) histories are listed; a payment start
 * hands off to a page that never confirms; every payment check, purchase validation, promo code and
 * operator check answers unpaid, invalid or out of range (in an operator's range only for callers that
 * come through its gateway, whose billing page then never confirms). Nothing here ever grants paid access.
 */
final class BillingApi {

    static final String NOT_AVAILABLE = "Payments are not available on this server.";

    private final Store store;

    private BillingApi(Store store) {
        this.store = store;
    }

    static void register(ApiServer api, Store store) {
        BillingApi b = new BillingApi(store);
        api.get("subscription/subscription-plans", b::plans);
        api.get("subscriptions/history", b::history);
        api.post("subscriptions/cancel", b::cancel);
        api.get("program/purchase/history", b::purchaseHistory);
        api.get("subscriptions/offer-listing", b::offers);
        api.get("program/purchase/offer-listing", b::programOffers);
        api.get("payment-gateway/gateway-list", r -> b.gateways(r, "subscription"));
        api.get("payment-gateway/programs", r -> b.gateways(r, "program"));

        api.post("subscriptions/promocode", b::promoCode);
        api.get("subscriptions/free_upc/payment/data", r -> b.refused(r, "This offer link is invalid or has expired."));
        api.post("subscriptions/common/billing-agreement", b::paymentStart);
        api.post("program/purchase/payment/init", b::paymentStart);
        api.post("subscriptions/freecharge/init", b::paymentStart);
        api.post("program/purchase/payment/freecharge/init", b::paymentStart);
        api.post("subscriptions/amazonpay/init", b::paymentStart);
        api.post("program/purchase/payment/amazonpay/init", b::paymentStart);
        api.post("subscriptions/amazonpay/response", b::paymentCheck);
        api.post("program/purchase/payment/amazonpay/response", b::paymentCheck);
        api.post("subscriptions/upi/payment/status", b::upiStatus);
        api.post("program/purchase/payment/upi/status", b::upiStatus);
        api.post("subscriptions/google/restore", b::googlePurchase);
        api.post("subscriptions/google/billing-agreement", b::googlePurchase);

        api.get("payments/checkout", b::checkoutPage);
        api.post("osipbased", b::ipRange);
        api.get("operators/billing", b::operatorBilling);
        api.post("initiate-entry", b::operatorTransaction);
        api.post("operators/check-subscription", b::operatorSubscription);
    }

    private static JsonObject unpaid(JsonObject o) {
        o.addProperty("subscription_status", "Inactive");
        o.addProperty("ai_subscription_status", false);
        return o;
    }

    // ---------------------------------------------------------------- listings

    private JsonElement plans(Req r) {
        JsonArray plans = new JsonArray();
        boolean usd = r.user != null && !r.user.location.isEmpty() && !r.user.location.equalsIgnoreCase("India");
        for (JsonElement e : store.list("plans")) {
            JsonObject p = e.getAsJsonObject();
            int inr = p.get("price_inr").getAsInt();
            double dollars = p.get("price_usd").getAsDouble();
            int months = Math.max(1, p.get("duration").getAsInt() / 30);
            plans.add(obj("id", id(p), "title", str(p, "title"), "subscription_planid", id(p),
                    "duration", p.get("duration").getAsInt(), "cycles", p.get("cycles").getAsInt(),
                    "free_trial", str(p, "free_trial"), "featured", str(p, "featured"), "price_inr", inr,
                    "price_usd", dollars, "trial_duration", "", "google_product_id", str(p, "google_product_id"),
                    "early_bird_price_inr", "", "early_bird_price_usd", "", "special_discount_price_inr", "",
                    "special_discount_price_usd", "", "price", usd ? (int) Math.round(dollars) : inr,
                    "price_cycle", (usd ? (int) Math.round(dollars) : inr) / months, "vendor", "google",
                    "offer_text", str(p, "offer_text"), "subscription_type", str(p, "subscription_type"),
                    "ai_discount_type", "", "ai_enabled", str(p, "ai_enabled")));
        }
        JsonObject d = obj("country", usd ? r.user.location : "India", "user_subs_id", "",
                "terms", "Plans renew automatically until cancelled.", "intro", "Unlock every workout, yoga session and recipe.",
                "plans", plans);
        if (r.has("program_id")) {
            JsonObject p = store.find("programs", r.i("program_id", -1));
            if (p != null) {
                d.add("program", obj("id", id(p), "name", str(p, "title"), "duration",
                        p.getAsJsonArray("days").size() + " days", "status", "Inactive", "currency", str(p, "currency"),
                        "item_price", p.get("item_price").getAsDouble(), "selling_price", p.get("selling_price").getAsDouble()));
            }
        }
        return unpaid(ok("Subscription plans", d));
    }

    /** No one subscribes here, so the histories are empty. */
    private JsonElement history(Req r) {
        r.auth();
        return unpaid(ok("Subscription history", new JsonArray()));
    }

    private JsonElement purchaseHistory(Req r) {
        r.auth();
        return unpaid(ok("Purchase history", new JsonArray()));
    }

    private JsonElement cancel(Req r) {
        r.auth();
        return unpaid(fail(404, "No active subscription with id " + r.s("subscription_id") + "."));
    }

    private JsonElement offers(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("plans")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray coupons = new JsonArray();
            for (JsonElement c : store.list("offers")) {
                if (c.getAsJsonObject().get("subscription_plan_id").getAsInt() == id(p)) coupons.add(coupon(r, c.getAsJsonObject()));
            }
            if (coupons.size() > 0) {
                out.add(obj("subscription_plan_id", id(p), "subscription_plan", str(p, "title"),
                        "price", p.get("price_inr").getAsInt(), "google_product_id", str(p, "google_product_id"), "offers", coupons));
            }
        }
        return ok("Offers", out);
    }

    private JsonElement programOffers(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement c : store.list("program_offers")) out.add(coupon(r, c.getAsJsonObject()));
        return ok("Program offers", out);
    }

    private static JsonObject coupon(Req r, JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("logo", r.media(str(c, "logo")));
        return o;
    }

    private JsonElement gateways(Req r, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("gateways")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            if (str(g, "type").equals(type)) {
                g.add("configuration", new JsonObject());
                out.add(g);
            }
        }
        return ok("Payment modes", out);
    }

    // ---------------------------------------------------------------- checks that never grant

    private JsonElement promoCode(Req r) {
        String code = r.s("promo_code");
        log("promo code check '" + code + "': invalid");
        JsonObject o = unpaid(fail(422, code.isEmpty() ? "Please enter a promo code." : "The promo code " + code + " is invalid or has expired."));
        o.add("data", obj("proceed", false, "activate", false, "free_access_days", 0, "free_access", false,
                "offer_logo", "", "proceed_terms", "", "proceed_text", "", "subscription_plan", null,
                "payment_vendor", "", "generic_code", false, "generic_plan", new JsonArray()));
        return o;
    }

    private JsonElement refused(Req r, String message) {
        return unpaid(fail(422, message));
    }

    /**
     * A payment's hand-off, for an order of the plan's or program's price: a UPI link, or this server's checkout
     * page (which can't take a payment and never confirms) as the web checkout, Freecharge's form post or Amazon
     * Pay's signed order.
     */
    private JsonElement paymentStart(Req r) {
        r.auth();
        JsonObject item = r.has("program_id") ? store.find("programs", r.i("program_id", 0)) : store.find("plans", r.i("plan_id", 0));
        if (item == null) return unpaid(fail(404, "No such plan or program."));
        String amount = item.has("price_inr") ? str(item, "price_inr") : str(item, "selling_price");
        String order = "ORD" + store.newId();
        String page = r.baseUrl + "/payments/checkout?order=" + order;
        log("payment " + order + " of " + amount + " INR handed off: " + r.path + " " + r.p);
        if (r.path.contains("freecharge")) {
            return ok("Freecharge", obj("txnUrl", page, "params", obj("merchantTxnId", order, "amount", amount,
                    "channel", "ANDROID", "currency", "INR", "surl", page, "furl", page, "productInfo", str(item, "title"),
                    "merchantId", "", "checksum", "")));
        }
        if (r.path.contains("amazonpay")) {
            return ok("Amazon Pay", obj("requestMethod", "GET", "signatureUrl", page, "validationUrl", page,
                    "parameters", obj("orderTotalAmount", amount, "orderTotalCurrencyCode", "INR", "sellerOrderId", order, "isSandbox", "true")));
        }
        if (r.s("payment_mode").equalsIgnoreCase("upi")) {
            // The link's pa field, the payee address, is left empty, unlike a UPI link that can
            // actually be paid.
            return ok("UPI", obj("url", "upi://pay?pa=&pn=" + URLEncoder.encode(str(item, "title"), StandardCharsets.UTF_8) + "&tr=" + order + "&am=" + amount + "&cu=INR"));
        }
        return ok("Checkout", obj("url", page));
    }

    /**
     * The checkout page that every hand-off leads to: no payment can be taken here. For Amazon Pay's signed order
     * (its sellerOrderId) it names Amazon Pay's answer link back to the app, with the refusal.
     */
    private JsonElement checkoutPage(Req r) {
        JsonObject o = unpaid(fail(503, NOT_AVAILABLE));
        if (r.has("sellerOrderId")) {
            o.addProperty("return_url", "amzn://amazonpay.amazon.in?status=FAILURE&reasonCode=PAYMENT_DECLINED&description="
                    + URLEncoder.encode(NOT_AVAILABLE, StandardCharsets.UTF_8) + "&orderReferenceId=" + r.s("sellerOrderId")
                    + "&orderTotalAmount=" + r.s("orderTotalAmount") + "&orderTotalCurrencyCode=" + r.s("orderTotalCurrencyCode"));
        }
        return o;
    }

    private JsonElement paymentCheck(Req r) {
        r.auth();
        return unpaid(fail(402, "Payment not received."));
    }

    private JsonElement upiStatus(Req r) {
        r.auth();
        JsonObject o = unpaid(ok("Payment not received", obj("upi_status", "Failed")));
        o.addProperty("status", false);
        return o;
    }

    private JsonElement googlePurchase(Req r) {
        r.auth();
        log("purchase validation refused for receipt of " + r.s("receipt_data").length() + " characters");
        JsonObject o = unpaid(fail(402, "The purchase could not be verified."));
        o.add("data", obj("subscription_status", "Inactive"));
        return o;
    }

    /** In range when the caller's address is in one of an operator's ranges; its billing page is the hand-off. */
    private JsonElement ipRange(Req r) {
        String ip = r.headers.getOrDefault("x-forwarded-for", r.remote);
        JsonObject op = operatorOf(ip);
        JsonObject data = obj("ip_status", op != null, "subscription_status", "Inactive",
                "operator", op == null ? "" : str(op, "name"), "op_id", op == null ? 0 : id(op),
                "current_ip", ip, "transaction_url", op == null ? "" : r.baseUrl + "/operators/billing");
        JsonObject o = unpaid(ok(op == null ? "Not in an operator IP range" : "In the range of " + str(op, "name"), data));
        o.addProperty("ip_status", op != null);
        return o;
    }

    private JsonObject operatorOf(String ip) {
        for (JsonElement e : store.list("operators")) {
            for (JsonElement range : e.getAsJsonObject().getAsJsonArray("ranges")) {
                if (inRange(ip, range.getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** IPv4 only: "a.b.c.d" in "a.b.c.d/bits". */
    private static boolean inRange(String ip, String cidr) {
        String[] parts = cidr.split("/");
        int bits = Integer.parseInt(parts[1]);
        long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
        long a = ipv4(ip);
        return a >= 0 && (a & mask) == (ipv4(parts[0]) & mask);
    }

    private static long ipv4(String ip) {
        String[] q = ip == null ? new String[0] : ip.trim().split("\\.");
        if (q.length != 4) return -1;
        long v = 0;
        try {
            for (String part : q) v = (v << 8) | Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return -1;
        }
        return v;
    }

    /** The operator's billing page, which can't be had here: it never confirms a payment. */
    private JsonElement operatorBilling(Req r) {
        return unpaid(fail(503, NOT_AVAILABLE));
    }

    private JsonElement operatorTransaction(Req r) {
        return unpaid(fail(404, "No operator transaction for this token."));
    }

    private JsonElement operatorSubscription(Req r) {
        return unpaid(fail(404, "No operator subscription for this number."));
    }
}
