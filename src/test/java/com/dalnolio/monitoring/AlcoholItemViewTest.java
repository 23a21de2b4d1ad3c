/*
 * Builds an AlcoholItemView directly with two drink options, each becoming one child row tagged
 * with its option id, and records the ids the plus buttons report. Counts are set through
 * setAlcoholAnswers, while a plus press is checked just by what the listener receives. The kit's
 * Koin context is started before the view is made and stopped after each test.
 */
package com.dalnolio.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import com.dalnolio.app.R;
import com.dalnolio.monitoring.alcohol.ui.widgets.AlcoholItemView;
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholItemOptionViewData;
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholItemOptionViewData.AlcoholIconTypesViewData;
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerItemViewData;
import com.dalnolio.mp_ui_kit.KitKoin;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The drinks counter: one row a drink, its volume in ml, the count shown, and the minus/plus buttons stopping at 0 and 99. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlcoholItemViewTest {
    private AlcoholItemView view;
    /**
     * Ids reported by plus presses, in order.
     */
    private final List<String> added = new ArrayList<>();

    @Before
    public void setUp() {
        // Started before the view is constructed and stopped in tearDown, so each test gets a
        // fresh context.
        KitKoin.start();
        view = new AlcoholItemView(RuntimeEnvironment.getApplication());
        view.setAlcoholOptions(Arrays.asList(
                new AlcoholItemOptionViewData("beer", AlcoholIconTypesViewData.BEER_PINT, "Pint of beer", "pint", "pints", 568),
                new AlcoholItemOptionViewData("wine", AlcoholIconTypesViewData.WINE, "Glass of wine", "glass", "glasses", 175)));
        // The listener is a Kotlin function, so the lambda must return Unit.INSTANCE.
        view.setOnAlcoholItemPositiveListener(id -> { added.add(id); return Unit.INSTANCE; });
    }

    @After
    public void tearDown() {
        KitKoin.stop();
    }

    private View row(String id) {
        return view.findViewWithTag(id);
    }

    @Test
    public void rowsShowLabelVolumeAndReportTheirId() {
        assertEquals(2, view.getChildCount());
        assertEquals("Pint of beer", ((TextView) row("beer").findViewById(R.id.textViewAlcoholItemTitle)).getText().toString());
        // Volume 175 is shown as 175ml.
        assertEquals("175ml", ((TextView) row("wine").findViewById(R.id.textViewAlcoholItemVolume)).getText().toString());
        row("wine").findViewById(R.id.buttonAlcoholItemCountPositive).performClick();
        // Pressing plus on the wine row reports "wine" once.
        assertEquals(Collections.singletonList("wine"), added);
    }

    @Test
    public void countsStopAtTheirBounds() {
        // The answers set the counts at the two bounds, 0 for beer and 99 for wine.
        view.setAlcoholAnswers(Arrays.asList(
                new AlcoholQuestionAnswerItemViewData("beer", "Pint of beer", 0, 568),
                new AlcoholQuestionAnswerItemViewData("wine", "Glass of wine", 99, 175)));
        assertEquals("0", ((TextView) row("beer").findViewById(R.id.textViewAlcoholItemCount)).getText().toString());
        // At 0 minus is off while plus stays on; at 99 plus is off.
        assertFalse(row("beer").findViewById(R.id.buttonAlcoholItemCountNegative).isEnabled());
        assertTrue(row("beer").findViewById(R.id.buttonAlcoholItemCountPositive).isEnabled());
        assertFalse(row("wine").findViewById(R.id.buttonAlcoholItemCountPositive).isEnabled());
    }
}
