/*
 * The backend replacement's walking-route commands: the lines, opening or switching one, a
 * user's progress on a line's map, submitting steps (which moves the user along the line's
 * nodes and stations, with coins, medals and a question at a new station), answering a
 * question, the step ledger, gifts of steps received and the help questions; the stations,
 * their places and guides, the steps walked today, friends on the line with giving steps,
 * adding and removing them, the line's message board, walkers met, finding users by name and
 * the book-coin record. Several codes serve two request shapes, told apart by their keys.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class Travel {
    /** Book coins earned for each hundred steps submitted. */
    private static final int STEPS_PER_COIN = 100;
    /** Steps one user may be given in a day. */
    private static final int RECEIVE_PER_DAY = 3000;

    static void register(Server server) {
        Store store = server.store;
        server.on("0301", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject line : store.table("lines")) {
                JSONObject walk = walk(store, request.sign(0), line.getString("id"));
                rows.add(new JSONObject().fluentPut("id", line.getString("id")).fluentPut("name", line.getString("name"))
                        .fluentPut("contents", line.getString("contents")).fluentPut("headimg", line.getString("headimg"))
                        .fluentPut("stationnum", String.valueOf(stations(line).size()))
                        .fluentPut("pacesnum", String.valueOf(length(line)))
                        .fluentPut("linestatus", walk == null ? "1" : walk.getString("status")));
            }
            return Discussion.list(rows, request.data());
        });
        server.on("0303", request -> {
            JSONObject line = line(store, request.data().getString("lineId"));
            JSONObject walk = line == null ? null : walk(store, request.sign(0), line.getString("id"));
            if (walk == null) {
                return Discussion.status("0", "没有这条线路");
            }
            return Discussion.status("1", "").fluentPut("rows", map(store, line, walk));
        });
        server.on("0304", request -> open(store, request));
        server.on("0305", request -> open(store, request));
        server.on("0306", request -> {
            if (request.input.containsKey("message")) {
                store.table("lineMessages").add(new JSONObject().fluentPut("lineId", request.sign(2)).fluentPut("userId", request.sign(0))
                        .fluentPut("message", request.input.getString("message")).fluentPut("senDingTime", Store.now()));
                return new JSONObject().fluentPut("msg", "发送成功").fluentPut("flag", "1");
            }
            JSONObject line = line(store, request.data().getString("lineId"));
            JSONObject walk = line == null ? null : walk(store, request.sign(0), line.getString("id"));
            if (walk == null || !"0".equals(walk.getString("status"))) {
                return Discussion.status("0", "线路已走完");
            }
            int paces = Math.min(Integer.parseInt(request.data().getString("paces")), toNext(line, walk, true));
            JSONObject user = Messages.user(store, request.sign(0));
            int coins = paces / STEPS_PER_COIN;
            user.put("coins", user.getIntValue("coins") + coins);
            ledger(store, user.getString("userID"), paces, coins, "提交步数");
            return advance(store, line, walk, paces, String.valueOf(coins));
        });
        server.on("0311", request -> {
            JSONObject data = request.data();
            JSONObject line = line(store, data.getString("lineId"));
            JSONObject walk = line == null ? null : walk(store, request.sign(0), line.getString("id"));
            JSONObject question = store.find("lineQuestions", row -> row.getString("id").equals(data.getString("questionId")));
            JSONObject answer = null;
            for (int i = 0; question != null && i < question.getJSONArray("answers").size(); i++) {
                JSONObject each = question.getJSONArray("answers").getJSONObject(i);
                answer = each.getString("id").equals(data.getString("answerId")) ? each : answer;
            }
            if (walk == null || answer == null) {
                return Discussion.status("0", "没有这个答案");
            }
            store.table("lineAnswers").add(new JSONObject().fluentPut("userId", request.sign(0)).fluentPut("questionId", question.getString("id"))
                    .fluentPut("answerId", answer.getString("id")));
            JSONObject user = Messages.user(store, request.sign(0));
            user.put("coins", user.getIntValue("coins") + answer.getIntValue("awardcoin"));
            int paces = "0".equals(walk.getString("status")) ? Math.min(answer.getIntValue("awardpaces"), toNext(line, walk, true)) : 0;
            ledger(store, user.getString("userID"), paces, answer.getIntValue("awardcoin"), "答题奖励");
            return advance(store, line, walk, paces, answer.getString("awardcoin"));
        });
        server.on("0314", request -> {
            if (!request.data().containsKey("ownerId")) {
                JSONArray walkers = new JSONArray();
                for (JSONObject walk : walkers(store, request.sign(2), request.sign(0))) {
                    walkers.add(person(store, walk.getString("userId"))
                            .fluentPut("agree", Chat.friends(store, request.sign(0), walk.getString("userId")) ? "0" : "-1"));
                }
                return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1").fluentPut("data", walkers);
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : store.table("paceLedger")) {
                if (row.getString("userId").equals(request.data().getString("ownerId"))) {
                    rows.add(0, Store.copy(row));
                }
            }
            return Discussion.list(rows, request.data());
        });
        server.on("0319", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject gift : store.table("paceGifts")) {
                if (gift.getString("toId").equals(request.data().getString("ownerId")) && !gift.getBooleanValue("delivered")) {
                    gift.put("delivered", true);
                    rows.add(new JSONObject().fluentPut("paces", gift.getString("paces")).fluentPut("content", gift.getString("content"))
                            .fluentPut("createDate", gift.getString("createDate")));
                }
            }
            return Discussion.list(rows, request.data()).fluentPut("total", String.valueOf(rows.size()));
        });
        server.on("0320", request -> Discussion.list(store.table("helpQuestions"), request.data()));
        server.on("0309", request -> {
            JSONObject data = request.data();
            if (data.containsKey("stationId")) {
                String page = data.getString("shopId") == null || data.getString("shopId").isEmpty()
                        ? data.getString("stationId") : data.getString("shopId");
                return Discussion.status("1", "").fluentPut("rows", new JSONObject().fluentPut("id", page));
            }
            JSONArray walkers = new JSONArray();
            for (JSONObject walk : walkers(store, request.sign(2), request.sign(0))) {
                if ("0".equals(walk.getString("status"))) {
                    walkers.add(person(store, walk.getString("userId")));
                }
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1").fluentPut("data", walkers);
        });
        server.on("0316", request -> {
            JSONObject line = line(store, request.data().getString("lineId"));
            return line == null ? Discussion.status("0", "没有这条线路")
                    : Discussion.status("1", "").fluentPut("rows", line.getJSONArray("stations"));
        });
        server.on("0310", request -> {
            if (request.input.containsKey("nickName")) {
                JSONArray users = new JSONArray();
                for (JSONObject user : store.table("users")) {
                    String name = user.getString("nickName");
                    if (name != null && !name.isEmpty() && name.contains(request.input.getString("nickName"))) {
                        users.add(person(store, user.getString("userID")).fluentPut("firstLetter", firstLetter(name)));
                    }
                }
                return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1").fluentPut("data", users);
            }
            List<JSONObject> places = new ArrayList<>();
            for (JSONObject place : store.table("places")) {
                if (place.getString("stationId").equals(request.data().getString("stationId"))) {
                    places.add(place);
                }
            }
            return Discussion.status("1", "").fluentPut("rows", places);
        });
        server.on("0312", request -> {
            if (request.data().containsKey("ownerId")) {
                int today = 0;
                for (JSONObject row : store.table("paceLedger")) {
                    if (row.getString("userId").equals(request.data().getString("ownerId"))
                            && row.getString("createDate").startsWith(Store.now().substring(0, 10)) && row.getIntValue("paces") > 0) {
                        today += row.getIntValue("paces");
                    }
                }
                return Discussion.status("1", "").fluentPut("paces", String.valueOf(today));
            }
            JSONArray messages = new JSONArray();
            for (JSONObject message : store.table("lineMessages")) {
                if (message.getString("lineId").equals(request.sign(2))) {
                    messages.add(0, Store.copy(message).fluentPut("messageTarget", "").fluentPut("messageType", "1")
                            .fluentPut("userName", Messages.user(store, message.getString("userId")).getString("nickName")));
                }
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1").fluentPut("data", messages);
        });
        server.on("0313", request -> {
            if (request.data().containsKey("ownerId")) {
                List<JSONObject> coins = new ArrayList<>();
                for (JSONObject row : store.table("paceLedger")) {
                    if (row.getString("userId").equals(request.data().getString("ownerId")) && row.getIntValue("bookcoin") != 0) {
                        coins.add(0, Store.copy(row));
                    }
                }
                return Discussion.status("1", "").fluentPut("total", coins.size()).fluentPut("rows", coins);
            }
            JSONObject line = line(store, request.sign(2));
            JSONObject mine = line == null ? null : walk(store, request.sign(0), line.getString("id"));
            JSONArray met = new JSONArray();
            for (JSONObject walk : mine == null ? new ArrayList<JSONObject>() : walkers(store, line.getString("id"), request.sign(0))) {
                int together = 0;
                String where = "";
                for (JSONObject station : stations(line)) {
                    int at = reachedAt(line, station);
                    if (at <= mine.getIntValue("walked") && at <= walk.getIntValue("walked")) {
                        together++;
                        where = station.getString("name");
                    }
                }
                if (together > 0) {
                    met.add(person(store, walk.getString("userId")).fluentPut("meetCount", String.valueOf(together))
                            .fluentPut("messageBody", "在" + where + "相遇").fluentPut("messageTarget", where).fluentPut("messageType", "1"));
                }
            }
            return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1").fluentPut("data", met);
        });
        server.on("0307", request -> {
            JSONObject data = request.data();
            if (!data.containsKey("targetId")) {
                JSONObject line = line(store, request.sign(2));
                List<String> passed = java.util.Arrays.asList(request.sign(3).split(","));
                JSONArray guides = new JSONArray();
                for (JSONObject station : line == null ? new ArrayList<JSONObject>() : stations(line)) {
                    if (passed.contains(station.getString("id"))) {
                        guides.add(new JSONObject().fluentPut("name", station.getString("name")).fluentPut("id", station.getString("id"))
                                .fluentPut("stationDesc", station.getString("synopsis")).fluentPut("stationImage", station.getString("backimg"))
                                .fluentPut("stationTitle", station.getString("name") + "攻略"));
                    }
                }
                return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1").fluentPut("rows", guides);
            }
            String giver = data.getString("ownerId");
            String target = data.getString("targetId");
            int paces = Integer.parseInt(data.getString("paces"));
            JSONObject line = line(store, data.getString("lineId"));
            JSONObject walk = line == null ? null : walk(store, giver, line.getString("id"));
            if (walk == null || paces <= 0 || paces > giftable(store, walk) || paces > receivable(store, target)) {
                return Discussion.status("0", "赠送的步数不对");
            }
            String name = Messages.user(store, giver).getString("nickName");
            store.table("paceGifts").add(new JSONObject().fluentPut("fromId", giver).fluentPut("toId", target)
                    .fluentPut("lineId", line.getString("id")).fluentPut("paces", String.valueOf(paces))
                    .fluentPut("content", name + "赠送了" + paces + "步").fluentPut("createDate", Store.now()).fluentPut("delivered", false));
            ledger(store, giver, -paces, 0, "赠送好友" + paces + "步");
            ledger(store, target, paces, 0, name + "赠送了" + paces + "步");
            return Discussion.status("1", "赠送成功").fluentPut("rows", map(store, line, walk));
        });
        server.on("0308", request -> {
            JSONObject data = request.data();
            if (!data.containsKey("ownerId")) {
                return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1").fluentPut("stationContent", request.sign(2));
            }
            String userId = data.getString("ownerId");
            List<JSONObject> ranked = new ArrayList<>();
            for (JSONObject walk : store.table("walks")) {
                if (walk.getString("lineId").equals(data.getString("lineId"))
                        && (walk.getString("userId").equals(userId) || Chat.friends(store, userId, walk.getString("userId")))) {
                    JSONObject user = Messages.user(store, walk.getString("userId"));
                    ranked.add(new JSONObject().fluentPut("user_id", walk.getString("userId"))
                            .fluentPut("userpaces", String.valueOf(giftable(store, walk))).fluentPut("nickname", user.getString("nickName"))
                            .fluentPut("imageurl", user.getString("imageurl")).fluentPut("isfriend", "1"));
                }
            }
            ranked.sort((a, b) -> b.getIntValue("userpaces") - a.getIntValue("userpaces"));
            JSONObject rows = new JSONObject().fluentPut("rank", "0").fluentPut("paces", "0");
            for (int i = 0; i < ranked.size(); i++) {
                ranked.get(i).put("userrank", String.valueOf(i + 1));
                if (ranked.get(i).getString("user_id").equals(userId)) {
                    rows.fluentPut("rank", String.valueOf(i + 1)).fluentPut("paces", ranked.get(i).getString("userpaces"));
                }
            }
            return Discussion.status("1", "").fluentPut("rows", rows.fluentPut("users", Store.page(ranked, data)));
        });
        server.on("0315", request -> {
            if (!request.data().containsKey("ownerId")) {
                Chat.befriend(store, request.sign(0), request.sign(2));
                return new JSONObject().fluentPut("msg", "添加成功").fluentPut("flag", "1");
            }
            return Discussion.status("1", "").fluentPut("paces", String.valueOf(receivable(store, request.data().getString("userId"))));
        });
        server.on("0318", request -> {
            Chat.unfriend(store, request.sign(0), request.sign(2));
            return new JSONObject().fluentPut("msg", "已取消").fluentPut("flag", "1");
        });
        server.on("0302", request -> {
            JSONObject line = line(store, request.sign(2));
            JSONObject walk = line == null ? null : walk(store, request.sign(0), line.getString("id"));
            if (walk == null) {
                return new JSONObject().fluentPut("msg", "没有这条线路").fluentPut("flag", "0");
            }
            int step = request.sign(4).isEmpty() ? 0 : Integer.parseInt(request.sign(4));
            int before = walk.getIntValue("walked");
            if (step > 0 && "0".equals(walk.getString("status"))) {
                JSONObject user = Messages.user(store, request.sign(0));
                int paces = Math.min(step, toNext(line, walk, true));
                user.put("coins", user.getIntValue("coins") + paces / STEPS_PER_COIN);
                ledger(store, user.getString("userID"), paces, paces / STEPS_PER_COIN, "提交步数");
                advance(store, line, walk, paces, "");
            }
            return legacy(store, line, walk, before);
        });
    }

    /** Opens a line for the user (a finished one starts again), pausing the line walked before. */
    private static JSONObject open(Store store, Request request) {
        String userId = request.sign(0);
        JSONObject line = line(store, request.data().getString("lineId"));
        JSONObject user = Messages.user(store, userId);
        if (line == null || user.getString("userID") == null) {
            return Discussion.status("0", "没有这条线路");
        }
        for (JSONObject walk : store.table("walks")) {
            if (walk.getString("userId").equals(userId) && "0".equals(walk.getString("status"))) {
                walk.put("status", "1");
            }
        }
        JSONObject walk = walk(store, userId, line.getString("id"));
        if (walk == null) {
            walk = new JSONObject().fluentPut("userId", userId).fluentPut("lineId", line.getString("id"));
            store.table("walks").add(walk);
        }
        if (walk.getString("status") == null || "2".equals(walk.getString("status"))) {
            walk.fluentPut("walked", 0).fluentPut("start", LocalDate.now().toString());
        }
        walk.put("status", "0");
        user.put("lineId", line.getString("id"));
        return Discussion.status("1", "").fluentPut("rows", map(store, line, walk));
    }

    /** Moves the walk on by these steps and answers with the map and what happened on the way. */
    private static JSONObject advance(Store store, JSONObject line, JSONObject walk, int paces, String coins) {
        JSONObject user = Messages.user(store, walk.getString("userId"));
        int before = walk.getIntValue("walked");
        int after = before + paces;
        walk.put("walked", after);
        int heldBefore = user.getIntValue("paces");
        user.put("paces", heldBefore + paces);
        JSONObject result = new JSONObject().fluentPut("gainbookcoin", coins).fluentPut("isnewstation", "0").fluentPut("isgetmedal", "0")
                .fluentPut("isquestion", "0").fluentPut("isend", "0").fluentPut("isnewnode", "0").fluentPut("medals", new JSONArray());
        int at = 0;
        JSONArray stations = line.getJSONArray("stations");
        for (int i = 0; i < stations.size(); i++) {
            JSONObject node = stations.getJSONObject(i);
            at += node.getIntValue("paces");
            if (at > before && at <= after) {
                result.put("isnewnode", "1");
                if ("0".equals(node.getString("type"))) {
                    result.put("isnewstation", "1");
                    JSONObject question = store.find("lineQuestions", row -> row.getString("stationId").equals(node.getString("id"))
                            && store.find("lineAnswers", done -> done.getString("userId").equals(walk.getString("userId"))
                            && done.getString("questionId").equals(row.getString("id"))) == null);
                    if (question != null) {
                        result.fluentPut("isquestion", "1").fluentPut("question", Store.copy(question));
                    }
                }
            }
        }
        if (after >= length(line) && !"2".equals(walk.getString("status"))) {
            walk.put("status", "2");
            user.fluentPut("lineId", "").fluentPut("coins", user.getIntValue("coins") + line.getIntValue("awardcoin"));
            ledger(store, user.getString("userID"), 0, line.getIntValue("awardcoin"), "完成线路" + line.getString("name"));
            result.fluentPut("isend", "1").fluentPut("isnewstation", "0");
        }
        for (JSONObject medal : store.table("medals")) {
            if ("paces".equals(medal.getString("type")) && heldBefore < medal.getIntValue("getrule")
                    && heldBefore + paces >= medal.getIntValue("getrule")) {
                result.put("isgetmedal", "1");
                result.getJSONArray("medals").add(new JSONObject().fluentPut("name", medal.getString("name"))
                        .fluentPut("headimg", medal.getString("headimg")));
            }
        }
        return Discussion.status("1", "").fluentPut("rows", new JSONObject().fluentPut("mapinfo", map(store, line, walk))
                .fluentPut("result", result));
    }

    /** The user's progress on a line's map, as the map screen reads it. */
    private static JSONObject map(Store store, JSONObject line, JSONObject walk) {
        int walked = walk.getIntValue("walked");
        JSONArray stations = new JSONArray();
        String currentNode = "";
        String currentStation = "";
        int at = 0;
        for (int i = 0; i < line.getJSONArray("stations").size(); i++) {
            JSONObject node = line.getJSONArray("stations").getJSONObject(i);
            at += node.getIntValue("paces");
            boolean reached = at <= walked;
            currentNode = reached ? node.getString("id") : currentNode;
            currentStation = reached && "0".equals(node.getString("type")) ? node.getString("id") : currentStation;
            stations.add(Store.copy(node).fluentPut("status", reached ? "1" : "0"));
        }
        JSONArray users = new JSONArray();
        for (JSONObject other : store.table("walks")) {
            if (other.getString("lineId").equals(line.getString("id")) && "0".equals(other.getString("status"))
                    && !other.getString("userId").equals(walk.getString("userId"))) {
                JSONObject node = nodeAt(line, other.getIntValue("walked"));
                users.add(new JSONObject().fluentPut("userId", other.getString("userId"))
                        .fluentPut("imageurl", Messages.user(store, other.getString("userId")).getString("imageurl"))
                        .fluentPut("locationx", node.getString("locationx")).fluentPut("locationy", node.getString("locationy")));
            }
        }
        JSONObject user = Messages.user(store, walk.getString("userId"));
        long days = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(walk.getString("start")), LocalDate.now()) + 1;
        return new JSONObject().fluentPut("id", line.getString("id")).fluentPut("name", line.getString("name"))
                .fluentPut("headimg", line.getString("headimg")).fluentPut("contents", line.getString("contents"))
                .fluentPut("mapimg", line.getString("mapimg")).fluentPut("mapwidth", line.getString("mapwidth"))
                .fluentPut("mapheight", line.getString("mapheight")).fluentPut("stationnum", String.valueOf(stations(line).size()))
                .fluentPut("percent", String.valueOf(Math.min(100, walked * 100 / length(line))))
                .fluentPut("pacessum", String.valueOf(length(line))).fluentPut("linestatus", walk.getString("status"))
                .fluentPut("currentStation", currentStation).fluentPut("currentNode", currentNode)
                .fluentPut("stationpaces", String.valueOf(toNext(line, walk, true)))
                .fluentPut("nodepaces", String.valueOf(toNext(line, walk, false))).fluentPut("days", String.valueOf(days))
                .fluentPut("pacestotal", String.valueOf(walked)).fluentPut("bookcoin", String.valueOf(user.getIntValue("coins")))
                .fluentPut("remarks", line.getString("remarks")).fluentPut("awardcoin", line.getString("awardcoin"))
                .fluentPut("stations", stations).fluentPut("users", users);
    }

    /** The older walking screen's answer: the line, the stations and whether each was reached past the steps walked before, and the finish. */
    private static JSONObject legacy(Store store, JSONObject line, JSONObject walk, int before) {
        JSONObject map = map(store, line, walk);
        JSONObject user = Messages.user(store, walk.getString("userId"));
        JSONObject here = nodeAt(line, walk.getIntValue("walked"));
        List<JSONObject> stations = stations(line);
        JSONArray reached = new JSONArray();
        StringBuilder passed = new StringBuilder();
        int at = 0;
        for (int i = 0; i < map.getJSONArray("stations").size(); i++) {
            JSONObject station = map.getJSONArray("stations").getJSONObject(i);
            at += station.getIntValue("paces");
            if ("0".equals(station.getString("type"))) {
                reached.add(new JSONObject().fluentPut("arriveFlag", "1".equals(station.getString("status")) && at > before ? "1" : "0")
                        .fluentPut("destinationId", station.getString("id")).fluentPut("destinationName", station.getString("name"))
                        .fluentPut("locationX", station.getString("locationx")).fluentPut("locationY", station.getString("locationy"))
                        .fluentPut("userName", user.getString("nickName")).fluentPut("bookCoin", line.getString("awardcoin")));
                passed.append("1".equals(station.getString("status")) ? (passed.length() == 0 ? "" : ",") + station.getString("id") : "");
            }
        }
        String start = stations.get(0).getString("name");
        String end = stations.get(stations.size() - 1).getString("name");
        return new JSONObject().fluentPut("msg", "").fluentPut("flag", "1")
                .fluentPut("data", new JSONObject().fluentPut("lineId", line.getString("id")).fluentPut("lineStatus", walk.getString("status"))
                        .fluentPut("paces", map.getString("pacestotal")).fluentPut("locationX", here.getString("locationx"))
                        .fluentPut("locationY", here.getString("locationy")).fluentPut("lineMap", "/" + line.getString("mapimg"))
                        .fluentPut("startStationName", start).fluentPut("chargeInfo", "").fluentPut("endStationName", end)
                        .fluentPut("bookCoin", map.getString("bookcoin")).fluentPut("userImage", user.getString("imageurl"))
                        .fluentPut("walkDays", map.getString("days")).fluentPut("walkPercent", map.getString("percent"))
                        .fluentPut("passStations", passed.toString()).fluentPut("lineTitle", line.getString("name")))
                .fluentPut("congratulations", reached)
                .fluentPut("arriveMessage", new JSONObject().fluentPut("finishFlag", "2".equals(walk.getString("status")) ? "1" : "0")
                        .fluentPut("endStationName", end).fluentPut("userName", user.getString("nickName")).fluentPut("startStationName", start));
    }

    /** Steps a walker may still give on the line: those walked, less those given. */
    private static int giftable(Store store, JSONObject walk) {
        int given = 0;
        for (JSONObject gift : store.table("paceGifts")) {
            if (gift.getString("fromId").equals(walk.getString("userId")) && gift.getString("lineId").equals(walk.getString("lineId"))) {
                given += gift.getIntValue("paces");
            }
        }
        return walk.getIntValue("walked") - given;
    }

    /** Steps a user may still be given today. */
    private static int receivable(Store store, String userId) {
        int today = 0;
        for (JSONObject gift : store.table("paceGifts")) {
            if (gift.getString("toId").equals(userId) && gift.getString("createDate").startsWith(Store.now().substring(0, 10))) {
                today += gift.getIntValue("paces");
            }
        }
        return RECEIVE_PER_DAY - today;
    }

    /** The other users walking (or having walked) the line. */
    private static List<JSONObject> walkers(Store store, String lineId, String userId) {
        List<JSONObject> walkers = new ArrayList<>();
        for (JSONObject walk : store.table("walks")) {
            if (walk.getString("lineId").equals(lineId) && !walk.getString("userId").equals(userId)) {
                walkers.add(walk);
            }
        }
        return walkers;
    }

    /** A user as the travel lists name them. */
    private static JSONObject person(Store store, String userId) {
        JSONObject user = Messages.user(store, userId);
        return new JSONObject().fluentPut("nickName", user.getString("nickName")).fluentPut("userId", userId)
                .fluentPut("userImage", user.getString("imageurl"));
    }

    /** The upper-case first letter of a name's pinyin (or of the name), "#" when it is no letter. */
    private static String firstLetter(String name) {
        String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
        String letter = (pinyin != null && pinyin.length > 0 ? pinyin[0] : name).substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /** Steps from the line's start to this station. */
    private static int reachedAt(JSONObject line, JSONObject station) {
        int at = 0;
        for (int i = 0; i < line.getJSONArray("stations").size(); i++) {
            at += line.getJSONArray("stations").getJSONObject(i).getIntValue("paces");
            if (line.getJSONArray("stations").getJSONObject(i).getString("id").equals(station.getString("id"))) {
                break;
            }
        }
        return at;
    }

    /** Steps still needed to the next station (or the next node), 0 at the end of the line. */
    private static int toNext(JSONObject line, JSONObject walk, boolean station) {
        int walked = walk.getIntValue("walked");
        int at = 0;
        for (int i = 0; i < line.getJSONArray("stations").size(); i++) {
            JSONObject node = line.getJSONArray("stations").getJSONObject(i);
            at += node.getIntValue("paces");
            if (at > walked && (!station || "0".equals(node.getString("type")))) {
                return at - walked;
            }
        }
        return 0;
    }

    /** The last node reached after walking this far. */
    private static JSONObject nodeAt(JSONObject line, int walked) {
        JSONArray nodes = line.getJSONArray("stations");
        JSONObject here = nodes.getJSONObject(0);
        int at = 0;
        for (int i = 0; i < nodes.size(); i++) {
            at += nodes.getJSONObject(i).getIntValue("paces");
            here = at <= walked ? nodes.getJSONObject(i) : here;
        }
        return here;
    }

    private static int length(JSONObject line) {
        int length = 0;
        for (int i = 0; i < line.getJSONArray("stations").size(); i++) {
            length += line.getJSONArray("stations").getJSONObject(i).getIntValue("paces");
        }
        return length;
    }

    static List<JSONObject> stations(JSONObject line) {
        List<JSONObject> stations = new ArrayList<>();
        for (int i = 0; i < line.getJSONArray("stations").size(); i++) {
            if ("0".equals(line.getJSONArray("stations").getJSONObject(i).getString("type"))) {
                stations.add(line.getJSONArray("stations").getJSONObject(i));
            }
        }
        return stations;
    }

    static JSONObject line(Store store, String id) {
        return store.find("lines", row -> row.getString("id").equals(id));
    }

    static JSONObject walk(Store store, String userId, String lineId) {
        return store.find("walks", row -> row.getString("userId").equals(userId) && row.getString("lineId").equals(lineId));
    }

    /** A row of the user's step ledger: steps walked or given, and the coins they brought. */
    static void ledger(Store store, String userId, int paces, int coins, String content) {
        store.table("paceLedger").add(new JSONObject().fluentPut("userId", userId).fluentPut("type", coins > 0 ? "1" : "2")
                .fluentPut("paces", String.valueOf(paces)).fluentPut("bookcoin", String.valueOf(coins))
                .fluentPut("content", content).fluentPut("createDate", Store.now()));
    }
}
