// Stand-in for Couchbase Lite for Android's Result (not served): one row of a query.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

public class Result {
    private final Map<String, Object> values;

    Result(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(values);
    }
}
