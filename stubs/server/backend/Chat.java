/*
 * The backend replacement's chat group and friend commands: a user's friends and deleting them,
 * friend requests and accepting one, creating a chat group with its picture, its details and
 * members, inviting and removing members, and dissolving it. No chat server is reached.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers for friends and chat groups over the store. Friendships are kept as two rows,
 * one per direction. Befriend adds both only when the first direction is missing, and unfriend
 * removes both, so a friend list reads only rows owned by the caller. Friend requests are listed
 * in reverse store order. Accepting one looks for a pending request (agree of 0) from that friend,
 * stores the given agree value and makes the two users friends. Creating a group needs an uploaded
 * picture, kept in the uploads table under a path built from the new group id, and adds the
 * creator as a member of type 0. Invited users join as type 2 unless they are already members, and
 * dissolving a group removes its members before the group itself. Group details fill many fixed
 * fields and count the members. The invite list marks a community's followers with their type in
 * the new group, or 3 if they are not in it.
 */
class Chat {
    static void register(Server server) {
        Store store = server.store;
        server.on("0408", request -> {
            JSONObject data = request.data();
            String keyword = data.getString("params") == null ? "" : data.getString("params");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject friend : store.table("friends")) {
                JSONObject user = Messages.user(store, friend.getString("friendId"));
                if (friend.getString("ownerId").equals(data.getString("ownerId")) && user.getString("nickName").contains(keyword)) {
                    rows.add(person(user, friend.getString("friendId")).fluentPut("id", friend.getString("friendId"))
                            .fluentPut("isNewRecord", "false").fluentPut("owneruserId", data.getString("ownerId"))
                            .fluentPut("frienduserId", friend.getString("friendId")).fluentPut("agree", "2"));
                }
            }
            return Discussion.list(rows, data);
        });
        server.on("0410", request -> {
            String owner = request.data().getString("ownerId");
            JSONArray friends = request.data().getJSONArray("friends");
            for (int i = 0; i < friends.size(); i++) {
                unfriend(store, owner, friends.getJSONObject(i).getString("friendId"));
            }
            return Discussion.status("1", "删除成功");
        });
        server.on("0447", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject ask : store.table("friendRequests")) {
                if (ask.getString("toId").equals(request.data().getString("ownerId"))) {
                    rows.add(0, person(Messages.user(store, ask.getString("fromId")), ask.getString("fromId"))
                            .fluentPut("id", ask.getString("id")).fluentPut("isNewRecord", false)
                            .fluentPut("createDate", ask.getString("createDate")).fluentPut("updateDate", ask.getString("createDate"))
                            .fluentPut("owneruserId", ask.getString("fromId")).fluentPut("frienduserId", ask.getString("toId"))
                            .fluentPut("agree", ask.getString("agree")));
                }
            }
            return Discussion.list(rows, request.data());
        });
        server.on("0448", request -> {
            int total = 0;
            for (JSONObject ask : store.table("friendRequests")) {
                total += ask.getString("toId").equals(request.data().getString("ownerId")) && "0".equals(ask.getString("agree")) ? 1 : 0;
            }
            return Discussion.status("1", "").fluentPut("total", total);
        });
        server.on("0424", request -> {
            JSONObject data = request.data();
            JSONObject ask = store.find("friendRequests", row -> row.getString("fromId").equals(data.getString("friendId"))
                    && row.getString("toId").equals(data.getString("ownerId")) && "0".equals(row.getString("agree")));
            if (ask == null) {
                return Discussion.status("0", "没有这个好友请求");
            }
            ask.put("agree", data.getString("agree"));
            befriend(store, data.getString("ownerId"), data.getString("friendId"));
            return Discussion.status("1", "接受成功");
        });
        server.on("0417", request -> {
            JSONObject data = request.data();
            if (request.file == null) {
                return Discussion.status("0", "没有收到图片").fluentPut("groupId", "");
            }
            String id = store.newId();
            String path = "/upload/chat/" + id + ".jpg";
            store.table("uploads").add(new JSONObject().fluentPut("path", path).fluentPut("bytes", request.file));
            store.table("chatGroups").add(new JSONObject().fluentPut("id", id).fluentPut("name", data.getString("name"))
                    .fluentPut("description", data.getString("description")).fluentPut("imgurl", "|" + path)
                    .fluentPut("communityId", data.getString("groupId")).fluentPut("ownerId", data.getString("ownerId"))
                    .fluentPut("createDate", Store.now()));
            store.table("chatMembers").add(new JSONObject().fluentPut("groupId", id).fluentPut("userId", data.getString("ownerId"))
                    .fluentPut("usertype", "0"));
            return Discussion.status("1", "创建成功").fluentPut("groupId", id);
        });
        server.on("0415", request -> {
            JSONObject data = request.data();
            JSONObject group = store.find("chatGroups", row -> row.getString("id").equals(data.getString("groupId")));
            if (group == null) {
                return Discussion.status("0", "群组不存在");
            }
            JSONArray users = new JSONArray();
            for (JSONObject member : members(store, group.getString("id"))) {
                users.add(Community.member(store, member.getString("userId"), member.getString("usertype"), "2"));
            }
            JSONObject owner = Messages.user(store, group.getString("ownerId"));
            return Discussion.status("1", "").fluentPut("rows", Store.copy(group).fluentPut("isNewRecord", "false").fluentPut("remarks", "")
                    .fluentPut("updateDate", group.getString("createDate")).fluentPut("publicstr", "1").fluentPut("membersonly", "1")
                    .fluentPut("allowinvites", "1").fluentPut("maxusers", "200").fluentPut("inviteneedconfirm", "0")
                    .fluentPut("affiliationscount", String.valueOf(users.size())).fluentPut("grouptype", "2")
                    .fluentPut("bigimgurl", group.getString("imgurl")).fluentPut("affiliations", "").fluentPut("mainnum", "0")
                    .fluentPut("replynum", "0").fluentPut("isjoin", "1").fluentPut("jointype", "2")
                    .fluentPut("iscreate", group.getString("ownerId").equals(data.getString("ownerId")) ? "1" : "0")
                    .fluentPut("groupId", group.getString("communityId")).fluentPut("owneruserId", group.getString("ownerId"))
                    .fluentPut("ownerusername", owner.getString("mobile")).fluentPut("ownernickname", owner.getString("nickName"))
                    .fluentPut("ownerimageurl", owner.getString("imageurl")).fluentPut("users", Store.page(users, data)));
        });
        server.on("0442", request -> {
            JSONObject data = request.data();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject follow : store.table("follows")) {
                if (follow.getString("groupId").equals(data.getString("groupId"))) {
                    JSONObject member = store.find("chatMembers", row -> row.getString("groupId").equals(data.getString("newgroupId"))
                            && row.getString("userId").equals(follow.getString("userId")));
                    rows.add(Community.member(store, follow.getString("userId"), member == null ? "3" : member.getString("usertype"),
                            follow.getString("jointype")));
                }
            }
            return Discussion.list(rows, data);
        });
        server.on("0419", request -> {
            JSONObject data = request.data();
            JSONArray users = data.getJSONArray("users");
            for (int i = 0; i < users.size(); i++) {
                String user = users.getJSONObject(i).getString("userId");
                if (store.find("chatMembers", row -> row.getString("groupId").equals(data.getString("groupId"))
                        && row.getString("userId").equals(user)) == null) {
                    store.table("chatMembers").add(new JSONObject().fluentPut("groupId", data.getString("groupId"))
                            .fluentPut("userId", user).fluentPut("usertype", "2"));
                }
            }
            return Discussion.status("1", "邀请成功");
        });
        server.on("0420", request -> {
            JSONObject data = request.data();
            JSONArray users = data.getJSONArray("users");
            for (int i = 0; i < users.size(); i++) {
                String user = users.getJSONObject(i).getString("userId");
                store.table("chatMembers").removeIf(row -> row.getString("groupId").equals(data.getString("groupId"))
                        && row.getString("userId").equals(user));
            }
            return Discussion.status("1", "删除成功");
        });
        server.on("0418", request -> {
            String id = request.data().getString("groupId");
            store.table("chatMembers").removeIf(row -> row.getString("groupId").equals(id));
            return Discussion.status(store.table("chatGroups").removeIf(row -> row.getString("id").equals(id)) ? "1" : "0", "");
        });
    }

    /** The fields a friend row and a request row share: who the other user is. */
    private static JSONObject person(JSONObject user, String userId) {
        return new JSONObject().fluentPut("remarks", "").fluentPut("createDate", "2026-01-01 00:00:00")
                .fluentPut("updateDate", "2026-01-01 00:00:00").fluentPut("isblack", "0").fluentPut("userId", userId)
                .fluentPut("username", user.getString("mobile")).fluentPut("nickname", user.getString("nickName"))
                .fluentPut("imageurl", user.getString("imageurl"));
    }

    /** Makes the two users friends of each other, unless they are. */
    static void befriend(Store store, String one, String other) {
        if (!friends(store, one, other)) {
            store.table("friends").add(new JSONObject().fluentPut("ownerId", one).fluentPut("friendId", other).fluentPut("remark", ""));
            store.table("friends").add(new JSONObject().fluentPut("ownerId", other).fluentPut("friendId", one).fluentPut("remark", ""));
        }
    }

    /** Ends the friendship both ways. */
    static void unfriend(Store store, String one, String other) {
        store.table("friends").removeIf(row -> row.getString("ownerId").equals(one) && row.getString("friendId").equals(other)
                || row.getString("ownerId").equals(other) && row.getString("friendId").equals(one));
    }

    static boolean friends(Store store, String one, String other) {
        return store.find("friends", row -> row.getString("ownerId").equals(one) && row.getString("friendId").equals(other)) != null;
    }

    /** A chat group's membership rows. */
    static List<JSONObject> members(Store store, String groupId) {
        List<JSONObject> members = new ArrayList<>();
        for (JSONObject row : store.table("chatMembers")) {
            if (row.getString("groupId").equals(groupId)) {
                members.add(row);
            }
        }
        return members;
    }
}
