/*
 * The backend replacement's crowdfunding commands: an author's projects and one project with the
 * asking user's like, its reward tiers, likes, comments and replies, the projects a user
 * supported, and supporting a tier, which creates an unpaid support order and prepares its
 * payment (Alipay and WeChat are not reached here).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

class Crowd {
    static void register(Server server) {
        Store store = server.store;
        Discussion comments = new Discussion(store, "crowd");
        server.on("0232", request -> {
            JSONObject data = request.data();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject project : store.table("crowdfunds")) {
                if ((data.getString("crowdfundId").isEmpty() || data.getString("crowdfundId").equals(project.getString("id")))
                        && (data.getString("authorId").isEmpty() || data.getString("authorId").equals(project.getString("authorId")))) {
                    rows.add(project(store, comments, project, data.getString("createby")));
                }
            }
            return Discussion.list(rows, data);
        });
        server.on("0233", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject tier : store.table("returns")) {
                if (tier.getString("crowdfundId").equals(request.data().getString("crowdfundId"))) {
                    rows.add(Store.copy(tier).fluentPut("isNewRecord", "false"));
                }
            }
            return Discussion.list(rows, new JSONObject().fluentPut("page", "1").fluentPut("rows", "100"));
        });
        server.on("0234", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject support : store.table("supports")) {
                JSONObject project = store.find("crowdfunds", row -> row.getString("id").equals(support.getString("crowdfundId")));
                if (support.getString("userId").equals(request.sign(0)) && project != null) {
                    rows.add(0, project(store, comments, project, request.sign(0))
                            .fluentPut("orderstatus", "0".equals(support.getString("orderstatus")) ? "待付款" : "已付款")
                            .fluentPut("couriername", "null").fluentPut("couriercode", "null")
                            .fluentPut("dksfAuthor", new JSONObject().fluentPut("id", project.getString("authorId"))));
                }
            }
            return Discussion.list(rows, request.data());
        });
        server.on("0236", request -> like(store, request, true));
        server.on("0237", request -> like(store, request, false));
        server.on("0239", request -> comments.comments(request.data().getString("crowdfundId"),
                request.data().getString("createby"), request.data()));
        server.on("0240", request -> comments.comment(request.data().getString("crowdfundId"), request.sign(0),
                request.data().getString("content")));
        server.on("0241", request -> comments.deleteComment(request.data().getString("id"), request.sign(0)));
        server.on("0242", request -> comments.like(request.data().getString("commentId"), request.sign(0), true));
        server.on("0243", request -> comments.like(request.data().getString("commentId"), request.sign(0), false));
        server.on("0244", request -> comments.replies(request.data().getString("commentId"), request.data()));
        server.on("0245", request -> comments.reply(request.data().getString("commentId"), request.data().getString("replyId"),
                request.sign(0), request.data().getString("content")));
        server.on("0246", request -> comments.deleteReply(request.data().getString("id"), request.sign(0)));
        server.on("0247", request -> comments.like(request.data().getString("commentId"), request.sign(0), true));
        server.on("0248", request -> comments.like(request.data().getString("commentId"), request.sign(0), false));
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

    /** A project as the lists show it: progress, days left, counts and the user's like. */
    private static JSONObject project(Store store, Discussion comments, JSONObject project, String userId) {
        String id = project.getString("id");
        int likes = 0;
        boolean liked = false;
        for (JSONObject like : store.table("crowdLikes")) {
            if (like.getString("targetId").equals(id)) {
                likes++;
                liked |= like.getString("userId").equals(userId);
            }
        }
        long amount = Math.max(1, project.getLongValue("amount"));
        long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(project.getString("enddate").substring(0, 10)));
        return Store.copy(project).fluentPut("progress", String.valueOf(Math.min(100, project.getLongValue("getamount") * 100 / amount)))
                .fluentPut("surplusday", String.valueOf(Math.max(0, left))).fluentPut("likenum", String.valueOf(likes))
                .fluentPut("islike", liked ? "1" : "0").fluentPut("commentnum", String.valueOf(comments.count(id)));
    }

    private static JSONObject like(Store store, Request request, boolean on) {
        String userId = request.sign(0);
        String id = request.data().getString("crowdfundId");
        JSONObject like = store.find("crowdLikes", row -> row.getString("userId").equals(userId) && row.getString("targetId").equals(id));
        if ((like != null) == on) {
            return Discussion.status("0", on ? "已经赞过了" : "还没有赞过");
        }
        if (on) {
            store.table("crowdLikes").add(new JSONObject().fluentPut("userId", userId).fluentPut("targetId", id));
        } else {
            store.table("crowdLikes").remove(like);
        }
        return Discussion.status("1", on ? "点赞成功" : "已取消点赞");
    }
}
