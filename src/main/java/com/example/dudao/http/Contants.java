package com.example.dudao.http;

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
}
