/*
 * Checks that a due label's value survives a round trip through saved instance state written to a
 * real Parcel. Koin is started before each test because the view resolves its dependencies from
 * it. The test saves the view hierarchy, copies the saved entry for id 7 through a Parcel, and
 * restores it into a second, fresh view.
 */
package com.dalnolio.mp_ui_kit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import com.dalnolio.mp_ui_kit.basiccomponent.textview.due.DueState;
import com.dalnolio.mp_ui_kit.basiccomponent.textview.due.DueStateValue;
import com.dalnolio.mp_ui_kit.basiccomponent.textview.due.DueTextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A due label keeps its due value across a saved and restored instance state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DueTextViewTest {
    @Before
    public void setUp() {
        KitKoin.start();
    }

    @After
    public void tearDown() {
        KitKoin.stop();
    }

    private static DueTextView view() {
        DueTextView view = new DueTextView(RuntimeEnvironment.getApplication());
        // Hierarchy state is stored and looked up by view id, so both views need this same id for
        // the restore to find the saved entry.
        view.setId(7);
        return view;
    }

    @Test
    public void theDueValueSurvivesAParcelledInstanceState() {
        DueTextView shown = view();
        shown.getViewModel().setData(new DueState("", new DueStateValue.due(3)));
        SparseArray<Parcelable> saved = new SparseArray<>();
        shown.saveHierarchyState(saved);
        Parcel parcel = Parcel.obtain();
        // Writing through a Parcel checks that the saved state really parcels, not just that it
        // survives in memory.
        parcel.writeParcelable(saved.get(7), 0);
        // The read must start at the beginning of what was just written.
        parcel.setDataPosition(0);
        SparseArray<Parcelable> restored = new SparseArray<>();
        // The view's class loader lets the Parcel find the view's own saved-state class.
        restored.put(7, parcel.readParcelable(DueTextView.class.getClassLoader()));
        DueTextView again = view();
        again.restoreHierarchyState(restored);
        assertEquals(3, ((DueStateValue.due) again.getViewModel().getState().getDueState()).getDays());
    }
}
