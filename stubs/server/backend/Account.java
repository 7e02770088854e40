/*
 * The backend replacement's account commands: verification codes (the SMS gateway is a stand-in
 * that prints the code and keeps it), register, log in, reset the password, WeChat sign-in.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Registers handlers on the server for account commands; each one reads the request and reads or
 * changes the shared store's users and codes tables. A sent code is a random six-digit string kept
 * per mobile, and it replaces any earlier one. A matching check removes it, so a code works once.
 * Registering and WeChat sign-in create a user row with defaults. A login answer issues a fresh
 * pfkey and adds the first-login coins only while the user's awarded flag is false.
 */
class Account {
    /** Book coins given once, at a user's first login. */
    static final int FIRST_LOGIN_COINS = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Server server) {
        Store store = server.store;
        server.on("9904", request -> sendCode(store, request.sign(0)));
        server.on("9901", request -> {
            JSONObject data = request.data();
            String mobile = data.getString("mobile");
            if (!takeCode(store, mobile, data.getString("code"))) {
                return answer("-1", "验证码不正确");
            }
            if (store.find("users", row -> mobile.equals(row.getString("mobile"))) != null) {
                return answer("-2", "该手机号已注册");
            }
            JSONObject user = newUser(store, "0");
            user.put("mobile", mobile);
            user.put("password", data.getString("userPwd"));
            return answer("1", "注册成功").fluentPut("pfkey", user.getString("pfkey"))
                    .fluentPut("loginType", "0").fluentPut("imageurl", user.getString("imageurl"))
                    .fluentPut("userID", user.getString("userID"));
        });
        server.on("9902", request -> {
            JSONObject user = store.find("users", row -> request.sign(0).equals(row.getString("mobile")));
            if (user == null) {
                return answer("-1", "该手机号未注册");
            }
            if (!request.sign(1).equals(user.getString("password"))) {
                return answer("-2", "密码错误");
            }
            user.put("loginType", "0");
            return signedIn(user, "登录成功");
        });
        server.on("9903", request -> {
            String mobile = request.sign(0);
            if (!takeCode(store, mobile, request.input.getString("code"))) {
                return answer("-1", "验证码不正确");
            }
            JSONObject user = store.find("users", row -> mobile.equals(row.getString("mobile")));
            if (user == null) {
                return answer("3", "该手机号未注册");
            }
            user.put("password", request.sign(1));
            return answer("1", "修改成功");
        });
        server.on("9905", request -> {
            String wxId = request.sign(0);
            JSONObject user = store.find("users", row -> wxId.equals(row.getString("wxId")));
            if (user == null) {
                user = newUser(store, "1");
                user.put("wxId", wxId);
                user.put("nickName", request.data().getString("nickname"));
                user.put("imageurl", request.data().getString("imageurl"));
            }
            return signedIn(user, "登录成功");
        });
    }

    private static JSONObject sendCode(Store store, String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return answer("-1", "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.table("codes").removeIf(row -> mobile.equals(row.getString("mobile")));
        store.table("codes").add(new JSONObject().fluentPut("mobile", mobile).fluentPut("code", code));
        System.out.println("server: SMS to " + mobile + ": code " + code);
        return answer("1", "验证码已发送");
    }

    /** True where the code is the one last sent to the mobile; it is then used up. */
    static boolean takeCode(Store store, String mobile, String code) {
        return code != null && store.table("codes")
                .removeIf(row -> row.getString("mobile").equals(mobile) && row.getString("code").equals(code));
    }

    private static JSONObject newUser(Store store, String loginType) {
        JSONObject user = new JSONObject().fluentPut("userID", store.newId()).fluentPut("loginType", loginType)
                .fluentPut("pfkey", UUID.randomUUID().toString()).fluentPut("nickName", "读友")
                .fluentPut("sex", "0").fluentPut("imageurl", "/upload/avatar/default.png")
                .fluentPut("profile", "").fluentPut("isvip", "0").fluentPut("lineId", "")
                .fluentPut("coins", 0).fluentPut("awarded", false);
        store.table("users").add(user);
        return user;
    }

    /** A login's answer; the first one also gives the user the first-login coins. */
    private static JSONObject signedIn(JSONObject user, String msg) {
        int award = user.getBooleanValue("awarded") ? 0 : FIRST_LOGIN_COINS;
        user.put("awarded", true);
        user.put("coins", user.getIntValue("coins") + award);
        user.put("pfkey", UUID.randomUUID().toString());
        JSONObject answer = answer("1", msg).fluentPut("awardbookcoin", award);
        for (String key : new String[]{"pfkey", "imageurl", "loginType", "nickName", "sex", "userID", "isvip", "lineId"}) {
            answer.put(key, user.getString(key));
        }
        return answer;
    }

    static JSONObject answer(String flag, String msg) {
        return new JSONObject().fluentPut("flag", flag).fluentPut("msg", msg);
    }
}
