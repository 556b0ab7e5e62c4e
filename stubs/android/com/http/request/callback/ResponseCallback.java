/*
 * Stand-in for the maker's HTTP callback type com.http.request.callback.ResponseCallback, written
 * from its callers: onResponse gets the buffered okhttp3.ResponseBody, onError a message, and
 * handleException turns a failure met while reading the answer into onError.
 */
package com.http.request.callback;

import android.content.Context;

import java.io.IOException;

public abstract class ResponseCallback {

    public ResponseCallback(Context context) {
    }

    public abstract void onResponse(Object o);

    public abstract void onError(String err);

    public void handleException(Exception e) {
        onError(e instanceof IOException ? "网络异常或服务器异常" : "数据解析失败");
    }
}
