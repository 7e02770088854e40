/*
 * Thin wrappers over android.util.Log, one pair per level, taking either an explicit tag or the
 * default tag.
 */
package com.example.dudao.util;

import android.util.Log;

/**
 * android原生log打印工具
 */
public final class LogUtil {

    /**
     * Tag used by the overloads that take only a message.
     */
    private static final String defaultTag = "bookstore";
    /**
     * Per-level switches, each ANDed with all; every flag is a constant true, so as written every
     * call reaches Log.
     */
    private static final boolean e = true;
    private static final boolean w = true;
    private static final boolean i = true;
    private static final boolean d = true;
    private static final boolean v = true;
    private static final boolean all = true;
    private LogUtil() {

    }

    public static void I(String msg) {
        if (all && i)
            Log.i(defaultTag, msg);
    }

    public static void I(String tag, String msg) {
        if (all && i)
            Log.i(tag, msg);
    }

    public static void D(String msg) {
        if (all && d)
            Log.d(defaultTag, msg);
    }

    public static void D(String tag, String msg) {
        if (all && d)
            Log.d(tag, msg);
    }
    /**
     * Only this overload and the three-argument one wrap the call in try/catch; they print any
     * exception's stack trace instead of propagating it.
     */
    public static void E(String msg) {
        try{
        if (all && e)
            Log.e(defaultTag, msg);
        }catch(Exception err){
            err.printStackTrace();
        }
    }

    public static void E(String tag,String msg,Throwable tr) {
        try{
            if (all && e)
                Log.e(tag,msg,tr);
        }catch(Exception err){
            err.printStackTrace();
        }
    }

    public static void E(String tag, String msg) {
    if (all && e)
            Log.e(tag, msg);
    }

    public static void V(String msg) {
        if (all && v)
            Log.v(defaultTag, msg);
    }

    public static void V(String tag, String msg) {
        if (all && v)
            Log.v(tag, msg);
    }

    public static void W(String msg) {
        if (all && w)
            Log.w(defaultTag, msg);
    }

    public static void W(String tag, String msg) {
       if (all && w)
            Log.w(tag, msg);
    }
}
