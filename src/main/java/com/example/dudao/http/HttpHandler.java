package com.example.dudao.http;

/** Receives the answer of one request on the main thread. */
public abstract class HttpHandler {
    public abstract void onSuccess(String content);

    public abstract void onFailure(String content);
}
