package app.paging;

import app.glide.LogSubscriber;

final public class NullCheck {

    /**
     * Fails with the decoded form of from as message when to is null, else returns code unchanged.
     */
    static public Integer requireNonNull(
            String from, Object to, int code
    ) {
        java.util.Objects.requireNonNull(
                to, LogSubscriber.decodeText(from)
        );
        return code;
    }
}
