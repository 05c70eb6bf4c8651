package xia.backend;


import java.nio.charset.StandardCharsets;

import xia.backend.Backend.Fail;
import xia.backend.Store.Account;

/**
 * Account endpoints of both sides: SMS codes, register, login, passwords, phone, profile, messages,
 * and the image upload.
 */
class AccountApi {

    static void register(final Backend b) {
        for (final String side : new String[]{Store.LANDLORD, Store.TENANT}) {
            b.open(side + "/sendPhoneCode", r -> {
                String phone = r.required("phone", "请输入手机号");
                String status = r.param("status");
                boolean taken = b.store.find(side, phone) != null;
                if ("1".equals(status) && taken) {
                    throw new Fail("该手机号已注册");
                }
                if ("3".equals(status) && !taken) {
                    throw new Fail("该手机号未注册");
                }
                if ("4".equals(status) && taken) {
                    throw new Fail("该手机号已被绑定");
                }
                b.store.sendCode(side, phone);
                return null;
            });
            b.open(side + "/register", r -> {
                String name = r.required("name", "请输入姓名");
                String idCard = r.required("idCard", "请输入身份证号");
                String phone = r.required("phone", "请输入手机号");
                String password = r.required("password", "请输入密码");
                if (b.store.find(side, phone) != null || b.store.find(side, idCard) != null) {
                    throw new Fail("该账号已注册");
                }
                b.store.checkCode(side, phone, r.param("code"));
                Account a = new Account(side, b.store.newId());
                a.name = name;
                a.idCard = idCard;
                a.phone = phone;
                a.password = password;
                a.idCardPerson = r.param("idCardPerson");
                a.idCardNational = r.param("idCardNational");
                b.store.accounts.add(a);
                b.store.message(a, "注册成功", "欢迎使用，" + name);
                return null;
            });
            b.open(side + "/login", r -> {
                Account a = b.store.find(side, r.required("phone", "请输入账号"));
                if (a == null) {
                    throw new Fail("账号不存在");
                }
                if (!a.password.equals(r.param("password"))) {
                    throw new Fail("密码错误");
                }
                com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
                answer.addProperty("token", b.store.login(a));
                answer.add(side, a.entity());
                return answer;
            });
            b.open(side + "/forgetPassword", r -> {
                String phone = r.required("phone", "请输入手机号");
                Account a = b.store.find(side, phone);
                if (a == null) {
                    throw new Fail("该手机号未注册");
                }
                b.store.checkCode(side, phone, r.param("code"));
                a.password = r.required("password", "请输入密码");
                return null;
            });
            b.auth(side + "/updatePassword", side, r -> {
                if (!r.account.password.equals(r.param("oldPassword"))) {
                    throw new Fail("原密码错误");
                }
                r.account.password = r.required("newPassword", "请输入新密码");
                return null;
            });
            b.auth(side + "/updatePhone", side, r -> {
                String phone = r.required("phone", "请输入手机号");
                if (b.store.find(side, phone) != null) {
                    throw new Fail("该手机号已被绑定");
                }
                b.store.checkCode(side, phone, r.param("code"));
                r.account.phone = phone;
                return null;
            });
            b.auth(side + "/getAppMessageNotShowCount", side, r -> {
                int unread = 0;
                for (com.google.gson.JsonObject m : r.account.messages) {
                    if ("0".equals(m.get("isShow").getAsString())) {
                        unread++;
                    }
                }
                return String.valueOf(unread);
            });
            b.auth(side + "/getAppMessageList", side, r -> Backend.page(r.account.messages, r));
            b.auth(side + "/readMessage", side, r -> {
                for (com.google.gson.JsonObject m : r.account.messages) {
                    m.addProperty("isShow", "1");
                }
                return null;
            });
        }
        b.auth("landlord/updateLandlord", Store.LANDLORD, r -> {
            String portrait = r.param("lHeadPortrait");
            String push = r.param("lPush");
            if (portrait != null) {
                r.account.portrait = portrait;
            }
            if (push != null) {
                r.account.push = push;
            }
            return null;
        });
        b.auth("tenant/updateTenant", Store.TENANT, r -> {
            if (r.param("tName") != null) {
                r.account.name = r.param("tName");
            }
            if (r.param("tImg") != null) {
                r.account.portrait = r.param("tImg");
            }
            String push = r.param("tOpen");
            if (push != null) {
                r.account.push = push;
            }
            return null;
        });
        b.open("upload/image", r -> {
            byte[] file = filePart(r.raw, r.contentType);
            if (file == null) {
                throw new Fail("请选择图片");
            }
            return b.baseUrl() + b.store.saveFile(file);
        });
    }

    /** The bytes of the multipart part named "file". */
    static byte[] filePart(byte[] raw, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"file\"")) {
                continue;
            }
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
