// Stand-in for Couchbase Lite for Android's UnitOfWork (not served): the work Database.inBatch runs.
package com.couchbase.lite;

public interface UnitOfWork {
    void run() throws CouchbaseLiteException;
}
