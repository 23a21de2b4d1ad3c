/*
 * Configures a text answer format for password entry: the constructor sets length bounds of 4 to
 * 16, single-line masked password input, and a pattern that accepts only ASCII characters.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

import android.text.InputType;

public class PasswordAnswerFormat extends TextAnswerFormat
{
    static final int DEFAULT_PASSWORD_MIN_LENGTH = 4;
    static final int DEFAULT_PASSWORD_MAX_LENGTH = 16;

    static final String PASSWORD_VALIDATION_REGEX = "^\\p{ASCII}*$";

    public PasswordAnswerFormat()
    {
        setMinumumLength(DEFAULT_PASSWORD_MIN_LENGTH);
        setMaximumLength(DEFAULT_PASSWORD_MAX_LENGTH);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setIsMultipleLines(false);
        setValidationRegex(PASSWORD_VALIDATION_REGEX);
    }
}
