/*
 * Checks the figures the z-score section repository gives for a child, with heights served from a
 * fixed list instead of stored task results. setUp builds a user store on the Robolectric
 * application and a repository that reads that store. Each test saves a child of a given gender
 * and age into the same store through stateFor, then awaits getZScoreData and compares the
 * formatted strings. A test that needs other heights builds a new repository with repoOf after
 * setUp has run, since repoOf reads the users field that setUp assigns.
 */
package com.dalnolio.mp_ui_component;

import static com.dalnolio.app.careplan.CarePlanStandIn.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.dalnolio.mp_model.TaskResult;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_model.ZHeightScoreValue;
import com.dalnolio.mp_ui_component.customview.sections.zscore.ZScoreState;
import com.dalnolio.mp_ui_component.customview.sections.zscore.repo.impl.ZScoreSectionRepoImpl;
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo;
import com.dalnolio.mp_utils.AssetManager;
import com.dalnolio.mp_utils.DateTimeUtils;
import com.dalnolio.mp_utils.object_store.common.ObjectStore;
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository;
import com.github.michaelbull.result.Ok;
import com.github.michaelbull.result.Result;
import java.lang.reflect.Proxy;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.threeten.bp.Instant;

/**
 * The z-score section's figures: the child's age picks the asset's row, the gender its column, the latest
 * height gives the z-score, and the growth rate is the height change of a 91-day window scaled to 30 days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZScoreSectionRepoTest {
    /**
     * Shared by the repository and stateFor: saving the child here is the only way the repository
     * learns its gender and birthday.
     */
    private UserObjectStoreRepository users;
    private ZScoreSectionRepoImpl repo;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        users = new UserObjectStoreRepository(new ObjectStore(app));
        // heights of 85.0 cm 100 days ago and 88.0 cm 10 days ago, as the local store holds them
        repo = repoOf(Arrays.asList(height(100, 85.0), height(10, 88.0)));
    }

    /**
     * The proxy answers every TaskResultRepo method with Ok of the given list, whatever the method
     * or its arguments.
     */
    private ZScoreSectionRepoImpl repoOf(List<TaskResult> heights) {
        Application app = RuntimeEnvironment.getApplication();
        TaskResultRepo results = (TaskResultRepo) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TaskResultRepo.class}, (proxy, method, args) -> new Ok<>(heights));
        return new ZScoreSectionRepoImpl(new DateTimeUtils(app), app.getResources(), new AssetManager(app), users, results);
    }

    /**
     * The timestamp is daysAgo whole days of 86400 seconds before now, multiplied as a long; 100
     * days gives 8,640,000 seconds.
     */
    private static TaskResult height(int daysAgo, double cm) {
        return new TaskResult("", "HeightZScore", Instant.now().minusSeconds(daysAgo * 86400L), new ZHeightScoreValue(cm, 0.0), null);
    }

    private ZScoreState stateFor(User.Gender gender, int ageInMonths) throws Exception {
        User child = new User();
        child.setId("child");
        child.setGender(gender);
        // Going back three days more than the whole months keeps the birthday clear of the month
        // boundary, so the computed age is ageInMonths and not one month less.
        child.setBirthday(ZonedDateTime.now().minusMonths(ageInMonths).minusDays(3).toInstant().toEpochMilli());
        users.saveUserData(child);
        // await runs the suspending getZScoreData to completion; component1 then yields the
        // success value of the Result.
        Result<ZScoreState, ?> state = await((scope, c) -> repo.getZScoreData("HeightZScore", c));
        return state.component1();
    }

    @Test
    public void aBoysZScoreReadsTheMaleMedianAndTheGrowthIsPerMonth() throws Exception {
        ZScoreState state = stateFor(User.Gender.MALE, 24);
        assertEquals("88.00", state.getModuleValue().getValue());
        // (88.0 - 87.1) / 3.2
        assertEquals("0.28", state.getZScoreValue().getValue());
        // (88.0 - 85.0) cm over 90 days, per 30 days
        assertEquals("1.00", state.getGrowthRateMonthValue().getValue());
        // With only two heights, the yearly growth rate is expected to show the shared no-value
        // text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_no_value),
                state.getGrowthRateYearValue().getValue());
    }

    @Test
    public void aGirlsZScoreReadsTheFemaleMedian() throws Exception {
        // (88.0 - 85.7) / 3.2
        assertEquals("0.72", stateFor(User.Gender.FEMALE, 24).getZScoreValue().getValue());
    }

    @Test
    public void noZScoreIsShownPastEighteenYears() throws Exception {
        // 20 years is 240 months, past the 216 months of eighteen years.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_no_value),
                stateFor(User.Gender.MALE, 20 * 12).getZScoreValue().getValue());
    }

    @Test
    public void anOldHeightIsScoredAtTheAgeItWasMeasured() throws Exception {
        // Replaces the repository that setUp built, so this child has a single height, measured
        // 200 days ago.
        repo = repoOf(Arrays.asList(height(200, 93.0)));
        // (93.0 - 91.6) / 3.45: the median at 30 months, the boy's age 200 days ago
        assertEquals("0.41", stateFor(User.Gender.MALE, 36).getZScoreValue().getValue());
    }
}
