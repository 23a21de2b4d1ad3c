/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry serves. */
package com.androidnetworking;

import android.content.Context;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.gsonparserfactory.GsonParserFactory;
import com.androidnetworking.interfaces.Parser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Entry point: the shared OkHttp client, the JSON parser, request builders, and cancelling by tag. */
public final class AndroidNetworking {
    private static OkHttpClient client = new OkHttpClient();
    private static Parser.Factory parserFactory = new GsonParserFactory();
    private static final Map<Object, List<Call>> CALLS = new ConcurrentHashMap<>();
    private static final Object NO_TAG = new Object();

    private AndroidNetworking() {
    }

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient != null ? okHttpClient : new OkHttpClient();
    }

    public static void setParserFactory(Parser.Factory factory) {
        parserFactory = factory;
    }

    public static Parser.Factory getParserFactory() {
        return parserFactory;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.PutRequestBuilder put(String url) {
        return new ANRequest.PutRequestBuilder(url);
    }

    public static ANRequest.DeleteRequestBuilder delete(String url) {
        return new ANRequest.DeleteRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    /**
     * Track and untrack are not part of the library's public API. The stub's requests record their
     * calls here so that forceCancel can find them by tag, and every untagged call shares the
     * NO_TAG key, so forceCancel(null) cancels all of them.
     */
    public static void track(Object tag, Call call) {
        CALLS.computeIfAbsent(tag != null ? tag : NO_TAG, key -> new CopyOnWriteArrayList<>()).add(call);
    }

    public static void untrack(Object tag, Call call) {
        List<Call> calls = CALLS.get(tag != null ? tag : NO_TAG);
        if (calls != null) {
            calls.remove(call);
        }
    }

    public static void forceCancel(Object tag) {
        List<Call> calls = CALLS.remove(tag != null ? tag : NO_TAG);
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    public static void forceCancelAll() {
        for (Object tag : new ArrayList<>(CALLS.keySet())) {
            forceCancel(tag);
        }
    }
}
