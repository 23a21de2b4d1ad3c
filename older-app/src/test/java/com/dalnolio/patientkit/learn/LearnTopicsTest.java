/*
 * Uses the SignedInBackend rule for a running server and a signed-in user. The test seeds a
 * consent record and runs ConfigurationActivity until a configuration session exists, then opens
 * HomeActivity and switches it to the learn tab. It taps topic rows by title and checks the intent
 * each tap starts: a web page, a PDF, or markdown text. For the PDF it fetches the URL to confirm
 * the server serves a PDF, and it builds PDFActivity from that intent to check the title.
 */
package com.dalnolio.patientkit.learn;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.MarkdownActivity;
import com.dalnolio.patientkit.common.PDFActivity;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.WebActivity;
import com.dalnolio.patientmonitoringapp.configuration.ConfigurationActivity;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientmonitoringapp.HomeActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's learn tab lists the configured topics; each opens its page, PDF or text in its viewer. */
@RunWith(RobolectricTestRunner.class)
public class LearnTopicsTest {
    @Rule
    public SignedInBackend backend = new SignedInBackend();

    @Test
    public void eachTopicOpensItsViewer() throws Exception {
        // The consent record is written straight into the user's server collection, not through
        // the app, before configuration runs.
        backend.server.collection(backend.userId, "consent").put("consent", BackendServer.JSON.createObjectNode().put("firstName", "Jane"));
        Robolectric.buildActivity(ConfigurationActivity.class).setup();
        // The home screen is built only after this, so the learn tab has a configuration session
        // to read its topics from.
        waitFor(() -> PatientKitApplication.getConfigurationSession() != null);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(com.dalnolio.patientmonitoringapp.R.id.bottom_navigation))
                .setSelectedItemId(com.dalnolio.patientmonitoringapp.R.id.navigation_learn);
        // Switching tabs does not yield the list view at once, so it is polled for.
        waitFor(() -> home.findViewById(R.id.learn_recycler_view) != null);
        RecyclerView topics = (RecyclerView) home.findViewById(R.id.learn_recycler_view);
        // Robolectric does not lay out this view by itself; an explicit 1080x1920 measure and
        // layout makes the RecyclerView create its rows. The rows are then only those that fit on
        // that screen, which must include every topic tapped below.
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        topics.layout(0, 0, 1080, 1920);

        Intent page = open(home, topics, "Measuring your blood pressure");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the server's base URL followed by the topic's relative path.
        assertEquals(backend.server.baseUrl() + "learn/blood-pressure.html", page.getStringExtra(WebActivity.INTENT_URL));

        Intent pdf = open(home, topics, "Your medicines");
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF URL is fetched for real; a body starting with "%PDF" is the PDF file signature.
        // The try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(pdf.getStringExtra(WebActivity.INTENT_URL)).build()).execute()) {
            assertTrue(response.body().string().startsWith("%PDF"));
        }
        PDFActivity viewer = Robolectric.buildActivity(PDFActivity.class, pdf).setup().get();
        assertEquals("Your medicines", viewer.getTitle().toString());

        Intent text = open(home, topics, "Keeping a health diary");
        assertEquals(MarkdownActivity.class.getName(), text.getComponent().getClassName());
    }

    /** Taps the topic row showing the title; the intent it starts. */
    private static Intent open(HomeActivity home, RecyclerView topics, String title) {
        // Only rows that are laid out are searched. The title is compared with contentEquals
        // because getText returns a CharSequence, and the first match is clicked.
        // getNextStartedActivity takes the intent that the click recorded; if no row matches, an
        // AssertionError names the missing title.
        for (int i = 0; i < topics.getChildCount(); i++) {
            TextView titleView = (TextView) topics.getChildAt(i).findViewById(R.id.topic_title_text_view);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                topics.getChildAt(i).performClick();
                Intent started = shadowOf(home).getNextStartedActivity();
                assertNotNull("nothing opened for " + title, started);
                return started;
            }
        }
        throw new AssertionError("no topic " + title);
    }
}
