// Stand-in for KeyboardVisibilityEvent (net.yslibrary.keyboardvisibilityevent, not served): the listener told when the soft keyboard opens or closes.
package net.yslibrary.android.keyboardvisibilityevent;

public interface KeyboardVisibilityEventListener {
    void onVisibilityChanged(boolean isOpen);
}
