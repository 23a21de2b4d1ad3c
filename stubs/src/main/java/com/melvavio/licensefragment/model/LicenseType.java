// Stand-in for the licence-list library's licence kinds (not served; written from the app's calls).
package com.melvavio.licensefragment.model;

public final class LicenseType {
    public static final int APACHE_LICENSE_20 = 0;
    public static final int GPL_30 = 1;

    private LicenseType() {
    }

    static String nameOf(int type) {
        switch (type) {
            case APACHE_LICENSE_20:
                return "Apache License 2.0";
            case GPL_30:
                return "GNU General Public License 3.0";
            default:
                return "Licence " + type;
        }
    }
}
