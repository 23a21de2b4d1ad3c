/*
 * Shows Markdown from the intent. newIntent packs the title and the text. onCreate parses the text
 * with commonmark, renders it to HTML, and turns that into styled text with Html.fromHtml. The
 * result goes in a padded TextView inside a ScrollView built in code, with no layout file.
 */
package com.dalnolio.patientkit.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

/**
 * Shows a text written in Markdown, rendered as styled text, under the given title.
 */
public class MarkdownActivity extends AppCompatActivity {
    /**
     * Extra keys shared by newIntent and onCreate, so the two must stay in step.
     */
    private static final String INTENT_TITLE = "INTENT_TITLE";
    private static final String INTENT_MARKDOWN = "INTENT_MARKDOWN";

    public static Intent newIntent(Context context, String title, String markdown) {
        Intent intent = new Intent(context, MarkdownActivity.class);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_MARKDOWN, markdown);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(INTENT_TITLE));
        // 16 dp in pixels, so a screen of density 3 gets 48 px of padding on every side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(this);
        textView.setPadding(padding, padding, padding, padding);
        // The parser and renderer are built fresh for each screen, with default settings.
        textView.setText(Html.fromHtml(HtmlRenderer.builder().build().render(
                Parser.builder().build().parse(getIntent().getStringExtra(INTENT_MARKDOWN)))));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
