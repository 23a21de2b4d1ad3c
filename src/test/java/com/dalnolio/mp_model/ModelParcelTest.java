package com.dalnolio.mp_model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.Instant;

/** Model values that screens hand on: a reminder through a parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelParcelTest {
    @Test
    public void aWeeklyReminderComesBackFromAParcel() {
        Reminder reminder = new Reminder("r1", new ReminderFrequency.Weekly(Day.Monday), Instant.ofEpochSecond(1000));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(reminder, 0);
        parcel.setDataPosition(0);
        Reminder back = parcel.readParcelable(Reminder.class.getClassLoader());
        assertEquals(Day.Monday, ((ReminderFrequency.Weekly) back.getFrequency()).getDay());
        assertEquals(Instant.ofEpochSecond(1000), back.getStartDateTime());
    }
}
