/*
 * The backend replacement's shop commands: a shop's products and each user's shopping cart
 * (list, change a count, delete rows).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Shop {
    static void register(Server server) {
        Store store = server.store;
        server.on("0102", request -> {
            String shopId = request.input.getString("homeShopId");
            String userId = request.data().getString("createBy");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject goods : store.table("goods")) {
                if (goods.getString("homeShopId").equals(shopId)) {
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"id", "homeShopId", "goodsName", "logoUrl", "imgUrl", "price", "freight"}) {
                        row.put(key, goods.getString(key));
                    }
                    boolean collected = MyOrders.collect(store, userId, 2, goods.getString("id")) != null;
                    rows.add(row.fluentPut("iscollect", collected ? "1" : "0"));
                }
            }
            return new JSONObject().fluentPut("total", rows.size()).fluentPut("rows", Store.page(rows, request.data()));
        });
        server.on("0604", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject item : store.table("carts")) {
                if (item.getString("userId").equals(request.sign(0))) {
                    JSONObject commodity = Orders.commodity(store, item.getString("commodityType"), item.getString("commodityId"));
                    rows.add(new JSONObject().fluentPut("commoditySpec", commodity.getString("spec"))
                            .fluentPut("commodityNum", String.valueOf(item.getIntValue("num")))
                            .fluentPut("commodityId", item.getString("commodityId"))
                            .fluentPut("commodityType", item.getString("commodityType"))
                            .fluentPut("commodityPrice", Orders.money(commodity.getBigDecimal("price")))
                            .fluentPut("commodityLogo", commodity.getString("logo"))
                            .fluentPut("commodityName", commodity.getString("name")));
                }
            }
            if (rows.isEmpty()) {
                return Account.answer("0", "购物车是空的");
            }
            return Account.answer("1", "").fluentPut("total", rows.size()).fluentPut("data", rows);
        });
        server.on("0605", request -> {
            JSONObject item = store.find("carts", row -> row.getString("userId").equals(request.sign(0))
                    && row.getString("commodityId").equals(request.sign(2)) && row.getString("commodityType").equals(request.sign(4)));
            if (item == null) {
                return Account.answer("3", "购物车中没有这件商品");
            }
            int num = item.getIntValue("num") + Integer.parseInt(request.sign(3));
            JSONObject commodity = Orders.commodity(store, item.getString("commodityType"), item.getString("commodityId"));
            if (num < 1) {
                return Account.answer("3", "数量不能少于1件");
            }
            if (num > commodity.getIntValue("stock")) {
                return Account.answer("3", "库存不足");
            }
            item.put("num", num);
            return Account.answer("1", "修改成功");
        });
        server.on("0606", request -> {
            Set<String> ids = new HashSet<>();
            for (Object row : request.input.getJSONArray("data")) {
                ids.add(((JSONObject) row).getString("commodityId"));
            }
            boolean removed = store.table("carts").removeIf(item -> item.getString("userId").equals(request.sign(0))
                    && ids.contains(item.getString("commodityId")));
            return new JSONObject().fluentPut("flag", removed ? 1 : 0).fluentPut("msg", removed ? "删除成功" : "购物车中没有这些商品");
        });
    }
}
