package app.files;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewPaddings {

  /**
   * Installs an {@link InsetsPaddingListener} on the view. The given callback is not passed on.
   */
  public static void applyInsetsPadding(View view, int topPadding, int bottomPadding, boolean clipToPadding, PaddingCallback callback) {
    InsetsPaddingListener t = new InsetsPaddingListener(clipToPadding, topPadding, bottomPadding, null);
    ViewCompat.setOnApplyWindowInsetsListener(view, t);
  }

  public interface PaddingCallback {}

  public static int getFixedPaddingPx(View view) {
    return DimenUtils.dpToPx(view.getContext(), 56);
  }
}
