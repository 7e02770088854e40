/*
 * The backend replacement's "understanding" commands: a user's guide books and their notes, the
 * book catalogue search, the user's counters, and the medals with whether the user has earned
 * each (coin medals by book coins held, pace medals by steps walked).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Understand {
    static void register(Server server) {
        Store store = server.store;
        server.on("0501", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject guide : store.table("guideBooks")) {
                JSONObject book = store.find("books", row -> row.getString("id").equals(guide.getString("bookId")));
                if (guide.getString("ownerId").equals(request.sign(0)) && book != null) {
                    rows.add(new JSONObject().fluentPut("id", book.getString("id")).fluentPut("bookname", book.getString("name"))
                            .fluentPut("authorname", book.getString("authorname")).fluentPut("pressname", book.getString("press"))
                            .fluentPut("pubdate", book.getString("pubdate")).fluentPut("imgurl", book.getString("imgurl"))
                            .fluentPut("createDate", guide.getString("createDate")).fluentPut("updateDate", guide.getString("createDate"))
                            .fluentPut("books", "").fluentPut("dksfAuthor", "").fluentPut("remarks", "").fluentPut("isNewRecord", "false"));
                }
            }
            return Discussion.list(rows, request.data());
        });
        server.on("0503", request -> {
            String bookId = request.data().getString("bookId");
            if (store.find("books", row -> row.getString("id").equals(bookId)) == null) {
                return Discussion.status("0", "没有这本书");
            }
            if (store.find("guideBooks", row -> row.getString("ownerId").equals(request.sign(0))
                    && row.getString("bookId").equals(bookId)) != null) {
                return Discussion.status("0", "这本书已经在导读书里了");
            }
            store.table("guideBooks").add(new JSONObject().fluentPut("ownerId", request.sign(0)).fluentPut("bookId", bookId)
                    .fluentPut("createDate", Store.now()));
            return Discussion.status("1", "添加成功");
        });
        server.on("0504", request -> {
            Set<String> ids = ids(request.data().getJSONArray("books"), "bookId");
            store.table("guideBooks").removeIf(row -> row.getString("ownerId").equals(request.sign(0)) && ids.contains(row.getString("bookId")));
            return Discussion.status("1", "删除成功");
        });
        server.on("0505", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject note : store.table("notes")) {
                if (note.getString("ownerId").equals(request.sign(0)) && note.getString("bookId").equals(request.data().getString("bookId"))) {
                    rows.add(Store.copy(note).fluentPut("isNewRecord", "false").fluentPut("remarks", "")
                            .fluentPut("updateDate", note.getString("createDate")));
                }
            }
            return Discussion.list(rows, request.data());
        });
        server.on("0507", request -> {
            Set<String> ids = ids(request.data().getJSONArray("notes"), "noteId");
            store.table("notes").removeIf(row -> row.getString("ownerId").equals(request.sign(0)) && ids.contains(row.getString("id")));
            return Discussion.status("1", "删除成功");
        });
        server.on("0508", request -> {
            String keyword = request.data().getString("params");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject book : store.table("books")) {
                if (keyword == null || keyword.isEmpty() || book.getString("name").contains(keyword)
                        || book.getString("authorname").contains(keyword)) {
                    rows.add(new JSONObject().fluentPut("id", book.getString("id")).fluentPut("name", book.getString("name"))
                            .fluentPut("authorname", book.getString("authorname")).fluentPut("press", book.getString("press"))
                            .fluentPut("picture", book.getString("imgurl")).fluentPut("code", book.getString("code"))
                            .fluentPut("pubdate", book.getString("pubdate")).fluentPut("createDate", book.getString("pubdate"))
                            .fluentPut("updateDate", book.getString("pubdate")).fluentPut("remarks", "").fluentPut("isNewRecord", "false"));
                }
            }
            return Discussion.list(rows, request.data());
        });
        server.on("0511", request -> {
            JSONObject user = Orders.user(store, request.data().getString("ownerId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject medal : store.table("medals")) {
                rows.add(medal(medal, user).fluentPut("createDate", "2026-01-01 00:00:00")
                        .fluentPut("updateDate", "2026-01-01 00:00:00").fluentPut("isNewRecord", "false"));
            }
            return Discussion.list(rows, request.data());
        });
        server.on("0512", request -> {
            JSONObject user = Orders.user(store, request.data().getString("ownerId"));
            JSONArray coins = new JSONArray();
            JSONArray paces = new JSONArray();
            for (JSONObject medal : store.table("medals")) {
                ("coin".equals(medal.getString("type")) ? coins : paces).add(medal(medal, user));
            }
            return new JSONObject().fluentPut("message", "").fluentPut("status", "1").fluentPut("total", coins.size() + paces.size())
                    .fluentPut("rows", new JSONObject().fluentPut("coinMedal", coins).fluentPut("pacesMedal", paces));
        });
        server.on("0513", request -> {
            String userId = request.data().getString("ownerId");
            JSONObject user = Orders.user(store, userId);
            int coinMedals = 0;
            int paceMedals = 0;
            for (JSONObject medal : store.table("medals")) {
                if ("1".equals(medal(medal, user).getString("isget"))) {
                    coinMedals += "coin".equals(medal.getString("type")) ? 1 : 0;
                    paceMedals += "coin".equals(medal.getString("type")) ? 0 : 1;
                }
            }
            int friends = store.count("friends", friend -> friend.getString("ownerId").equals(userId));
            int groups = store.count("chatMembers", member -> member.getString("userId").equals(userId));
            int lines = store.count("walks", walk -> walk.getString("userId").equals(userId));
            return new JSONObject().fluentPut("message", "").fluentPut("status", "1").fluentPut("rows", new JSONObject()
                    .fluentPut("bookcoinnum", String.valueOf(user.getIntValue("coins")))
                    .fluentPut("moneynum", String.valueOf(user.getIntValue("coins")))
                    .fluentPut("pacesnum", String.valueOf(user.getIntValue("paces")))
                    .fluentPut("linenum", String.valueOf(lines))
                    .fluentPut("friendnum", String.valueOf(friends)).fluentPut("groupnum", String.valueOf(groups))
                    .fluentPut("bookcoinmedal", String.valueOf(coinMedals)).fluentPut("pacesmedal", String.valueOf(paceMedals)));
        });
    }

    /** A medal with whether the user has earned it: its rule is the coins or steps it takes. */
    private static JSONObject medal(JSONObject medal, JSONObject user) {
        int held = "coin".equals(medal.getString("type")) ? user.getIntValue("coins") : user.getIntValue("paces");
        JSONObject row = new JSONObject();
        for (String key : new String[]{"id", "name", "headimg", "getrule", "imgurl", "infohead", "remarks", "type"}) {
            row.put(key, medal.getString(key));
        }
        return row.fluentPut("isget", held >= medal.getIntValue("getrule") ? "1" : "0");
    }

    private static Set<String> ids(JSONArray rows, String key) {
        Set<String> ids = new HashSet<>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            ids.add(rows.getJSONObject(i).getString(key));
        }
        return ids;
    }
}
