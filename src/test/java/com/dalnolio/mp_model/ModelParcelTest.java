/*
 * Round-trips two model values the way screens hand them on: a Reminder through an Android Parcel,
 * and a ConsentForm through Java object serialization. Nested fields are then checked to have
 * survived. Robolectric supplies the Parcel implementation.
 */
package com.dalnolio.mp_model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import com.dalnolio.mp_model.consent.ConsentForm;
import com.dalnolio.mp_model.consent.ConsentReview;
import com.dalnolio.mp_model.consent.ConsentSharingOptions;
import com.dalnolio.mp_model.consent.ConsentStep;
import com.dalnolio.mp_model.consent.ConsentStepType;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.Instant;

/** Model values that screens hand on: a reminder through a parcel, a consent form through serialization. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelParcelTest {
    @Test
    public void aWeeklyReminderComesBackFromAParcel() {
        Reminder reminder = new Reminder("r1", new ReminderFrequency.Weekly(Day.Monday), Instant.ofEpochSecond(1000));
        // Writing and reading share one parcel. The data position must be reset to 0 before
        // reading, or readParcelable would start after the written bytes.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(reminder, 0);
        parcel.setDataPosition(0);
        // readParcelable needs a class loader to rebuild Reminder from the class name it wrote.
        Reminder back = parcel.readParcelable(Reminder.class.getClassLoader());
        // The frequency comes back as the Weekly subtype, so the cast holds, with its day intact.
        assertEquals(Day.Monday, ((ReminderFrequency.Weekly) back.getFrequency()).getDay());
        assertEquals(Instant.ofEpochSecond(1000), back.getStartDateTime());
    }

    @Test
    public void aConsentFormWithAStepAndAReviewIsSerialized() throws Exception {
        ConsentStep step = new ConsentStep(ConsentStepType.SHARING, "Sharing", "Details", "Review details",
                Collections.singletonList(new ConsentSharingOptions("Share with researchers", 1, 0)));
        ConsentForm form = new ConsentForm("form", "Consent", "", "", Arrays.asList(step),
                new ConsentReview("Review", "All sections"), true, true, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Every object reached from the form must be Serializable, or writeObject throws. That
        // includes the step, its sharing options and the review.
        new ObjectOutputStream(bytes).writeObject(form);
        ConsentForm back = (ConsentForm) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Review", back.getReview().getTitle());
        assertEquals("Share with researchers", back.getSteps().get(0).getOptions().get(0).getText());
    }
}
