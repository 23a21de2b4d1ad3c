/* Stand-in for the number picker library com.travijuu.numberpicker, which no registry serves. */
package com.travijuu.numberpicker.library.Interface;

import com.travijuu.numberpicker.library.Enums;

/** Told the picker's new value and how it changed. */
public interface ValueChangedListener {
    void valueChanged(int value, Enums.ActionEnum action);
}
