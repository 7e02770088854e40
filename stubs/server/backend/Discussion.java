/*
 * Comments on one kind of thing (a crowdfunding project, an author's question or article, a
 * community post), with their likes and their replies, as the app's comment and reply screens
 * list and change them. Comments are kept in the "comments" table with the kind as targetType,
 * where the message centre finds those made on a user's posts and questions.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Discussion {
    private final Store store;
    private final String kind;

    Discussion(Store store, String kind) {
        this.store = store;
        this.kind = kind;
    }

    /** The comments on a target, newest first, with the asking user's like flags. */
    JSONObject comments(String targetId, String userId, JSONObject page) {
        List<JSONObject> rows = new ArrayList<>();
        int floor = 0;
        for (JSONObject comment : store.table("comments")) {
            if (kind.equals(comment.getString("targetType")) && comment.getString("targetId").equals(targetId)) {
                floor++;
                JSONObject author = Messages.user(store, comment.getString("createbyId"));
                String id = comment.getString("id");
                rows.add(0, new JSONObject().fluentPut("id", id).fluentPut("content", comment.getString("content"))
                        .fluentPut("createbyId", comment.getString("createbyId")).fluentPut("createDate", comment.getString("createDate"))
                        .fluentPut("updateDate", comment.getString("createDate")).fluentPut("imgurl", "").fluentPut("remarks", "")
                        .fluentPut("isNewRecord", "false").fluentPut("floor", String.valueOf(floor))
                        .fluentPut("nickname", author.getString("nickName"))
                        .fluentPut("imageurl", author.getString("imageurl"))
                        .fluentPut("islike", liked(userId, id) ? "1" : "0")
                        .fluentPut("likenum", String.valueOf(count("commentLikes", "targetId", id)))
                        .fluentPut("commentnum", String.valueOf(count("replies", "commentId", id))));
            }
        }
        return list(rows, page);
    }

    int count(String targetId) {
        int count = 0;
        for (JSONObject comment : store.table("comments")) {
            count += kind.equals(comment.getString("targetType")) && comment.getString("targetId").equals(targetId) ? 1 : 0;
        }
        return count;
    }

    JSONObject comment(String targetId, String userId, String content) {
        if (content == null || content.trim().isEmpty()) {
            return status("0", "内容不能为空");
        }
        store.table("comments").add(new JSONObject().fluentPut("id", store.newId()).fluentPut("targetType", kind)
                .fluentPut("targetId", targetId).fluentPut("createbyId", userId).fluentPut("content", content)
                .fluentPut("createDate", Store.now()).fluentPut("seen", false));
        return status("1", "评论成功");
    }

    JSONObject deleteComment(String id, String userId) {
        if (!store.table("comments").removeIf(row -> row.getString("id").equals(id) && row.getString("createbyId").equals(userId))) {
            return status("0", "只能删除自己的评论");
        }
        store.table("replies").removeIf(row -> row.getString("commentId").equals(id));
        store.table("commentLikes").removeIf(row -> row.getString("targetId").equals(id));
        return status("1", "删除成功");
    }

    /** Likes a comment (on) or takes the like back (off), once per user. */
    JSONObject like(String commentId, String userId, boolean on) {
        if (liked(userId, commentId) == on) {
            return status("0", on ? "已经赞过了" : "还没有赞过");
        }
        if (on) {
            store.table("commentLikes").add(new JSONObject().fluentPut("userId", userId).fluentPut("targetId", commentId));
        } else {
            store.table("commentLikes").removeIf(row -> row.getString("userId").equals(userId) && row.getString("targetId").equals(commentId));
        }
        return status("1", on ? "点赞成功" : "已取消点赞");
    }

    /** A comment's replies, oldest first: who wrote each and to whom. */
    JSONObject replies(String commentId, JSONObject page) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject reply : store.table("replies")) {
            if (reply.getString("commentId").equals(commentId)) {
                JSONObject from = Messages.user(store, reply.getString("createbyId"));
                JSONObject to = Messages.user(store, reply.getString("toUserId"));
                rows.add(new JSONObject().fluentPut("id", reply.getString("id")).fluentPut("content", reply.getString("content"))
                        .fluentPut("createDate", reply.getString("createDate")).fluentPut("updateDate", reply.getString("createDate"))
                        .fluentPut("isNewRecord", "false").fluentPut("remarks", "").fluentPut("imgurl", "")
                        .fluentPut("createbyId", reply.getString("createbyId")).fluentPut("replyId", reply.getString("replyId"))
                        .fluentPut("fromimageurl", from.getString("imageurl")).fluentPut("fromnickname", from.getString("nickName"))
                        .fluentPut("toimageurl", to.getString("imageurl")).fluentPut("tonickname", to.getString("nickName")));
            }
        }
        return list(rows, page);
    }

    JSONObject reply(String commentId, String replyId, String userId, String content) {
        JSONObject comment = store.find("comments", row -> row.getString("id").equals(commentId));
        if (comment == null) {
            return status("0", "评论不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return status("0", "内容不能为空");
        }
        JSONObject replyTo = store.find("replies", row -> row.getString("id").equals(replyId));
        store.table("replies").add(new JSONObject().fluentPut("id", store.newId()).fluentPut("commentId", commentId)
                .fluentPut("replyId", replyId == null ? "" : replyId).fluentPut("createbyId", userId).fluentPut("content", content)
                .fluentPut("toUserId", (replyTo == null ? comment : replyTo).getString("createbyId")).fluentPut("createDate", Store.now()));
        return status("1", "回复成功");
    }

    JSONObject deleteReply(String id, String userId) {
        boolean removed = store.table("replies").removeIf(row -> row.getString("id").equals(id) && row.getString("createbyId").equals(userId));
        return removed ? status("1", "删除成功") : status("0", "只能删除自己的回复");
    }

    private boolean liked(String userId, String commentId) {
        return store.find("commentLikes", row -> row.getString("userId").equals(userId) && row.getString("targetId").equals(commentId)) != null;
    }

    private int count(String table, String key, String value) {
        int count = 0;
        for (JSONObject row : store.table(table)) {
            count += value.equals(row.getString(key)) ? 1 : 0;
        }
        return count;
    }

    static JSONObject list(List<JSONObject> rows, JSONObject page) {
        return new JSONObject().fluentPut("message", "").fluentPut("status", "1").fluentPut("total", rows.size())
                .fluentPut("rows", Store.page(rows, page));
    }

    static JSONObject status(String status, String message) {
        return new JSONObject().fluentPut("message", message).fluentPut("status", status);
    }
}
