/*
 * The backend replacement's region and address commands: the region table (provinces, cities,
 * districts and streets by parent id) and each user's receiving addresses.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers that serve the region tree by parent id and keep each user's receiving
 * addresses in the store, matched to the user by createBy. Saving with an empty id adds a row;
 * otherwise it updates the user's own row. The street's name is looked up under the given area and
 * trimmed off the end of areaName, so text joins area, street and address without repeating the
 * street. Marking a default clears the flag on the user's other addresses, and listings put a
 * default first before paging.
 */
class Address {
    private static final String[] KEYS = {"id", "collect", "mobile", "areaId", "streetId", "areaName", "address",
            "isdefault", "createBy", "createDate", "updateBy", "updateDate", "delFlag", "streetName", "remarks",
            "createUser", "replys"};

    static void register(Server server) {
        Store store = server.store;
        server.on("0117", request -> {
            String parentId = request.data().getString("parentId");
            List<JSONObject> children = new ArrayList<>();
            for (JSONObject region : store.table("regions")) {
                if (region.getString("parentId").equals(parentId)) {
                    children.add(new JSONObject().fluentPut("id", region.getString("id"))
                            .fluentPut("name", region.getString("name")));
                }
            }
            return new JSONObject().fluentPut("total", children.size())
                    .fluentPut("rows", Store.page(children, request.data()));
        });
        server.on("0113", request -> list(store, request));
        server.on("0114", request -> list(store, request));
        server.on("0115", request -> {
            String userId = request.sign(0);
            JSONObject data = request.data();
            JSONObject row;
            if (data.getString("id").isEmpty()) {
                row = new JSONObject().fluentPut("id", store.newId()).fluentPut("createBy", userId)
                        .fluentPut("createDate", Store.now()).fluentPut("delFlag", "0").fluentPut("remarks", "")
                        .fluentPut("createUser", "").fluentPut("replys", "");
                store.table("addresses").add(row);
            } else {
                row = find(store, userId, data.getString("id"));
                if (row == null) {
                    return answer(1, "地址不存在");
                }
            }
            for (String key : new String[]{"collect", "mobile", "areaId", "streetId", "address", "isdefault"}) {
                row.put(key, data.getString(key));
            }
            JSONObject street = store.find("regions", region -> region.getString("id").equals(data.getString("streetId"))
                    && region.getString("parentId").equals(data.getString("areaId")));
            String streetName = street == null ? "" : street.getString("name");
            String areaName = data.getString("areaName");
            if (!streetName.isEmpty() && areaName.endsWith(streetName)) {
                areaName = areaName.substring(0, areaName.length() - streetName.length());
            }
            row.fluentPut("areaName", areaName).fluentPut("streetName", streetName)
                    .fluentPut("updateBy", userId).fluentPut("updateDate", Store.now());
            if ("1".equals(row.getString("isdefault"))) {
                makeDefault(store, row);
            }
            return answer(0, "保存成功");
        });
        server.on("0116", request -> {
            JSONObject row = find(store, request.sign(0), request.data().getString("id"));
            if (row == null) {
                return answer(1, "地址不存在");
            }
            store.table("addresses").remove(row);
            return answer(0, "删除成功");
        });
        server.on("0118", request -> {
            JSONObject row = find(store, request.sign(0), request.data().getString("id"));
            if (row == null) {
                return answer(1, "地址不存在");
            }
            makeDefault(store, row);
            return answer(0, "设置成功");
        });
    }

    /** The user's addresses, the default first, a page of them. */
    private static JSONObject list(Store store, Request request) {
        String userId = request.sign(0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.table("addresses")) {
            if (row.getString("createBy").equals(userId)) {
                JSONObject answer = new JSONObject();
                for (String key : KEYS) {
                    answer.put(key, row.getString(key));
                }
                rows.add("1".equals(row.getString("isdefault")) ? 0 : rows.size(), answer);
            }
        }
        return new JSONObject().fluentPut("total", rows.size()).fluentPut("rows", Store.page(rows, request.data()));
    }

    /** The user's address with this id, or null. */
    static JSONObject find(Store store, String userId, String id) {
        return store.find("addresses", row -> row.getString("id").equals(id) && row.getString("createBy").equals(userId));
    }

    /** The address an order goes to: the one named, else the user's default; null if neither. */
    static JSONObject forOrder(Store store, String userId, String id) {
        return id == null || id.isEmpty()
                ? store.find("addresses", row -> row.getString("createBy").equals(userId) && "1".equals(row.getString("isdefault")))
                : find(store, userId, id);
    }

    static String text(JSONObject address) {
        return address.getString("areaName") + address.getString("streetName") + address.getString("address");
    }

    private static void makeDefault(Store store, JSONObject chosen) {
        for (JSONObject row : store.table("addresses")) {
            if (row.getString("createBy").equals(chosen.getString("createBy"))) {
                row.put("isdefault", row == chosen ? "1" : "0");
            }
        }
    }

    private static JSONObject answer(int flag, String msg) {
        return new JSONObject().fluentPut("flag", flag).fluentPut("msg", msg);
    }
}
