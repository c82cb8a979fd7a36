package app.common;

import app.glide.LogSubscriber;

/**
 * App-wide settings read by the lists.
 */
public final class AppConfig {
    /** The app's own share / download page, a hidden value like the code's other addresses. */
    public static final String url = LogSubscriber.decodeText("");

    private AppConfig() {
    }
}
