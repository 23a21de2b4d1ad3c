/*
 * Solves a five-disk Tower of Hanoi through the real screen, with the task built by
 * TowerOfHanoiTaskFactory so that the game step is the only step, and run in ViewTaskActivity. The
 * recursive move taps the donor tower and then the recipient tower, as a player does, through
 * tower, which maps 1 to 3 onto the three stack views. The test then checks that the activity
 * finished with a solved TowerOfHanoiResult holding every move.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.model.towerOfHanoi.TowerOfHanoiResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.TowerOfHanoiTaskFactory;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Tower of Hanoi game played through its screen: solving it by tapping the towers ends the task with the moves. */
@RunWith(RobolectricTestRunner.class)
public class TowerOfHanoiTaskTest {
    /**
     * Shared with move and tower, and set in the test before any tap.
     */
    private ViewTaskActivity activity;

    @Test
    public void solvingThePuzzleByTappingSavesASolvedResultWithEveryMove() {
        // Instructions and conclusion are excluded, so solving the game ends the task with no
        // further tap.
        OrderedTask task = TowerOfHanoiTaskFactory.towerOfHanoiCheckTask(RuntimeEnvironment.getApplication(), "towerofhanoi",
                "Tower of Hanoi", "use", "text", Arrays.asList(TaskExcludeOption.INSTRUCTIONS, TaskExcludeOption.CONCLUSION));
        Intent intent = ViewTaskActivity.newIntent(RuntimeEnvironment.getApplication(), task);
        activity = Robolectric.buildActivity(ViewTaskActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Five disks from tower 1 to tower 3 take 2^5 − 1 = 31 moves. The recursion first bottoms
        // out at move(1, 1, 3, 2), so the first tap pair is tower 1 then tower 3, which is
        // recorded as donor 0 and recipient 2.
        move(5, 1, 3, 2);

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TaskResult result = (TaskResult) shadowOf(activity).getResultIntent().getSerializableExtra(ViewTaskActivity.EXTRA_TASK_RESULT);
        StepResult step = result.getStepResult("towerofhanoi");
        TowerOfHanoiResult game = (TowerOfHanoiResult) step.getResults().get("towerofhanoi");
        assertTrue(game.isPuzzleSolved());
        assertEquals(31, game.getMoves().size());
        assertEquals(0, game.getMoves().get(0).getDonorTowerIndex());
        assertEquals(2, game.getMoves().get(0).getRecipientTowerIndex());
    }

    /** Moves n disks from one tower (1 to 3) to another the way a player would: tap the donor, then the recipient. */
    private void move(int n, int from, int to, int via) {
        // With no disks there is nothing to tap, and this case ends each branch of the recursion.
        if (n == 0) {
            return;
        }
        move(n - 1, from, via, to);
        tower(from).performClick();
        tower(to).performClick();
        move(n - 1, via, to, from);
    }

    private View tower(int number) {
        // Any number other than 1 or 2 selects the third stack.
        int id = number == 1 ? R.id.thw_stack_1 : number == 2 ? R.id.thw_stack_2 : R.id.thw_stack_3;
        // Clicks go to the tower_of_hanoi_root view inside each stack.
        return activity.findViewById(id).findViewById(R.id.tower_of_hanoi_root);
    }
}
