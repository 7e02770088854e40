/*
 * The backend replacement's profile commands: the settings screen's profile, avatar upload,
 * nickname, sex, signature, location, binding a phone, the message and privacy switches, and a
 * friend's remark. They change the signed-in user's row.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Most handlers look up the user row whose userID equals sign(0), write one field through set, and
 * answer "0" when no such row exists. Switches read through setting report "1" until the field is
 * stored. The location is the parent region's name and the city's name joined by "、", and it fails
 * when either region is missing. Binding a phone checks, in this order, the decrypted password
 * (skipped when pwd is empty), that no other user holds the number, and then the code in sign(3)
 * through Account.takeCode.
 */
class Profile {
    static void register(Server server) {
        Store store = server.store;
        server.on("0613", request -> {
            JSONObject user = user(store, request);
            if (user == null) {
                return Account.answer("0", "用户不存在");
            }
            String sex = user.getString("sex");
            return Account.answer("1", "").fluentPut("userImage", user.getString("imageurl"))
                    .fluentPut("nickName", user.getString("nickName")).fluentPut("profile", text(user, "profile"))
                    .fluentPut("gender", "m".equals(sex) ? "男" : "f".equals(sex) ? "女" : "")
                    .fluentPut("mobileNo", text(user, "mobile")).fluentPut("userLocation", text(user, "location"));
        });
        server.on("0614", request -> {
            JSONObject user = user(store, request);
            if (user == null || request.file == null) {
                return Account.answer("0", "没有收到图片");
            }
            String path = "/upload/avatar/" + user.getString("userID") + "-" + store.newId() + ".jpg";
            store.table("uploads").add(new JSONObject().fluentPut("path", path).fluentPut("bytes", request.file));
            user.put("imageurl", path);
            return Account.answer("1", "上传成功").fluentPut("imageUrl", path);
        });
        server.on("0615", request -> set(store, request, "nickName", request.input.getString("nickName")));
        server.on("0616", request -> set(store, request, "sex", request.sign(2)));
        server.on("0617", request -> set(store, request, "profile", request.input.getString("profile")));
        server.on("0618", request -> {
            JSONObject city = store.find("regions", row -> row.getString("id").equals(request.sign(2)));
            JSONObject province = city == null ? null
                    : store.find("regions", row -> row.getString("id").equals(city.getString("parentId")));
            if (province == null) {
                return Account.answer("0", "没有这个城市");
            }
            return set(store, request, "location", province.getString("name") + "、" + city.getString("name"));
        });
        server.on("0619", request -> {
            JSONObject user = user(store, request);
            String mobile = request.sign(2);
            String pwd = request.input.getString("pwd");
            if (user == null) {
                return Account.answer("0", "用户不存在");
            }
            if (!pwd.isEmpty() && !Request.decrypt(pwd)[0].equals(user.getString("password"))) {
                return Account.answer("5", "密码错误");
            }
            if (store.find("users", row -> mobile.equals(row.getString("mobile")) && row != user) != null) {
                return Account.answer("5", "该手机号已被其他账号绑定");
            }
            if (!Account.takeCode(store, mobile, request.sign(3))) {
                return Account.answer("5", "验证码不正确");
            }
            user.put("mobile", mobile);
            return Account.answer("1", "绑定成功");
        });
        server.on("0620", request -> setting(store, request, "acceptMessage"));
        server.on("0621", request -> set(store, request, "acceptMessage", request.sign(2)));
        server.on("0622", request -> {
            JSONObject answer = setting(store, request, "recommend");
            return answer.fluentPut("participant", setting(store, request, "participant").getString("participant"));
        });
        server.on("0623", request -> set(store, request, "participant", request.sign(2)));
        server.on("0624", request -> set(store, request, "recommend", request.sign(2)));
        server.on("0450", request -> {
            JSONObject data = request.data();
            JSONObject friend = store.find("friends", row -> row.getString("ownerId").equals(request.sign(0))
                    && row.getString("friendId").equals(data.getString("friendId")));
            if (friend == null) {
                return new JSONObject().fluentPut("message", "对方不是你的好友").fluentPut("status", "0");
            }
            friend.put("remark", data.getString("remark"));
            return new JSONObject().fluentPut("message", "修改成功").fluentPut("status", "1");
        });
    }

    private static JSONObject user(Store store, Request request) {
        return store.find("users", row -> row.getString("userID").equals(request.sign(0)));
    }

    private static String text(JSONObject row, String key) {
        return row.getString(key) == null ? "" : row.getString(key);
    }

    private static JSONObject set(Store store, Request request, String key, String value) {
        JSONObject user = user(store, request);
        if (user == null) {
            return Account.answer("0", "用户不存在");
        }
        user.put(key, value);
        return Account.answer("1", "修改成功");
    }

    /** A switch of the user's, "1" (on) until it is set. */
    private static JSONObject setting(Store store, Request request, String key) {
        JSONObject user = user(store, request);
        if (user == null) {
            return Account.answer("0", "用户不存在");
        }
        return Account.answer("1", "").fluentPut(key, user.getString(key) == null ? "1" : user.getString(key));
    }
}
