package com.dalnolio.app.profile;

import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.activity.appointments.AppointmentsActivity;
import java.time.Duration;
import java.time.Instant;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The appointments screen lists the user's appointments from the backend stand-in, upcoming before past. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {
    private CarePlanStandIn user;

    @Before
    public void signIn() throws Exception {
        user = CarePlanStandIn.start(CarePlanStandIn.data());
    }

    @After
    public void stopServer() {
        CarePlanStandIn.stop(user);
    }

    private void appointment(String id, Duration fromNow, String status) {
        user.server.collection(user.uid, "appointment").put(id, BackendServer.JSON.createObjectNode()
                .put("id", id).put("userId", user.uid).put("status", status)
                .put("startDateTime", Instant.now().plus(fromNow).toString()));
    }

    private AppointmentsActivity open() {
        return Robolectric.buildActivity(AppointmentsActivity.class,
                AppointmentsActivity.Companion.launcherIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /**
     * A hidden view reads as empty, so a row without a heading compares equal to the empty string.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void upcomingAppointmentsComeFirstUnderTheirHeadingThenThePastOnes() throws Exception {
        // Added out of order: the past one first and the later one before the sooner one, so only
        // sorting by start time yields the expected rows.
        appointment("past", Duration.ofDays(-3), "COMPLETED");
        appointment("later", Duration.ofDays(2), "PENDING");
        appointment("soon", Duration.ofDays(1), "CONFIRMED");
        AppointmentsActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rvAppointments);
        waitFor("the appointments", () -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        // Only the first row of each group shows a heading, and the status is shown with only its
        // first letter in capitals.
        assertEquals(screen.getString(R.string.account_appointments_upcoming_title), text(first, R.id.tvState));
        assertEquals("Confirmed", text(first, R.id.tvStatus));
        assertEquals("", text(second, R.id.tvState));
        assertEquals("Pending", text(second, R.id.tvStatus));
        assertEquals(screen.getString(R.string.account_appointments_past_title), text(third, R.id.tvState));
        assertEquals("Completed", text(third, R.id.tvStatus));
    }

    @Test
    public void withoutAppointmentsTheEmptyPanelShows() throws Exception {
        AppointmentsActivity screen = open();
        View empty = screen.findViewById(R.id.clNoAppointments);
        waitFor("the empty panel", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvAppointments)).getAdapter().getItemCount());
    }
}
