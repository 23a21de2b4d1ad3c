/*
 * Drives ReminderSectionRepo, taken from Koin, against the server that CarePlanStandIn starts
 * before each test. A reminder for the Weight module is saved, updated and deleted, and after each
 * change the reminders helper reads the list without refresh, from what the repo keeps, and with
 * refresh, from the server. The second test checks that the start instant reads the same on both
 * paths.
 */
package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.mp_model.NewReminder;
import com.dalnolio.mp_ui_component.customview.sections.reminder.model.ReminderModel;
import com.dalnolio.mp_ui_component.customview.sections.reminder.repo.ReminderSectionRepo;
import com.github.michaelbull.result.Result;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.Instant;

/** A module's reminder is added, edited and deleted through the reminder API, and the cache follows. */
@RunWith(RobolectricTestRunner.class)
public class ReminderSectionRepoTest {
    private CarePlanStandIn standIn;
    private ReminderSectionRepo repo;

    @Before
    public void setUp() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        repo = KoinJavaComponent.get(ReminderSectionRepo.class);
    }

    @After
    public void tearDown() {
        CarePlanStandIn.stop(standIn);
    }

    /**
     * refresh chooses between the repo's kept list and a server load; component1 is null on
     * failure, so getReminders would then throw.
     */
    private List<NewReminder> reminders(boolean refresh) throws Exception {
        Result<ReminderModel, ?> result = await((s, c) -> repo.getRemindersList("Weight", refresh, c));
        return result.component1().getReminders();
    }

    @Test
    public void aReminderIsAddedEditedAndDeleted() throws Exception {
        NewReminder reminder = new NewReminder();
        reminder.setStartDateTime(Instant.parse("2026-12-15T08:30:00Z"));
        reminder.setEnabled(true);
        reminder.setDurationIso("PT8H30M");
        reminder.setSpecificWeekDays(new ArrayList<>(Arrays.asList("MON", "WED")));
        Result<NewReminder, ?> added = await((s, c) -> repo.saveReminder(reminder, "Weight", "module-config-weight", c));
        NewReminder saved = added.component1();
        // The saved reminder comes back with an id, and the repo's kept list holds it without a
        // refresh.
        assertNotNull(saved.getId());
        assertEquals(1, reminders(false).size());

        // A refresh returns the same id, duration and weekdays, so these survive the server round
        // trip.
        List<NewReminder> fromServer = reminders(true);
        assertEquals(1, fromServer.size());
        assertEquals(saved.getId(), fromServer.get(0).getId());
        assertEquals("PT8H30M", fromServer.get(0).getDurationIso());
        assertEquals(Arrays.asList("MON", "WED"), fromServer.get(0).getSpecificWeekDays());

        // The edit is made on the copy read from the server, so it carries the saved id.
        NewReminder edited = fromServer.get(0);
        edited.setDurationIso("PT9H0M");
        Result<Boolean, ?> updated = await((s, c) -> repo.updateReminder(edited, "Weight", "module-config-weight", c));
        assertTrue(updated.component1());
        assertEquals("PT9H0M", reminders(true).get(0).getDurationIso());

        // After the delete, both the kept list and the server list are empty.
        Result<Boolean, ?> deleted = await((s, c) -> repo.deleteReminder(edited, c));
        assertTrue(deleted.component1());
        assertEquals(0, reminders(false).size());
        assertEquals(0, reminders(true).size());
    }

    @Test
    public void aRefreshedReminderKeepsItsScheduledStart() throws Exception {
        NewReminder reminder = new NewReminder();
        reminder.setStartDateTime(Instant.parse("2026-12-15T08:30:00Z"));
        reminder.setDurationIso("PT8H30M");
        await((s, c) -> repo.saveReminder(reminder, "Weight", "module-config-weight", c));

        // The start instant must match the saved value both after a server refresh and in the kept
        // list.
        assertEquals(Instant.parse("2026-12-15T08:30:00Z"), reminders(true).get(0).getStartDateTime());
        assertEquals(Instant.parse("2026-12-15T08:30:00Z"), reminders(false).get(0).getStartDateTime());
    }
}
