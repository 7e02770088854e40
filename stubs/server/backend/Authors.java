/*
 * The backend replacement's author commands: the authors and one author, the questions put to
 * an author (the discussion tab) and the author's articles, each with comments, likes and
 * replies, and the author's audio items.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers for authors: a list filtered by a keyword in name or title, one author by id,
 * and the author's questions, articles and audio items. Questions and articles come out in reverse
 * store order, each copied and given the writer's nickname and picture and a comment count. Their
 * comments, likes and replies are handed to two Discussion instances made for the kinds question
 * and article. Author rows are copied field by field from a fixed key list, and listings go
 * through Discussion.list with the request data.
 */
class Authors {
    private static final String[] AUTHOR_KEYS = {"id", "autograph", "bigheadimg", "createDate", "headimg", "isNewRecord", "name",
            "remarks", "synopsis", "title", "updateDate"};

    static void register(Server server) {
        Store store = server.store;
        Discussion questions = new Discussion(store, "question");
        Discussion articles = new Discussion(store, "article");
        server.on("0201", request -> {
            String keyword = request.data().getString("params");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject author : store.table("authors")) {
                if (keyword == null || keyword.isEmpty() || author.getString("name").contains(keyword)
                        || author.getString("title").contains(keyword)) {
                    rows.add(author(author));
                }
            }
            return Discussion.list(rows, request.data());
        });
        server.on("0202", request -> {
            JSONObject author = store.find("authors", row -> row.getString("id").equals(request.data().getString("authorId")));
            return new JSONObject().fluentPut("message", author == null ? "作者不存在" : "").fluentPut("status", author == null ? "0" : "1")
                    .fluentPut("rows", author == null ? new JSONObject() : author(author));
        });
        server.on("0203", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject question : store.table("questions")) {
                if (question.getString("authorId").equals(request.data().getString("authorId"))) {
                    JSONObject asker = Messages.user(store, question.getString("createbyId"));
                    rows.add(0, Store.copy(question).fluentPut("isNewRecord", "false").fluentPut("nickname", asker.getString("nickName"))
                            .fluentPut("imageurl", asker.getString("imageurl"))
                            .fluentPut("commentnum", String.valueOf(questions.count(question.getString("id")))));
                }
            }
            return Discussion.list(rows, request.data());
        });
        server.on("0208", request -> questions.comments(request.data().getString("questId"), request.data().getString("createby"), request.data()));
        server.on("0209", request -> questions.comment(request.data().getString("questId"), request.sign(0), request.data().getString("content")));
        server.on("0210", request -> questions.deleteComment(request.data().getString("id"), request.sign(0)));
        server.on("0211", request -> questions.like(request.data().getString("commentId"), request.sign(0), true));
        server.on("0212", request -> questions.like(request.data().getString("commentId"), request.sign(0), false));
        server.on("0213", request -> questions.replies(request.data().getString("commentId"), request.data()));
        server.on("0214", request -> questions.reply(request.data().getString("commentId"), request.data().getString("replyId"),
                request.sign(0), request.data().getString("content")));
        server.on("0215", request -> questions.deleteReply(request.data().getString("id"), request.sign(0)));
        server.on("0216", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject article : store.table("articles")) {
                if (article.getString("authorId").equals(request.data().getString("authorId"))) {
                    JSONObject author = store.find("authors", row -> row.getString("id").equals(article.getString("authorId")));
                    rows.add(0, Store.copy(article).fluentPut("isNewRecord", "false").fluentPut("nickname", author.getString("name"))
                            .fluentPut("imageurl", author.getString("headimg"))
                            .fluentPut("commentnum", String.valueOf(articles.count(article.getString("id")))));
                }
            }
            return Discussion.list(rows, request.data());
        });
        server.on("0219", request -> articles.comments(request.data().getString("articleId"), request.data().getString("createby"), request.data()));
        server.on("0220", request -> articles.comment(request.data().getString("articleId"), request.sign(0), request.data().getString("content")));
        server.on("0221", request -> articles.deleteComment(request.data().getString("id"), request.sign(0)));
        server.on("0222", request -> articles.like(request.data().getString("commentId"), request.sign(0), true));
        server.on("0223", request -> articles.like(request.data().getString("commentId"), request.sign(0), false));
        server.on("0224", request -> articles.replies(request.data().getString("commentId"), request.data()));
        server.on("0225", request -> articles.reply(request.data().getString("commentId"), request.data().getString("replyId"),
                request.sign(0), request.data().getString("content")));
        server.on("0226", request -> articles.deleteReply(request.data().getString("id"), request.sign(0)));
        server.on("0227", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject audio : store.table("audios")) {
                if (audio.getString("authorId").equals(request.data().getString("authorId"))) {
                    rows.add(Store.copy(audio).fluentPut("isNewRecord", "false"));
                }
            }
            return Discussion.list(rows, request.data());
        });
    }

    private static JSONObject author(JSONObject row) {
        JSONObject author = new JSONObject();
        for (String key : AUTHOR_KEYS) {
            author.put(key, row.getString(key));
        }
        return author.fluentPut("isNewRecord", "false");
    }
}
