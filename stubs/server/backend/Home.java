/*
 * The backend replacement's home and mine tab commands: the brand shops, the banners and the
 * signed-in user's profile header.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers that read the shared store: shops matching the input's officeId, banners with
 * status "1", and the user row whose userID equals sign(0), else flag "0".
 */
class Home {
    static void register(Server server) {
        Store store = server.store;
        server.on("0101", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject shop : store.table("homeShops")) {
                if (shop.getString("officeId").equals(request.input.getString("officeId"))) {
                    rows.add(Store.copy(shop));
                }
            }
            return Discussion.list(rows, request.data()).fluentPut("total", String.valueOf(rows.size()));
        });
        server.on("0121", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject banner : store.table("banners")) {
                if ("1".equals(banner.getString("status"))) {
                    rows.add(Store.copy(banner).fluentPut("isNewRecord", false));
                }
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1").fluentPut("total", rows.size()).fluentPut("rows", rows);
        });
        server.on("0601", request -> {
            JSONObject user = store.find("users", row -> row.getString("userID").equals(request.sign(0)));
            if (user == null) {
                return new JSONObject().fluentPut("msg", "请先登录").fluentPut("flag", "0");
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1").fluentPut("userImage", user.getString("imageurl"))
                    .fluentPut("nickName", user.getString("nickName"))
                    .fluentPut("profile", user.getString("profile") == null ? "" : user.getString("profile"));
        });
    }
}
