/*
 * Follows one questionnaire through the app against the local server. The form list loads and
 * opens BranchingFormActivity, the questions are answered through visible views, and the
 * submission lands in the server's form/activity collection. The chart call then returns it for
 * the current week, and its result summary opens a MarkdownActivity whose text is checked both as
 * Markdown and as rendered spans. viewIn finds views by type and exact text, and
 * SignedInBackend.waitFor drives the main looper between asynchronous steps.
 */
package com.dalnolio.patientkit.patientactivity.branchingform;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.MarkdownActivity;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientkit.patientactivity.branchingform.ui.BranchingFormActivity;
import com.dalnolio.patientkit.patientactivity.branchingform.ui.list.BranchingFormListActivity;
import com.dalnolio.patientkit.patientactivity.branchingform.ui.result.BranchingFormResultListActivity;
import com.dalnolio.patientkit.patientactivity.questionnaire.QuestionnairePatientActivity;
import com.dalnolio.patientkit.patientactivity.questionnaire.result.QuestionnaireResultSummary;
import com.google.common.util.concurrent.FutureCallback;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The questionnaires of the dashboard: the form list from the backend, a form filled in (a "No"
 * skips the follow-up question), the submission charted, and its result opened as Markdown.
 */
@RunWith(RobolectricTestRunner.class)
public class BranchingFormFillInTest {
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    /**
     * Depth-first search that returns the first view of the type whose text matches exactly. A
     * null text accepts any view of the type. The TextView cast only happens when text is
     * non-null.
     */
    private static <T extends View> T viewIn(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((android.widget.TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = viewIn(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aFilledInFormIsChartedAndItsResultOpens() throws Exception {
        // The patient activity is created directly and is never shown. It only supplies the
        // collector intent, the chart service identifier and the details intent.
        QuestionnairePatientActivity questionnaires = new QuestionnairePatientActivity();
        BranchingFormListActivity list = Robolectric.buildActivity(BranchingFormListActivity.class,
                questionnaires.getCollectorActivity()).setup().get();
        RecyclerView forms = list.findViewById(R.id.questionnaire_recycler_view);
        // The list fills asynchronously from the server, and exactly one form is expected before
        // it is laid out.
        waitFor(() -> forms.getAdapter().getItemCount() == 1);
        // Measured and laid out by hand so the first row exists as a child that can be clicked.
        forms.measure(0, 0);
        forms.layout(0, 0, 1000, 1000);
        forms.getChildAt(0).performClick();
        Intent fillIn = shadowOf(list).getNextStartedActivity();
        assertEquals(BranchingFormActivity.class.getName(), fillIn.getComponent().getClassName());

        BranchingFormActivity form = Robolectric.buildActivity(BranchingFormActivity.class, fillIn).setup().get();
        View content = form.getWindow().getDecorView();
        assertNotNull(viewIn(content, android.widget.TextView.class, "Do you smoke?"));
        // Choosing No and tapping the submit bar's positive button asks for the next page. idle
        // runs the resulting page change.
        viewIn(content, RadioButton.class, "No").setChecked(true);
        form.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // "No" skips the number of cigarettes
        content = form.getWindow().getDecorView();
        // The free-text question comes next, so the numeric page was skipped. Its answer goes into
        // the first EditText on the page.
        assertNotNull(viewIn(content, android.widget.TextView.class, "Anything else you want to tell us?"));
        viewIn(content, EditText.class, null).setText("Quit last year");
        form.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        // Submitting the last page sends the answers, and polling stops once form/activity holds
        // exactly one record.
        waitFor(() -> backend.server.collection(backend.userId, "form/activity").size() == 1);

        DashboardPeriod week = new DashboardPeriod(DashboardPeriod.Period.OneWeek);
        // The callback runs later, off the test's flow, so the models are handed back through an
        // AtomicReference and waited for.
        AtomicReference<List<GenericNetworkModel>> models = new AtomicReference<>();
        GenericModelRestAPIHelper.getModels(questionnaires, backend.userId, questionnaires.getChartServiceIdentifier(),
                week.getFromDate(), week.getToDate(), new FutureCallback<GenericNetworkModel.ChartResponse>() {
                    @Override public void onSuccess(GenericNetworkModel.ChartResponse result) { models.set(result.getGenericNetworkModels()); }
                    @Override public void onFailure(Throwable t) { throw new AssertionError(t); }
                });
        waitFor(() -> models.get() != null);
        assertEquals(1, models.get().size());

        // The results list is built from the details intent for these models. The clicked summary
        // comes from the same static translation of the same models.
        BranchingFormResultListActivity results = Robolectric.buildActivity(BranchingFormResultListActivity.class,
                questionnaires.newDetailsIntent(RuntimeEnvironment.getApplication(), models.get())).setup().get();
        QuestionnaireResultSummary summary = BranchingFormResultListActivity.translateNetworkResult(models.get()).get(0);
        assertEquals("Smoking habits", summary.getName());
        results.onQuestionnaireResultSummaryClicked(summary);
        AtomicReference<Intent> opened = new AtomicReference<>();
        // The Markdown screen starts after asynchronous work, so each poll takes the next started
        // activity until one appears.
        waitFor(() -> {
            opened.set(shadowOf(results).getNextStartedActivity());
            return opened.get() != null;
        });
        assertEquals(MarkdownActivity.class.getName(), opened.get().getComponent().getClassName());
        String markdown = opened.get().getStringExtra("INTENT_MARKDOWN");
        // The Markdown has the form name as a level-two heading and each answered question in
        // bold, followed by its answer. The skipped cigarette question must be absent.
        assertTrue(markdown, markdown.contains("## Smoking habits"));
        assertTrue(markdown, markdown.contains("**Do you smoke?**\n\nNo"));
        assertTrue(markdown, markdown.contains("**Anything else you want to tell us?**\n\nQuit last year"));
        assertTrue(markdown, !markdown.contains("How many cigarettes"));

        // shown as styled text: the heading larger and bold, the question bold, neither with its marks
        MarkdownActivity shown = Robolectric.buildActivity(MarkdownActivity.class, opened.get()).setup().get();
        // The rendered text is the first child of the screen's ScrollView. It is read as Spanned
        // so its styling can be inspected.
        Spanned text = (Spanned) ((TextView) viewIn(shown.getWindow().getDecorView(), ScrollView.class, null).getChildAt(0)).getText();
        assertTrue(text.toString(), !text.toString().contains("#") && !text.toString().contains("*"));
        int heading = text.toString().indexOf("Smoking habits");
        // Exactly one RelativeSizeSpan must cover the heading's first character, and exactly one
        // bold StyleSpan the question's first character.
        assertEquals(1, text.getSpans(heading, heading + 1, RelativeSizeSpan.class).length);
        int question = text.toString().indexOf("Do you smoke?");
        StyleSpan[] bold = text.getSpans(question, question + 1, StyleSpan.class);
        assertTrue(bold.length == 1 && bold[0].getStyle() == Typeface.BOLD);
    }
}
