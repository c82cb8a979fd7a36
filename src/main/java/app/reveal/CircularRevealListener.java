package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

/** Builds the reveal cache of the target when the animation starts and destroys it when it ends. */
public final class CircularRevealListener extends AnimatorListenerAdapter {

  /** The widget whose reveal cache is managed */
  public final CircularRevealWidget target;

  /**
   * Instantiates a new Circular reveal listener.
   *
   * @param target The widget whose reveal cache is managed.
   */
  public CircularRevealListener(CircularRevealWidget target) {
    this.target = target;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    target.buildCircularRevealCache();
  }

  /**
   * Animator also calls onAnimationEnd after a cancel, so the cache is released even when the
   * reveal is cut short.
   */
  @Override
  public void onAnimationEnd(Animator animation) {
    target.destroyCircularRevealCache();
  }
}
