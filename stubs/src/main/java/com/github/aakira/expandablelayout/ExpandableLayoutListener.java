/* Stand-in for ExpandableLayout (com.github.aakira:expandable-layout), which no registry serves. */
package com.github.aakira.expandablelayout;

/** Told when an expandable layout opens or closes. */
public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
