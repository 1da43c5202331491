package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

/**
 * The stand-in backend's endpoints and its in-memory state: the catalogue comes from data.json,
 * everything else (devices, orders and their payments, refunds, profiles, reports) from what the
 * app sends. Keys starting with "_" in an order are the server's own and are never sent.
 */
public final class Backend {
    private static final long DAY = 86_400_000L;
    private static final List<String> FINISHED = Arrays.asList("EXPIRED", "USEDUP", "DELETED", "OBSOLETE", "REFUNDED", "REFUNDING");

    private final StandInServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    /** Reports the app sends (feedback, usage, events, appraisals, real-name checks), by kind. */
    public final Map<String, List<JsonObject>> reports = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    Backend(StandInServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /**
     * The activation code (2$host$matchingId) under which a paid order's profile is downloaded
     * from the SM-DP+ host.
     */
    public synchronized String activationCode(int orderId) {
        JsonObject order = orders.get(orderId);
        return order == null ? null : "2$smdp.example$" + str(order, "_matchingId");
    }

    /** Copies of the orders, the server's own keys included, in the order they were made. */
    public synchronized List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            list.add(o.deepCopy());
        }
        return list;
    }

    /** A copy of the registered device, or null. */
    public synchronized JsonObject device(String deviceId) {
        JsonObject dev = devices.get(deviceId);
        return dev == null ? null : dev.deepCopy();
    }

    synchronized JsonObject call(String path, JsonObject req) throws Exception {
        JsonObject dev = device(req);
        if ("device/register".equals(path)) {
            return register(req);
        }
        if (dev == null && !server.initToken.equals(str(req, "initToken"))) {
            return fail("TOKEN_INVALID", "unknown device or token");
        }
        JsonObject content = req.has("content") ? req.getAsJsonObject("content") : new JsonObject();
        switch (path) {
            case "hello":
                return ok("serverTime", System.currentTimeMillis());
            case "dataPlan/cache/allLocations":
            case "dataPlan/rtAccount/hot":
                return ok("locations", locations(req, path.endsWith("hot")));
            case "app/splashPage":
                return splash(dev);
            case "v2/device/query/config":
                JsonObject config = new JsonObject();
                String today = new SimpleDateFormat("MM-dd").format(new Date());
                config.addProperty("grayTheme", data.getAsJsonArray("grayThemeDates").toString().contains('"' + today + '"'));
                return ok("deviceConfig", config);
            case "v2/event/uploadEventList":
                return report("haEvents", dev, req.get("eventList"));
            case "v2/user/oauth/getUserInfo":
                return userInfo(dev, str(req, "code"));
            case "v3/user/realname/recognizeEnc":
                return realName(dev, req);
            default:
                break;
        }
        if (dev == null) {
            return fail("NOT_LOGIN", "register the device first");
        }
        switch (path) {
            case "dataPlan/suggests":
                return suggests(dev);
            case "v1/order/orders":
                return orders(dev);
            case "payment/agent/methods":
                return ok("paymentMethods", data.get("paymentMethods"));
            case "v1/payment/gateway/prePaymentCheck":
                JsonObject error = priceError(req);
                return error == null ? ok() : error;
            case "v1/payment/gateway/createDataPlanPayment":
            case "payment/purchase/prepay":
                return createPayment(dev, req);
            case "v1/payment/gateway/executePayment":
                return executePayment(dev, req);
            case "order/rtAccount/checkPayStatus":
                return withOrder(dev, req, o -> ok("orderStatus", str(o, "orderState")));
            case "v2/payment/honorPaySuccess":
                return honorPaid(dev, req);
            case "v1/order/rtAccount/activate":
            case "freeOrder/rtAccount/activateFreeOrder":
                return withOrder(dev, req, o -> activate(o, str(req, "iccid")));
            case "order/rtAccount/expire":
                return withOrder(dev, req, o -> move(o, "EXPIRED", "ACTIVATED"));
            case "v1/order/volumePlan/expire":
                return withOrder(dev, req, o -> {
                    o.addProperty("_usage", req.get("totalUsage").getAsDouble());
                    return move(o, "USEDUP", "ACTIVATED");
                });
            case "order/rtAccount/refund":
                if (str(req, "refundType").isEmpty()) {
                    return fail("REFUND_REASON_MISSING", "a refund needs a reason");
                }
                return withOrder(dev, req, o -> {
                    o.addProperty("_refundType", str(req, "refundType"));
                    o.addProperty("_refundReason", str(req, "refundReason"));
                    return move(o, "REFUNDED", "PURCHASED", "RESERVED");
                });
            case "order/delete":
                return withOrder(dev, req, o -> move(o, "DELETED", FINISHED.toArray(new String[0])));
            case "freeOrder/rtAccount/deleteFreeOrder":
                return withOrder(dev, req, o -> {
                    JsonObject res = move(o, "DELETED", "PURCHASED", "ACTIVATED", "EXPIRED", "USEDUP");
                    res.addProperty("isDelete", res.get("success").getAsBoolean());
                    return res;
                });
            case "freeOrder/rtAccount/recycleFreeOrder":
                return withOrder(dev, req, o -> {
                    o.addProperty("_usage", req.has("volumeUsed") ? req.get("volumeUsed").getAsDouble() : 0);
                    o.addProperty("_recycleType", str(req, "recycleType"));
                    return move(o, "EXPIRED", "PURCHASED", "ACTIVATED");
                });
            case "v1/order/profile/getProfileWithPB":
                return withOrder(dev, req, o -> profileResponse(o, num(req, "encryptionMode")));
            case "v1/freeOrder/profile/getFreeOrder":
                return freeOrder(dev, req);
            case "support/orderAppraises":
                return withOrder(dev, req, o -> {
                    o.addProperty("isRating", true);
                    return report("appraisals", dev, req);
                });
            case "support/contact":
                return report("feedback", dev, req);
            case "advertisement/newest":
                JsonArray ads = new JsonArray();
                for (JsonElement ad : data.getAsJsonArray("advertisements")) {
                    String country = str(ad.getAsJsonObject(), "countryCode");
                    if (country.isEmpty() || country.equals(str(req, "mcc"))) {
                        ads.add(ad);
                    }
                }
                return ok("advertisements", ads);
            case "v2/advertisement/homepage/getAdvertisements":
                return ok("advertisements", data.get("advertisements"));
            case "popUpAdvertisement/newest":
                // Each device is shown the pop-up once.
                JsonElement popUp = dev.has("popUpShown") ? null : data.get("popUpAdvertisement");
                dev.addProperty("popUpShown", true);
                return ok("advertisement", popUp);
            case "app/latestVersion":
                return merge(ok(), data.getAsJsonObject("appUpdate"));
            case "v1/app/appInfo/csInfo":
                return merge(ok(), data.getAsJsonObject("serviceCenter"));
            case "v1/netlessRoaming/profile/setUsage":
                return report("pilotUsage", dev, req);
            case "v1/netlessRoaming/profile/updateResource":
                JsonObject res = ok("isNeedUpdate", false);
                res.add("resources", new JsonArray());
                return res;
            case "v1/profile/config/update":
                JsonObject pilot = data.getAsJsonObject("pilotPlmn");
                boolean newer = num(pilot, "latestVersion") > num(req, "profileVersion");
                res = ok("needUpdate", newer);
                res.addProperty("latestVersion", num(pilot, "latestVersion"));
                res.addProperty("downloadUrl", newer ? str(pilot, "downloadUrl") : null);
                return res;
            case "v2/device/residence/setResidence":
                dev.addProperty("residence", str(req, "residence"));
                return ok("updateStatus", true);
            case "v2/device/deviceInfo/getDeviceInfo":
                return deviceInfo(dev);
            case "v2/promotion/promotionDetail/getPromotionInfo":
                JsonObject promotion = promotion(num(req, "promotionId"));
                return promotion == null ? fail("PROMOTION_NOT_FOUND", "no such promotion") : ok("promotionInfo", promotion);
            case "v1/promotion/activity/getActivityInfo":
                JsonObject activities = data.getAsJsonObject("activities");
                if (!activities.has(str(req, "code"))) {
                    return fail("ACTIVITY_NOT_FOUND", "no such activity");
                }
                res = ok("uri", str(activities, str(req, "code")));
                res.addProperty("needRedirect", true);
                return res;
            case "v1/promotion/promotions/receive":
                return receivePromotion(dev, num(req, "promotionId"), num(req, "dataPlanId"));
            case "v2/orders/receive":
                return receiveOrder(dev, content);
            case "v2/imsi/order/uploadUsage":
                for (JsonElement e : JsonParser.parseString(str(req, "ordersUsage")).getAsJsonArray()) {
                    JsonObject order = orders.get(num(e.getAsJsonObject(), "orderId"));
                    if (order != null && str(order, "_device").equals(str(dev, "deviceId"))) {
                        order.addProperty("_usage", e.getAsJsonObject().get("volumeUsage").getAsDouble());
                    }
                }
                return report("usage", dev, req.get("ordersUsage"));
            case "v2/event/uploadStatus":
                return report("statusEvents", dev, req.get("eventList"));
            case "v2/statSource/add":
                return report("statSource", dev, content);
            case "v2/device/updatePushToken":
                dev.addProperty("pushToken", str(content, "pushToken"));
                return ok();
            case "v2/user/realname/getList":
                return ok("realNameList", realNames(dev));
            default:
                return null;
        }
    }

    /** The SM-DP+ endpoints that SignedRequest posts to (download, sync, checkProfile, recycle). */
    synchronized JsonObject smdp(String action, JsonObject req) throws Exception {
        JsonObject res = new JsonObject();
        res.addProperty("retcode", "0");
        res.addProperty("message", "success");
        switch (action) {
            case "download": {
                JsonObject o = byKey("_matchingId", str(req, "matchingId"));
                if (o == null || !Arrays.asList("PURCHASED", "ACTIVATED").contains(str(o, "orderState"))) {
                    return smdpFail("8001", "matchingId unknown or order not paid");
                }
                if (o.has("_boundTo") && !str(o, "_boundTo").equals(str(req, "uid0"))) {
                    return smdpFail("8002", "profile already downloaded by another device");
                }
                o.addProperty("_boundTo", str(req, "uid0"));
                o.addProperty("_package", str(req, "appPackageName"));
                res.addProperty("profile", StandInServer.GSON.toJson(boundProfile(o, req)));
                return res;
            }
            case "sync": {
                JsonArray tasks = new JsonArray();
                for (JsonElement e : req.getAsJsonArray("orderList")) {
                    JsonObject o = byKey("orderNo", str(e.getAsJsonObject(), "orderNo"));
                    if (o == null) {
                        continue;
                    }
                    o.add("_usage", e.getAsJsonObject().get("usage"));
                    if (FINISHED.contains(str(o, "orderState"))) {
                        JsonObject param = new JsonObject();
                        param.addProperty("iccid", str(o, "_iccid"));
                        param.addProperty("orderStatus", str(o, "orderState"));
                        JsonObject task = new JsonObject();
                        task.addProperty("taskId", "T" + ids.incrementAndGet());
                        task.addProperty("taskType", 1);
                        task.addProperty("param", param.toString());
                        tasks.add(task);
                    }
                }
                res.add("taskList", tasks);
                return res;
            }
            case "checkProfile": {
                String iccid = str(req, "iccid");
                JsonObject o = byKey("_iccid", iccid.endsWith("F") ? iccid.substring(0, iccid.length() - 1) : iccid);
                res.addProperty("checkResult", o != null && !FINISHED.contains(str(o, "orderState"))
                        && (!o.has("_package") || str(o, "_package").equals(str(req, "appPackageName"))));
                return res;
            }
            case "recycle": {
                JsonObject o = byKey("_matchingId", str(req, "matchingId"));
                if (o == null) {
                    return smdpFail("8001", "matchingId unknown");
                }
                o.remove("_boundTo");
                o.addProperty("_recycled", System.currentTimeMillis());
                return res;
            }
            default:
                return smdpFail("404", "no such endpoint");
        }
    }

    /** GET pages: reachability checks, the PayPal approval page and the FAQ. */
    synchronized String page(String path, String query) {
        if (path.startsWith("/payment/paypal/approve") && query != null) {
            JsonObject o = byKey("paymentOrderId", query.replace("paymentId=", ""));
            return o == null ? "<html><body>Unknown payment</body></html>"
                    : "<html><body><p>" + str(o.getAsJsonObject("dataPlan"), "name") + ": " + num(o, "amount") + "</p>"
                    + "<a href=\"roaming://return?PayerID=" + str(o, "_payerId") + "\">Pay</a> "
                    + "<a href=\"roaming://cancel\">Cancel</a></body></html>";
        }
        if (path.startsWith("/faq/")) {
            for (JsonElement q : data.getAsJsonArray("questions")) {
                if (path.equals("/faq/" + num(q.getAsJsonObject(), "id"))) {
                    return "<html><body><h1>" + str(q.getAsJsonObject(), "question") + "</h1><p>"
                            + str(q.getAsJsonObject(), "answer") + "</p></body></html>";
                }
            }
        }
        return "<html><body>ok</body></html>";
    }

    synchronized JsonObject uploadFeedback(Map<String, String> fields, Map<String, Integer> files) {
        JsonObject dev = devices.get(fields.getOrDefault("deviceId", ""));
        JsonObject entry = StandInServer.GSON.toJsonTree(fields).getAsJsonObject();
        entry.add("attachments", StandInServer.GSON.toJsonTree(files));
        return report("feedback", dev, entry);
    }

    private JsonObject register(JsonObject req) {
        if (!server.initToken.equals(str(req, "initToken"))) {
            return fail("INIT_TOKEN_INVALID", "wrong init token");
        }
        JsonObject device = req.getAsJsonObject("device");
        JsonObject dev = null;
        for (JsonObject d : devices.values()) {
            if (!str(device, "imei").isEmpty() && str(device, "imei").equals(str(d, "imei"))) {
                dev = d;
            }
        }
        if (dev == null) {
            int id = ids.incrementAndGet();
            dev = new JsonObject();
            dev.addProperty("deviceId", "D" + id);
            dev.addProperty("uid", "U" + id);
            dev.addProperty("uidLevel", 1);
            dev.addProperty("imei", str(device, "imei"));
            devices.put("D" + id, dev);
        }
        // The app registers again on each start of its home screen; requests in flight keep their token.
        if (!dev.has("token")) {
            dev.addProperty("token", StandInServer.hex("SHA-256", dev + String.valueOf(System.nanoTime())).substring(0, 32));
        }
        dev.addProperty("clientId", str(req, "clientId"));
        dev.addProperty("residence", str(device, "residence"));
        dev.addProperty("model", str(device, "brand") + " " + str(device, "model"));
        dev.addProperty("appVersion", str(req.getAsJsonObject("app"), "version"));
        JsonObject res = ok();
        for (String key : new String[]{"clientId", "deviceId", "token", "uid", "uidLevel"}) {
            res.add(key, dev.get(key));
        }
        return res;
    }

    private JsonObject device(JsonObject req) {
        JsonObject dev = devices.get(str(req, "deviceId"));
        return dev != null && str(dev, "token").equals(str(req, "token")) ? dev : null;
    }

    private JsonArray locations(JsonObject req, boolean hotOnly) {
        JsonArray flags = req.has("locationFlag") ? req.getAsJsonArray("locationFlag") : null;
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("locations")) {
            JsonObject loc = e.getAsJsonObject();
            boolean flagged = flags == null;
            for (JsonElement f : loc.getAsJsonArray("locationFlag")) {
                flagged |= flags != null && flags.contains(f);
            }
            if (flagged && (!hotOnly || loc.get("hot").getAsBoolean())) {
                result.add(locationView(loc));
            }
        }
        return result;
    }

    private JsonObject locationView(JsonObject loc) {
        JsonObject view = loc.deepCopy();
        JsonArray plans = new JsonArray();
        int min = Integer.MAX_VALUE;
        boolean promo = false;
        for (JsonElement p : loc.getAsJsonArray("dataPlans")) {
            plans.add(planView(p.getAsJsonObject(), loc));
            min = Math.min(min, num(p.getAsJsonObject(), "price"));
            promo |= p.getAsJsonObject().has("hasPromo");
        }
        int sold = 0;
        for (JsonObject o : orders.values()) {
            sold += num(o, "_location") == num(loc, "id") ? 1 : 0;
        }
        for (String key : new String[]{"imsiPrefix", "spn", "apns", "locationFlag", "hot"}) {
            view.remove(key);
        }
        view.add("dataPlans", plans);
        view.addProperty("dataPlanCount", plans.size());
        view.addProperty("dataPlanMinPrice", min);
        view.addProperty("dataPlanTotalPurchasedCount", sold);
        view.addProperty("hasPromo", promo);
        view.addProperty("isHit", loc.get("hot").getAsBoolean());
        view.addProperty("multiregionalDescription", str(loc, "multiregionalDescription"));
        view.addProperty("miniCoverUrl", str(loc, "coverUrl"));
        return view;
    }

    private JsonObject planView(JsonObject plan, JsonObject loc) {
        JsonObject view = plan.deepCopy();
        view.addProperty("locationId", num(loc, "id"));
        view.addProperty("locationName", str(loc, "name"));
        view.addProperty("currencySymbol", str(loc, "currencySymbol"));
        view.addProperty("logoUrl", str(loc, "logoUrl"));
        view.addProperty("spn", str(loc, "spn"));
        view.addProperty("status", "ACTIVE");
        JsonArray mcc = new JsonArray();
        mcc.add(str(loc, "mcc"));
        view.add("mcc", mcc);
        return view;
    }

    private JsonObject plan(int id) {
        for (JsonElement l : data.getAsJsonArray("locations")) {
            for (JsonElement p : l.getAsJsonObject().getAsJsonArray("dataPlans")) {
                if (num(p.getAsJsonObject(), "id") == id) {
                    return planView(p.getAsJsonObject(), l.getAsJsonObject());
                }
            }
        }
        return null;
    }

    private JsonObject location(String key, String value) {
        for (JsonElement l : data.getAsJsonArray("locations")) {
            if (value.equals(l.getAsJsonObject().get(key).getAsString())) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    /** Null when dataPlanId, count and amount name a plan at its price, else the failure. */
    private JsonObject priceError(JsonObject req) {
        JsonObject plan = plan(num(req, "dataPlanId"));
        return plan == null ? fail("PLAN_NOT_FOUND", "no such data plan")
                : total(plan, num(req, "count")) != num(req, "amount") ? fail("AMOUNT_MISMATCH", "amount does not match the plan")
                : null;
    }

    /** Price of count units (days for day plans), less the best bulk discount reached. */
    private static int total(JsonObject plan, int count) {
        if (count < num(plan, "minDays") || count > Math.max(num(plan, "maxDays"), 1)) {
            return -1;
        }
        int unit = plan.has("hasPromo") ? num(plan, "promoPrice") : num(plan, "price");
        int discount = 0;
        if (plan.has("bulkDiscount")) {
            for (JsonElement d : plan.getAsJsonArray("bulkDiscount")) {
                if (count >= num(d.getAsJsonObject(), "purchasedDays")) {
                    discount = Math.max(discount, num(d.getAsJsonObject(), "reducedPrice"));
                }
            }
        }
        return unit * count - discount;
    }

    private JsonObject suggests(JsonObject dev) {
        JsonObject loc = null;
        for (JsonObject o : orders.values()) {
            if (str(o, "_device").equals(str(dev, "deviceId")) && num(o, "_location") > 0) {
                loc = location("id", String.valueOf(num(o, "_location")));
            }
        }
        for (JsonElement l : data.getAsJsonArray("locations")) {
            loc = loc == null && l.getAsJsonObject().get("hot").getAsBoolean() ? l.getAsJsonObject() : loc;
        }
        JsonObject view = locationView(loc);
        JsonObject res = ok("dataPlans", view.remove("dataPlans"));
        res.add("location", view);
        return res;
    }

    private JsonObject orders(JsonObject dev) {
        JsonArray paid = new JsonArray();
        JsonArray free = new JsonArray();
        for (JsonObject o : orders.values()) {
            if (str(o, "_device").equals(str(dev, "deviceId")) && !"DELETED".equals(str(o, "orderState"))) {
                (num(o.getAsJsonObject("dataPlan"), "type") == 99 ? free : paid).add(view(o));
            }
        }
        JsonObject res = ok("orders", paid);
        res.add("freeOrders", free);
        return res;
    }

    private JsonObject newOrder(JsonObject dev, JsonObject plan, int count, int amount, String state) {
        int id = ids.incrementAndGet();
        long now = System.currentTimeMillis();
        JsonObject loc = location("id", String.valueOf(num(plan, "locationId")));
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("orderNo", new SimpleDateFormat("'RT'yyyyMMdd").format(new Date(now)) + id);
        o.add("dataPlan", plan);
        o.addProperty("amount", amount);
        o.addProperty("dealPrice", amount);
        o.addProperty("bulkDiscountPrice", Math.max(0, num(plan, "price") * count - amount));
        o.addProperty("currencySymbol", str(plan, "currencySymbol"));
        o.addProperty("purchasedCount", count);
        o.addProperty("purchasedDays", num(plan, "type") == 1 ? count : Math.max(1, num(plan, "duration")));
        o.addProperty("orderState", state);
        o.addProperty("invoiceStatus", "UNINVOICE");
        o.addProperty("isRating", false);
        o.addProperty("updateDate", now);
        o.addProperty("expirationTime", now + num(plan, "expirationDays") * DAY);
        o.addProperty("_device", str(dev, "deviceId"));
        o.addProperty("_location", num(plan, "locationId"));
        String iccid = String.format("898520%013d", id);
        o.addProperty("_iccid", iccid + luhn(iccid));
        String prefix = loc == null ? "45400" : str(loc, "imsiPrefix");
        o.addProperty("_imsi", prefix + String.format("%0" + (15 - prefix.length()) + "d", id));
        o.addProperty("_ki", hexOf(server.randomBytes(16)));
        o.addProperty("_opc", hexOf(server.randomBytes(16)));
        o.addProperty("_matchingId", hexOf(server.randomBytes(8)).toUpperCase());
        orders.put(id, o);
        return o;
    }

    private JsonObject createPayment(JsonObject dev, JsonObject req) {
        JsonObject o;
        if (num(req, "orderId") > 0) {
            o = own(dev, num(req, "orderId"));
            if (o == null || !"RESERVED".equals(str(o, "orderState"))) {
                return fail("ORDER_NOT_PAYABLE", "no unpaid order with that id");
            }
        } else if (priceError(req) != null) {
            return priceError(req);
        } else {
            o = newOrder(dev, plan(num(req, "dataPlanId")), num(req, "count"), num(req, "amount"), "RESERVED");
        }
        int method = num(req, "payMethod");
        String paymentId = "PAY-" + hexOf(server.randomBytes(6)).toUpperCase();
        o.addProperty("paymentMethod", method);
        o.addProperty("paymentOrderId", paymentId);
        o.addProperty("_payerId", hexOf(server.randomBytes(5)).toUpperCase());
        JsonObject res = ok("orderId", num(o, "orderId"));
        res.addProperty("orderNo", str(o, "orderNo"));
        res.addProperty("paymentId", paymentId);
        if (method == 8) {
            res.addProperty("approvalUrl", "https://api.example/payment/paypal/approve?paymentId=" + paymentId);
        } else if (method == 4) {
            String nonce = hexOf(server.randomBytes(8));
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            res.addProperty("appid", str(req, "wxpayAppId"));
            res.addProperty("partnerid", "standin");
            res.addProperty("prepayid", paymentId);
            res.addProperty("packageValue", "Sign=WXPay");
            res.addProperty("noncestr", nonce);
            res.addProperty("timestamp", time);
            res.addProperty("sign", StandInServer.hex("SHA-256", paymentId + nonce + time + server.channelKey));
        } else {
            String order = "out_trade_no=" + str(o, "orderNo") + "&total_amount=" + num(o, "amount") + "&trade_no=" + paymentId;
            res.addProperty("requestStr", order + "&sign=" + StandInServer.hex("SHA-256", order + server.channelKey));
        }
        return res;
    }

    private JsonObject executePayment(JsonObject dev, JsonObject req) {
        JsonObject o = own(dev, num(req, "orderId"));
        if (o == null || !"RESERVED".equals(str(o, "orderState"))) {
            return fail("ORDER_NOT_PAYABLE", "no unpaid order with that id");
        }
        String proof = str(req, "paymentInfo");
        if (proof.isEmpty() || num(o, "paymentMethod") == 8 && !proof.equals(str(o, "_payerId"))) {
            return fail("PAYMENT_REJECTED", "payment was not approved");
        }
        return paid(o);
    }

    /** HonorPayUtil's check after the IAP page: count is the days bought, amount what was paid. */
    private JsonObject honorPaid(JsonObject dev, JsonObject req) {
        JsonObject plan = plan(num(req, "dataPlanId"));
        if (plan == null) {
            return fail("PLAN_NOT_FOUND", "no such data plan");
        }
        if (str(req, "purchaseProductInfo").isEmpty() || str(req, "purchaseProductInfoSig").isEmpty()) {
            return fail("PAYMENT_REJECTED", "purchase data missing");
        }
        JsonObject o = newOrder(dev, plan, Math.max(1, num(req, "count")), num(req, "amount"), "RESERVED");
        o.addProperty("paymentMethod", 25);
        o.addProperty("_purchase", str(req, "purchaseProductInfo"));
        JsonObject res = paid(o);
        res.addProperty("orderId", String.valueOf(num(o, "orderId")));
        res.addProperty("orderNo", str(o, "orderNo"));
        return res;
    }

    private JsonObject paid(JsonObject o) {
        o.addProperty("orderState", "PURCHASED");
        o.addProperty("paymentDate", System.currentTimeMillis());
        o.addProperty("updateDate", System.currentTimeMillis());
        return ok("orderStatus", "PURCHASED");
    }

    private JsonObject activate(JsonObject o, String iccid) {
        if ("ACTIVATED".equals(str(o, "orderState"))) {
            return activated(o);
        }
        if (!"PURCHASED".equals(str(o, "orderState"))) {
            return fail("ORDER_STATE_INVALID", "order is " + str(o, "orderState"));
        }
        long now = System.currentTimeMillis();
        o.addProperty("orderState", "ACTIVATED");
        o.addProperty("startDate", now);
        o.addProperty("endDate", now + num(o, "purchasedDays") * DAY);
        o.addProperty("updateDate", now);
        o.addProperty("_activatedIccid", iccid);
        return activated(o);
    }

    private static JsonObject activated(JsonObject o) {
        JsonObject res = ok("orderStatus", "ACTIVATED");
        res.add("startTime", o.get("startDate"));
        res.add("endTime", o.get("endDate"));
        return res;
    }

    /** Moves an order to a new state if it is in one of the allowed ones. */
    private static JsonObject move(JsonObject o, String to, String... from) {
        if (!Arrays.asList(from).contains(str(o, "orderState"))) {
            JsonObject res = fail("ORDER_STATE_INVALID", "order is " + str(o, "orderState"));
            res.addProperty("orderStatus", str(o, "orderState"));
            return res;
        }
        o.addProperty("orderOriginalState", str(o, "orderState"));
        o.addProperty("orderState", to);
        o.addProperty("updateDate", System.currentTimeMillis());
        return ok("orderStatus", to);
    }

    private JsonObject freeOrder(JsonObject dev, JsonObject req) throws Exception {
        JsonObject o = num(req, "freeOrderId") > 0 ? own(dev, num(req, "freeOrderId")) : null;
        JsonObject loc = location("mcc", str(req, "mcc"));
        if (o == null && loc != null) {
            for (JsonObject other : orders.values()) {
                if (str(other, "_device").equals(str(dev, "deviceId")) && num(other, "_location") == num(loc, "id")
                        && num(other.getAsJsonObject("dataPlan"), "type") == 99) {
                    o = other;
                }
            }
            if (o == null) {
                o = newOrder(dev, planView(data.getAsJsonObject("freePlan"), loc), 1, 0, "PURCHASED");
                o.addProperty("paymentDate", System.currentTimeMillis());
            }
        }
        if (o == null) {
            return fail("FREE_ORDER_NOT_AVAILABLE", "no free order for this network");
        }
        JsonObject res = profileResponse(o, num(req, "encryptionMode"));
        res.addProperty("freeOrderId", num(o, "orderId"));
        return res;
    }

    private JsonObject profileResponse(JsonObject o, int mode) throws Exception {
        if (!Arrays.asList("PURCHASED", "ACTIVATED").contains(str(o, "orderState"))) {
            return fail("ORDER_STATE_INVALID", "order is " + str(o, "orderState"));
        }
        JsonObject plan = o.getAsJsonObject("dataPlan");
        JsonObject loc = location("id", String.valueOf(num(o, "_location")));
        // io.vsim.profile.Profile: device{iccid}, network{primary{secretData{type, ki}, opc}},
        // location{iccid, name, records{label: imsi}, priority}, preferences{entry{value}}.
        byte[] secret = pb(1, mode, 2, bytes(str(o, "_ki")));
        byte[] profile = pb(1, pb(1, str(o, "_iccid")),
                2, pb(1, pb(1, secret, 2, bytes(str(o, "_opc")))),
                3, pb(1, str(o, "_iccid"), 3, str(loc, "spn"), 5, pb(1, str(o, "_imsi")), 11, 2),
                5, pb(1, pb(3, bytes("FFFFFFFFFFFFFFFF"))));
        JsonObject res = ok("resource", Base64.getEncoder().encodeToString(profile));
        res.add("apns", loc.get("apns"));
        res.addProperty("type", num(plan, "type"));
        res.addProperty("pluto", 1.0);
        res.addProperty("dataVolume", num(plan, "dataVolume"));
        res.add("expirationDate", o.get("expirationTime"));
        res.add("directedApps", plan.has("directedApps") ? plan.get("directedApps") : new JsonArray());
        res.add("whiteListApps", new JsonArray());
        return res;
    }

    /** The BoundProfilePackageInfo JSON that the SM-DP+ download hands out. */
    private JsonObject boundProfile(JsonObject o, JsonObject req) throws Exception {
        JsonObject loc = location("id", String.valueOf(num(o, "_location")));
        JsonObject p = new JsonObject();
        p.addProperty("iccid", str(o, "_iccid"));
        p.addProperty("imsi", str(o, "_imsi"));
        String ki = str(o, "_ki");
        if (!str(req, "key").isEmpty()) {
            // TEE mode: the Ki travels under the device's own RSA key.
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding", "SunJCE");
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(StandInServer.mime(str(req, "key")))));
            ki = hexOf(rsa.doFinal(bytes(ki)));
        }
        p.addProperty("ki", ki);
        p.addProperty("opc", str(o, "_opc"));
        p.addProperty("encryptionMode", num(req, "encryptionMode"));
        p.addProperty("rat", num(o.getAsJsonObject("dataPlan"), "rat"));
        p.addProperty("spn", str(loc, "spn"));
        p.addProperty("rplmn", str(loc, "imsiPrefix"));
        JsonArray hplmns = new JsonArray();
        hplmns.add(str(loc, "imsiPrefix"));
        p.add("hplmns", hplmns);
        p.addProperty("packageName", str(req, "appPackageName"));
        p.addProperty("signature", str(req, "appSign"));
        p.addProperty("bizType", 1);
        p.addProperty("orderNo", str(o, "orderNo"));
        p.addProperty("simDisplayName", str(loc, "name"));
        p.addProperty("apn", str(loc.getAsJsonArray("apns").get(0).getAsJsonObject(), "apn"));
        p.addProperty("dataVolume", num(o.getAsJsonObject("dataPlan"), "dataVolume"));
        p.addProperty("startTime", o.has("startDate") ? o.get("startDate").getAsLong() : System.currentTimeMillis());
        p.addProperty("expirationTime", o.get("expirationTime").getAsLong());
        p.addProperty("matchingId", str(o, "_matchingId"));
        return p;
    }

    private JsonObject deviceInfo(JsonObject dev) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("promotions")) {
            JsonObject p = e.getAsJsonObject();
            int received = received(dev, num(p, "id"));
            JsonObject item = new JsonObject();
            item.addProperty("promotionId", num(p, "id"));
            item.addProperty("message", str(p, "message"));
            item.addProperty("totalDegree", num(p, "totalDegree"));
            item.addProperty("remainDegree", num(p, "totalDegree") - received);
            item.addProperty("isReceive", received > 0);
            list.add(item);
        }
        JsonObject res = ok("residence", str(dev, "residence"));
        res.add("promotions", list);
        return res;
    }

    private JsonObject receivePromotion(JsonObject dev, int promotionId, int dataPlanId) {
        JsonObject p = promotion(promotionId);
        JsonObject plan = plan(dataPlanId);
        if (p == null || plan == null || num(p, "dataPlanId") != dataPlanId) {
            return fail("PROMOTION_NOT_FOUND", "no such promotion plan");
        }
        if (received(dev, promotionId) >= num(p, "totalDegree")) {
            JsonObject res = ok("receive", false);
            res.addProperty("receiveMessage", "already received");
            return res;
        }
        JsonObject o = newOrder(dev, plan, 1, 0, "PURCHASED");
        o.addProperty("paymentDate", System.currentTimeMillis());
        o.addProperty("_promotion", promotionId);
        JsonObject message = new JsonObject();
        message.addProperty("dataVolume", num(plan, "dataVolume"));
        message.addProperty("orderId", num(o, "orderId"));
        message.addProperty("orderNo", str(o, "orderNo"));
        JsonObject res = ok("receive", true);
        res.addProperty("receiveMessage", str(p, "message"));
        res.add("promotionMessage", message);
        return res;
    }

    private JsonObject receiveOrder(JsonObject dev, JsonObject content) {
        JsonObject plan = plan(num(content, "dataPlanId"));
        if (plan == null || str(content, "accessKey").isEmpty() || str(content, "sign").isEmpty()) {
            return fail("RECEIVE_REJECTED", "unknown plan or unsigned request");
        }
        if (byKey("_importRequest", str(content, "requestId")) != null) {
            return fail("RECEIVE_DUPLICATE", "request already received");
        }
        JsonObject o = newOrder(dev, plan, Math.max(1, num(content, "count")), 0, "PURCHASED");
        o.addProperty("paymentDate", System.currentTimeMillis());
        o.addProperty("_importRequest", str(content, "requestId"));
        o.addProperty("_import", str(content, "import_s"));
        return ok("orderId", num(o, "orderId"));
    }

    private JsonObject splash(JsonObject dev) {
        String page = str(data.getAsJsonObject("splashPage"), "pageUrl");
        JsonObject res = ok("pageUrl", page);
        res.addProperty("hasUpdate", dev == null || !page.equals(str(dev, "splashSeen")));
        if (dev != null) {
            dev.addProperty("splashSeen", page);
        }
        return res;
    }

    private JsonObject userInfo(JsonObject dev, String code) {
        if (code.isEmpty()) {
            return fail("CODE_INVALID", "authorization code missing");
        }
        String openId = dev != null && dev.has("openId") ? str(dev, "openId") : StandInServer.hex("SHA-256", code).substring(0, 24);
        if (dev != null) {
            dev.addProperty("openId", openId);
        }
        JsonObject res = ok("openId", openId);
        res.addProperty("unionId", "u" + openId.substring(0, 16));
        res.addProperty("displayName", "User " + openId.substring(0, 6));
        res.addProperty("deviceUserId", Long.parseLong(openId.substring(0, 8), 16));
        res.addProperty("ageGroupFlag", 0);
        res.addProperty("headPictureUrl", "https://api.example/static/avatar.png");
        res.add("realNameList", realNames(dev));
        return res;
    }

    private JsonObject realName(JsonObject dev, JsonObject req) throws Exception {
        byte[] image = server.openRealName(str(req, "aesKey"), str(req, "data"));
        boolean picture = image.length > 4 && (image[0] == (byte) 0xFF && image[1] == (byte) 0xD8
                || image[0] == (byte) 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G');
        JsonObject entry = new JsonObject();
        entry.addProperty("idType", str(req, "idType"));
        entry.addProperty("imageSize", image.length);
        entry.addProperty("realNameLocation", dev == null ? str(req, "residence") : str(dev, "residence"));
        entry.addProperty("status", picture ? "SUCCESS" : "FAILED");
        entry.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        report("realName", dev, entry);
        return picture ? ok() : fail("REAL_NAME_FAILED", "the document image could not be read");
    }

    private JsonArray realNames(JsonObject dev) {
        JsonArray list = new JsonArray();
        for (JsonObject r : reports.getOrDefault("realName", new ArrayList<>())) {
            if (dev != null && str(dev, "deviceId").equals(str(r, "deviceId"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"realNameLocation", "status", "createTime"}) {
                    item.add(key, r.getAsJsonObject("report").get(key));
                }
                list.add(item);
            }
        }
        return list;
    }

    private JsonObject report(String kind, JsonObject dev, JsonElement body) {
        JsonObject entry = new JsonObject();
        entry.addProperty("deviceId", dev == null ? "" : str(dev, "deviceId"));
        entry.addProperty("time", System.currentTimeMillis());
        entry.add("report", body);
        reports.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(entry);
        return ok();
    }

    private JsonObject promotion(int id) {
        for (JsonElement e : data.getAsJsonArray("promotions")) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int received(JsonObject dev, int promotionId) {
        int count = 0;
        for (JsonObject o : orders.values()) {
            count += str(o, "_device").equals(str(dev, "deviceId")) && num(o, "_promotion") == promotionId ? 1 : 0;
        }
        return count;
    }

    private JsonObject own(JsonObject dev, int orderId) {
        JsonObject o = orders.get(orderId);
        return o != null && str(o, "_device").equals(str(dev, "deviceId")) ? o : null;
    }

    private JsonObject byKey(String key, String value) {
        for (JsonObject o : orders.values()) {
            if (!value.isEmpty() && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    private interface OrderAction {
        JsonObject apply(JsonObject order) throws Exception;
    }

    private JsonObject withOrder(JsonObject dev, JsonObject req, OrderAction action) throws Exception {
        JsonObject o = own(dev, num(req, req.has("orderId") ? "orderId" : "freeOrderId"));
        return o == null ? fail("ORDER_NOT_FOUND", "no such order") : action.apply(o);
    }

    private static JsonObject view(JsonObject o) {
        JsonObject view = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                view.add(e.getKey(), e.getValue());
            }
        }
        return view;
    }

    static JsonObject ok() {
        JsonObject res = new JsonObject();
        res.addProperty("success", true);
        res.addProperty("code", "0");
        return res;
    }

    private static JsonObject ok(String key, Object value) {
        JsonObject res = ok();
        res.add(key, StandInServer.GSON.toJsonTree(value));
        return res;
    }

    static JsonObject fail(String code, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("success", false);
        res.addProperty("code", code);
        res.addProperty("errorCode", code);
        res.addProperty("errorMsg", message);
        return res;
    }

    private static JsonObject smdpFail(String code, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("retcode", code);
        res.addProperty("message", message);
        res.addProperty("checkResult", false);
        return res;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
        return into;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static int luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return (10 - sum % 10) % 10;
    }

    private static String hexOf(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Protocol-buffer encoding of (field number, value) pairs: int, String or byte[] values. */
    private static byte[] pb(Object... pairs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < pairs.length; i += 2) {
            int field = (Integer) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Integer) {
                varint(out, field << 3);
                varint(out, (Integer) value);
            } else {
                byte[] b = value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
                varint(out, field << 3 | 2);
                varint(out, b.length);
                out.write(b, 0, b.length);
            }
        }
        return out.toByteArray();
    }

    private static void varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
