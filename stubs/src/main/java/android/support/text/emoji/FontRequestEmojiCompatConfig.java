/* Stand-in for EmojiCompat (com.android.support:support-emoji), which no registry serves. */
package android.support.text.emoji;

import android.content.Context;
import android.support.v4.provider.FontRequest;

/** An EmojiCompat configuration that names the downloadable font to fetch. */
public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {
    private final FontRequest request;

    /**
     * The context is ignored; the library needs it.
     */
    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
        this.request = request;
    }
}
