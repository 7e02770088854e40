package com.example.dudao.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/** Posts a form to the backend and hands the answer text to the handler. */
public class HttpUtil {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void httpclient(String url, RequestParams params, final HttpHandler handler) {
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                handler.onSuccess(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.onFailure(responseString != null ? responseString : String.valueOf(throwable));
            }
        });
    }
}
