// Stand-in for EmojiCompat (androidx.emoji, not served). The emoji font comes from a downloadable-fonts
// provider, which this machine does not have, so the font never loads and text keeps the system's emoji.
package androidx.emoji.text;

public class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;

    private static volatile EmojiCompat instance;

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(Config config) {
        instance = new EmojiCompat(config);
        return instance;
    }

    public static EmojiCompat get() {
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return instance;
    }

    /**
     * Always failed here, while androidx reports loading until the font load ends, then succeeded
     * or failed.
     */
    public int getLoadState() {
        return LOAD_STATE_FAILED;
    }

    public abstract static class Config {
        boolean replaceAll;

        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }
    }
}
