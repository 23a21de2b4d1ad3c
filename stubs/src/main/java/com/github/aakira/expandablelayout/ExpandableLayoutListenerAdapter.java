/* Stand-in for ExpandableLayout (com.github.aakira:expandable-layout), which no registry serves. */
package com.github.aakira.expandablelayout;

/** A listener with empty bodies, so subclasses override only what they need. */
public abstract class ExpandableLayoutListenerAdapter implements ExpandableLayoutListener {
    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onPreOpen() {
    }

    @Override
    public void onPreClose() {
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
    }
}
