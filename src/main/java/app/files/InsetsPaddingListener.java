package app.files;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.tabs.fragment.FragmentPaddingCallback;
import app.tabs.fragment.InfiniteScrollFragment;

/**
 * Window insets listener that sets the view's top padding to its current top padding plus
 * {@code topInset} plus the status bar inset, and the bottom padding likewise with the navigation bar
 * inset. A side whose extra value is zero gets a padding of zero.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {

  public final boolean clipToPadding;
  public final int topInset;
  public final int bottomInset;
  public final ViewPaddings.PaddingCallback listener;

  public InsetsPaddingListener(boolean clipToPadding, int topInset, int bottomInset, ViewPaddings.PaddingCallback listener) {
    this.clipToPadding = clipToPadding;
    this.topInset = topInset;
    this.bottomInset = bottomInset;
    this.listener = listener;
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    int top = 0;
    int bottom = 0;

    boolean clip = this.clipToPadding;
    int topInset = this.topInset;
    int bottomInset = this.bottomInset;

    ViewPaddings.PaddingCallback listener = this.listener;

    // The insets are handled once, so the listener removes itself.
    ViewCompat.setOnApplyWindowInsetsListener(view, null);

    if (view instanceof ViewGroup) {
      ((ViewGroup) view).setClipToPadding(clip);
    }

    int topInsetFromInsets = 0;
    if (topInset != 0) {
      topInsetFromInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;

      top = view.getPaddingTop() + topInset + topInsetFromInsets;

    }

    int bottomInsetFromInsets = 0;
    if (bottomInset != 0) {
      bottomInsetFromInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;

      bottom = view.getPaddingBottom() + bottomInset + bottomInsetFromInsets;

    }

    view.setPadding(view.getPaddingStart(), top, view.getPaddingEnd(), bottom);

    if (listener != null) {

      FragmentPaddingCallback paddingCallback = (FragmentPaddingCallback) listener;
      InfiniteScrollFragment listFragment = paddingCallback.fragment;
      int sidePadding = paddingCallback.sidePadding;
      listFragment.topOffset = top;
      int paddingBottom = bottom + sidePadding;
      listFragment.bottomOffset = paddingBottom;
      listFragment.recyclerView
                   .setPadding(sidePadding, top, sidePadding,
                               paddingBottom);

    }

    return insets;
  }

}
