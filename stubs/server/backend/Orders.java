/*
 * The backend replacement's shop order commands: pricing an order (book coins included),
 * creating unpaid orders for an address, and preparing their payment. Payments themselves go to
 * Alipay or WeChat, which are not reached here, so no order is ever marked paid.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

class Orders {
    /** Book coins worth one yuan. */
    static final int COIN_RATIO = 10;

    static void register(Server server) {
        Store store = server.store;
        server.on("0634", request -> {
            JSONObject user = user(store, request.sign(0));
            BigDecimal goods = BigDecimal.ZERO, freight = BigDecimal.ZERO;
            JSONArray items = new JSONArray();
            for (Object item : request.input.getJSONArray("data")) {
                JSONObject wanted = (JSONObject) item;
                JSONObject commodity = commodity(store, wanted.getString("commodityType"), wanted.getString("commodityId"));
                if (commodity == null) {
                    return new JSONObject().fluentPut("flag", "0").fluentPut("msg", "商品不存在");
                }
                int num = Integer.parseInt(wanted.getString("num"));
                BigDecimal total = commodity.getBigDecimal("price").multiply(BigDecimal.valueOf(num));
                goods = goods.add(total);
                freight = freight.add(commodity.getBigDecimal("freight"));
                items.add(new JSONObject().fluentPut("vipMinus", "0.00").fluentPut("num", String.valueOf(num))
                        .fluentPut("vipPrice", money(commodity.getBigDecimal("price")))
                        .fluentPut("commodityFreight", money(commodity.getBigDecimal("freight")))
                        .fluentPut("commodityId", wanted.getString("commodityId"))
                        .fluentPut("commodityPrice", money(commodity.getBigDecimal("price")))
                        .fluentPut("commodityLogo", commodity.getString("logo"))
                        .fluentPut("commodityName", commodity.getString("name")).fluentPut("commodityTotal", money(total))
                        .fluentPut("commodityType", wanted.getString("commodityType")));
            }
            BigDecimal deductible = deductible(user, goods);
            BigDecimal price = "1".equals(request.input.getString("isbookcoin")) ? goods.subtract(deductible) : goods;
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1")
                    .fluentPut("bookcoin", user.getIntValue("coins")).fluentPut("coinratio", String.valueOf(COIN_RATIO))
                    .fluentPut("deductible", money(deductible)).fluentPut("goodsPrice", money(goods))
                    .fluentPut("totalFreight", money(freight)).fluentPut("totalPrice", money(price)).fluentPut("data", items);
        });
        server.on("0633", request -> {
            String userId = request.sign(0);
            JSONObject user = user(store, userId);
            JSONObject address = Address.forOrder(store, userId, request.input.getString("address"));
            if (address == null) {
                return new JSONObject().fluentPut("msg", "请选择收货地址").fluentPut("flag", "0")
                        .fluentPut("outTradeNos", new JSONArray());
            }
            List<JSONObject> orders = new ArrayList<>();
            BigDecimal goods = BigDecimal.ZERO;
            for (Object item : request.input.getJSONArray("data")) {
                JSONObject wanted = (JSONObject) item;
                JSONObject commodity = commodity(store, wanted.getString("cflag"), wanted.getString("goodsSpecId"));
                if (commodity == null) {
                    return new JSONObject().fluentPut("msg", "商品不存在").fluentPut("flag", "0")
                            .fluentPut("outTradeNos", new JSONArray());
                }
                int num = Integer.parseInt(wanted.getString("num"));
                BigDecimal total = commodity.getBigDecimal("price").multiply(BigDecimal.valueOf(num));
                goods = goods.add(total);
                orders.add(new JSONObject().fluentPut("orderNo", "DD" + store.newId()).fluentPut("userId", userId)
                        .fluentPut("orderStatus", 0).fluentPut("createTime", Store.now())
                        .fluentPut("commodityId", wanted.getString("goodsSpecId"))
                        .fluentPut("commodityType", wanted.getString("cflag")).fluentPut("commodityName", commodity.getString("name"))
                        .fluentPut("commodityLogo", commodity.getString("logo"))
                        .fluentPut("commodityPrice", money(commodity.getBigDecimal("price")))
                        .fluentPut("commodityNum", String.valueOf(num)).fluentPut("commodityTotal", money(total))
                        .fluentPut("commodityFreight", money(commodity.getBigDecimal("freight")))
                        .fluentPut("orderPrice", money(total.add(commodity.getBigDecimal("freight"))))
                        .fluentPut("deductiblecoin", "0").fluentPut("addressId", address.getString("id"))
                        .fluentPut("receiver", address.getString("collect")).fluentPut("mobileNo", request.input.getString("mobile"))
                        .fluentPut("address", Address.text(address)).fluentPut("note", wanted.containsKey("remarks") ? wanted.getString("remarks") : request.input.getString("note")));
            }
            if ("1".equals(request.input.getString("isbookcoin"))) {
                BigDecimal deductible = deductible(user, goods);
                int coins = deductible.multiply(BigDecimal.valueOf(COIN_RATIO)).intValue();
                JSONObject first = orders.get(0);
                first.put("deductiblecoin", String.valueOf(coins));
                first.put("orderPrice", money(first.getBigDecimal("orderPrice").subtract(deductible)));
                user.put("coins", user.getIntValue("coins") - coins);
            }
            JSONArray numbers = new JSONArray();
            for (JSONObject order : orders) {
                store.table("orders").add(order);
                numbers.add(order.getString("orderNo"));
            }
            return new JSONObject().fluentPut("msg", "下单成功").fluentPut("flag", "1").fluentPut("outTradeNos", numbers);
        });
        server.on("0630", request -> {
            String userId = request.sign(0);
            BigDecimal price = BigDecimal.ZERO;
            List<String> numbers = new ArrayList<>();
            for (Object number : request.input.getJSONArray("outTradeNos")) {
                JSONObject order = store.find("orders", row -> row.getString("orderNo").equals(number)
                        && row.getString("userId").equals(userId) && row.getIntValue("orderStatus") == 0);
                if (order == null) {
                    return new JSONObject().fluentPut("msg", "订单不存在或已支付").fluentPut("flag", 2);
                }
                JSONObject commodity = commodity(store, order.getString("commodityType"), order.getString("commodityId"));
                if (commodity.getIntValue("stock") < order.getIntValue("commodityNum")) {
                    return new JSONObject().fluentPut("msg", commodity.getString("name") + "库存不足").fluentPut("flag", 3);
                }
                price = price.add(order.getBigDecimal("orderPrice"));
                numbers.add(order.getString("orderNo"));
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", 1)
                    .fluentPut("tradeNos", payment(request.input.getString("payWay"), String.join(",", numbers), price));
        });
    }

    /**
     * What the app hands to the payment SDK: for Alipay ("2") an order string, for WeChat ("1")
     * the fields of a payment request, signed with an MD5 over them as WeChat's are.
     */
    static Object payment(String payWay, String orderNos, BigDecimal price) {
        // The Alipay order string here carries only the trade number, subject and amount as plain
        // fields. A real Alipay app-payment order string also carries the app id, method, charset,
        // sign type, timestamp, version and a signature, with the trade fields inside a JSON
        // biz_content.
        if ("2".equals(payWay)) {
            return "out_trade_no=" + orderNos + "&subject=读道订单&total_amount=" + money(price);
        }
        JSONObject request = new JSONObject(true).fluentPut("appid", "dudao").fluentPut("noncestr", UUID.randomUUID().toString())
                .fluentPut("package", "Sign=WXPay").fluentPut("partnerid", "dudao").fluentPut("prepayid", "prepay_" + orderNos)
                .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        // The signed text ends with a trailing "&" and no merchant key is added. WeChat Pay signs
        // the fields sorted by name followed by "&key=" and the merchant's API key, so it would
        // not accept these signatures.
        request.forEach((key, value) -> text.append(key).append('=').append(value).append('&'));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return request.fluentPut("sign", HexFormat.of().withUpperCase().formatHex(digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A book ("1") or goods ("0") as an order sees it: name, price, freight, logo, stock and spec. */
    static JSONObject commodity(Store store, String type, String id) {
        if ("1".equals(type)) {
            JSONObject book = store.find("books", row -> row.getString("id").equals(id));
            return book == null ? null : new JSONObject().fluentPut("name", book.getString("name"))
                    .fluentPut("price", book.getBigDecimal("price")).fluentPut("freight", book.getBigDecimal("freight"))
                    .fluentPut("logo", book.getString("imgurl")).fluentPut("stock", book.getIntValue("stock"))
                    .fluentPut("spec", "");
        }
        JSONObject goods = store.find("goods", row -> row.getString("id").equals(id));
        return goods == null ? null : new JSONObject().fluentPut("name", goods.getString("goodsName"))
                .fluentPut("price", goods.getBigDecimal("price")).fluentPut("freight", goods.getBigDecimal("freight"))
                .fluentPut("logo", goods.getString("logoUrl")).fluentPut("stock", goods.getIntValue("stock"))
                .fluentPut("spec", goods.getString("spec"));
    }

    static JSONObject user(Store store, String userId) {
        JSONObject user = store.find("users", row -> row.getString("userID").equals(userId));
        return user == null ? new JSONObject() : user;
    }

    /** What the user's book coins take off a price, at most the price itself. */
    private static BigDecimal deductible(JSONObject user, BigDecimal price) {
        BigDecimal worth = BigDecimal.valueOf(user.getIntValue("coins")).divide(BigDecimal.valueOf(COIN_RATIO), 2, RoundingMode.DOWN);
        return worth.min(price);
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
