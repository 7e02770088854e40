/*
 * The backend replacement's community commands: the communities with the asking user's follow
 * state, following and unfollowing, a community's members and posts, a post's comments and
 * replies, read counts, one user's posts, the chat groups a user is in, and looking up a user.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Community {
    static void register(Server server) {
        Store store = server.store;
        Discussion posts = new Discussion(store, "post");
        server.on("0401", request -> Discussion.status("1", "")
                .fluentPut("iscreate", follows(store, request.data().getString("ownerId")).isEmpty() ? "0" : "1"));
        server.on("0402", request -> communities(store, request, false, ""));
        server.on("0405", request -> communities(store, request, true, ""));
        server.on("0406", request -> communities(store, request, false, request.data().getString("params")));
        server.on("0414", request -> {
            JSONObject user = Messages.user(store, request.data().getString("userId"));
            return Discussion.status("1", "").fluentPut("rows", new JSONObject().fluentPut("userId", request.data().getString("userId"))
                    .fluentPut("username", user.getString("mobile") == null ? "" : user.getString("mobile"))
                    .fluentPut("nickname", user.getString("nickName")).fluentPut("imageurl", user.getString("imageurl")));
        });
        server.on("0416", request -> {
            JSONObject data = request.data();
            JSONObject community = store.find("communities", row -> row.getString("id").equals(data.getString("groupId")));
            if (community == null) {
                return Discussion.status("0", "社群不存在");
            }
            JSONArray users = new JSONArray();
            for (JSONObject follow : store.table("follows")) {
                if (follow.getString("groupId").equals(community.getString("id"))) {
                    users.add(member(store, follow.getString("userId"),
                            follow.getString("userId").equals(community.getString("ownerId")) ? "0" : "1", follow.getString("jointype")));
                }
            }
            return Discussion.status("1", "").fluentPut("rows", community(store, community, data.getString("ownerId"))
                    .fluentPut("users", Store.page(users, data)));
        });
        server.on("0423", request -> {
            JSONObject data = request.data();
            if (follow(store, data.getString("ownerId"), data.getString("groupId")) != null) {
                return Discussion.status("0", "已经关注了");
            }
            store.table("follows").add(new JSONObject().fluentPut("userId", data.getString("ownerId"))
                    .fluentPut("groupId", data.getString("groupId")).fluentPut("jointype", data.getString("jointype")));
            return Discussion.status("1", "关注成功");
        });
        server.on("0443", request -> {
            JSONObject data = request.data();
            JSONObject follow = follow(store, data.getString("ownerId"), data.getString("groupId"));
            if (follow == null) {
                return Discussion.status("0", "还没有关注");
            }
            store.table("follows").remove(follow);
            return Discussion.status("1", "已取消关注");
        });
        server.on("0428", request -> postList(store, posts, "groupId", request.data().getString("groupId"), request.data()));
        server.on("0445", request -> postList(store, posts, "createbyId", request.data().getString("ownerId"), request.data()));
        server.on("0433", request -> posts.comments(request.data().getString("dynamicId"), request.data().getString("createby"), request.data()));
        server.on("0434", request -> posts.comment(request.data().getString("dynamicId"), request.sign(0), request.data().getString("content")));
        server.on("0435", request -> posts.deleteComment(request.data().getString("id"), request.sign(0)));
        server.on("0438", request -> posts.replies(request.data().getString("commentId"), request.data()));
        server.on("0439", request -> posts.reply(request.data().getString("commentId"), request.data().getString("replyId"),
                request.sign(0), request.data().getString("content")));
        server.on("0440", request -> posts.deleteReply(request.data().getString("id"), request.sign(0)));
        server.on("0441", request -> {
            JSONObject post = store.find("posts", row -> row.getString("id").equals(request.data().getString("dynamicId")));
            if (post == null) {
                return Discussion.status("0", "帖子不存在");
            }
            post.put("seenum", String.valueOf(post.getIntValue("seenum") + 1));
            return Discussion.status("1", "");
        });
        server.on("0444", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject group : store.table("chatGroups")) {
                if (store.find("chatMembers", row -> row.getString("groupId").equals(group.getString("id"))
                        && row.getString("userId").equals(request.data().getString("ownerId"))) != null) {
                    rows.add(new JSONObject().fluentPut("id", group.getString("id")).fluentPut("name", group.getString("name"))
                            .fluentPut("description", group.getString("description")).fluentPut("imgurl", group.getString("imgurl"))
                            .fluentPut("affiliationscount", String.valueOf(Chat.members(store, group.getString("id")).size())));
                }
            }
            return Discussion.list(rows, request.data());
        });
    }

    /** Communities (only those the user follows, or those whose name holds the keyword), with the user's follow state. */
    private static JSONObject communities(Store store, Request request, boolean followed, String keyword) {
        String userId = request.data().getString("ownerId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject community : store.table("communities")) {
            boolean follows = follow(store, userId, community.getString("id")) != null;
            if ((!followed || follows) && (keyword == null || community.getString("name").contains(keyword))) {
                rows.add(community(store, community, userId).fluentPut("groupId", community.getString("id")));
            }
        }
        return Discussion.list(rows, request.data());
    }

    /** A community as the screens read it: counts, its owner and the user's follow state. */
    private static JSONObject community(Store store, JSONObject community, String userId) {
        String id = community.getString("id");
        JSONObject follow = follow(store, userId, id);
        JSONObject owner = Messages.user(store, community.getString("ownerId"));
        int followers = 0;
        for (JSONObject row : store.table("follows")) {
            followers += row.getString("groupId").equals(id) ? 1 : 0;
        }
        int postCount = 0;
        int comments = 0;
        for (JSONObject post : store.table("posts")) {
            if (id.equals(post.getString("groupId"))) {
                postCount++;
                comments += new Discussion(store, "post").count(post.getString("id"));
            }
        }
        return Store.copy(community).fluentPut("isNewRecord", "false").fluentPut("remarks", "")
                .fluentPut("updateDate", community.getString("createDate")).fluentPut("publicstr", "1").fluentPut("membersonly", "0")
                .fluentPut("allowinvites", "1").fluentPut("maxusers", "2000").fluentPut("inviteneedconfirm", "0")
                .fluentPut("grouptype", "1").fluentPut("affiliations", "").fluentPut("users", "")
                .fluentPut("affiliationscount", String.valueOf(followers)).fluentPut("mainnum", String.valueOf(postCount))
                .fluentPut("replynum", String.valueOf(comments)).fluentPut("isjoin", follow == null ? "0" : "1")
                .fluentPut("jointype", follow == null ? "0" : follow.getString("jointype"))
                .fluentPut("iscreate", userId != null && userId.equals(community.getString("ownerId")) ? "1" : "0")
                .fluentPut("owneruserId", community.getString("ownerId")).fluentPut("ownerusername", "")
                .fluentPut("ownernickname", owner.getString("nickName")).fluentPut("ownerimageurl", owner.getString("imageurl"));
    }

    /** The posts whose key holds the value, newest first, with their authors and comment counts. */
    private static JSONObject postList(Store store, Discussion comments, String key, String value, JSONObject page) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject post : store.table("posts")) {
            if (value != null && value.equals(post.getString(key))) {
                JSONObject author = Messages.user(store, post.getString("createbyId"));
                rows.add(0, Store.copy(post).fluentPut("isNewRecord", "false").fluentPut("nickname", author.getString("nickName"))
                        .fluentPut("imageurl", author.getString("imageurl"))
                        .fluentPut("commentnum", String.valueOf(comments.count(post.getString("id")))));
            }
        }
        return Discussion.list(rows, page);
    }

    static JSONObject member(Store store, String userId, String usertype, String jointype) {
        JSONObject user = Messages.user(store, userId);
        return new JSONObject().fluentPut("id", userId).fluentPut("isNewRecord", "false").fluentPut("remarks", "")
                .fluentPut("createDate", "2026-01-01 00:00:00").fluentPut("updateDate", "2026-01-01 00:00:00")
                .fluentPut("userId", userId).fluentPut("usertype", usertype).fluentPut("jointype", jointype)
                .fluentPut("username", user.getString("mobile") == null ? "" : user.getString("mobile"))
                .fluentPut("nickname", user.getString("nickName")).fluentPut("imageurl", user.getString("imageurl"));
    }

    private static List<JSONObject> follows(Store store, String userId) {
        List<JSONObject> follows = new ArrayList<>();
        for (JSONObject row : store.table("follows")) {
            if (row.getString("userId").equals(userId)) {
                follows.add(row);
            }
        }
        return follows;
    }

    private static JSONObject follow(Store store, String userId, String groupId) {
        return store.find("follows", row -> row.getString("userId").equals(userId) && row.getString("groupId").equals(groupId));
    }
}
