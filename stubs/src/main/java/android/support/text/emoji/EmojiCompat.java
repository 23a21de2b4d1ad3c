/* Stand-in for EmojiCompat (com.android.support:support-emoji), which no registry serves. */
package android.support.text.emoji;

/** Keeps the configuration it is started with; the downloadable emoji font has no provider here, so text is shown as it is. */
public class EmojiCompat {
    private static volatile EmojiCompat instance;
    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /**
     * Each call replaces the instance; the library keeps its first one.
     */
    public static EmojiCompat init(Config config) {
        instance = new EmojiCompat(config);
        return instance;
    }

    public abstract static class Config {
        boolean replaceAll;

        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }
    }
}
