package app.ui;

import app.tabs.fragment.InfiniteScrollFragment;

/** A panel opened as a tab page (SharePasswordFragment); going back closes its tab. */
public abstract class BaseBottomSheetFragment extends InfiniteScrollFragment {
    public void handleBackPress() {
        onBackPressed();
    }
}
