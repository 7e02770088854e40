/*
 * The backend replacement's message-centre commands: comments others made on the user's posts
 * and questions (with an unread count that viewing clears), the user's shipped orders and their
 * tracking, and the user's own posts and questions (list, open, delete).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Each handler here identifies the caller by request.sign(0) and reads or changes rows of the
 * shared store in place, so its changes show up in later calls. toUser gathers comments on the
 * caller's posts and questions, plus replies addressed to the caller, leaving out the caller's
 * own, and sorts them newest first by the createDate string. The 0628 handler counts the ones not
 * marked seen, and 0625 marks each one seen as it lists it, so viewing the list brings the count
 * to zero. commented turns a reply into the comment it answers, and target turns that comment into
 * its post or question; the questions table is chosen only when targetType is "question".
 * commentCount counts comments alone, not replies. A post or question is deleted only when the
 * caller wrote it, and then the comments whose targetId matches it are removed too.
 */
class Messages {
    static void register(Server server) {
        Store store = server.store;
        server.on("0628", request -> {
            int unread = 0;
            for (JSONObject comment : toUser(store, request.sign(0))) {
                unread += comment.getBooleanValue("seen") ? 0 : 1;
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", 1).fluentPut("num", unread);
        });
        server.on("0625", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject comment : toUser(store, request.sign(0))) {
                comment.put("seen", true);
                JSONObject target = target(store, comment);
                JSONObject author = user(store, comment.getString("createbyId"));
                rows.add(new JSONObject().fluentPut("txt", comment.getString("content"))
                        .fluentPut("userImage", author.getString("imageurl")).fluentPut("nickName", author.getString("nickName"))
                        .fluentPut("targetId", target.getString("id")).fluentPut("targetType", commented(store, comment).getString("targetType"))
                        .fluentPut("imageUrl", firstPicture(target)).fluentPut("createDate", comment.getString("createDate"))
                        .fluentPut("target", target.getString("title")));
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", 1).fluentPut("total", rows.size())
                    .fluentPut("data", Store.page(rows, request.data()));
        });
        server.on("0631", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject order : store.table("orders")) {
                if (order.getString("userId").equals(request.sign(0)) && order.getString("deliveryNo") != null
                        && !order.getBooleanValue("deleted")) {
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"orderNo", "orderStatus", "commodityNum", "deliveryNo", "commodityPrice",
                            "commodityLogo", "commodityName"}) {
                        row.put(key, order.get(key));
                    }
                    rows.add(row);
                }
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", 1).fluentPut("data", rows);
        });
        server.on("0637", request -> {
            String number = request.sign(2);
            JSONObject order = store.find("orders", row -> row.getString("userId").equals(request.sign(0))
                    && (number.equals(row.getString("orderNo")) || number.equals(row.getString("id"))) && !row.getBooleanValue("deleted"));
            if (order == null || order.getJSONObject("delivery") == null) {
                return new JSONObject().fluentPut("msg", "暂无物流信息").fluentPut("flag", 0);
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", 1)
                    .fluentPut("data", Store.copy(order.getJSONObject("delivery")).fluentPut("mailNo", order.getString("deliveryNo")));
        });
        server.on("0626", request -> {
            String userId = request.sign(0);
            JSONObject user = user(store, userId);
            List<JSONObject> rows = new ArrayList<>();
            for (String table : new String[]{"posts", "questions"}) {
                for (JSONObject item : store.table(table)) {
                    if (item.getString("createbyId").equals(userId)) {
                        boolean question = table.equals("questions");
                        rows.add(new JSONObject().fluentPut("typeTxt", question ? "1" : "0").fluentPut("type", question ? "q" : "p")
                                .fluentPut("id", item.getString("id")).fluentPut("title", item.getString("title"))
                                .fluentPut("skinSum", item.getIntValue("seenum")).fluentPut("commentSum", commentCount(store, item))
                                .fluentPut("userImage", user.getString("imageurl")).fluentPut("nickName", user.getString("nickName"))
                                .fluentPut("imageUrl", firstPicture(item)).fluentPut("sendingTime", item.getString("createDate")));
                    }
                }
            }
            rows.sort(Comparator.comparing((JSONObject row) -> row.getString("sendingTime")).reversed());
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", 1).fluentPut("total", rows.size())
                    .fluentPut("data", Store.page(rows, request.data()));
        });
        server.on("0446", request -> one(store, "posts", request.data().getString("dynamicId")));
        server.on("0230", request -> one(store, "questions", request.data().getString("questId")));
        server.on("0430", request -> delete(store, "posts", request));
        server.on("0205", request -> delete(store, "questions", request));
    }

    /** Comments others made on the user's posts and questions, and their replies to the user there, the newest first. */
    private static List<JSONObject> toUser(Store store, String userId) {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : store.table("comments")) {
            JSONObject target = target(store, comment);
            if (target != null && target.getString("createbyId").equals(userId) && !comment.getString("createbyId").equals(userId)) {
                comments.add(comment);
            }
        }
        for (JSONObject reply : store.table("replies")) {
            if (userId.equals(reply.getString("toUserId")) && !reply.getString("createbyId").equals(userId)
                    && commented(store, reply) != null && target(store, reply) != null) {
                comments.add(reply);
            }
        }
        comments.sort(Comparator.comparing((JSONObject row) -> row.getString("createDate")).reversed());
        return comments;
    }

    /** The post or question a comment (or a reply's comment) is on. */
    private static JSONObject target(Store store, JSONObject item) {
        JSONObject comment = commented(store, item);
        String table = "question".equals(comment.getString("targetType")) ? "questions" : "posts";
        return store.find(table, row -> row.getString("id").equals(comment.getString("targetId")));
    }

    /** The comment itself, or the comment that a reply answers. */
    private static JSONObject commented(Store store, JSONObject item) {
        return item.containsKey("commentId") ? store.find("comments", row -> row.getString("id").equals(item.getString("commentId"))) : item;
    }

    private static int commentCount(Store store, JSONObject item) {
        int count = 0;
        for (JSONObject comment : store.table("comments")) {
            count += comment.getString("targetId").equals(item.getString("id")) ? 1 : 0;
        }
        return count;
    }

    /** The first picture of a post or question ("imgurl" holds each path after a "|"). */
    private static String firstPicture(JSONObject item) {
        String imgurl = item.getString("imgurl");
        return imgurl == null || imgurl.length() < 2 ? "" : imgurl.substring(1).split("\\|")[0];
    }

    static JSONObject user(Store store, String userId) {
        JSONObject user = store.find("users", row -> row.getString("userID").equals(userId));
        return user == null ? new JSONObject().fluentPut("nickName", "").fluentPut("imageurl", "") : user;
    }

    /** One post or question with its author, as the detail screens read it. */
    private static JSONObject one(Store store, String table, String id) {
        JSONObject item = store.find(table, row -> row.getString("id").equals(id));
        JSONArray rows = new JSONArray();
        if (item != null) {
            JSONObject author = user(store, item.getString("createbyId"));
            JSONObject row = Store.copy(item).fluentPut("isNewRecord", table.equals("questions") ? (Object) false : "false")
                    .fluentPut("nickname", author.getString("nickName")).fluentPut("imageurl", author.getString("imageurl"))
                    .fluentPut("commentnum", String.valueOf(commentCount(store, item)));
            rows.add(row);
        }
        return new JSONObject().fluentPut("message", "").fluentPut("status", "1").fluentPut("total", rows.size()).fluentPut("rows", rows);
    }

    private static JSONObject delete(Store store, String table, Request request) {
        String id = request.data().getString("id");
        boolean removed = store.table(table).removeIf(row -> row.getString("id").equals(id)
                && row.getString("createbyId").equals(request.sign(0)));
        if (!removed) {
            return new JSONObject().fluentPut("message", "不能删除").fluentPut("status", "0");
        }
        store.table("comments").removeIf(comment -> comment.getString("targetId").equals(id));
        return new JSONObject().fluentPut("message", "删除成功").fluentPut("status", "1");
    }
}
