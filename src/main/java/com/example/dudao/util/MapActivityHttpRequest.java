package com.example.dudao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.example.dudao.activity.ui.TravelMapActivity;
import com.example.dudao.bean.MapInfo;
import com.example.dudao.bean.Submit;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The map screen's requests. Their results go to its handler: what 0 the map data (null when there
 * is none), what 1 a step or answer result, what 3 the map picture is set, what 10 no result.
 */
public class MapActivityHttpRequest {
    private static final int MAP_INFO = 0;
    private static final int SUBMIT = 1;
    private static final int MAP_BITMAP = 3;
    private static final int NO_RESULT = 10;

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /** Sends what 0 with the MapInfo, or with null unless the answer has status "1" and rows. */
    public static void getMapInformation(final Handler handler, String url, RequestParams params) {
        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String content) {
                MapInfo mapInfo = null;
                try {
                    mapInfo = JSON.parseObject(content, MapInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mapInfo != null && (!"1".equals(mapInfo.getStatus()) || mapInfo.getRows() == null)) {
                    mapInfo = null;
                }
                handler.sendMessage(handler.obtainMessage(MAP_INFO, mapInfo));
            }

            @Override
            public void onFailure(String content) {
                handler.sendMessage(handler.obtainMessage(MAP_INFO, null));
            }
        });
    }

    /** Sends what 1 with the Submit, or what 10 when no answer with rows came. */
    public static void submitStep(final Handler handler, String url, RequestParams params) {
        HttpUtil.httpclient(url, params, new HttpHandler() {
            @Override
            public void onSuccess(String content) {
                Submit submit = null;
                try {
                    submit = JSON.parseObject(content, Submit.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The handler reads the rows before the status.
                if (submit == null || submit.getRows() == null) {
                    handler.sendEmptyMessage(NO_RESULT);
                } else {
                    handler.sendMessage(handler.obtainMessage(SUBMIT, submit));
                }
            }

            @Override
            public void onFailure(String content) {
                handler.sendEmptyMessage(NO_RESULT);
            }
        });
    }

    /**
     * Downloads the map picture and keeps the file as getTravelMapDir()/mapName; when it decodes,
     * gives the bitmap to the activity and sends what 3. Nothing is sent otherwise.
     */
    public static void getTravelMap(final TravelMapActivity activity, final Handler handler, String url,
                                    final String mapName) {
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                if (body == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                if (bitmap == null) {
                    return;
                }
                File dir = new File(ApplicationFilePath.getTravelMapDir());
                dir.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(dir, mapName))) {
                    out.write(body);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.setTravelBitmap(bitmap);
                handler.sendEmptyMessage(MAP_BITMAP);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                LogUtil.E("MapActivityHttpRequest", "map download failed: " + statusCode, error);
            }
        });
    }
}
