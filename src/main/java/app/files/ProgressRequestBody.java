package app.files;

import app.http.ContentType;
import app.http.FileListFragment;

import java.io.IOException;

import app.io.BufferingSink;

public class ProgressRequestBody extends FileListFragment {

    public final FileListFragment delegate;
    public final app.upload.ProgressListener listener;

    public ProgressRequestBody(FileListFragment delegate, app.upload.ProgressListener listener ) {
        this.delegate = delegate;
        this.listener = listener;
    }

    public Long bytesWritten = 0L;
    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public ContentType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(app.io.OutputSink bufferedSink) throws IOException {
        Long total = contentLength();
        app.io.DelegatingSink countingSink = new app.io.DelegatingSink(bufferedSink) {
            @Override
            public void write(app.io.DataBuffer source, long byteCount) {
                bytesWritten = bytesWritten + byteCount;
                int percentage = (int) ((bytesWritten * 100) / total);
                listener.onProgress(percentage);
                listener.onBytesWritten(byteCount);
                super.write(source, byteCount);
            }
        };

        BufferingSink bufferedProgressSink = new BufferingSink(countingSink);
        delegate.writeTo(bufferedProgressSink);

        bufferedProgressSink.flush();
    }
}
