/*
 * Routes numbered actions to one Code callback, either directly or through a main-thread Handler.
 * Every delayed or repeated post is wrapped in a one-shot runnable kept in a pending list, so
 * stop() can cancel them all. The stopped flag also guards each run, each wrapper and each view
 * event, so nothing reaches the Code after stop(). UiEvent ties a click or the first layout of a
 * view to a Run. registerUiEvent with an action sends that event to the Code, with the view as its
 * object.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs numbered actions of one {@link Code} now, later or repeatedly, on the main thread or the
 * calling one, and turns view events (a click, the first layout) into actions. {@link #stop()}
 * cancels all that is pending.
 */
public class Flow
{
    /** View event: the view was clicked. */
    public static final int EVENT_CLICK = 4;
    /** View event: the view has been laid out and has its size. */
    public static final int EVENT_LAYOUT = 11;

    /**
     * Bound to the main looper, so every posted or delayed action runs on the main thread whatever
     * onMainThread says.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * Set by a constructor or by code(); while it is null, run() does nothing.
     */
    private Code code;
    /**
     * Nothing in this class sets it back to false, so a stopped Flow stays stopped.
     */
    private boolean stopped;

    public Flow()
    {
    }

    public Flow(Code code)
    {
        this.code = code;
    }

    public Flow code(Code code)
    {
        this.code = code;
        return this;
    }

    public void run(int action, boolean onMainThread)
    {
        run(action, onMainThread, true, 0, null);
    }

    public void run(int action, int extra, Object object)
    {
        run(action, false, true, extra, object);
    }

    private void run(int action, boolean onMainThread, boolean flag, int extra, Object object)
    {
        // With no Code, or once stopped, the action is dropped silently.
        if (stopped || code == null)
        {
            return;
        }
        // Runs inline when the caller is already on the main thread or does not ask for it; only
        // off-main calls that ask for the main thread are posted, with no delay.
        if (onMainThread && Looper.myLooper() != Looper.getMainLooper())
        {
            post(() -> code.onAction(action, flag, extra, object), 0);
        }
        else
        {
            code.onAction(action, flag, extra, object);
        }
    }

    public void runDelayed(int action, boolean onMainThread, long delayMs)
    {
        runDelayed(action, onMainThread, true, 0, null, delayMs);
    }

    public void runDelayed(int action, boolean onMainThread, boolean flag, int extra, Object object, long delayMs)
    {
        // The posted call goes back through run(), which checks stopped and code again when it
        // fires, since either may change during the delay.
        post(() -> run(action, onMainThread, flag, extra, object), delayMs);
    }

    /**
     * Runs the action every interval until {@link #stop()}.
     */
    public void runRepeat(int action, boolean onMainThread, long intervalMs)
    {
        // The first run comes after one interval, not at once; with 500 ms the action runs at
        // about 500, 1000 and 1500 ms, and so on.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                Flow.this.run(action, onMainThread, true, 0, null);
                // Re-posted through post(), so each repeat gets a fresh wrapper in pending and
                // stop() cancels the next one; once stopped, post() refuses it and the chain ends.
                post(this, intervalMs);
            }
        }, intervalMs);
    }

    private void post(Runnable runnable, long delayMs)
    {
        if (stopped)
        {
            return;
        }
        // The wrapper removes itself from pending when it fires, so the list only holds posts
        // still waiting.
        Runnable once = new Runnable()
        {
            @Override
            public void run()
            {
                pending.remove(this);
                if (!stopped)
                {
                    runnable.run();
                }
            }
        };
        pending.add(once);
        // A zero delay still waits for the main queue to reach it.
        handler.postDelayed(once, delayMs);
    }

    /**
     * Turns the view event into this flow's action.
     */
    public Flow registerUiEvent(int action, boolean onMainThread, View view, int event)
    {
        // The view is passed as the action's object, so the Code can tell which view fired.
        registerUiEvent(onMainThread, view, event).execute(() -> run(action, onMainThread, true, 0, view));
        return this;
    }

    /**
     * The view event, for {@link UiEvent#execute(Run)}.
     */
    public UiEvent registerUiEvent(boolean onMainThread, View view, int event)
    {
        return new UiEvent(view, event);
    }

    public void stop()
    {
        stopped = true;
        // Callbacks are removed before the list is cleared, and a wrapper already running sees
        // stopped and skips its runnable.
        for (Runnable runnable : pending)
        {
            handler.removeCallbacks(runnable);
        }
        pending.clear();
    }

    public class UiEvent
    {
        private final View view;
        private final int event;

        UiEvent(View view, int event)
        {
            this.view = view;
            this.event = event;
        }

        public void execute(Run run)
        {
            if (event == EVENT_CLICK)
            {
                // setOnClickListener replaces any click listener the view already had.
                view.setOnClickListener(v ->
                {
                    if (!stopped)
                    {
                        run.run();
                    }
                });
            }
            else if (event == EVENT_LAYOUT)
            {
                // A view that already has a size is handled by a zero-delay post rather than by
                // waiting for another layout pass.
                if (view.getWidth() > 0 && view.getHeight() > 0)
                {
                    post(run::run, 0);
                    return;
                }
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // Removed at the first global layout, so the Run fires once even if more
                        // layouts follow.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!stopped)
                        {
                            run.run();
                        }
                    }
                });
            }
        }
    }

    /**
     * The actions: code, a flag (true unless given), an int and an object.
     */
    public interface Code
    {
        void onAction(int code, boolean flag, int extra, Object object);
    }

    public interface Run
    {
        void run();
    }
}
