/*
 * Checks ChartDataProcessor.processData, which takes task results grouped under string keys and
 * appends one point per group to the list it is given. Step results are summed within a group and
 * other types are averaged.
 */
package com.dalnolio.mp_ui_component;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.dalnolio.mp_model.ModuleTaskType;
import com.dalnolio.mp_model.TaskResult;
import com.dalnolio.mp_ui_component.customview.charts.data.ChartDataProcessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.Instant;

/** The chart's data mapping: one point per group, steps totalled, other values averaged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartDataProcessorTest {
    private static TaskResult result(String type, Object body) {
        // Every result gets the same fixed instant and an empty first argument, so only the type
        // and the body differ between points.
        return new TaskResult("", type, Instant.parse("2026-12-14T08:00:00Z"), body, null);
    }

    @Test
    public void stepsAreTotalledPerGroup() {
        HashMap<String, List<TaskResult>> map = new HashMap<>();
        // One body is a Double and one a numeric String, so the total of 7500 (3000 + 4500) shows
        // string bodies are read as numbers.
        map.put("14", new ArrayList<>(Arrays.asList(result(ModuleTaskType.Step.name(), 3000.0), result(ModuleTaskType.Step.name(), "4500"))));
        List<TaskResult> points = new ArrayList<>();
        ChartDataProcessor.INSTANCE.processData(ModuleTaskType.Step.name(), map, points);
        assertEquals(1, points.size());
        // A delta of 0.0 requires the exact sum.
        assertEquals(7500.0, (Double) points.get(0).getBody(), 0.0);
    }

    @Test
    public void otherValuesAreAveragedPerGroup() {
        HashMap<String, List<TaskResult>> map = new HashMap<>();
        map.put("a", new ArrayList<>(Arrays.asList(result(ModuleTaskType.Weight.name(), 70.0), result(ModuleTaskType.Weight.name(), 72.0))));
        map.put("b", new ArrayList<>(Arrays.asList(result(ModuleTaskType.Weight.name(), 80.0))));
        List<TaskResult> points = new ArrayList<>();
        // HashMap iteration order isn't fixed, so the points are checked by their sum: group a
        // averages (70 + 72) / 2 = 71 and group b gives 80.
        ChartDataProcessor.INSTANCE.processData(ModuleTaskType.Weight.name(), map, points);
        assertEquals(2, points.size());
        double sum = 0;
        for (TaskResult point : points) sum += (Double) point.getBody();
        assertEquals(71.0 + 80.0, sum, 1e-9);
    }
}
