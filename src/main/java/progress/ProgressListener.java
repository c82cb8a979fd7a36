package progress;

/** Upload progress that ProgressRequestBody reports while it writes a file. */
public interface ProgressListener {
    /** Bytes written since the last call. */
    void onProgress(long bytes);

    /** Percent of the whole body written so far. */
    void onPercentChange(int percent);
}
