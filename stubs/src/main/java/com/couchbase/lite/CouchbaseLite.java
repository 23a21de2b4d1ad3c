// Stand-in for Couchbase Lite for Android (not served): init records the app's files directory,
// where each Database keeps its documents in a file.
package com.couchbase.lite;

import android.content.Context;

import java.io.File;

public final class CouchbaseLite {
    private static File directory;

    private CouchbaseLite() {}

    public static void init(Context context) {
        directory = context.getFilesDir();
    }

    static File getDirectory() {
        if (directory == null) throw new IllegalStateException("Must call CouchbaseLite.init(Context) first");
        return directory;
    }
}
