package com.example.dudao.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Addresses of the backend. They all start from the setting "dudao.server" (a system property),
 * which points at this machine by default.
 */
public class Contants {
    public static final String HOST = System.getProperty("dudao.server", "http://127.0.0.1:18080/");
    /** The one address every command is posted to. */
    public static final String URL_SHAOPU = HOST + "app";
    /** Files the answers name by a path whose first character is dropped. */
    public static final String DUDAO = HOST;
    public static final String DUDAO_URL = HOST;
    /** Pages: the prefix, then an id, then ".html". */
    public static final String DUDAO_WB = HOST + "article/";
    public static final String DUDAO_ZJWB = HOST + "author/";
    public static final String DUDAO_ZJWBS = HOST + "strategy/";
    public static final String DUDAO_GL = HOST + "guide/";
    public static final String DUDAO_BZ = HOST + "help/";
    public static final String DUDAO_TD = HOST + "crowd/team/";
    public static final String DUDAO_XM = HOST + "crowd/project/";
    public static final String DUDAO_ZC = HOST + "crowd/support/";

    /**
     * Posts one command (its inputStr) and waits for the answer, for callers on a worker thread:
     * the answer's text, or null when the backend can't be reached.
     */
    public static String PostActivityVideoAll(String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(URL_SHAOPU).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("inputStr=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Posts one command as the form field inputStr and waits for the answer, for callers on a
     * worker thread: the answer's text, or null when the backend can't be reached.
     */
    public static String PostActivityVideoCount(String inputStr) {
        return PostActivityVideoAll(inputStr);
    }
}
