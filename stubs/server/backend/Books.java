/*
 * The backend replacement's book commands: book lists by section flag, category, keyword or id
 * (0801), the categories (0802), a book's comments with their likes and replies (0104, 0108,
 * 0110 to 0112), and putting a book in the cart (0632, 0640).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers for the book catalog, book comments and the cart, all over the server's store
 * tables. Command 0801 has two paths. With isType set to isrmfl, it returns each second-level
 * category with up to three flagged books whose third-level category sits under it. Otherwise it
 * filters books by the named flag field, type, id and a keyword in name or author, and an empty
 * filter value lets every book through. Book rows are copied field by field through BOOK_KEYS, and
 * categories carry their children, or null when they have none. Comment listings add the caller's
 * like state and the like and reply counts. A like is refused when that user already liked the
 * comment, and a reply is deleted only by its creator. Adding to the cart checks the user and the
 * commodity, then adds to the quantity of an existing line.
 */
class Books {
    static final String[] BOOK_KEYS = ("id code picture name authornation authorname authorsynopsis press isbn pubdate pages"
            + " binding folio describes content price stock salesnum hotnum isnew iselite ishot voiceurl typeId typeName isrmfl"
            + " ishttj translate revision packing seriesname foreignname paper suit wordcount textlang groupId groupName"
            + " editchoice freight vipprice bookcoin discount").split(" ");

    static void register(Server server) {
        Store store = server.store;
        server.on("0801", request -> {
            JSONObject data = request.data();
            String flag = data.getString("isType");
            if ("isrmfl".equals(flag)) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject type : types(store, "2")) {
                    JSONArray books = new JSONArray();
                    for (JSONObject book : store.table("books")) {
                        JSONObject third = store.find("bookTypes", row -> row.getString("id").equals(book.getString("typeId")));
                        if ("1".equals(book.getString("isrmfl")) && third != null
                                && third.getString("parentId").equals(type.getString("id")) && books.size() < 3) {
                            books.add(book(book));
                        }
                    }
                    rows.add(type.fluentPut("dwjsBooks", books.isEmpty() ? null : books));
                }
                return answer(rows, data);
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject book : store.table("books")) {
                String keyword = data.getString("params");
                if ((flag.isEmpty() || "1".equals(book.getString(flag)))
                        && (data.getString("typeId").isEmpty() || data.getString("typeId").equals(book.getString("typeId")))
                        && (data.getString("bookId").isEmpty() || data.getString("bookId").equals(book.getString("id")))
                        && (keyword.isEmpty() || book.getString("name").contains(keyword) || book.getString("authorname").contains(keyword))) {
                    rows.add(book(book));
                }
            }
            return answer(rows, data);
        });
        server.on("0802", request -> new JSONObject().fluentPut("message", "").fluentPut("status", "1")
                .fluentPut("rows", types(store, "2")));
        server.on("0104", request -> {
            String userId = request.sign(0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject comment : store.table("bookComments")) {
                if (comment.getString("goodsId").equals(request.input.getString("goodsId"))) {
                    JSONObject author = Messages.user(store, comment.getString("createBy"));
                    boolean liked = store.find("bookLikes", like -> like.getString("userId").equals(userId)
                            && like.getString("commentId").equals(comment.getString("id"))) != null;
                    rows.add(Store.copy(comment).fluentPut("islike", liked ? "1" : "0")
                            .fluentPut("nickname", author.getString("nickName")).fluentPut("imageurl", author.getString("imageurl"))
                            .fluentPut("likenum", String.valueOf(count(store, "bookLikes", comment)))
                            .fluentPut("commentnum", String.valueOf(count(store, "bookReplies", comment))));
                }
            }
            return new JSONObject().fluentPut("total", rows.size()).fluentPut("rows", Store.page(rows, request.data()));
        });
        server.on("0108", request -> {
            String userId = request.sign(0);
            String commentId = request.data().getString("mid");
            if (store.find("bookLikes", like -> like.getString("userId").equals(userId)
                    && like.getString("commentId").equals(commentId)) != null) {
                return flag(1, "已经赞过了");
            }
            store.table("bookLikes").add(new JSONObject().fluentPut("userId", userId).fluentPut("commentId", commentId));
            return flag(0, "点赞成功");
        });
        server.on("0110", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject reply : store.table("bookReplies")) {
                if (reply.getString("commentId").equals(request.input.getString("commentId"))) {
                    JSONObject author = Messages.user(store, reply.getString("createBy"));
                    rows.add(Store.copy(reply).fluentPut("nickname", author.getString("nickName"))
                            .fluentPut("createUser", author.getString("nickName")).fluentPut("imageurl", author.getString("imageurl")));
                }
            }
            return new JSONObject().fluentPut("total", rows.size()).fluentPut("rows", Store.page(rows, request.data()));
        });
        server.on("0111", request -> {
            JSONObject data = request.data();
            store.table("bookReplies").add(new JSONObject().fluentPut("id", store.newId())
                    .fluentPut("commentId", data.getString("commentId")).fluentPut("replyId", "").fluentPut("imgUrl", "")
                    .fluentPut("contents", data.getString("contents")).fluentPut("remarks", "").fluentPut("createBy", request.sign(0))
                    .fluentPut("createDate", Store.now()).fluentPut("updateBy", request.sign(0)).fluentPut("updateDate", Store.now())
                    .fluentPut("delFlag", "0").fluentPut("replys", ""));
            return flag(0, "回复成功");
        });
        server.on("0112", request -> {
            String id = request.data().getString("id");
            boolean removed = store.table("bookReplies").removeIf(reply -> reply.getString("id").equals(id)
                    && reply.getString("createBy").equals(request.sign(0)));
            return removed ? flag(0, "删除成功") : flag(1, "不能删除");
        });
        server.on("0632", request -> {
            String userId = request.sign(0);
            String id = request.input.getString("goodSpecId");
            String type = request.input.getString("commodityType");
            if (store.find("users", row -> row.getString("userID").equals(userId)) == null) {
                return Account.answer("4", "请先登录");
            }
            if (Orders.commodity(store, type, id) == null) {
                return Account.answer("3", "商品不存在");
            }
            JSONObject item = store.find("carts", row -> row.getString("userId").equals(userId)
                    && row.getString("commodityId").equals(id) && row.getString("commodityType").equals(type));
            int num = Integer.parseInt(request.input.getString("num"));
            if (item == null) {
                store.table("carts").add(new JSONObject().fluentPut("userId", userId).fluentPut("commodityId", id)
                        .fluentPut("commodityType", type).fluentPut("num", num));
            } else {
                item.put("num", item.getIntValue("num") + num);
            }
            return Account.answer("1", "添加成功");
        });
        server.on("0640", request -> {
            int rows = 0;
            for (JSONObject item : store.table("carts")) {
                rows += item.getString("userId").equals(request.sign(0)) ? 1 : 0;
            }
            return Account.answer("1", "").fluentPut("total", rows);
        });
    }

    /** The categories of a level; second-level ones carry their third-level children. */
    private static List<JSONObject> types(Store store, String level) {
        List<JSONObject> types = new ArrayList<>();
        for (JSONObject type : store.table("bookTypes")) {
            if (type.getString("level").equals(level)) {
                JSONArray childs = new JSONArray();
                for (JSONObject child : store.table("bookTypes")) {
                    if (child.getString("parentId").equals(type.getString("id"))) {
                        childs.add(new JSONObject().fluentPut("id", child.getString("id")).fluentPut("name", child.getString("name")));
                    }
                }
                types.add(Store.copy(type).fluentPut("childs", childs.isEmpty() ? null : childs));
            }
        }
        return types;
    }

    private static JSONObject book(JSONObject row) {
        JSONObject book = new JSONObject();
        for (String key : BOOK_KEYS) {
            book.put(key, row.getString(key));
        }
        return book;
    }

    private static int count(Store store, String table, JSONObject comment) {
        int count = 0;
        for (JSONObject row : store.table(table)) {
            count += row.getString("commentId").equals(comment.getString("id")) ? 1 : 0;
        }
        return count;
    }

    private static JSONObject answer(List<JSONObject> rows, JSONObject data) {
        return new JSONObject().fluentPut("message", "").fluentPut("status", "1").fluentPut("total", rows.size())
                .fluentPut("rows", Store.page(rows, data));
    }

    private static JSONObject flag(int flag, String msg) {
        return new JSONObject().fluentPut("flag", flag).fluentPut("msg", msg);
    }
}
