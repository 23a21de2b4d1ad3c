/*
 * Creates TextInputView directly, with KitKoin started around each test, and types into the inner
 * EditText found as the first child of flViewContainer. The mask test compares the text shown in
 * the field with what getText returns. The positive-number test, set up through an attribute,
 * checks that a lone zero is cleared while a zero followed by another digit stays.
 */
package com.dalnolio.mp_ui_kit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A masked text input shows the typed digits in the mask's shape and hands back the digits alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextInputViewTest {
    @Before
    public void setUp() {
        KitKoin.start();
    }

    @After
    public void tearDown() {
        KitKoin.stop();
    }

    private static EditText editText(TextInputView view) {
        return (EditText) ((android.view.ViewGroup) view.findViewById(R.id.flViewContainer)).getChildAt(0);
    }

    @Test
    public void maskFormatsWhatIsTypedAndTextIsUnmasked() {
        TextInputView view = new TextInputView(RuntimeEnvironment.getApplication());
        view.setMask("##/##/####");
        // The eight digits fill the mask's groups of 2, 2 and 4, so the slashes land after the 2nd
        // and 4th digits.
        editText(view).setText("01022020");
        assertEquals("01/02/2020", editText(view).getText().toString());
        assertEquals("01022020", view.getText().toString());
    }

    @Test
    public void positiveNumberInputClearsALoneZero() {
        // The input type is given as an XML attribute, the way a layout declares it.
        TextInputView view = new TextInputView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.tiv_inputType, "only_positive_number").build());
        editText(view).setText("0");
        assertEquals("", editText(view).getText().toString());
        editText(view).setText("05");
        assertEquals("05", editText(view).getText().toString());
    }
}
