package app.paging;

import codec.TextCodec;
import app.glide.LogSubscriber;
import target.TextTarget;

final public class ValueRecorder {

    /**
     * Writes the decoded form of from into to, then returns code unchanged.
     */
    static public Integer register(
            String from, TextTarget to, int code
    ) {
        TextCodec.write(
                to, LogSubscriber.decodeText(from)
        );
        return code;
    }
}
