package com.dalnolio.app.careplan;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.texts;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.dalnolio.app.R;
import com.dalnolio.app.ui.activity.MainActivity;
import com.dalnolio.app.ui.activity.VideoPlayerActivity;
import com.dalnolio.app.ui.fragment.learn.ArticleLauncher;
import com.dalnolio.mp_model.learn.ArticleItem;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's learn tab against the backend stand-in: sections of articles, a link and an article in a custom
 * tab, a video.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnTabJobTest {
    private static final String LINK = "https://example.org/learn/blood-pressure";
    private static final String VIDEO = "https://example.org/learn/measure.mp4";
    /**
     * The articles are written video first but ordered link first, 1 before 2. The section's order
     * of 0 puts it ahead of the data's own section, and the title list checks both orders.
     */
    private static final String SECTION = "{\"id\": \"learn-section-2\", \"order\": 0, \"title\": \"Watch and read\", \"articles\": ["
            + "{\"id\": \"article-video\", \"order\": 2, \"title\": \"Watch how to measure\", \"type\": \"VIDEO\","
            + " \"content\": {\"type\": \"video\", \"url\": \"" + VIDEO + "\"}},"
            + "{\"id\": \"article-link\", \"order\": 1, \"title\": \"Blood pressure guide\", \"type\": \"SMALL\","
            + " \"content\": {\"type\": \"LINK\", \"url\": \"" + LINK + "\"}}]}";

    private CarePlanStandIn standIn;
    private ActivityController<MainActivity> main;

    @Before
    public void openLearnTab() throws Exception {
        JsonNode data = CarePlanStandIn.data();
        ((ArrayNode) data.path("deployment").path("learn").path("sections")).add(BackendServer.JSON.readTree(SECTION));
        standIn = CarePlanStandIn.start(data);
        main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication())).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.bnvHome)).setSelectedItemId(R.id.learn);
    }

    @After
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        CarePlanStandIn.stop(standIn);
    }

    /**
     * Lays a view out at 1080 px wide and up to 4000 px high so that a RecyclerView creates its
     * rows. texts() and article() can only read rows that exist.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Walks each section row's nested list, R.id.tvLearnSection, and returns the first article row
     * that shows the title. If none does, it fails with every text in the sections.
     */
    private View article(RecyclerView sections, String title) {
        for (int i = 0; i < sections.getChildCount(); i++) {
            RecyclerView carousel = sections.getChildAt(i).findViewById(R.id.tvLearnSection);
            for (int j = 0; j < carousel.getChildCount(); j++) {
                if (texts(carousel.getChildAt(j)).contains(title)) {
                    return carousel.getChildAt(j);
                }
            }
        }
        throw new AssertionError("no article " + title + " in " + texts(sections));
    }

    @Test
    public void sectionsListTheirArticlesALinkOpensInACustomTabAndAVideoInThePlayer() throws Exception {
        waitFor("learn sections", () -> {
            RecyclerView sections = main.get().findViewById(R.id.rvLinks);
            return sections != null && sections.getAdapter() != null && sections.getAdapter().getItemCount() == 2;
        });
        RecyclerView sections = main.get().findViewById(R.id.rvLinks);
        // Laying out the outer list also lays out each section's nested carousel, so the expected
        // list holds section titles followed by their article titles.
        layOut(sections);
        // sections by their order, articles by theirs
        assertEquals(java.util.Arrays.asList("Watch and read", "Blood pressure guide", "Watch how to measure",
                "Getting started", "How to take a measurement"), texts(sections));

        article(sections, "Blood pressure guide").performClick();
        Intent tab = nextStarted(main.get());
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(LINK, tab.getDataString());
        // The custom tabs session extra shows this is a custom-tab intent and not a plain view
        // intent.
        assertTrue("a custom tab intent", tab.hasExtra("android.support.customtabs.extra.SESSION"));

        article(sections, "How to take a measurement").performClick();
        assertEquals("https://example.org/learn/how-to-measure", nextStarted(main.get()).getDataString());

        article(sections, "Watch how to measure").performClick();
        Intent video = nextStarted(main.get());
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup();
        // The player is read from the PlayerView and cast to SimpleExoPlayer to reach its media
        // source.
        SimpleExoPlayer exo = (SimpleExoPlayer) ((PlayerView) player.get().findViewById(R.id.videoView)).getPlayer();
        assertEquals(VIDEO, exo.getMediaSource().getUri().toString());
        // playWhenReady being true means the video starts as soon as it is ready.
        assertTrue(exo.getPlayWhenReady());
        // Back finishes the player. After pause, stop and destroy run, the player holds no media
        // source, which the final assertion checks.
        player.get().onBackPressed();
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
        assertEquals(null, exo.getMediaSource());
    }

    @Test
    public void aLinkOrVideoWithoutAnAddressOpensNothing() {
        // Both LINK and VIDEO content are tried with a null URL, wrapped in an otherwise ordinary
        // ArticleItem.
        for (ArticleItem.Content.Type type : new ArticleItem.Content.Type[] {ArticleItem.Content.Type.LINK, ArticleItem.Content.Type.VIDEO}) {
            ArticleLauncher.INSTANCE.open(new ArticleItem(new ArticleItem.Content(type, null), "article-no-url", 3, null, null,
                    "Coming soon", null), main.get());
        }
        // getNextStartedActivity returns null only when neither open call started anything.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
