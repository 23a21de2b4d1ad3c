// Stand-in for Couchbase Lite for Android's ListenerToken (not served).
package com.couchbase.lite;

public class ListenerToken {
}
