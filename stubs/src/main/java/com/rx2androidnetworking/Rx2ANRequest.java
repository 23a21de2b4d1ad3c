/* Stand-in for Fast Android Networking's Rx2 module (com.amitshekhar.android:rx2-android-networking), which no registry serves. */
package com.rx2androidnetworking;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.google.gson.reflect.TypeToken;
import io.reactivex.Observable;
import java.util.List;

/** A request answered as an Observable: sent on subscription, on the subscribing thread. */
public class Rx2ANRequest extends ANRequest {
    protected Rx2ANRequest(Builder<?> builder) {
        super(builder);
    }

    public Observable<String> getStringObservable() {
        return Observable.fromCallable(this::executeForString);
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<List<T>> getObjectListObservable(Class<T> objectClass) {
        return Observable.fromCallable(() -> (List<T>) AndroidNetworking.getParserFactory()
                .fromJson(executeForString(), TypeToken.getParameterized(List.class, objectClass).getType()));
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super("GET", url);
        }

        @Override
        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super("POST", url);
        }

        @Override
        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }
    }
}
