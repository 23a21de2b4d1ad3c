/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry serves. */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONArrayRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One HTTP request: sent over the OkHttp client given to AndroidNetworking.initialize; the answer reaches the
 * listener on the main thread (a cancelled call's reaches none). A response code of 400 or more reaches onError with
 * the code and the error body.
 */
public class ANRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final Object tag;
    private final RequestBody body;
    private Call call;

    protected ANRequest(Builder<?> builder) {
        this.method = builder.method;
        this.headers = builder.headers;
        this.tag = builder.tag;
        String path = builder.url;
        for (Map.Entry<String, String> parameter : builder.pathParameters.entrySet()) {
            path = path.replace("{" + parameter.getKey() + "}", String.valueOf(parameter.getValue()));
        }
        HttpUrl parsed = HttpUrl.parse(path);
        if (parsed != null && !builder.queryParameters.isEmpty()) {
            HttpUrl.Builder urlBuilder = parsed.newBuilder();
            for (Map.Entry<String, String> parameter : builder.queryParameters.entrySet()) {
                urlBuilder.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
            path = urlBuilder.build().toString();
        }
        this.url = path;
        this.body = builder.requestBody();
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public UploadProgressListener getUploadProgressListener() {
        // Always null, because the builders here take no upload progress listener, so no progress
        // is reported; the library returns the listener the request was built with.
        return null;
    }

    public CacheControl getCacheControl() {
        // Always null here, where builders take no cache settings; the library returns the cache
        // control the request was built with.
        return null;
    }

    public Call getCall() {
        return call;
    }

    public boolean isCanceled() {
        return call != null && call.isCanceled();
    }

    /**
     * The flag is ignored, and with no call yet sent this does nothing, so a request cancelled
     * before a getAs method is called still runs; the library marks the request cancelled whether
     * or not it has been sent.
     */
    public void cancel(boolean forceCancel) {
        if (call != null) {
            call.cancel();
        }
    }

    public void setCall(Call call) {
        this.call = call;
        AndroidNetworking.track(tag, call);
    }

    public void getAsString(final StringRequestListener listener) {
        send(new Reader() {
            public Runnable read(Response response, String text) {
                return () -> listener.onResponse(text);
            }

            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(new Reader() {
            public Runnable read(Response response, String text) throws Exception {
                JSONObject object = new JSONObject(text);
                return () -> listener.onResponse(object);
            }

            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        send(new Reader() {
            public Runnable read(Response response, String text) {
                return () -> listener.onResponse(response);
            }

            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsOkHttpResponseAndString(final OkHttpResponseAndStringRequestListener listener) {
        send(new Reader() {
            public Runnable read(Response response, String text) {
                return () -> listener.onResponse(response, text);
            }

            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsOkHttpResponseAndJSONObject(final OkHttpResponseAndJSONObjectRequestListener listener) {
        send(new Reader() {
            public Runnable read(Response response, String text) throws Exception {
                JSONObject object = new JSONObject(text);
                return () -> listener.onResponse(response, object);
            }

            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsOkHttpResponseAndJSONArray(final OkHttpResponseAndJSONArrayRequestListener listener) {
        send(new Reader() {
            public Runnable read(Response response, String text) throws Exception {
                JSONArray array = new JSONArray(text);
                return () -> listener.onResponse(response, array);
            }

            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getAsObject(final Class objectClass, final ParsedRequestListener listener) {
        getAsParsed(objectClass, listener);
    }

    @SuppressWarnings("rawtypes")
    public void getAsObjectList(final Class objectClass, final ParsedRequestListener listener) {
        getAsParsed(TypeToken.getParameterized(List.class, objectClass).getType(), listener);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void getAsParsed(final Type type, final ParsedRequestListener listener) {
        send(new Reader() {
            public Runnable read(Response response, String text) {
                Object parsed = AndroidNetworking.getParserFactory().fromJson(text, type);
                return () -> listener.onResponse(parsed);
            }

            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    /** Sends the request and waits for its answer on the calling thread (for the Rx forms). */
    protected String executeForString() throws ANError {
        // The library's execute methods return an ANResponse that holds either the result or the
        // error; this one returns the body text and throws the ANError instead.
        Response response;
        try {
            Call newCall = AndroidNetworking.getClient().newCall(okHttpRequest());
            setCall(newCall);
            response = newCall.execute();
        } catch (IOException e) {
            throw connectionError(e);
        }
        try {
            String text = response.body() != null ? response.body().string() : "";
            if (response.code() >= 400) {
                throw serverError(response, text);
            }
            return text;
        } catch (IOException e) {
            throw connectionError(e);
        }
    }

    private Request okHttpRequest() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        RequestBody requestBody = body;
        if (requestBody == null && !"GET".equals(method) && !"DELETE".equals(method)) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        return builder.method(method, requestBody).build();
    }

    private interface Reader {
        Runnable read(Response response, String text) throws Exception;

        void error(ANError error);
    }

    private void send(final Reader reader) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Call sent = AndroidNetworking.getClient().newCall(okHttpRequest());
        // a call cancelled (AndroidNetworking.forceCancel) before its answer is delivered calls back no listener
        final Consumer<Runnable> main = delivery -> handler.post(() -> {
            if (!sent.isCanceled()) {
                delivery.run();
            }
        });
        setCall(sent);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                ANError error = connectionError(e);
                main.accept(() -> reader.error(error));
            }

            @Override
            public void onResponse(Call done, Response response) {
                AndroidNetworking.untrack(tag, done);
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    if (response.code() >= 400) {
                        ANError error = serverError(response, text);
                        main.accept(() -> reader.error(error));
                        return;
                    }
                    main.accept(reader.read(response, text));
                } catch (Exception e) {
                    ANError error = new ANError(e);
                    error.setErrorDetail("parseError");
                    main.accept(() -> reader.error(error));
                }
            }
        });
    }

    private ANError connectionError(IOException e) {
        AndroidNetworking.untrack(tag, call);
        ANError error = new ANError(e);
        error.setErrorDetail(call != null && call.isCanceled() ? "requestCancelledError" : "connectionError");
        return error;
    }

    private static ANError serverError(Response response, String text) {
        ANError error = new ANError(response);
        error.setErrorCode(response.code());
        error.setErrorBody(text);
        error.setErrorDetail("responseFromServerError");
        return error;
    }

    /** What every request form can set. */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B>> {
        final String method;
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> pathParameters = new LinkedHashMap<>();
        final Map<String, String> queryParameters = new LinkedHashMap<>();
        final Map<String, String> multipartParameters = new LinkedHashMap<>();
        final Map<String, File> multipartFiles = new LinkedHashMap<>();
        Object tag;
        Priority priority = Priority.MEDIUM;
        String contentType;
        String stringBody;
        boolean multipart;

        protected Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public B addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                headers.putAll(headerMap);
            }
            return (B) this;
        }

        public B addPathParameter(String key, String value) {
            pathParameters.put(key, value);
            return (B) this;
        }

        public B addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return (B) this;
        }

        public B setTag(Object tag) {
            this.tag = tag;
            return (B) this;
        }

        /**
         * Stored only: the library orders queued requests by priority, while this stub hands every
         * request straight to OkHttp's dispatcher.
         */
        public B setPriority(Priority priority) {
            this.priority = priority;
            return (B) this;
        }

        public B setContentType(String contentType) {
            this.contentType = contentType;
            return (B) this;
        }

        public B addStringBody(String body) {
            this.stringBody = body;
            return (B) this;
        }

        public B addApplicationJsonBody(Object object) {
            this.stringBody = AndroidNetworking.getParserFactory().toJson(object);
            this.contentType = JSON.toString();
            return (B) this;
        }

        public B addMultipartParameter(String key, String value) {
            multipartParameters.put(key, value);
            return (B) this;
        }

        public B addMultipartFile(String key, File file) {
            multipartFiles.put(key, file);
            return (B) this;
        }

        RequestBody requestBody() {
            if (multipart) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> parameter : multipartParameters.entrySet()) {
                    builder.addFormDataPart(parameter.getKey(), parameter.getValue());
                }
                for (Map.Entry<String, File> file : multipartFiles.entrySet()) {
                    // Every file is sent as application/octet-stream here, whereas the library
                    // derives the part's media type from the file name.
                    builder.addFormDataPart(file.getKey(), file.getValue().getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
                }
                return builder.build();
            }
            if (stringBody == null) {
                return null;
            }
            return RequestBody.create(contentType != null ? MediaType.parse(contentType) : JSON, stringBody);
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super("GET", url);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super("POST", url);
        }

        protected PostRequestBuilder(String method, String url) {
            super(method, url);
        }
    }

    public static class PutRequestBuilder extends PostRequestBuilder {
        public PutRequestBuilder(String url) {
            super("PUT", url);
        }
    }

    public static class DeleteRequestBuilder extends PostRequestBuilder {
        public DeleteRequestBuilder(String url) {
            super("DELETE", url);
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        public MultiPartBuilder(String url) {
            super("POST", url);
            multipart = true;
        }
    }
}
