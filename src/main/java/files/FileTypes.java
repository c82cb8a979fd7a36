package files;

/**
 * Extensions the cloud drive takes as they are: an upload with one of them keeps its name, any other gets the
 * renamed form. The app's list is not in the first commit and its strings are hidden, so the list is empty and
 * every upload under the size limit takes the renamed form.
 */
public final class FileTypes {
    public static final String[] EXTENSIONS = {};

    private FileTypes() {
    }
}
