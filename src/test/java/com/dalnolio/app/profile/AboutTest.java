/*
 * Stores a deployment EULA link in the Koin-provided preferences, opens the about activity, and
 * lays its row list out by hand so that every row gets a bound view holder. Each click's started
 * activity is read from the activity's shadow, whose queue gives up each intent once, in the order
 * started. The privacy row has no stored link, so its intent is compared with the bundled privacy
 * policy string.
 */
package com.dalnolio.app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnolio.app.R;
import com.dalnolio.app.profile.ui.activity.AboutHumaActivity;
import com.dalnolio.app.ui.activity.LicensesActivity;
import com.dalnolio.mp_utils.PreferencesManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about screen the profile tab opens: terms, privacy policy and licences, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private AboutHumaActivity about;
    private RecyclerView rows;

    @Before
    public void open() {
        // Set before the activity is built, so the value is already stored at whatever moment the
        // screen reads it.
        KoinJavaComponent.get(PreferencesManager.class).setEula("https://example.org/deployment-eula");
        about = Robolectric.buildActivity(AboutHumaActivity.class,
                AboutHumaActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication())).setup().get();
        rows = about.findViewById(R.id.rvAboutHuma);
        // A RecyclerView only creates holders for laid-out rows; 1080 by 3000 pixels is room for
        // all three, and row() would throw on a position with no holder.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 3000);
    }

    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    private View row(int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theRowsAreTermsPrivacyAndLicences() {
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(about.getString(R.string.account_footer_terms), ((TextView) row(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(about.getString(R.string.account_footer_privacy_policy), ((TextView) row(1).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(about.getString(R.string.account_footer_licenses), ((TextView) row(2).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void termsOpenTheDeploymentsLinkAndPrivacyFallsBackToTheBundledOne() {
        row(0).performClick();
        // The terms row opens its page as an ACTION_VIEW intent whose data is the link.
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://example.org/deployment-eula", terms.getDataString());

        row(1).performClick();
        assertEquals(about.getString(R.string.privacy_policy_url), shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void licencesOpenTheLicencesScreen() {
        row(2).performClick();
        assertEquals(LicensesActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
