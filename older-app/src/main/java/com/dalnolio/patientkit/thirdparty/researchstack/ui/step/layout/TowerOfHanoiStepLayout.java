/*
 * Runs a three-tower Tower of Hanoi puzzle as an active step. Once the container's remaining
 * height is known, renderLayout inflates three tower views. It binds each view to one tower of the
 * game model through an adapter and gives all three views one shared delegate. The delegate reads
 * taps in pairs: the first picks a donor tower, a second tap on the same tower cancels, and a tap
 * on another tower moves a disk and records the move. After every tap all views redraw. When the
 * game reports complete for the step's disk count, or the user taps the drop message,
 * finishTheStep stores the result and stops the step. initialize must run before renderLayout,
 * which reads the step's identifier.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.thirdparty.researchstack.model.towerOfHanoi.TowerOfHanoiGame;
import com.dalnolio.patientkit.thirdparty.researchstack.model.towerOfHanoi.TowerOfHanoiResult;
import com.dalnolio.patientkit.thirdparty.researchstack.model.towerOfHanoi.TowerOfHanoiTower;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.TowerOfHanoiStep;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.views.TowerOfHanoiView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TowerOfHanoiStepLayout extends ActiveStepLayout {

    /**
     * Holds the move count and the currently selected donor view, which is null when no tower is
     * selected.
     */
    private State state = new State();

    /**
     * Keyed by view so a tapped view can be resolved to its model tower and to its 0-based index
     * for recording moves.
     */
    private Map<TowerOfHanoiView, TowerOfHanoiTower> modelViewMapping = new HashMap<>();
    private Map<TowerOfHanoiView, Integer> towerIndexMapping = new HashMap<>();

    private TowerOfHanoiDelegate towerOfHanoiDelegate = new TowerOfHanoiDelegate();

    private TowerOfHanoiStep towerOfHanoiStep;

    private TowerOfHanoiView stackView1;
    private TowerOfHanoiView stackView2;
    private TowerOfHanoiView stackView3;

    /**
     * Puzzle measurements section
     */
    private TowerOfHanoiGame game = new TowerOfHanoiGame();

    /**
     * Created in renderLayout, so it is null until the layout has been rendered.
     */
    private TowerOfHanoiResult gameResult;

    /**
     * Filled in on each completed move, added to gameMoves, then replaced, so each list entry is
     * its own object.
     */
    private TowerOfHanoiResult.TowerOfHanoiMove currentMove = new TowerOfHanoiResult.TowerOfHanoiMove();

    private List<TowerOfHanoiResult.TowerOfHanoiMove> gameMoves = new ArrayList<>();

    private TextView puzzleMovesLabel;
    private TextView puzzleElapsedTime;

    private String numberOfMovesFormat;
    private String elapsedTimeFormat;
    private CountUpTimer countUpTimer;

    @Override
    public void initialize(Step step, StepResult result) {
        super.initialize(step, result);
        towerOfHanoiStep = (TowerOfHanoiStep)step;
    }

    public TowerOfHanoiStepLayout(Context context) {
        super(context);
    }

    public TowerOfHanoiStepLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TowerOfHanoiStepLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TowerOfHanoiStepLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void setupSubmitBar() {
        super.setupSubmitBar();

        // INVISIBLE rather than GONE leaves the submit bar in layout, so its measured height can
        // still be added to the puzzle height in renderLayout.
        submitBar.setVisibility(INVISIBLE);
        textTextview.setVisibility(GONE);
        titleTextview.setVisibility(GONE);
        timerTextview.setVisibility(GONE);
    }

    @Override
    public void setupActiveViews() {
        super.setupActiveViews();

        // Rendering waits for a callback with the space left in the container, so the puzzle can
        // be sized to fill it.
        remainingHeightOfContainer(height -> renderLayout(height));
    }

    private void renderLayout(int height)
    {
        final RelativeLayout content = (RelativeLayout) layoutInflater
                .inflate(R.layout.mpk_tower_of_hanoi_layout, activeStepLayout, false);

        stackView1 = content.findViewById(R.id.thw_stack_1);
        stackView2 = content.findViewById(R.id.thw_stack_2);
        stackView3 = content.findViewById(R.id.thw_stack_3);
        puzzleMovesLabel = content.findViewById(R.id.tower_of_hanoi_moves);
        puzzleElapsedTime = content.findViewById(R.id.tower_of_hanoi_elapsed_time);
        LinearLayout messageContainer = content.findViewById(R.id.message_container);
        TextView dropMessage = content.findViewById(R.id.drop_message);

        stackView1.setAdapter(new TowerOfHanoiViewAdapter(game.getTower1()));
        stackView1.setDelegate(towerOfHanoiDelegate);
        stackView1.setPlatformColor(Skin.getInstance().color("defaultCaptionTextColorKey"));

        stackView2.setAdapter(new TowerOfHanoiViewAdapter(game.getTower2()));
        stackView2.setDelegate(towerOfHanoiDelegate);
        stackView2.setPlatformColor(Skin.getInstance().color("defaultCaptionTextColorKey"));

        stackView3.setAdapter(new TowerOfHanoiViewAdapter(game.getTower3()));
        stackView3.setDelegate(towerOfHanoiDelegate);
        stackView3.setPlatformColor(Skin.getInstance().color("defaultPrimaryColorKey"));

        modelViewMapping.put(stackView1, game.getTower1());
        modelViewMapping.put(stackView2, game.getTower2());
        modelViewMapping.put(stackView3, game.getTower3());

        towerIndexMapping.put(stackView1, 0);
        towerIndexMapping.put(stackView2, 1);
        towerIndexMapping.put(stackView3, 2);

        messageContainer.setOnClickListener(new DropTheGameListener());
        dropMessage.setTextColor(Skin.getInstance().color("defaultPrimaryColorKey"));

        numberOfMovesFormat = getResources().getString(R.string.MPK_TOWER_OF_HANOI_TASK_MOVES_COUNT_FORMAT);
        elapsedTimeFormat = getResources().getString(R.string.MPK_TOWER_OF_HANOI_TASK_TIME_FORMAT);

        gameResult = new TowerOfHanoiResult(towerOfHanoiStep.getIdentifier());
        // Move timestamps are measured from this start date, which is set at render time and not
        // at the first move.
        gameResult.setStartDate(new Date());

        // Integer.MAX_VALUE milliseconds makes the count-up practically unbounded. The timer is
        // only built here and is started by the first move.
        countUpTimer= new CountUpTimer(Integer.MAX_VALUE) {

            @Override
            public void onTick(int seconds) {
                puzzleElapsedTime.setText(secondsToString(seconds));
            }
        };

        // Adds twice the hidden submit bar's height to the available height before the content is
        // added.
        height += 2 * submitBar.getMeasuredHeight();
        activeStepLayout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    private String secondsToString(int seconds) {
        // Passes hours, total minutes and seconds within the minute to the format. For example,
        // 125 seconds gives 0, 2 and 5.
        return String.format(Locale.US, elapsedTimeFormat, seconds / (60 * 60), seconds / 60, seconds % 60);
    }

    private String movesToString(int moveCount) {
        return String.format(Locale.US, numberOfMovesFormat, moveCount);
    }

    /**
     * Order matters here: the result is completed and put into stepResult under its identifier
     * before the timer is cancelled and the step is stopped.
     */
    public void finishTheStep(boolean isSolved)
    {
        gameResult.setEndDate(new Date());
        gameResult.setPuzzleSolved(isSolved);
        gameResult.setMoves(gameMoves);

        stepResult.getResults().put(gameResult.getIdentifier(), gameResult);
        countUpTimer.cancel();
        super.stop();
    }

    class DropTheGameListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            finishTheStep(false);
        }
    }

    /**
     * Adapts CountDownTimer, which reports milliseconds remaining, into a ticker of whole seconds
     * elapsed.
     */
    public abstract class CountUpTimer extends CountDownTimer
    {

        private static final long INTERVAL_MS = 1000;
        private final long duration;
        private boolean started;

        protected CountUpTimer(long durationMs)
        {
            super(durationMs, INTERVAL_MS);
            this.duration = durationMs;
        }

        public abstract void onTick(int second);

        @Override
        public void onTick(long msUntilFinished) {
            // Elapsed seconds equal the duration minus the time remaining. For example, a duration
            // of 10000 ms with 7000 ms remaining gives 3.
            int second = (int) ((duration - msUntilFinished) / 1000);
            onTick(second);
        }

        @Override
        public void onFinish() {
            onTick(duration / INTERVAL_MS);
        }

        /**
         * The flag makes repeat calls do nothing, so later moves do not restart the countdown from
         * zero.
         */
        public void startTimer() {
            if (!started) {
                super.start();
                started = true;
            }
        }

    }

    class State
    {
        private int moveCount = 0;
        private TowerOfHanoiView selected;

        public int getMoveCount()
        {
            return moveCount;
        }

        public void incrementMove()
        {
            this.moveCount++;
        }

        public TowerOfHanoiView getSelected() {
            return selected;
        }

        public void setSelected(TowerOfHanoiView selected) {
            this.selected = selected;
        }
    }

    class TowerOfHanoiDelegate implements TowerOfHanoiView.TowerOfHanoiDelegate
    {

        @Override
        public void towerOfHanoiTowerViewWasSelected(TowerOfHanoiView view) {
            // No tower is selected yet, so this tap picks the donor.
            if(state.getSelected() == null) {
                state.setSelected(view);
                view.setSelected(true);
            } else if(state.getSelected() == view) {
                state.getSelected().setSelected(false);
                view.setSelected(false);
                state.setSelected(null);
            } else {
                TowerOfHanoiTower donorTower = modelViewMapping.get(state.getSelected());
                TowerOfHanoiTower recipientTower = modelViewMapping.get(view);

                //start timer
                countUpTimer.startTimer();

                recipientTower.recieveDiskFrom(donorTower);
                view.setSelected(false);
                state.incrementMove();
                puzzleMovesLabel.setText(movesToString(state.getMoveCount()));

                // The donor index must be read here, while the selection still refers to the
                // donor, because the selection is cleared below.
                Integer donorIndex = towerIndexMapping.get(state.getSelected());
                Integer recipientIndex = towerIndexMapping.get(view);
                currentMove.setDonorTowerIndex(donorIndex);
                currentMove.setRecipientTowerIndex(recipientIndex);
                // The timestamp is the number of milliseconds since the result's start date.
                currentMove.setTimestamp(new Date().getTime() - gameResult.getStartDate().getTime());
                gameMoves.add(currentMove);

                //create new move
                currentMove = new TowerOfHanoiResult.TowerOfHanoiMove();

                state.getSelected().setSelected(false);
                state.setSelected(null);

            }
            // All three towers are redrawn so that the selection highlight and any disk move both
            // show.
            stackView1.draw();
            stackView2.draw();
            stackView3.draw();

            // Completion is checked after every tap, including taps that only select or deselect a
            // tower.
            if(game.isComplete(towerOfHanoiStep.getNumberOfDisks())) {
                finishTheStep(true);
            }
        }
    }

    /**
     * Reads the count and the disks straight from the model tower on each call, so a redraw
     * reflects moves already made on the model.
     */
    class TowerOfHanoiViewAdapter implements TowerOfHanoiView.TowerOfHanoiViewAdapter
    {

        private TowerOfHanoiTower towerOfHanoiTower;

        TowerOfHanoiViewAdapter(TowerOfHanoiTower towerOfHanoiTower) {
            this.towerOfHanoiTower = towerOfHanoiTower;
        }

        @Override
        public int getNumberOfDisksInTowerOfHanoiView() {
            return this.towerOfHanoiTower.getHeight();
        }

        @Override
        public int getDiskAtIndex(int index) {
            return this.towerOfHanoiTower.getDisk(index);
        }
    }
}
