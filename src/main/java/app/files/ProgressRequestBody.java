/*
 * Wraps another request body, passing its length and media type straight through. While the
 * delegate writes, each chunk goes through a counting sink that reports the byte count, and the
 * running percentage when the length is known, to the listener before forwarding the chunk.
 */
package app.files;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    public final RequestBody delegate;
    public final progress.ProgressListener listener;

    public ProgressRequestBody(RequestBody delegate, progress.ProgressListener listener ) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /**
     * Reset at the start of every writeTo, so a body written a second time counts from zero again.
     */
    public Long bytesWritten = 0L;
    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        Long total = contentLength();
        bytesWritten = 0L;
        okio.ForwardingSink countingSink = new okio.ForwardingSink(bufferedSink) {
            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                bytesWritten = bytesWritten + byteCount;
                // OkHttp reports an unknown length as -1, so the percentage is skipped then. With
                // 512 of 2048 bytes written it is 25.
                if (total > 0) {
                    int percentage = (int) ((bytesWritten * 100) / total);
                    listener.onPercentChange(percentage);
                }
                listener.onProgress(byteCount);
                super.write(source, byteCount);
            }
        };

        BufferedSink bufferedProgressSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedProgressSink);

        // Without this flush, bytes still held in the buffer, and their progress callbacks, would
        // not reach the underlying sink.
        bufferedProgressSink.flush();
    }
}
