/*
 * Holds an InfiniteScrollFragment and a side padding for ViewPaddings.PaddingCallback; it only
 * stores the two constructor values.
 */
package app.tabs.fragment;

import app.files.ViewPaddings;

public final class FragmentPaddingCallback implements ViewPaddings.PaddingCallback {
    public final InfiniteScrollFragment fragment;
    public final int sidePadding;

    public FragmentPaddingCallback(InfiniteScrollFragment fragment, int sidePadding) {
        this.fragment = fragment;
        this.sidePadding = sidePadding;
    }
}
