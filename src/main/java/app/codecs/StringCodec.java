package app.codecs;

import kotlin.jvm.internal.Intrinsics;

/** The name CloudTaskMapper and CloudTaskCallback give Kotlin's null checks ({@link Intrinsics}). */
public final class StringCodec {
    private StringCodec() {
    }

    public static void check(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
