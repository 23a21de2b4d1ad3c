// Stand-in for the Alibaba Cloud push SDK (not served): the activity a tapped system notification opens. It
// reads the notice's title, summary and extra values from the intent and hands them to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUMMARY = "summary";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        String title = "";
        String summary = "";
        Map<String, String> extraMap = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                String text = value == null ? "" : String.valueOf(value);
                if (KEY_TITLE.equals(key)) {
                    title = text;
                } else if (KEY_SUMMARY.equals(key)) {
                    summary = text;
                } else {
                    extraMap.put(key, text);
                }
            }
        }
        onSysNoticeOpened(title, summary, extraMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
