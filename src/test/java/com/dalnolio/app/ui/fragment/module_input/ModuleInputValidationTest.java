/*
 * Calls InputValidation directly with text as typed and checks whether it returns the Valid
 * singleton or an Invalid carrying a message from Strings.
 */
package com.dalnolio.app.ui.fragment.module_input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalnolio.mp_model.resource.Strings;
import com.dalnolio.mp_utils.InputValidation;
import com.dalnolio.mp_utils.InputValidationResult;
import org.junit.Test;

/** A module input refuses an empty value and a value outside the module's range; a value inside it passes. */
public class ModuleInputValidationTest {

    /**
     * Fails the test unless the result is Invalid, then returns its message for comparison.
     */
    private static String error(InputValidationResult result) {
        assertTrue(result instanceof InputValidationResult.Invalid);
        return ((InputValidationResult.Invalid) result).getError();
    }

    @Test
    public void emptyTemperatureIsRefused() {
        // Whitespace-only text counts as blank.
        assertEquals(Strings.INSTANCE.getBlankValueError(), error(InputValidation.INSTANCE.validateTemperature("  ")));
    }

    @Test
    public void temperatureOutsideItsRangeIsRefused() {
        // The range message is formatted with 35.0 and 42.0, limits that 43.5 lies above; 34.9,
        // just below 35, is refused too.
        assertEquals(String.format(Strings.INSTANCE.getTemperatureRangeError(), 35.0, 42.0),
                error(InputValidation.INSTANCE.validateTemperature("43.5")));
        error(InputValidation.INSTANCE.validateTemperature("34.9"));
    }

    @Test
    public void temperatureInsideItsRangePasses() {
        assertSame(InputValidationResult.Valid.INSTANCE, InputValidation.INSTANCE.validateTemperature("36.6"));
        // 42 passes, so the upper limit itself is accepted.
        assertSame(InputValidationResult.Valid.INSTANCE, InputValidation.INSTANCE.validateTemperature("42"));
    }

    @Test
    public void heartRateMustBeAWholeNumberInRange() {
        // 72.5 lies in range yet is refused as an invalid value because it is not whole; 251 is
        // out of range.
        assertEquals(Strings.INSTANCE.getInvalidValue(), error(InputValidation.INSTANCE.validateHeartRate("72.5")));
        error(InputValidation.INSTANCE.validateHeartRate("251"));
        assertSame(InputValidationResult.Valid.INSTANCE, InputValidation.INSTANCE.validateHeartRate("72"));
    }
}
