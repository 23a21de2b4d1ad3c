// Stand-in for Couchbase Lite for Android's QueryBuilder (not served).
package com.couchbase.lite;

public final class QueryBuilder {
    private QueryBuilder() {}

    public static Query select(SelectResult... results) {
        return new Query(results);
    }
}
