// Stand-in for Couchbase Lite for Android's MutableDocument (not served): an id and its properties.
package com.couchbase.lite;

import java.util.LinkedHashMap;
import java.util.Map;

public class MutableDocument {
    private final String id;
    private final Map<String, Object> data;

    public MutableDocument(String id, Map<String, Object> data) {
        this.id = id;
        this.data = new LinkedHashMap<>(data);
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> toMap() {
        return data;
    }
}
