/*
 * Handles window insets once, then detaches itself. It turns off padding clipping on the target
 * view and reads the status bar top inset and the navigation bar bottom inset. It adds these to
 * the fixed paddings and writes the sums to the fragment's offsets and to its RecyclerView
 * padding.
 */
package app.files;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.tabs.fragment.FragmentPaddingCallback;
import app.tabs.fragment.InfiniteScrollFragment;

/**
 * Window insets listener that turns off padding clipping on the target view and passes the status bar
 * and navigation bar insets on to the fragment's list padding.
 */
public final class ViewPaddingListener implements OnApplyWindowInsetsListener {

  /**
   * Cast to ViewGroup when insets arrive, so it must be one.
   */
  public final View targetView;
  public final ViewPaddings.PaddingCallback callback;
  public final int topPadding;
  public final int bottomPadding;

  public ViewPaddingListener(View targetView, ViewPaddings.PaddingCallback callback, int topPadding, int bottomPadding) {
    this.targetView = targetView;
    this.callback = callback;
    this.topPadding = topPadding;
    this.bottomPadding = bottomPadding;
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    int topInset;
    int bottomInset;

    ViewPaddings.PaddingCallback listener = callback;
    int top = topPadding;
    int bottom = bottomPadding;

    // The insets are handled once, so the listener removes itself.
    ViewCompat.setOnApplyWindowInsetsListener(view, null);

    ((ViewGroup) targetView).setClipToPadding(false);

    // With topPadding 56 and a status bar inset of 24, the top padding becomes 80.
    topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
    bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;

    if (listener != null) {

      int paddingTop = top + topInset;
      // Any other PaddingCallback implementation makes this cast throw ClassCastException.
      FragmentPaddingCallback paddingCallback = (FragmentPaddingCallback) listener;
      InfiniteScrollFragment listFragment = paddingCallback.fragment;
      int sidePadding = paddingCallback.sidePadding;
      listFragment.topOffset = paddingTop;
      // The side padding is also added at the bottom: bottomPadding 0, a navigation bar inset of
      // 48 and sidePadding 16 give 64.
      int paddingBottom = bottom + bottomInset + sidePadding;
      listFragment.bottomOffset = paddingBottom;
      listFragment.recyclerView
              .setPadding(sidePadding, paddingTop, sidePadding,
                      paddingBottom);
    }

    // The insets are returned unconsumed, so they still reach the view's children.
    return insets;
  }

}
