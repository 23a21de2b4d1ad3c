/* Stand-in for the number picker library com.travijuu.numberpicker, which no registry serves. */
package com.travijuu.numberpicker.library;

public class Enums {
    /** How the value changed: the plus button, the minus button or typing. */
    public enum ActionEnum {
        INCREMENT, DECREMENT, MANUAL
    }
}
