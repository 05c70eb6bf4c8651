package xia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import xia.backend.Backend.Fail;
import xia.backend.Backend.Req;
import xia.backend.Store.Account;

import static xia.backend.LandlordApi.APPROVED;
import static xia.backend.LandlordApi.LIVING;
import static xia.backend.LandlordApi.REVIEW;
import static xia.backend.Store.TENANT;
import static xia.backend.Store.num;
import static xia.backend.Store.str;

/**
 * Tenant endpoints: rooms to rent with their filters, lease applications and payment, my rooms
 * with door codes, lock commands and bills; and the lock reply decoding.
 */
class TenantApi {
    private static final String ANY = "9";

    static void register(final Backend b) {
        b.open("tenant/getRoomList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            double lat = 0, lng = 0;
            boolean located = false;
            try {
                lat = Double.parseDouble(r.param("latitude"));
                lng = Double.parseDouble(r.param("longitude"));
                located = true;
            } catch (RuntimeException e) {
                // no position: no distance
            }
            String search = r.param("search");
            for (JsonObject room : b.store.table("room")) {
                JsonObject stay = LandlordApi.activeStay(b, str(room, "roomId"));
                if (stay != null && !REVIEW.equals(str(stay, "status"))) {
                    continue;
                }
                double km = located ? distanceKm(lat, lng, num(room, "latitude"), num(room, "longitude")) : -1;
                if (!inRegion(room, r.param("city")) || !inRange(r.param("distanceType"), km, new double[]{0, 1, 3, 5})
                        || !inRange(r.param("priceType"), num(room, "rental"), new double[]{0, 1000, 1500, 2000, 3000})
                        || !same(r.param("houseType"), str(room, "houseType")) || !same(r.param("leaseState"), str(room, "leaseState"))
                        || !same(r.param("isLongRent"), str(room, "isLongRent"))) {
                    continue;
                }
                if (search != null && !search.isEmpty() && !(str(room, "roomTitle") + str(room, "address")).contains(search)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String f : new String[]{"toward", "address", "houseType", "roomArea", "villageName", "isElevator", "roomId",
                        "rental", "isLongRent", "depositWay"}) {
                    row.addProperty(f, str(room, f));
                }
                row.addProperty("houseTitle", str(room, "roomTitle"));
                row.addProperty("homeIntroduce", str(room, "roomIntroduce"));
                row.addProperty("roomPic1", firstPic(room));
                row.addProperty("distance", km < 0 ? "" : LandlordApi.money(Math.round(km * 10) / 10.0));
                rows.add(row);
            }
            return Backend.page(rows, r);
        });
        b.open("tenant/getRoomDetail", r -> {
            JsonObject room = room(b, r);
            JsonObject d = room.deepCopy();
            Account landlord = b.store.byId(Store.LANDLORD, str(room, "landlordId"));
            d.addProperty("landlordId", landlord.id);
            d.addProperty("landlordName", landlord.name);
            d.addProperty("landlordPhone", landlord.phone);
            d.addProperty("landlordHeadUrl", landlord.portrait);
            d.addProperty("pic1", firstPic(room));
            d.remove("mac");
            d.remove("emergencyPwd");
            return d;
        });
        b.auth("tenant/addOrder", TENANT, r -> {
            JsonObject room = room(b, r);
            for (JsonObject s : b.store.table("stay")) {
                if (str(room, "roomId").equals(str(s, "roomId")) && LandlordApi.isActive(s)) {
                    throw new Fail(r.account.id.equals(str(s, "tenantId")) ? "您已申请过该房间" : "该房间已出租");
                }
            }
            JsonObject stay = new JsonObject();
            stay.addProperty("hId", b.store.newId());
            stay.addProperty("roomId", str(room, "roomId"));
            stay.addProperty("tenantId", r.account.id);
            stay.addProperty("landlordId", str(room, "landlordId"));
            stay.addProperty("status", REVIEW);
            stay.addProperty("sLenght", r.param("sLenght"));
            stay.addProperty("noRent", "0");
            stay.addProperty("createTime", Store.now());
            JsonArray persons = new JsonArray();
            JsonObject me = new JsonObject();
            me.addProperty("name", r.account.name);
            me.addProperty("phone", r.account.phone);
            me.addProperty("idCard", r.account.idCard);
            me.addProperty("sex", r.account.sex());
            persons.add(me);
            stay.add("persons", persons);
            b.store.table("stay").add(stay);
            b.store.message(b.store.byId(Store.LANDLORD, str(room, "landlordId")), "入住申请",
                    r.account.name + "申请入住" + LandlordApi.title(b, stay));
            return null;
        });
        b.auth("tenant/getHomeStateList", TENANT, r -> {
            String status = r.param("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : b.store.table("stay")) {
                if (!r.account.id.equals(str(s, "tenantId")) || !(same(status, str(s, "status")))) {
                    continue;
                }
                JsonObject room = b.store.row("room", "roomId", str(s, "roomId"));
                JsonObject row = new JsonObject();
                for (String f : new String[]{"hId", "roomId", "status", "startTime", "endTime"}) {
                    row.addProperty(f, str(s, f));
                }
                if (room != null) {
                    for (String f : new String[]{"address", "roomArea", "rental", "toward", "depositWay"}) {
                        row.addProperty(f, str(room, f));
                    }
                    // the app reads isLoneRent "1" as a monthly price: rooms are long-term at isLongRent "2"
                    row.addProperty("isLoneRent", "2".equals(str(room, "isLongRent")) ? "1" : "2");
                    if (str(s, "startTime") == null) {
                        // not paid yet: the period that paying would grant, from the day of the application
                        String[] period = period(LocalDate.parse(str(s, "createTime").substring(0, 10)), str(room, "depositWay"));
                        row.addProperty("startTime", period[0]);
                        row.addProperty("endTime", period[1]);
                    }
                    row.addProperty("houseTitle", str(room, "roomTitle"));
                    row.addProperty("roomPic1", firstPic(room));
                    row.addProperty("landlordPhone", b.store.byId(Store.LANDLORD, str(room, "landlordId")).phone);
                }
                rows.add(0, row);
            }
            return Backend.page(rows, r);
        });
        b.auth("tenant/removeHomeState", TENANT, r -> {
            JsonObject stay = ownStay(b, r, REVIEW, "只能撤回待审核的申请");
            b.store.table("stay").remove(stay);
            return null;
        });
        b.auth("tenant/getRentDetail", TENANT, r -> {
            JsonObject stay = ownStay(b, r, APPROVED, "该申请无需支付");
            JsonObject room = b.store.row("room", "roomId", str(stay, "roomId"));
            JsonObject d = new JsonObject();
            d.addProperty("erental", LandlordApi.money(num(room, "rental") * months(str(room, "depositWay"))));
            for (String f : new String[]{"ewaterRate", "eelectricCharge", "egasFee", "eotherMoney"}) {
                d.addProperty(f, "0");
            }
            return d;
        });
        b.auth("tenant/payRetail", TENANT, r -> {
            JsonObject stay = ownStay(b, r, APPROVED, "该申请无需支付");
            JsonObject room = b.store.row("room", "roomId", str(stay, "roomId"));
            String[] period = period(LocalDate.now(), str(room, "depositWay"));
            stay.addProperty("startTime", period[0]);
            stay.addProperty("endTime", period[1]);
            stay.addProperty("status", LIVING);
            LandlordApi.order(b, stay, num(room, "rental") * months(str(room, "depositWay")), "3");
            return null;
        });
        b.auth("tenant/getMyDeviceList", TENANT, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : b.store.table("stay")) {
                JsonObject room = b.store.row("room", "roomId", str(s, "roomId"));
                if (room == null || !r.account.id.equals(str(s, "tenantId")) || !LIVING.equals(str(s, "status"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String f : new String[]{"tenementId", "roomId", "roomNumber", "villageName", "houseNo", "mac"}) {
                    row.addProperty(f, str(room, f));
                }
                row.addProperty("btMac", str(room, "mac"));
                for (String f : new String[]{"hId", "noRent", "status"}) {
                    row.addProperty(f, str(s, f));
                }
                row.addProperty("tenantId", r.account.id);
                row.addProperty("expensesCount", String.valueOf(LandlordApi.bills(b, str(s, "hId")).size()));
                out.add(row);
            }
            return out;
        });
        b.auth("tenant/getOpenPassword", TENANT, r -> {
            JsonObject room = room(b, r);
            JsonObject stay = LandlordApi.activeStay(b, str(room, "roomId"));
            if (stay == null || !LIVING.equals(str(stay, "status")) || !r.account.id.equals(str(stay, "tenantId"))) {
                throw new Fail("您未入住该房间");
            }
            JsonObject out = new JsonObject();
            if ("34".equals(r.param("way"))) {
                String code = String.format("%06d", new Random().nextInt(1000000));
                stay.addProperty("doorCode", code);
                out.addProperty("pwd", code);
                out.addProperty("aesKey", "");
            } else if ("68".equals(r.param("way"))) {
                String mac = str(room, "mac");
                if (mac == null || mac.isEmpty()) {
                    throw new Fail("该房间未绑定门锁");
                }
                JsonObject lock = LandlordApi.lock(b, mac);
                out.addProperty("pwd", Lock.command(str(lock, "aesKey"), "OPEN", mac));
                out.addProperty("aesKey", str(lock, "aesKey"));
            } else {
                throw new Fail("不支持的开门方式");
            }
            return out;
        });
        b.auth("tenant/nextMonthNoRent", TENANT, r -> {
            JsonObject stay = ownStay(b, r, LIVING, "您未入住该房间");
            stay.addProperty("noRent", "1");
            b.store.message(b.store.byId(Store.LANDLORD, str(stay, "landlordId")), "下月不租",
                    r.account.name + "下月不再续租" + LandlordApi.title(b, stay));
            return null;
        });
        b.auth("tenant/getExpensesStatementListPay", TENANT, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : b.store.table("stay")) {
                if (r.account.id.equals(str(s, "tenantId")) && String.valueOf(r.param("roomId")).equals(str(s, "roomId"))) {
                    for (JsonObject bill : LandlordApi.bills(b, str(s, "hId"))) {
                        out.add(0, bill);
                    }
                }
            }
            return out;
        });
        b.auth("tenant/bindIdCard", TENANT, r -> LandlordApi.bindIdCard(r));
        b.auth("tenant/isCertification", TENANT, r -> {
            JsonObject out = new JsonObject();
            out.addProperty("tenantId", r.account.id);
            out.addProperty("lCertification", r.account.certified ? "1" : "0");
            return out;
        });
        b.auth("ios/decode", Backend.ANY_SIDE, r -> {
            String text = Lock.decrypt(r.required("aesKey", "缺少密钥"), r.required("str", "缺少数据"));
            if (text == null || !text.startsWith("CMD:") || !text.contains(";MAC:") || !text.contains(";BATT:")) {
                throw new Fail("门锁数据解析失败");
            }
            JsonObject out = new JsonObject();
            for (String part : text.split(";")) {
                int colon = part.indexOf(':');
                out.addProperty(part.substring(0, colon).toLowerCase(), part.substring(colon + 1));
            }
            JsonObject room = b.store.row("room", "mac", str(out, "mac"));
            if ("OPEN".equals(str(out, "cmd")) && room != null && TENANT.equals(r.account.side)) {
                JsonObject rec = new JsonObject();
                rec.addProperty("oid", b.store.newId());
                rec.addProperty("roomId", str(room, "roomId"));
                rec.addProperty("oname", r.account.name);
                rec.addProperty("oidcard", r.account.idCard);
                rec.addProperty("otype", "68");
                rec.addProperty("oway", "68");
                rec.addProperty("otime", Store.now());
                b.store.table("record").add(rec);
            }
            return out;
        });
    }

    /** The lease that paying grants: the months of the deposit way from the given day, as yyyy-MM-dd. */
    static String[] period(LocalDate from, String depositWay) {
        return new String[]{from.toString(), from.plusMonths(months(depositWay)).toString()};
    }

    static int months(String depositWay) {
        return "2".equals(depositWay) ? 2 : "3".equals(depositWay) ? 3 : 1;
    }

    static String firstPic(JsonObject room) {
        JsonElement pics = room.get("picList");
        return pics != null && pics.isJsonArray() && pics.getAsJsonArray().size() > 0 ? pics.getAsJsonArray().get(0).getAsString() : "";
    }

    /** "9" or nothing is any value. */
    static boolean same(String wanted, String actual) {
        return wanted == null || wanted.isEmpty() || ANY.equals(wanted) || wanted.equals(actual);
    }

    /** Type k (1-based) is the k-th band of the bounds; the last band is open above. */
    static boolean inRange(String type, double value, double[] bounds) {
        if (type == null || type.isEmpty() || ANY.equals(type)) {
            return true;
        }
        int k = Integer.parseInt(type);
        if (value < 0 || k < 1 || k > bounds.length) {
            return false;
        }
        return value >= bounds[k - 1] && (k == bounds.length || value < bounds[k]);
    }

    /** "广东省,广州市,天河区" or "北京市,朝阳区": each part, an empty one too, must be the room's province, city or district. */
    static boolean inRegion(JsonObject room, String city) {
        if (city == null || city.isEmpty()) {
            return true;
        }
        for (String part : city.split(",", -1)) {
            if (!part.equals(str(room, "province")) && !part.equals(str(room, "city"))
                    && !part.equals(str(room, "district"))) {
                return false;
            }
        }
        return true;
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject room(Backend b, Req r) throws Fail {
        JsonObject room = b.store.row("room", "roomId", r.param("roomId"));
        if (room == null) {
            throw new Fail("房间不存在");
        }
        return room;
    }

    private static JsonObject ownStay(Backend b, Req r, String status, String msg) throws Fail {
        JsonObject stay = b.store.row("stay", "hId", r.param("hId"));
        if (stay == null || !r.account.id.equals(str(stay, "tenantId"))) {
            throw new Fail("记录不存在");
        }
        if (!status.equals(str(stay, "status"))) {
            throw new Fail(msg);
        }
        return stay;
    }
}
