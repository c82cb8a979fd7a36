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

    View originalView = view;

    boolean clipToPadding1 = this.clipToPadding;
    int topInset = this.topInset;
    int bottomInset = this.bottomInset;

    ViewPaddings.PaddingCallback listener = this.listener;

    View view1 = originalView;
    // The insets are handled once, so the listener removes itself.
    ViewCompat.setOnApplyWindowInsetsListener(view1, null);

    if (view instanceof ViewGroup) {
      ((ViewGroup) view1).setClipToPadding(clipToPadding1);
    }

    int topInsetFromInsets = 0;
    if (topInset != 0) {
      topInsetFromInsets = insets.getInsets(1).top;

      top = view.getPaddingTop() + topInset + topInsetFromInsets;

    }

    int bottomInsetFromInsets = 0;
    if (bottomInset != 0) {
      bottomInsetFromInsets = insets.getInsets(2).bottom;

      bottom = view.getPaddingBottom() + bottomInset + bottomInsetFromInsets;

    }

    view1.setPadding(view1.getPaddingStart(), top, view1.getPaddingEnd(), bottom);

    if (listener != null) {

      FragmentPaddingCallback viewPositionListener = (FragmentPaddingCallback) listener;
      InfiniteScrollFragment dialogFragment = viewPositionListener.fragment;
      int positionPadding = viewPositionListener.sidePadding;
      dialogFragment.topOffset = top;
      int paddingBottom = bottom + positionPadding;
      dialogFragment.bottomOffset = paddingBottom;
      dialogFragment.recyclerView
                   .setPadding(positionPadding, top, positionPadding,
                               paddingBottom);

    }

    return insets;
  }

}
