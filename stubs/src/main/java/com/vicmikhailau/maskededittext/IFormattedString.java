// Stand-in for MaskedEditText's formatted string (com.vicmikhailau:MaskedEditText, not served): the text as
// shown with the mask, and the characters typed without it.
package com.vicmikhailau.maskededittext;

public class IFormattedString implements CharSequence {
    private final String masked;
    private final String unMaskedString;

    public IFormattedString(String masked, String unMaskedString) {
        this.masked = masked;
        this.unMaskedString = unMaskedString;
    }

    public String getUnMaskedString() {
        return unMaskedString;
    }

    @Override public int length() { return masked.length(); }
    @Override public char charAt(int index) { return masked.charAt(index); }
    @Override public CharSequence subSequence(int start, int end) { return masked.subSequence(start, end); }
    @Override public String toString() { return masked; }
}
