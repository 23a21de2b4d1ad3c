/*
 * Sends a multipart PUT outside AndroidNetworking's own dispatch. putMultipart takes the URL,
 * headers, cache control and upload-progress listener from a built ANRequest, builds a form body
 * from a map of strings and a map of files, and enqueues the request on a new OkHttp client with
 * the caller's Callback. The OkHttp call is stored back on the ANRequest before it is enqueued.
 */
package com.dalnolio.patientkit.common;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.internal.InternalNetworking;
import com.androidnetworking.internal.RequestProgressBody;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PutMultipartHelper extends RestAPIHelper {

    private static final HttpLoggingInterceptor.Level HTTP_DEBUGGING_LEVEL = HttpLoggingInterceptor.Level.HEADERS;

    public static void putMultipart(ANRequest request, HashMap<String, String> paramValues, HashMap<String, File> paramFiles, Callback callback) {
        final Request.Builder okHttpRequestBuilder = new Request.Builder()
                .url(request.getUrl());


        InternalNetworking.addHeadersToRequestBuilder(okHttpRequestBuilder, request);
        final RequestBody rawBody;
        try {
            rawBody = getMultiPartRequestBody(paramValues, paramFiles);
        } catch (IllegalArgumentException e) {
            // A part that cannot be added fails the request through the callback; nothing is sent.
            callback.onFailure(null, new IOException(e));
            return;
        }

        // Wrapping the body lets the ANRequest's upload progress listener follow the bytes as they
        // are written.
        RequestBody progressBody = new RequestProgressBody(rawBody, request.getUploadProgressListener());
        Request.Builder httpReqBuilder = okHttpRequestBuilder.put(progressBody);
        if (request.getCacheControl() != null) {
            httpReqBuilder.cacheControl(request.getCacheControl());
        }
        final Request okHttpRequest = httpReqBuilder.build();

        // execute the request
        request.setCall(getClient().newCall(okHttpRequest));
        request.getCall().enqueue(callback);
    }

    /**
     * Each upload gets a new client with 60-second timeouts, longer than the 20 seconds in
     * PatientKitNetworking, and retries on connection failure.
     */
    private static OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
    }

    private static RequestBody getMultiPartRequestBody(HashMap<String, String> paramValues, HashMap<String, File> paramFiles) {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            // Parts follow HashMap iteration order, not insertion order. Each string becomes an
            // application/json part carrying only its name; each file becomes an
            // application/form-data part with the map key as name and the file's own name as
            // filename. A null map or any error while adding parts is rethrown as
            // IllegalArgumentException.
            for (Map.Entry<String, String> entry : paramValues.entrySet()) {
                RequestBody body = RequestBody.create(MediaType.parse(PatientKitNetworking.MEDIA_TYPE_APPLICATION_JSON), entry.getValue());
                bodyBuilder.addPart(Headers.of(
                        "Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
                        body);
            }

            for (Map.Entry<String, File> entry : paramFiles.entrySet()) {
                final String fileName = entry.getValue().getName();
                final RequestBody imageBody = RequestBody.create(MediaType.parse("application/form-data"), entry.getValue());
                bodyBuilder.addPart(Headers.of(
                        "Content-Disposition", "form-data; name=\"" + entry.getKey() + "\"; filename=\"" + fileName + "\""),
                        imageBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Could not build multipart body", e);
        }

        return bodyBuilder.build();
    }

}
