// Stand-in for MaskedEditText's MaskedFormatter (com.vicmikhailau:MaskedEditText, not served): lays a text
// over a mask and gives the masked and the unmasked text. Mask keys: # digit, * anything, U upper-case
// letter, L lower-case letter, A letter or digit, ? letter, H hex digit; any other mask character is a literal.
package com.vicmikhailau.maskededittext;

public class MaskedFormatter {
    private final String mask;

    public MaskedFormatter(String mask) {
        this.mask = mask;
    }

    public String getMask() {
        return mask;
    }

    public IFormattedString formatString(String value) {
        StringBuilder masked = new StringBuilder();
        StringBuilder unmasked = new StringBuilder();
        int v = 0;
        for (int m = 0; m < mask.length() && v < value.length(); m++) {
            char key = mask.charAt(m);
            if (!isKey(key)) {
                masked.append(key);
                if (value.charAt(v) == key) v++;
                continue;
            }
            while (v < value.length() && !accepts(key, value.charAt(v))) v++;
            if (v == value.length()) break;
            char c = value.charAt(v++);
            if (key == 'U') c = Character.toUpperCase(c);
            if (key == 'L') c = Character.toLowerCase(c);
            masked.append(c);
            unmasked.append(c);
        }
        return new IFormattedString(masked.toString(), unmasked.toString());
    }

    private static boolean isKey(char key) {
        return "#*ULA?H".indexOf(key) >= 0;
    }

    private static boolean accepts(char key, char c) {
        switch (key) {
            case '#': return Character.isDigit(c);
            case 'U':
            case 'L':
            case '?': return Character.isLetter(c);
            case 'A': return Character.isLetterOrDigit(c);
            case 'H': return Character.digit(c, 16) >= 0;
            default: return true;
        }
    }
}
