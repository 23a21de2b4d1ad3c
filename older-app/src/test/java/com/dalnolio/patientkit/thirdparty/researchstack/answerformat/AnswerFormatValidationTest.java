/*
 * Checks the validity rules of the research survey answer formats without Android. Decimal answers
 * must be numbers inside an inclusive range, text answers must be non-empty and within a length,
 * the password format refuses some strings and accepts others, and date answers must be present
 * and not later than their maximum.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import org.junit.Test;

public class AnswerFormatValidationTest {
    @Test
    public void decimalRefusesEmptyNonNumericAndOutOfRangeValues() {
        // The range is 30 to 45 with both ends allowed: 30 is valid while 29.9 and 45.1, a tenth
        // outside each end, are not.
        DecimalAnswerFormat format = new DecimalAnswerFormat(30, 45);
        assertFalse(format.isAnswerValid(""));
        // Blank text counts as empty, and a word that does not parse as a number is refused rather
        // than throwing.
        assertFalse(format.isAnswerValid("  "));
        assertFalse(format.isAnswerValid("warm"));
        assertFalse(format.isAnswerValid("29.9"));
        assertFalse(format.isAnswerValid("45.1"));
        assertTrue(format.isAnswerValid("30"));
        assertTrue(format.isAnswerValid("37.5"));
    }

    @Test
    public void textRefusesEmptyTooLongAndPatternBreakingAnswers() {
        // A maximum length of 5 refuses the seven-letter "toolong" and accepts the four-letter
        // "fine"; the empty string is refused as well.
        TextAnswerFormat text = new TextAnswerFormat(5);
        assertFalse(text.isAnswerValid(""));
        assertFalse(text.isAnswerValid("toolong"));
        assertTrue(text.isAnswerValid("fine"));

        PasswordAnswerFormat password = new PasswordAnswerFormat();
        // Both a short all-letter string and a word with a non-ASCII letter are refused, while a
        // seven-character mix of letters and a digit is accepted.
        assertFalse(password.isAnswerValid("abc"));
        assertFalse(password.isAnswerValid("pässwort"));
        assertTrue(password.isAnswerValid("secret1"));
    }

    @Test
    public void dateRefusesMissingAndLaterThanMaximumDates() {
        Date now = new Date();
        // The same instant is passed as the first date and as the maximum, so the maximum itself
        // must count as valid.
        DateAnswerFormat format = new DateAnswerFormat(AnswerFormat.DateAnswerStyle.Date, now, null, now);
        assertFalse(format.isAnswerValid(null));
        // One second past the maximum is already refused.
        assertFalse(format.isAnswerValid(new Date(now.getTime() + 1000)));
        assertTrue(format.isAnswerValid(now));
    }
}
