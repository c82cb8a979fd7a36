/*
 * Wraps OkHttp request bodies in ProgressRequestBody, writes them into an in-memory okio Buffer,
 * and records each listener callback. With a known length of 50,000 bytes, the per-write byte
 * counts must add up to the total. The percentages must never fall, must start below 100 and must
 * end at exactly 100. With a length of -1, bytes are still reported but no percentage is.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;

import org.junit.Test;

import progress.ProgressListener;

public class ProgressRequestBodyTest {
    private static ProgressListener recorder(List<Long> bytes, List<Integer> percents) {
        return new ProgressListener() {
            @Override
            public void onProgress(long written) {
                // Each call carries the bytes of one write, not a running total, which is why the
                // tests sum the list.
                bytes.add(written);
            }

            @Override
            public void onPercentChange(int percent) {
                percents.add(percent);
            }
        };
    }

    @Test
    public void reportsBytesAndPercentWhileTheBodyIsWritten() throws Exception {
        // 50,000 bytes is large enough that the body is written in more than one step, which the
        // test needs to see more than one percentage.
        byte[] content = new byte[50_000];
        List<Long> bytes = new ArrayList<>();
        List<Integer> percents = new ArrayList<>();
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(MediaType.get("text/plain"), content),
                recorder(bytes, percents));
        Buffer sink = new Buffer();
        body.writeTo(sink);

        assertEquals(50_000L, sink.size());
        assertEquals(50_000L, bytes.stream().mapToLong(Long::longValue).sum());
        // More than one percentage, the first below 100, shows that progress is reported during
        // the write and not only at its end.
        assertTrue(percents.size() > 1);
        for (int i = 1; i < percents.size(); i++) assertTrue(percents.get(i) >= percents.get(i - 1));
        assertTrue(percents.get(0) < 100);
        assertEquals(100, (int) percents.get(percents.size() - 1));
        // The wrapper passes the wrapped body's content type through unchanged.
        assertEquals(MediaType.get("text/plain"), body.contentType());
    }

    @Test
    public void aBodyOfUnknownLengthIsWrittenWithoutPercentages() throws Exception {
        List<Long> bytes = new ArrayList<>();
        List<Integer> percents = new ArrayList<>();
        RequestBody unknownLength = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.get("text/plain");
            }

            @Override
            public long contentLength() {
                // -1 is OkHttp's value for an unknown content length, which leaves no total to
                // turn bytes into a percentage.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws java.io.IOException {
                sink.write(new byte[20_000]);
            }
        };
        ProgressRequestBody body = new ProgressRequestBody(unknownLength, recorder(bytes, percents));
        Buffer sink = new Buffer();
        body.writeTo(sink);

        assertEquals(20_000L, sink.size());
        assertEquals(20_000L, bytes.stream().mapToLong(Long::longValue).sum());
        // Bytes must still add up to 20,000, but the percentage list stays empty.
        assertEquals(List.of(), percents);
    }
}
