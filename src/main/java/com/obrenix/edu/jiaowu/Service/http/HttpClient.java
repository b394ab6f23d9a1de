/*
 * Wraps one shared OkHttp client, built by init with 10-second connect and read timeouts and a
 * cookie jar persisted to shared preferences, so session cookies carry across requests and app
 * restarts. init must run before any request method, because every one of them uses the static
 * client directly. getText, postForm and getBytes block the calling thread and return null on a
 * non-2xx status or on any exception. getAsync instead hands the request to OkHttp's dispatcher
 * with the caller's callback.
 */
package com.obrenix.edu.jiaowu.Service.http;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpClient {
    private static OkHttpClient client;
    /**
     * Both timeouts are in seconds and are read only when init builds the client.
     */
    private static int connectTimeout = 10;
    private static int readTimeout = 10;

    public static String getText(String url) {
        final Request request = new Request.Builder().url(url).build();
        final Call call = client.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            // isSuccessful holds only for codes 200 to 299, so a 404 or 500 yields null.
            if (!response.isSuccessful()) {
                return null;
            } else {
                // string() reads the whole body into memory and decodes it using the response
                // charset.
                return response.body().string();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the return value is computed, so the body is closed on every path;
            // response stays null when execute threw.
            if (response != null) {
                response.body().close();
            }
        }
        return null;
    }

    public static String postForm(String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each map entry becomes one form field; params must be non-null, since this loop runs
        // outside the try.
        for (String name : params.keySet()) {
            builder.add(name, params.get(name));
        }
        // FormBody sends the fields url-encoded as application/x-www-form-urlencoded.
        final FormBody requestBody = builder.build();
        final Request request = new Request.Builder().url(url).post(requestBody).build();
        final Call call = client.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            if (!response.isSuccessful()) {
                return null;
            } else {
                return response.body().string();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.body().close();
            }
        }
        return null;
    }

    public static void init(Context context) {
        // Later calls are ignored, so the first context passed decides where cookies are
        // persisted.
        if (client == null) {
            PersistentCookieJar cookieJar = new PersistentCookieJar(
                    new SetCookieCache(), new SharedPrefsCookiePersistor(context));
            client = new OkHttpClient.Builder().cookieJar(cookieJar)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static void getAsync(String url, Callback callback) {
        final Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; the callback runs on an OkHttp worker thread, not the UI
        // thread, and must close the response itself.
        client.newCall(request).enqueue(callback);
    }

    public static byte[] getBytes(String url) {
        final Request request = new Request.Builder().url(url).build();
        final Call call = client.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            if (!response.isSuccessful()) {
                return null;
            } else {
                // bytes() loads the entire body into a single array.
                return response.body().bytes();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.body().close();
            }
        }
        return null;
    }
}
