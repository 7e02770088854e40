/*
 * The backend replacement's video commands: the video list and one video with the asking user's
 * like and collect flags, likes, comments with their likes and replies, and the share coin.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Videos {
    /** Book coins a share brings. */
    static final int SHARE_COINS = 1;

    static void register(Server server) {
        Store store = server.store;
        server.on("0701", request -> {
            String userId = request.data().getString("createby");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject video : store.table("videos")) {
                rows.add(0, video(store, video, userId));
            }
            return list(rows, request.data());
        });
        server.on("0715", request -> {
            JSONObject data = request.data();
            List<JSONObject> rows = new ArrayList<>();
            JSONObject video = store.find("videos", row -> row.getString("id").equals(data.getString("videoId")));
            if (video != null) {
                rows.add(video(store, video, data.getString("createby")));
            }
            return list(rows, data);
        });
        server.on("0702", request -> {
            JSONObject data = request.data();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject comment : store.table("videoComments")) {
                if (comment.getString("videoId").equals(data.getString("videoId"))) {
                    JSONObject author = Messages.user(store, comment.getString("createbyId"));
                    rows.add(0, Store.copy(comment).fluentPut("nickname", author.getString("nickName"))
                            .fluentPut("imageurl", author.getString("imageurl")).fluentPut("imgurl", "").fluentPut("remarks", "")
                            .fluentPut("isNewRecord", "false").fluentPut("updateDate", comment.getString("createDate"))
                            .fluentPut("islike", liked(store, "videoCommentLikes", data.getString("createby"), comment.getString("id")) ? "1" : "0")
                            .fluentPut("likenum", String.valueOf(count(store, "videoCommentLikes", "targetId", comment.getString("id"))))
                            .fluentPut("commentnum", String.valueOf(count(store, "videoReplies", "commentId", comment.getString("id")))));
                }
            }
            return list(rows, data);
        });
        server.on("0703", request -> {
            JSONObject data = request.data();
            store.table("videoComments").add(new JSONObject().fluentPut("id", store.newId())
                    .fluentPut("videoId", data.getString("videoId")).fluentPut("createbyId", request.sign(0))
                    .fluentPut("content", data.getString("content")).fluentPut("createDate", Store.now()));
            return status("1", "评论成功");
        });
        server.on("0704", request -> {
            String id = request.data().getString("id");
            if (!store.table("videoComments").removeIf(row -> row.getString("id").equals(id)
                    && row.getString("createbyId").equals(request.sign(0)))) {
                return status("0", "不能删除");
            }
            store.table("videoReplies").removeIf(row -> row.getString("commentId").equals(id));
            return status("1", "删除成功");
        });
        server.on("0705", request -> like(store, "videoCommentLikes", request.sign(0), request.data().getString("commentId"), true));
        server.on("0706", request -> like(store, "videoCommentLikes", request.sign(0), request.data().getString("commentId"), false));
        server.on("0711", request -> like(store, "videoLikes", request.sign(0), request.data().getString("videoId"), true));
        server.on("0712", request -> like(store, "videoLikes", request.sign(0), request.data().getString("videoId"), false));
        server.on("0707", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject reply : store.table("videoReplies")) {
                if (reply.getString("commentId").equals(request.data().getString("commentId"))) {
                    JSONObject from = Messages.user(store, reply.getString("createbyId"));
                    JSONObject to = Messages.user(store, reply.getString("toUserId"));
                    rows.add(Store.copy(reply).fluentPut("isNewRecord", "false").fluentPut("remarks", "").fluentPut("imgurl", "")
                            .fluentPut("updateDate", reply.getString("createDate"))
                            .fluentPut("fromimageurl", from.getString("imageurl")).fluentPut("fromnickname", from.getString("nickName"))
                            .fluentPut("toimageurl", to.getString("imageurl")).fluentPut("tonickname", to.getString("nickName")));
                }
            }
            return list(rows, request.data());
        });
        server.on("0708", request -> {
            JSONObject data = request.data();
            JSONObject comment = store.find("videoComments", row -> row.getString("id").equals(data.getString("commentId")));
            if (comment == null) {
                return status("0", "评论不存在");
            }
            JSONObject replyTo = store.find("videoReplies", row -> row.getString("id").equals(data.getString("replyId")));
            store.table("videoReplies").add(new JSONObject().fluentPut("id", store.newId())
                    .fluentPut("commentId", comment.getString("id")).fluentPut("replyId", data.getString("replyId"))
                    .fluentPut("createbyId", request.sign(0)).fluentPut("content", data.getString("content"))
                    .fluentPut("toUserId", (replyTo == null ? comment : replyTo).getString("createbyId"))
                    .fluentPut("createDate", Store.now()));
            return status("1", "回复成功");
        });
        server.on("0709", request -> {
            String id = request.data().getString("id");
            boolean removed = store.table("videoReplies").removeIf(row -> row.getString("id").equals(id)
                    && row.getString("createbyId").equals(request.sign(0)));
            return removed ? status("1", "删除成功") : status("0", "不能删除");
        });
        server.on("0647", request -> {
            JSONObject user = store.find("users", row -> row.getString("userID").equals(request.sign(0)));
            if (user == null) {
                return new JSONObject().fluentPut("msg", "请先登录").fluentPut("flag", 0);
            }
            user.put("coins", user.getIntValue("coins") + SHARE_COINS);
            Travel.ledger(store, user.getString("userID"), 0, SHARE_COINS, "分享");
            return new JSONObject().fluentPut("msg", "分享成功，获得图书币").fluentPut("flag", 1);
        });
    }

    /** A video as the lists show it, with the user's like and collect flags and the counts. */
    private static JSONObject video(Store store, JSONObject video, String userId) {
        String id = video.getString("id");
        return new JSONObject().fluentPut("id", id).fluentPut("title", video.getString("title"))
                .fluentPut("summary", video.getString("summary")).fluentPut("content", video.getString("content"))
                .fluentPut("imgurl", video.getString("imgurl")).fluentPut("videourl", video.getString("videourl"))
                .fluentPut("isNewRecord", "false").fluentPut("remarks", "")
                .fluentPut("commentnum", String.valueOf(count(store, "videoComments", "videoId", id)))
                .fluentPut("likenum", String.valueOf(count(store, "videoLikes", "targetId", id)))
                .fluentPut("collectnum", String.valueOf(collects(store, id)))
                .fluentPut("islike", liked(store, "videoLikes", userId, id) ? "1" : "0")
                .fluentPut("iscollect", MyOrders.collect(store, userId, 3, id) != null ? "1" : "0");
    }

    private static int collects(Store store, String videoId) {
        int count = 0;
        for (JSONObject row : store.table("collects")) {
            count += row.getIntValue("objectType") == 3 && row.getString("objectId").equals(videoId) ? 1 : 0;
        }
        return count;
    }

    private static int count(Store store, String table, String key, String value) {
        int count = 0;
        for (JSONObject row : store.table(table)) {
            count += value.equals(row.getString(key)) ? 1 : 0;
        }
        return count;
    }

    private static boolean liked(Store store, String table, String userId, String targetId) {
        return store.find(table, row -> row.getString("userId").equals(userId) && row.getString("targetId").equals(targetId)) != null;
    }

    /** Likes (on) or takes back a like (off), once per user. */
    private static JSONObject like(Store store, String table, String userId, String targetId, boolean on) {
        if (liked(store, table, userId, targetId) == on) {
            return status("0", on ? "已经赞过了" : "还没有赞过");
        }
        if (on) {
            store.table(table).add(new JSONObject().fluentPut("userId", userId).fluentPut("targetId", targetId));
        } else {
            store.table(table).removeIf(row -> row.getString("userId").equals(userId) && row.getString("targetId").equals(targetId));
        }
        return status("1", on ? "点赞成功" : "已取消");
    }

    private static JSONObject list(List<JSONObject> rows, JSONObject data) {
        return new JSONObject().fluentPut("message", "").fluentPut("status", "1").fluentPut("total", String.valueOf(rows.size()))
                .fluentPut("rows", Store.page(rows, data));
    }

    private static JSONObject status(String status, String message) {
        return new JSONObject().fluentPut("message", message).fluentPut("status", status);
    }
}
