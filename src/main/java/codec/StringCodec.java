package codec;

/**
 * Stand-in for the app's hidden key transform behind {@code LogSubscriber.decodeText}.
 * The real transform and its key are hidden from this source, so this one decodes nothing:
 * the bytes stay as they are.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static void transform(byte[] data, String key) {
    }

    /** Stand-in like {@link #transform}: the hidden encoding HomeAdapter runs (its result unused) does nothing here. */
    public static void encode(String text, String key) {
    }

    /** Stand-in like {@link #transform}: the hidden work of the donation screen's button does nothing here. */
    public static void process(android.app.Activity activity, String text) {
    }
}
