// Stand-in for WorkManager (androidx.work, not served): the settings an application provides.
package androidx.work;

public final class Configuration {
    private Configuration() {
    }

    public interface Provider {
        Configuration getWorkManagerConfiguration();
    }

    public static final class Builder {
        public Configuration build() {
            return new Configuration();
        }
    }
}
