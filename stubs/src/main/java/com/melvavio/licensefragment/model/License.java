// Stand-in for the licence-list library's entry (not served; written from the app's calls): one library, its
// licence kind, year and copyright holder.
package com.melvavio.licensefragment.model;

import android.content.Context;

public class License {
    private final String name;
    private final int type;
    private final String year;
    private final String holder;

    public License(Context context, String name, int type, String year, String holder) {
        this.name = name;
        this.type = type;
        this.year = year;
        this.holder = holder;
    }

    public String getName() {
        return name;
    }

    /** The line shown under the name, e.g. "Apache License 2.0, 2018 InsertKoinIO". */
    public String getSummary() {
        return LicenseType.nameOf(type) + ", " + year + " " + holder;
    }
}
