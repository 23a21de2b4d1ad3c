/* Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry serves. */
package com.androidnetworking.interfaces;

import java.lang.reflect.Type;

/** Turns response text into objects and objects into request text. */
public interface Parser {
    interface Factory {
        Object fromJson(String json, Type type);

        String toJson(Object object);
    }
}
