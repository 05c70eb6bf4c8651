package xia.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The backend stand-in's in-memory data: accounts of both sides, their tokens, SMS codes, messages
 * and uploaded files.
 */
public class Store {
    static final String FILES = "files/";

    /** A landlord or tenant account. */
    public static class Account {
        public final String side;
        public final String id;
        public String phone;
        public String password;
        public String name;
        public String idCard;
        public String idCardPerson;
        public String idCardNational;
        public String portrait = "";
        public String push = "1";
        public String deviceCode;
        public boolean certified;
        public final List<JsonObject> messages = new ArrayList<>();

        Account(String side, String id) {
            this.side = side;
            this.id = id;
        }

        /** The 17th digit of a Chinese ID number is odd for men. */
        String sex() {
            if (idCard == null || idCard.length() < 17 || !Character.isDigit(idCard.charAt(16))) {
                return "";
            }
            return (idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女";
        }

        /** The login answer's landlord or tenant object. */
        JsonObject entity() {
            JsonObject o = new JsonObject();
            if (side.equals(LANDLORD)) {
                o.addProperty("lid", id);
                o.addProperty("lphoneNumber", phone);
                o.addProperty("lidentityCard", idCard);
                o.addProperty("lheadPortrait", portrait);
                o.addProperty("lname", name);
                o.addProperty("lpush", push);
                o.addProperty("lsex", sex().isEmpty() ? "" : sex().equals("男") ? "1" : "2");
            } else {
                o.addProperty("tid", id);
                o.addProperty("tphone", phone);
                o.addProperty("tidCard", idCard);
                o.addProperty("timg", portrait);
                o.addProperty("tname", name);
                o.addProperty("topen", push);
                o.addProperty("tstatus", certified ? "1" : "0");
            }
            return o;
        }
    }

    public static final String LANDLORD = "landlord";
    public static final String TENANT = "tenant";

    public final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /** The last SMS code sent to a phone, by side and phone. */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** Rows by kind: area, room, lock, stay, bill, order, record; each a JSON object. */
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public Account find(String side, String phoneOrIdCard) {
        for (Account a : accounts) {
            if (a.side.equals(side) && (phoneOrIdCard.equals(a.phone) || phoneOrIdCard.equalsIgnoreCase(String.valueOf(a.idCard)))) {
                return a;
            }
        }
        return null;
    }

    Account byId(String side, String id) {
        for (Account a : accounts) {
            if (a.side.equals(side) && a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    Account byToken(String token, String side) {
        Account a = token == null ? null : tokens.get(token);
        return a != null && (a.side.equals(side) || Backend.ANY_SIDE.equals(side)) ? a : null;
    }

    String login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    String sendCode(String side, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(side + ":" + phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** Checks and uses up the code sent to that phone. */
    void checkCode(String side, String phone, String code) throws Backend.Fail {
        String sent = codes.get(side + ":" + phone);
        if (sent == null || !sent.equals(code)) {
            throw new Backend.Fail("验证码错误");
        }
        codes.remove(side + ":" + phone);
    }

    /** Writes a message to an account's inbox. */
    public void message(Account to, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("amId", newId());
        m.addProperty("type", to.side.equals(LANDLORD) ? "0" : "1");
        m.addProperty("userId", to.id);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("isShow", "0");
        m.addProperty("isDelete", "0");
        m.addProperty("createTime", now());
        to.messages.add(0, m);
    }

    public List<JsonObject> table(String kind) {
        List<JsonObject> rows = tables.get(kind);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(kind, rows);
        }
        return rows;
    }

    /** The row of that kind whose field has that value; null when there is none. */
    public JsonObject row(String kind, String field, String value) {
        for (JsonObject o : table(kind)) {
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }

    static double num(JsonObject o, String field) {
        String v = str(o, field);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String saveFile(byte[] bytes) {
        String name = UUID.randomUUID().toString().replace("-", "") + ".png";
        files.put(name, bytes);
        return FILES + name;
    }
}
