/*
 * Writes a ModuleCardState into an Android Parcel under Robolectric and reads it back, as saving
 * instance state would, checking that the nested chart preview, due status and footer text survive
 * the round trip.
 */
package com.dalnolio.mp_ui_component;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import com.dalnolio.mp_ui_component.customview.charts.data.ChartData;
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType;
import com.dalnolio.mp_ui_component.customview.modulecard.DueStatus;
import com.dalnolio.mp_ui_component.customview.modulecard.ModuleCardState;
import com.dalnolio.mp_ui_component.customview.modulecard.PreviewType;
import java.util.ArrayList;
import java.util.Arrays;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A home card's state written to a parcel, as on saving instance state, and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleCardStateTest {
    @Test
    public void aCardWithAChartAndADueStatusComesBackFromAParcel() {
        // The chart holds a single point, x 1.0 and y 70.0, so the read-back check looks at index
        // 0 and its second value.
        PreviewType chart = new PreviewType.Chart(
                new ChartData.Line(new ArrayList<>(Arrays.asList(new Pair<>(1.0, 70.0)))), ChartRangeType.week);
        ModuleCardState state = new ModuleCardState("Weight", "Weight", "70", "kg", chart, new DueStatus.DueIn(2), "Today", true);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(state, 0);
        // Rewinding to position 0 is required before reading; otherwise the read would start after
        // the written data.
        parcel.setDataPosition(0);
        // The card's class loader lets the parcel find the creators for ModuleCardState and its
        // nested types.
        ModuleCardState back = parcel.readParcelable(ModuleCardState.class.getClassLoader());
        // The casts throw if the preview or due status comes back as a different subtype, so they
        // also check the types.
        assertEquals(2, ((DueStatus.DueIn) back.getDueStatus()).getDays());
        PreviewType.Chart preview = (PreviewType.Chart) back.getPreview();
        assertEquals(70.0, ((ChartData.Line) preview.getData()).getChartLineData().get(0).getSecond(), 0.0);
        assertEquals("Today", back.getFooterText());
    }
}
