/*
 * The backend replacement's crowdfunding commands: supporting a project's reward tier creates an
 * unpaid support order and prepares its payment (Alipay and WeChat are not reached here).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

class Crowd {
    static void register(Server server) {
        Store store = server.store;
        server.on("0235", request -> {
            String userId = request.sign(0);
            JSONObject data = request.data();
            JSONObject tier = store.find("returns", row -> row.getString("id").equals(data.getString("returnId"))
                    && row.getString("crowdfundId").equals(data.getString("crowdfundId")));
            if (tier == null) {
                return new JSONObject().fluentPut("message", "该回报不存在").fluentPut("status", "0");
            }
            JSONObject address = Address.forOrder(store, userId, data.getString("address"));
            if (address == null) {
                return new JSONObject().fluentPut("message", "请选择收货地址").fluentPut("status", "0");
            }
            JSONObject order = new JSONObject().fluentPut("id", store.newId()).fluentPut("userId", userId)
                    .fluentPut("crowdfundId", tier.getString("crowdfundId")).fluentPut("returnId", tier.getString("id"))
                    .fluentPut("amount", tier.getString("price")).fluentPut("paytype", data.getString("paytype"))
                    .fluentPut("addressId", address.getString("id")).fluentPut("address", Address.text(address))
                    .fluentPut("remarks", data.getString("remarks")).fluentPut("orderstatus", "0")
                    .fluentPut("createDate", Store.now());
            store.table("supports").add(order);
            return new JSONObject().fluentPut("message", "下单成功").fluentPut("status", "1").fluentPut("tradeno",
                    Orders.payment(data.getString("paytype"), "ZC" + order.getString("id"), tier.getBigDecimal("price")));
        });
    }
}
