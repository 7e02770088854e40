/*
 * The backend replacement's commands for the user's orders after they are placed: the lists by
 * status, an order's detail with its shipment, cancelling, confirming receipt and deleting,
 * after-sale progress (revoke, return tracking number), the purchase notes, and collections.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Handlers find the caller's order by userId sign(0) and orderNo sign(2), skipping rows flagged
 * deleted, and change order, service and collect rows of the shared store in place. In the list,
 * filter "-2" takes every status, "25" takes only the AFTER_SALE statuses, and any other value
 * must equal the status as text; each row is inserted at index 0, so the list comes out in reverse
 * table order. A status change is accepted only from 0 to -1 or from 9 to 10, and any other change
 * gets flag 3. Deleting only sets deleted, so the row stays in the table while order() and the
 * lists skip it. An after-sale record's logs grow with each revoke or return, and the detail shows
 * the content of the last entry. Revoking is refused once currentstatus reaches 4, and it puts the
 * order back to its statusBefore. Collections are keyed by user, objectType (1 book, 2 product, 3
 * video) and objectId, and adding a video that is already collected adds nothing.
 */
class MyOrders {
    /** The statuses the after-sale tab ("25") lists. */
    private static final List<Integer> AFTER_SALE = List.of(2, 3, 5, 6, 12, 13, 14);
    /** The statuses from which an order may be deleted. */
    private static final List<Integer> DELETABLE = List.of(-2, -1, 3, 6, 10, 11, 14);

    static void register(Server server) {
        Store store = server.store;
        server.on("0602", request -> {
            String filter = request.sign(2);
            JSONArray rows = new JSONArray();
            for (JSONObject order : store.table("orders")) {
                int status = order.getIntValue("orderStatus");
                if (order.getString("userId").equals(request.sign(0)) && !order.getBooleanValue("deleted")
                        && ("-2".equals(filter) || "25".equals(filter) ? AFTER_SALE.contains(status) || "-2".equals(filter)
                        : String.valueOf(status).equals(filter))) {
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"orderNo", "commodityNum", "orderStatus", "orderPrice", "commodityPrice",
                            "commodityLogo", "commodityName", "commodityId"}) {
                        row.put(key, order.get(key));
                    }
                    rows.add(0, row);
                }
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", 1).fluentPut("data", rows);
        });
        server.on("0603", request -> {
            JSONObject order = order(store, request);
            if (order == null) {
                return new JSONObject().fluentPut("msg", "订单不存在").fluentPut("flag", 0);
            }
            JSONObject data = new JSONObject();
            for (String key : new String[]{"orderNo", "orderPrice", "commodityId", "receiver", "mobileNo", "address", "commodityLogo",
                    "commodityName", "deductiblecoin", "commodityType", "commodityPrice", "commodityNum", "commodityTotal",
                    "commodityFreight", "createTime", "orderStatus"}) {
                data.put(key, order.get(key));
            }
            data.put("goodsId", order.getString("commodityId"));
            JSONObject book = "1".equals(order.getString("commodityType"))
                    ? store.find("books", row -> row.getString("id").equals(order.getString("commodityId"))) : null;
            JSONObject commodity = Orders.commodity(store, order.getString("commodityType"), order.getString("commodityId"));
            data.put("commoditySpec", book != null ? book.getString("authorname") : commodity == null ? "" : commodity.getString("spec"));
            Object delivery = "";
            JSONObject shipment = order.getJSONObject("delivery");
            if (shipment != null) {
                JSONArray steps = shipment.getJSONArray("MessageList");
                delivery = new JSONObject().fluentPut("mailNo", order.getString("deliveryNo"))
                        .fluentPut("expTextName", shipment.getString("expTextName")).fluentPut("tel", shipment.getString("tel"))
                        .fluentPut("status", shipment.getString("status")).fluentPut("MessageList", steps.getJSONObject(0));
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", 1).fluentPut("data", data).fluentPut("deliveryInfo", delivery);
        });
        server.on("0629", request -> {
            JSONObject order = order(store, request);
            String to = request.sign(3);
            int from = order == null ? 99 : order.getIntValue("orderStatus");
            if (!("-1".equals(to) && from == 0) && !("10".equals(to) && from == 9)) {
                return new JSONObject().fluentPut("msg", "订单状态已改变，请刷新").fluentPut("flag", 3);
            }
            order.put("orderStatus", Integer.parseInt(to));
            return new JSONObject().fluentPut("msg", "修改成功").fluentPut("flag", 1);
        });
        server.on("0635", request -> {
            JSONObject order = order(store, request);
            if (order == null || !DELETABLE.contains(order.getIntValue("orderStatus"))) {
                return new JSONObject().fluentPut("msg", "该订单不能删除").fluentPut("flag", 3);
            }
            order.put("deleted", true);
            return new JSONObject().fluentPut("msg", "删除成功").fluentPut("flag", 1);
        });
        server.on("0645", request -> new JSONObject().fluentPut("msg", "").fluentPut("flag", 1)
                .fluentPut("customer", setting(store, "customerService")));
        server.on("0639", request -> {
            JSONObject goods = store.find("goods", row -> row.getString("id").equals(request.input.getString("goodsId")));
            if (goods == null) {
                return new JSONObject().fluentPut("msg", "商品不存在").fluentPut("flag", "0");
            }
            boolean collected = collect(store, request.sign(0), 2, goods.getString("id")) != null;
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1").fluentPut("data", new JSONObject()
                    .fluentPut("imgUrl", goods.getString("imgUrl")).fluentPut("goodsId", goods.getString("id"))
                    .fluentPut("price", goods.getString("price")).fluentPut("freight", goods.getString("freight"))
                    .fluentPut("isCollect", collected ? "1" : "0").fluentPut("shopId", goods.getString("homeShopId"))
                    .fluentPut("goodsName", goods.getString("goodsName")).fluentPut("logoUrl", goods.getString("logoUrl")));
        });
        server.on("0644", request -> {
            JSONObject service = service(store, request);
            if (service == null) {
                return new JSONObject().fluentPut("msg", "暂无售后记录").fluentPut("flag", "0");
            }
            JSONArray logs = service.getJSONArray("logs");
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1").fluentPut("data", new JSONObject()
                    .fluentPut("serviceId", service.getString("serviceId")).fluentPut("orderId", service.getString("orderId"))
                    .fluentPut("currentstatus", service.getIntValue("currentstatus"))
                    .fluentPut("currentContent", logs.getJSONObject(logs.size() - 1).getString("content")).fluentPut("logs", logs));
        });
        server.on("0646", request -> {
            JSONObject service = service(store, request);
            if (service == null || service.getIntValue("currentstatus") >= 4) {
                return new JSONObject().fluentPut("msg", "该售后已不能撤销").fluentPut("flag", 3);
            }
            service.put("currentstatus", -1);
            log(service, "-1", "您已撤销售后申请");
            JSONObject order = store.find("orders", row -> row.getString("orderNo").equals(service.getString("orderId")));
            order.put("orderStatus", service.getIntValue("statusBefore"));
            return new JSONObject().fluentPut("msg", "已撤销").fluentPut("flag", 1);
        });
        server.on("0643", request -> {
            JSONObject service = service(store, request);
            if (service == null) {
                return new JSONObject().fluentPut("msg", "暂无售后记录").fluentPut("flag", 3);
            }
            String number = request.data().getString("logistics");
            service.put("logistics", number);
            service.put("currentstatus", 4);
            log(service, "4", "已寄回商品，物流单号：" + number);
            return new JSONObject().fluentPut("msg", "提交成功").fluentPut("flag", 1);
        });
        server.on("0641", request -> new JSONObject().fluentPut("msg", "").fluentPut("flag", "1")
                .fluentPut("content", setting(store, "purchaseNotes")));
        server.on("0638", request -> {
            int type = Integer.parseInt(request.input.getString("type"));
            JSONArray rows = new JSONArray();
            for (JSONObject collect : store.table("collects")) {
                if (collect.getString("userId").equals(request.sign(0)) && collect.getIntValue("objectType") == type) {
                    JSONObject item = item(store, type, collect.getString("objectId"));
                    if (item != null) {
                        rows.add(item.fluentPut("objectId", collect.getString("objectId")).fluentPut("objectType", type));
                    }
                }
            }
            if (rows.isEmpty()) {
                return new JSONObject().fluentPut("msg", "暂无收藏").fluentPut("flag", 0);
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", 1).fluentPut("data", rows);
        });
        server.on("0120", request -> {
            String goodsId = request.data().getString("goodsId");
            JSONObject collect = collect(store, request.sign(0), 2, goodsId);
            if (collect == null) {
                return new JSONObject().fluentPut("msg", "没有收藏这件商品").fluentPut("flag", 1);
            }
            store.table("collects").remove(collect);
            return new JSONObject().fluentPut("msg", "删除成功").fluentPut("flag", 0);
        });
        server.on("0713", request -> {
            JSONObject data = request.data();
            if (collect(store, request.sign(0), 3, data.getString("videoId")) == null) {
                store.table("collects").add(new JSONObject().fluentPut("userId", request.sign(0)).fluentPut("objectType", 3)
                        .fluentPut("objectId", data.getString("videoId")));
            }
            return new JSONObject().fluentPut("message", "收藏成功").fluentPut("status", "1");
        });
        server.on("0714", request -> {
            JSONObject collect = collect(store, request.sign(0), 3, request.data().getString("videoId"));
            if (collect == null) {
                return new JSONObject().fluentPut("message", "没有收藏这个视频").fluentPut("status", "0");
            }
            store.table("collects").remove(collect);
            return new JSONObject().fluentPut("message", "取消收藏成功").fluentPut("status", "1");
        });
    }

    /** The user's order that the sign names (its number, or the order id the detail carries). */
    private static JSONObject order(Store store, Request request) {
        return store.find("orders", row -> row.getString("userId").equals(request.sign(0))
                && row.getString("orderNo").equals(request.sign(2)) && !row.getBooleanValue("deleted"));
    }

    private static JSONObject service(Store store, Request request) {
        String orderId = request.data().getString("orderId");
        return store.find("services", row -> row.getString("orderId").equals(orderId) && row.getString("userId").equals(request.sign(0)));
    }

    private static void log(JSONObject service, String status, String content) {
        service.getJSONArray("logs").add(new JSONObject().fluentPut("status", status).fluentPut("content", content)
                .fluentPut("createDate", Store.now()));
    }

    static JSONObject collect(Store store, String userId, int type, String objectId) {
        return store.find("collects", row -> row.getString("userId").equals(userId) && row.getIntValue("objectType") == type
                && row.getString("objectId").equals(objectId));
    }

    /** A collected book (1), product (2) or video (3) as the collection lists show it. */
    private static JSONObject item(Store store, int type, String id) {
        String table = type == 1 ? "books" : type == 2 ? "goods" : "videos";
        JSONObject row = store.find(table, item -> item.getString("id").equals(id));
        if (row == null) {
            return null;
        }
        if (type == 1) {
            return new JSONObject().fluentPut("objectTitle", row.getString("name")).fluentPut("objectPrice", row.getString("price"))
                    .fluentPut("objectImage", row.getString("imgurl")).fluentPut("objectUrl", "");
        }
        if (type == 2) {
            return new JSONObject().fluentPut("objectTitle", row.getString("goodsName")).fluentPut("objectPrice", row.getString("price"))
                    .fluentPut("objectImage", row.getString("logoUrl")).fluentPut("objectUrl", "");
        }
        return new JSONObject().fluentPut("objectTitle", row.getString("title")).fluentPut("objectPrice", "")
                .fluentPut("objectImage", row.getString("imgurl")).fluentPut("objectUrl", row.getString("videourl"));
    }

    private static String setting(Store store, String key) {
        return store.find("settings", row -> row.getString("key").equals(key)).getString("value");
    }
}
