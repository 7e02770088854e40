/*
 * The backend replacement's tables: lists of rows kept in memory, seeded from seed.json.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private int lastId = 1000;

    static Store seeded() {
        Store store = new Store();
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String name : seed.keySet()) {
                JSONArray rows = seed.getJSONArray(name);
                for (int i = 0; i < rows.size(); i++) {
                    store.table(name).add(rows.getJSONObject(i));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return store;
    }

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    public synchronized JSONObject find(String name, Predicate<JSONObject> test) {
        for (JSONObject row : table(name)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    /** How many rows of the table pass the test. */
    public synchronized int count(String name, Predicate<JSONObject> test) {
        int count = 0;
        for (JSONObject row : table(name)) {
            count += test.test(row) ? 1 : 0;
        }
        return count;
    }

    /** A new id, unique across the tables. */
    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** The page that a request's data asks for with "page" (from 1) and "rows". */
    public static <T> List<T> page(List<T> rows, JSONObject data) {
        int size = Integer.parseInt(data.getString("rows"));
        int from = Math.min(rows.size(), (Integer.parseInt(data.getString("page")) - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The time now, as the app's answers write it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A copy of a row, to answer with or change without changing the stored one. */
    public static JSONObject copy(JSONObject row) {
        return new JSONObject(new java.util.LinkedHashMap<>(row));
    }
}
