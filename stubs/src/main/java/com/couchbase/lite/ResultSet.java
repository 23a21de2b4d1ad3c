// Stand-in for Couchbase Lite for Android's ResultSet (not served): the rows of an executed query.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResultSet implements Iterable<Result> {
    private final List<Result> results;

    ResultSet(List<Result> results) {
        this.results = results;
    }

    /**
     * Gives every row on each call; Couchbase Lite's rows can be read only once.
     */
    public List<Result> allResults() {
        return new ArrayList<>(results);
    }

    @Override
    public Iterator<Result> iterator() {
        return results.iterator();
    }
}
