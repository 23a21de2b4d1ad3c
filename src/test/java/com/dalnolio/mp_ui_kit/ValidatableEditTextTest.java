/*
 * Drives the kit's text input views under Robolectric with Koin started. setUp builds a
 * ValidatableEditText1 as a name field and installs a text watcher that runs the name validation
 * on every text change. Invalid input sets the TextInputLayout error and valid input clears it.
 * The date test swaps the field's state for a date type, and the decimal test uses a separate
 * ValidatableEditText whose text comes from its view model's state.
 */
package com.dalnolio.mp_ui_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import androidx.appcompat.app.AppCompatActivity;
import com.dalnolio.mp_model.R;
import com.dalnolio.mp_model.TextInputType;
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText;
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText1;
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextState;
import com.dalnolio.mp_utils.InputValidation;
import com.dalnolio.mp_utils.InputValidationResult;
import com.google.android.material.textfield.TextInputLayout;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A name field refuses an empty entry once the user has typed into it, the way the name screens wire it; a date field gives the date it shows, a number field its state's value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidatableEditTextTest {
    /**
     * Built afresh for each test, with the name watcher from setUp attached.
     */
    private ValidatableEditText1 field;

    @Before
    public void setUp() {
        KitKoin.start();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        field = new ValidatableEditText1(activity);
        field.setData(new ValidatableEditTextState("First name", "", "", TextInputType.String.INSTANCE));
        // The watcher is a Kotlin function, so the lambda must return Unit.INSTANCE.
        field.setTextWatcher(text -> {
            // A minimum length of 1 means only an empty entry is refused; the error text comes
            // from the validation_common_empty resource.
            InputValidationResult result = InputValidation.INSTANCE.validateName(activity, text, 1, R.string.validation_common_empty);
            if (result instanceof InputValidationResult.Invalid) {
                field.setError(((InputValidationResult.Invalid) result).getError());
            } else {
                field.setError(null);
            }
            return Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() {
        KitKoin.stop();
    }

    /**
     * The error is read from the TextInputLayout with id til inside the field, where setError
     * shows it.
     */
    private CharSequence error() {
        return ((TextInputLayout) field.findViewById(com.dalnolio.mp_ui_kit.R.id.til)).getError();
    }

    @Test
    public void emptyFieldIsRefusedAfterTyping() {
        // Typing a name first means the change to empty is a real text change that fires the
        // watcher.
        field.setText("Ann");
        field.setText("");
        assertEquals("This field cannot be empty", String.valueOf(error()));
    }

    @Test
    public void nameIsAccepted() {
        // Clearing first makes the later "Ann" a change, so the watcher runs and clears any error.
        field.setText("");
        field.setText("Ann");
        assertNull(error());
        assertEquals("Ann", field.getText());
    }

    @Test
    public void dateFieldGivesTheTodayItShows() {
        // The new state carries no value, and the test expects getDate to return the current time,
        // within one minute.
        field.setData(new ValidatableEditTextState("Date of birth", "", "", new TextInputType.Date(null, null)));
        assertTrue(Math.abs(System.currentTimeMillis() - field.getDate()) < 60_000);
    }

    @Test
    public void decimalFieldShowsTheStateValue() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ValidatableEditText weight = new ValidatableEditText(activity);
        // The value 72.5 is set in the state, not typed, so the text shown must come from the view
        // model.
        weight.getViewModel().setData(new ValidatableEditTextState("Weight", "kg", "72.5", TextInputType.Decimal.INSTANCE));
        activity.setContentView(weight);
        assertEquals("72.5", weight.getText());
    }
}
