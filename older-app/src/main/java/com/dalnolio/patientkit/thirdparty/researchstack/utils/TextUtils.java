/*
 * Static text helpers: an empty check that treats null as empty, a join that puts the delimiter
 * between tokens only, and a converter of written line-break marks.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.utils;

/**
 * Small text helpers.
 */
public class TextUtils
{
    private TextUtils()
    {
    }

    public static boolean isEmpty(CharSequence text)
    {
        return text == null || text.length() == 0;
    }

    public static String join(CharSequence delimiter, Iterable<?> tokens)
    {
        StringBuilder builder = new StringBuilder();
        for (Object token : tokens)
        {
            // The check is on the text built so far, not on the token's position, so leading
            // tokens with empty text add nothing: "", "a" joined with "," give "a".
            if (builder.length() > 0)
            {
                builder.append(delimiter);
            }
            builder.append(token);
        }
        return builder.toString();
    }

    /**
     * Turns written line-break marks ("\n" typed as two characters, or &lt;br&gt;) into line
     * breaks; null stays null.
     */
    public static String addLineBreaks(String text)
    {
        if (text == null)
        {
            return null;
        }
        // The two-character mark is replaced first, then each tag in any letter case, with or
        // without spaces or a slash: "a<BR/>b" becomes two lines.
        return text.replace("\\n", "\n").replaceAll("(?i)<br\\s*/?>", "\n");
    }
}
