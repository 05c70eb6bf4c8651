package xia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import xia.backend.Backend.Fail;
import xia.backend.Backend.Req;
import xia.backend.Store.Account;

import static xia.backend.Store.LANDLORD;
import static xia.backend.Store.num;
import static xia.backend.Store.str;

/**
 * Landlord endpoints: areas, rooms and their locks, residents, reviews of applications, bills,
 * payments and door-open records.
 */
class LandlordApi {
    /** Stay states: under review, approved (to pay), moved in, unbound, rejected. */
    static final String REVIEW = "1", APPROVED = "2", LIVING = "3", UNBOUND = "4", REJECTED = "5";

    static void register(final Backend b) {
        b.auth("landlord/getAreaList", LANDLORD, r -> {
            String month = r.param("month");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject area : b.store.table("area")) {
                if (!r.account.id.equals(str(area, "landlordId"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("aid", str(area, "aid"));
                row.addProperty("village", str(area, "village"));
                int rooms = 0, living = 0, review = 0;
                double[] total = new double[5], received = new double[5];
                for (JsonObject room : rooms(b, str(area, "aid"))) {
                    rooms++;
                    JsonObject stay = activeStay(b, str(room, "roomId"));
                    if (stay != null && LIVING.equals(str(stay, "status"))) {
                        living++;
                    } else if (stay != null) {
                        review++;
                    }
                    for (JsonObject bill : b.store.table("bill")) {
                        if (str(room, "roomId").equals(str(bill, "roomId")) && (month == null || month.equals(str(bill, "month")))) {
                            String[] fields = {"rental", "waterRate", "electricCharge", "gasFee", "otherMoney"};
                            for (int i = 0; i < fields.length; i++) {
                                total[i] += num(bill, fields[i]);
                                if ("1".equals(str(bill, "utilitiesStatus"))) {
                                    received[i] += num(bill, fields[i]);
                                }
                            }
                        }
                    }
                }
                row.addProperty("roomCount", String.valueOf(rooms));
                row.addProperty("stayCount", String.valueOf(living));
                row.addProperty("statusCount", String.valueOf(review));
                String[] names = {"Rental", "Water", "Eletric", "Gas", "Other"};
                double sum = 0;
                for (int i = 0; i < names.length; i++) {
                    row.addProperty("total" + names[i], money(total[i]));
                    row.addProperty("receive" + names[i], money(received[i]));
                    sum += total[i];
                }
                row.addProperty("total", money(sum));
                out.add(row);
            }
            return out;
        });
        b.auth("landlord/addArea", LANDLORD, r -> {
            JsonObject area = new JsonObject();
            area.addProperty("aid", b.store.newId());
            area.addProperty("landlordId", r.account.id);
            area.addProperty("village", r.required("aVillage", "请输入公寓名称"));
            b.store.table("area").add(area);
            return null;
        });
        b.auth("landlord/updateArea", LANDLORD, r -> {
            ownArea(b, r).addProperty("village", r.required("aVillage", "请输入公寓名称"));
            return null;
        });
        b.auth("landlord/deleteArea", LANDLORD, r -> {
            JsonObject area = ownArea(b, r);
            if (!rooms(b, str(area, "aid")).isEmpty()) {
                throw new Fail("该公寓下还有房源，无法删除");
            }
            b.store.table("area").remove(area);
            return null;
        });
        b.auth("landlord/addTenement", LANDLORD, r -> {
            String aid = r.required("areaId", "缺少公寓");
            JsonObject area = b.store.row("area", "aid", aid);
            if (area == null || !r.account.id.equals(str(area, "landlordId"))) {
                throw new Fail("公寓不存在");
            }
            String mac = r.param("mac");
            if (mac != null && !mac.isEmpty() && b.store.row("room", "mac", mac.toUpperCase()) != null) {
                throw new Fail("该门锁已绑定其他房源");
            }
            JsonElement array = r.body == null ? null : r.body.get("roomArray");
            if (array == null || !array.isJsonArray() || array.getAsJsonArray().size() == 0) {
                throw new Fail("请添加房间");
            }
            String[] region = String.valueOf(r.param("residentialArea")).split(",");
            for (JsonElement e : array.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                JsonObject room = new JsonObject();
                String id = b.store.newId();
                room.addProperty("roomId", id);
                room.addProperty("tenementId", id);
                room.addProperty("aid", aid);
                room.addProperty("landlordId", r.account.id);
                room.addProperty("villageName", str(area, "village"));
                room.addProperty("mac", mac == null ? "" : mac.toUpperCase());
                for (String f : new String[]{"address", "floor", "houseNo", "houseType", "isElevator", "leaseState",
                        "residentialArea", "latitude", "longitude", "isLongRent"}) {
                    room.addProperty(f, r.param(f));
                }
                room.addProperty("province", region.length > 0 ? region[0] : "");
                room.addProperty("city", region.length > 1 ? region[1] : "");
                room.addProperty("district", region.length > 2 ? region[2] : region.length > 1 ? region[1] : "");
                for (String f : new String[]{"roomNumber", "roomTitle", "roomArea", "rental", "depositWay", "toward", "facility"}) {
                    room.addProperty(f, str(item, f));
                }
                room.addProperty("roomIntroduce", str(item, "sign"));
                room.add("picList", item.has("pics") && item.get("pics").isJsonArray() ? item.get("pics") : new JsonArray());
                room.addProperty("emergencyPwd", String.format("%06d", Math.abs(id.hashCode() * 7919) % 1000000));
                b.store.table("room").add(room);
            }
            if (mac != null && !mac.isEmpty()) {
                lock(b, mac);
            }
            return null;
        });
        b.auth("landlord/getTenementList", LANDLORD, r -> {
            String search = r.param("search");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject room : rooms(b, r.param("aId"))) {
                if (!r.account.id.equals(str(room, "landlordId"))) {
                    continue;
                }
                if (search != null && !search.isEmpty() && !(String.valueOf(str(room, "houseNo")) + str(room, "roomNumber")).contains(search)) {
                    continue;
                }
                JsonObject stay = activeStay(b, str(room, "roomId"));
                JsonObject row = new JsonObject();
                for (String f : new String[]{"tenementId", "roomNumber", "villageName", "roomId", "houseNo"}) {
                    row.addProperty(f, str(room, f));
                }
                boolean living = stay != null && LIVING.equals(str(stay, "status"));
                row.addProperty("num", living ? String.valueOf(stay.getAsJsonArray("persons").size()) : "0");
                row.addProperty("expirationDate", living ? str(stay, "endTime") : null);
                out.add(row);
            }
            return out;
        });
        b.auth("landlord/getTenementDetail", LANDLORD, r -> {
            JsonObject room = ownRoom(b, r);
            JsonObject stay = activeStay(b, str(room, "roomId"));
            JsonObject d = new JsonObject();
            d.addProperty("landlordId", r.account.id);
            d.addProperty("landlordName", r.account.name);
            d.addProperty("landlordPhone", r.account.phone);
            d.addProperty("landlordHear", r.account.portrait);
            for (String f : new String[]{"depositWay", "emergencyPwd", "rental", "isLongRent"}) {
                d.addProperty(f, str(room, f));
            }
            JsonArray list = new JsonArray();
            for (JsonObject s : b.store.table("stay")) {
                if (str(room, "roomId").equals(str(s, "roomId")) && LIVING.equals(str(s, "status"))) {
                    d.addProperty("startTime", str(s, "startTime"));
                    d.addProperty("endTime", str(s, "endTime"));
                    Account t = b.store.byId(Store.TENANT, str(s, "tenantId"));
                    // every resident of the stay: the lease holder first, then those added with addPerson
                    for (JsonElement p : s.getAsJsonArray("persons")) {
                        JsonObject person = p.getAsJsonObject();
                        JsonObject in = new JsonObject();
                        in.addProperty("id", str(s, "hId"));
                        in.addProperty("creatorId", t.id);
                        in.addProperty("t_img", t.phone.equals(str(person, "phone")) ? t.portrait : "");
                        in.addProperty("h_live", str(person, "name") + "-" + str(person, "idCard") + "-" + str(person, "phone"));
                        list.add(in);
                    }
                }
            }
            d.add("stayInList", list);
            if (stay == null) {
                d.addProperty("startTime", "");
                d.addProperty("endTime", "");
            }
            return d;
        });
        b.auth("landlord/stayInListByRoomId", LANDLORD, r -> {
            JsonObject room = ownRoom(b, r);
            List<JsonObject> out = new ArrayList<>();
            JsonObject stay = activeStay(b, str(room, "roomId"));
            if (stay != null && LIVING.equals(str(stay, "status"))) {
                for (JsonElement p : stay.getAsJsonArray("persons")) {
                    out.add(p.getAsJsonObject());
                }
            }
            return out;
        });
        b.auth("landlord/addPerson", LANDLORD, r -> {
            JsonObject stay = activeStay(b, str(ownRoom(b, r), "roomId"));
            if (stay == null || !LIVING.equals(str(stay, "status"))) {
                throw new Fail("该房间还没有租客入住");
            }
            JsonElement items = r.body == null ? null : r.body.get("item");
            if (items != null && items.isJsonArray()) {
                stay.getAsJsonArray("persons").addAll(items.getAsJsonArray());
            }
            return null;
        });
        b.auth("landlord/homeStateUnbing", LANDLORD, r -> {
            JsonObject stay = ownStay(b, r);
            stay.addProperty("status", UNBOUND);
            b.store.message(b.store.byId(Store.TENANT, str(stay, "tenantId")), "解除绑定", "房东已解除您与" + title(b, stay) + "的绑定");
            return null;
        });
        b.auth("landlord/updateRoom", LANDLORD, r -> {
            JsonObject room = ownRoom(b, r);
            checkPassword(r);
            room.addProperty("rental", r.required("rental", "请输入租金"));
            room.addProperty("depositWay", r.required("depositWay", "请选择付款方式"));
            return null;
        });
        b.auth("landlord/deleteRoom", LANDLORD, r -> {
            JsonObject room = ownRoom(b, r);
            b.store.table("room").remove(room);
            for (JsonObject s : b.store.table("stay")) {
                if (str(room, "roomId").equals(str(s, "roomId")) && isActive(s)) {
                    s.addProperty("status", UNBOUND);
                }
            }
            return null;
        });
        b.auth("landlord/selectByMacList", LANDLORD, r -> {
            String mac = r.required("btMac", "未获取到门锁").toUpperCase();
            JsonObject lock = lock(b, mac);
            JsonObject out = new JsonObject();
            out.addProperty("mac", mac);
            out.addProperty("tbtmac", mac);
            out.addProperty("aesKey", str(lock, "aesKey"));
            out.addProperty("encrypt", Lock.command(str(lock, "aesKey"), "READ", mac));
            return out;
        });
        b.auth("landlord/getHomeStatusList", LANDLORD, r -> {
            String status = r.param("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : b.store.table("stay")) {
                if (r.account.id.equals(str(s, "landlordId")) && (status == null || status.isEmpty() || "9".equals(status)
                        || status.equals(str(s, "status")))) {
                    Account t = b.store.byId(Store.TENANT, str(s, "tenantId"));
                    JsonObject row = new JsonObject();
                    row.addProperty("hId", str(s, "hId"));
                    row.addProperty("hStatus", str(s, "status"));
                    row.addProperty("tenantId", t.id);
                    row.addProperty("hLive", title(b, s));
                    row.addProperty("startTime", str(s, "startTime"));
                    row.addProperty("endTime", str(s, "endTime"));
                    row.add("personList", s.get("persons"));
                    out.add(row);
                }
            }
            return out;
        });
        b.auth("landlord/updateHomeByState", LANDLORD, r -> {
            JsonObject stay = ownStay(b, r);
            String status = r.required("status", "请选择审核结果");
            if (!REVIEW.equals(str(stay, "status")) || !(APPROVED.equals(status) || REJECTED.equals(status))) {
                throw new Fail("该申请不在待审核状态");
            }
            stay.addProperty("status", status);
            b.store.message(b.store.byId(Store.TENANT, str(stay, "tenantId")), "入住申请",
                    title(b, stay) + (APPROVED.equals(status) ? "的申请已通过，请支付房费" : "的申请已被驳回"));
            return null;
        });
        b.auth("landlord/getExpensesStateMentList", LANDLORD, r -> {
            String month = r.required("month", "请选择月份");
            String search = r.param("search");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : b.store.table("stay")) {
                JsonObject room = b.store.row("room", "roomId", str(s, "roomId"));
                if (room == null || !r.account.id.equals(str(s, "landlordId")) || !LIVING.equals(str(s, "status"))) {
                    continue;
                }
                if (search != null && !search.isEmpty() && !(str(room, "houseNo") + str(room, "roomNumber")).contains(search)) {
                    continue;
                }
                JsonObject bill = bill(b, str(s, "hId"), month);
                JsonObject row = new JsonObject();
                for (String f : new String[]{"roomId", "roomNumber", "houseNo", "villageName", "rental"}) {
                    row.addProperty(f, str(room, f));
                }
                for (String f : new String[]{"waterRate", "electricCharge", "gasFee", "otherMoney"}) {
                    row.addProperty(f, bill == null ? "0" : str(bill, f));
                }
                if (bill != null) {
                    row.addProperty("rental", str(bill, "rental"));
                    row.addProperty("eId", str(bill, "eId"));
                }
                row.addProperty("hId", str(s, "hId"));
                row.addProperty("startTime", str(s, "startTime"));
                row.addProperty("endTime", str(s, "endTime"));
                row.addProperty("expirationDate", str(s, "endTime"));
                row.addProperty("expirationDay", String.valueOf(daysUntil(str(s, "endTime"))));
                row.addProperty("expensesPayCount", String.valueOf(bills(b, str(s, "hId")).size()));
                out.add(row);
            }
            return out;
        });
        b.auth("landlord/pushUtility", LANDLORD, r -> {
            String month = r.required("month", "请选择月份");
            JsonObject room = ownRoom(b, r);
            JsonObject stay = activeStay(b, str(room, "roomId"));
            if (stay == null || !LIVING.equals(str(stay, "status"))) {
                throw new Fail("该房间没有租客");
            }
            String eId = r.param("eId");
            JsonObject bill = eId == null || eId.isEmpty() ? bill(b, str(stay, "hId"), month) : b.store.row("bill", "eId", eId);
            if (bill == null) {
                bill = new JsonObject();
                bill.addProperty("eId", b.store.newId());
                bill.addProperty("hId", str(stay, "hId"));
                bill.addProperty("roomId", str(room, "roomId"));
                bill.addProperty("month", month);
                bill.addProperty("utilitiesStatus", "0");
                b.store.table("bill").add(bill);
            } else if ("1".equals(str(bill, "utilitiesStatus"))) {
                throw new Fail("该账单已收款");
            }
            bill.addProperty("rental", amount(r, "eRental"));
            for (String f : new String[]{"waterRate", "electricCharge", "gasFee", "otherMoney"}) {
                bill.addProperty(f, amount(r, f));
            }
            bill.addProperty("pushTime", Store.now());
            bill.addProperty("total", money(num(bill, "rental") + num(bill, "waterRate") + num(bill, "electricCharge")
                    + num(bill, "gasFee") + num(bill, "otherMoney")));
            b.store.message(b.store.byId(Store.TENANT, str(stay, "tenantId")), "账单推送",
                    title(b, stay) + " " + month + "账单" + str(bill, "total") + "元");
            return null;
        });
        b.auth("landlord/confirmPayExpenses", LANDLORD, r -> {
            checkPassword(r);
            JsonObject bill = b.store.row("bill", "eId", r.required("eId", "账单不存在"));
            JsonObject stay = bill == null ? null : b.store.row("stay", "hId", str(bill, "hId"));
            if (stay == null || !r.account.id.equals(str(stay, "landlordId"))) {
                throw new Fail("账单不存在");
            }
            if ("1".equals(str(bill, "utilitiesStatus"))) {
                throw new Fail("该账单已收款");
            }
            bill.addProperty("utilitiesStatus", "1");
            order(b, stay, num(bill, "total"), "3");
            return null;
        });
        b.auth("landlord/getOrderList", LANDLORD, r -> {
            String month = r.param("month");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : b.store.table("order")) {
                if (r.account.id.equals(str(o, "landlordId")) && (month == null || str(o, "createTime").startsWith(month))) {
                    rows.add(o);
                }
            }
            return Backend.page(rows, r);
        });
        b.auth("landlord/getOpenRecordList", LANDLORD, r -> {
            JsonObject room = ownRoom(b, r);
            String idCard = r.param("idCard");
            String time = r.param("time");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rec : b.store.table("record")) {
                if (str(room, "roomId").equals(str(rec, "roomId")) && (time == null || time.isEmpty() || str(rec, "otime").startsWith(time))
                        && (idCard == null || idCard.isEmpty() || idCard.equals(str(rec, "oidcard")))) {
                    rows.add(0, rec);
                }
            }
            return Backend.page(rows, r);
        });
        b.auth("landlord/bindIdCard", LANDLORD, r -> bindIdCard(r));
        b.auth("landlord/isCertification", LANDLORD, r -> {
            JsonObject out = new JsonObject();
            out.addProperty("lid", r.account.id);
            out.addProperty("lcertification", r.account.certified ? "1" : "0");
            return out;
        });
    }

    static Object bindIdCard(Req r) throws Fail {
        String name = r.required("name", "请读取身份证");
        String idCard = r.required("idCard", "请读取身份证");
        String device = r.required("idCardNumber", "未获取到设备ID");
        if (!idCard.equalsIgnoreCase(r.account.idCard) || !name.equals(r.account.name)) {
            throw new Fail("身份证信息与注册信息不一致");
        }
        r.account.deviceCode = device;
        r.account.certified = true;
        return null;
    }

    static void checkPassword(Req r) throws Fail {
        if (!r.account.password.equals(r.param("password"))) {
            throw new Fail("登录密码错误");
        }
    }

    static String amount(Req r, String field) throws Fail {
        String v = r.param(field);
        try {
            return money(v == null || v.isEmpty() ? 0 : Double.parseDouble(v));
        } catch (NumberFormatException e) {
            throw new Fail("金额格式错误");
        }
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    static List<JsonObject> rooms(Backend b, String aid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : b.store.table("room")) {
            if (aid == null || aid.equals(str(room, "aid"))) {
                out.add(room);
            }
        }
        return out;
    }

    static boolean isActive(JsonObject stay) {
        String s = str(stay, "status");
        return REVIEW.equals(s) || APPROVED.equals(s) || LIVING.equals(s);
    }

    /** The room's stay that is approved or lived in; else one under review; else null. */
    static JsonObject activeStay(Backend b, String roomId) {
        JsonObject found = null;
        for (JsonObject s : b.store.table("stay")) {
            if (roomId.equals(str(s, "roomId")) && isActive(s)) {
                if (!REVIEW.equals(str(s, "status"))) {
                    return s;
                }
                found = found == null ? s : found;
            }
        }
        return found;
    }

    static JsonObject bill(Backend b, String hId, String month) {
        for (JsonObject bill : b.store.table("bill")) {
            if (hId.equals(str(bill, "hId")) && month.equals(str(bill, "month"))) {
                return bill;
            }
        }
        return null;
    }

    static List<JsonObject> bills(Backend b, String hId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bill : b.store.table("bill")) {
            if (hId.equals(str(bill, "hId"))) {
                out.add(bill);
            }
        }
        return out;
    }

    static JsonObject lock(Backend b, String mac) {
        JsonObject lock = b.store.row("lock", "mac", mac.toUpperCase());
        if (lock == null) {
            lock = new JsonObject();
            lock.addProperty("mac", mac.toUpperCase());
            lock.addProperty("aesKey", Lock.newKey());
            b.store.table("lock").add(lock);
        }
        return lock;
    }

    /** Records a payment received by the stay's landlord. */
    static void order(Backend b, JsonObject stay, double amount, String payWay) {
        JsonObject room = b.store.row("room", "roomId", str(stay, "roomId"));
        Account t = b.store.byId(Store.TENANT, str(stay, "tenantId"));
        JsonObject o = new JsonObject();
        o.addProperty("oId", b.store.newId());
        o.addProperty("landlordId", str(stay, "landlordId"));
        o.addProperty("payMoney", money(amount));
        o.addProperty("payWay", payWay);
        o.addProperty("createTime", Store.now());
        o.addProperty("name", t.name);
        o.addProperty("idCard", t.idCard);
        o.addProperty("hLive", t.name);
        o.addProperty("villageName", room == null ? "" : str(room, "villageName"));
        o.addProperty("houseNo", room == null ? "" : str(room, "houseNo"));
        o.addProperty("roomNumber", room == null ? "" : str(room, "roomNumber"));
        b.store.table("order").add(0, o);
        b.store.message(b.store.byId(LANDLORD, str(stay, "landlordId")), "收款通知", t.name + "支付" + money(amount) + "元");
    }

    static String title(Backend b, JsonObject stay) {
        JsonObject room = b.store.row("room", "roomId", str(stay, "roomId"));
        return room == null ? "" : str(room, "villageName") + str(room, "houseNo") + "-" + str(room, "roomNumber");
    }

    static long daysUntil(String date) {
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            Date today = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return TimeUnit.MILLISECONDS.toDays(end.getTime() - today.getTime());
        } catch (Exception e) {
            return 0;
        }
    }

    private static JsonObject ownArea(Backend b, Req r) throws Fail {
        JsonObject area = b.store.row("area", "aid", r.param("aId"));
        if (area == null || !r.account.id.equals(str(area, "landlordId"))) {
            throw new Fail("公寓不存在");
        }
        return area;
    }

    private static JsonObject ownRoom(Backend b, Req r) throws Fail {
        JsonObject room = b.store.row("room", "roomId", r.param("roomId"));
        if (room == null || !r.account.id.equals(str(room, "landlordId"))) {
            throw new Fail("房间不存在");
        }
        return room;
    }

    private static JsonObject ownStay(Backend b, Req r) throws Fail {
        JsonObject stay = b.store.row("stay", "hId", r.param("hId"));
        if (stay == null || !r.account.id.equals(str(stay, "landlordId"))) {
            throw new Fail("记录不存在");
        }
        return stay;
    }
}
