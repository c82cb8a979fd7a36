package adapter;

/** A list adapter whose data can be loaded again (the chooser screens' paging adapter, FileChooserAdapter). */
public interface Refresher {
    void refresh();
}
