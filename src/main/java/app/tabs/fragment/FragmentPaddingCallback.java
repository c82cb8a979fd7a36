package app.tabs.fragment;

import app.files.ViewPaddings;

public final class FragmentPositionListener implements ViewPaddings.PaddingCallback {
    public final InfiniteScrollFragment fragment;
    public final int position;

    public FragmentPositionListener(InfiniteScrollFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
}
