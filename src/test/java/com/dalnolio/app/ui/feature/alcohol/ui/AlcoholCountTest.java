/*
 * Drives the alcohol activity under Robolectric with a beer option built here, finds the bottom
 * sheet shown inside its navigation host, presses count and strength controls on it and reads the
 * parcelled answer from the activity's result intent. Each test opens the activity first and then
 * fetches the sheet, because the lookup idles the main looper so pending fragment transactions
 * have run. Koin's global context is stopped after every test so the next setup does not find one
 * left over.
 */
package com.dalnolio.app.ui.feature.alcohol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.dalnolio.app.R;
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholItemOptionViewData;
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholItemOptionViewData.AlcoholIconTypesViewData;
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerSectionViewData;
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionOptionViewData;
import com.dalnolio.mp_model.questionnaire.model.alcohol.StrengthOptionViewData;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The alcohol count as a questionnaire opens it: the sheet lists the drinks and strengths of the option; Submit
 * stays off until a drink and a strength are given and then returns the drinks counted with the strength.
 */
@RunWith(RobolectricTestRunner.class)
public class AlcoholCountTest {
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }


    /**
     * Two item options, pint at 568 and bottle at 330, with whatever strengths the test passes;
     * the ids "pint" and "bottle" are also the tags the tests find rows by.
     */
    private static AlcoholQuestionOptionViewData beerOption(StrengthOptionViewData... strengths) {
        return new AlcoholQuestionOptionViewData("beer", "Beer", AlcoholIconTypesViewData.BEER_PINT,
                Arrays.asList(
                        new AlcoholItemOptionViewData("pint", AlcoholIconTypesViewData.BEER_PINT, "Pint of beer", "pint", "pints", 568),
                        new AlcoholItemOptionViewData("bottle", AlcoholIconTypesViewData.BEER_BOTTLE, "Bottle of beer", "bottle", "bottles", 330)),
                Arrays.asList(strengths));
    }

    private static Activity open(AlcoholQuestionOptionViewData option) {
        // Built from the same intent factory a caller uses and run through setup, so the activity
        // is created, started and resumed before the sheet is looked up.
        return Robolectric.buildActivity(AlcoholActivity.class,
                AlcoholActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), option, null)).setup().get();
    }

    private static View sheet(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is a child of the navigation host fragment, not of the activity, so it is
        // searched for in the host's child fragment manager.
        Fragment host = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentNav);
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (fragment instanceof AlcoholDialogFragment) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no alcohol sheet shown");
    }

    @Test
    public void countedDrinksReturnWithTheChosenStrength() {
        Activity activity = open(beerOption(new StrengthOptionViewData("Regular", 4.0), new StrengthOptionViewData("Strong", 6.5)));
        View sheet = sheet(activity);
        View submit = sheet.findViewById(R.id.buttonSubmit);
        // With no drink counted and two strengths to choose from, Submit starts off.
        assertFalse(submit.isEnabled());

        View bottle = sheet.findViewWithTag("bottle");
        bottle.findViewById(R.id.buttonAlcoholItemCountPositive).performClick();
        bottle.findViewById(R.id.buttonAlcoholItemCountPositive).performClick();
        // Two bottles are counted but no strength is chosen yet, so Submit must still be off.
        assertFalse(submit.isEnabled());
        // Strength buttons are found by their boxed Double tag, so the lookup must pass 6.5 and
        // not a string or float, since findViewWithTag compares tags with equals.
        sheet.findViewWithTag(6.5).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Idled so the click's result is set before the result code is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AlcoholQuestionAnswerSectionViewData answer = shadowOf(activity).getResultIntent()
                .getParcelableExtra(AlcoholActivity.EXTRA_ALCOHOL_RESULT);
        assertEquals("beer", answer.getId());
        assertEquals(6.5, answer.getStrength(), 0.0);
        // The pint row was never pressed, so the answer holds just the bottle, whose two presses
        // give a count of 2.
        assertEquals(1, answer.getItems().size());
        assertEquals("bottle", answer.getItems().get(0).getId());
        assertEquals(2, answer.getItems().get(0).getCount());
    }

    @Test
    public void aSingleStrengthIsTakenWithoutAsking() {
        Activity activity = open(beerOption(new StrengthOptionViewData("Regular", 4.0)));
        View sheet = sheet(activity);
        // With a single strength the picker is hidden and no strength press is needed: one counted
        // pint enables Submit.
        assertEquals(View.GONE, sheet.findViewById(R.id.alcoholStrengthView).getVisibility());
        sheet.findViewWithTag("pint").findViewById(R.id.buttonAlcoholItemCountPositive).performClick();
        assertTrue(sheet.findViewById(R.id.buttonSubmit).isEnabled());
    }
}
