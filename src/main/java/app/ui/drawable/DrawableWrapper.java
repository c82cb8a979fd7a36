/*
 * Forwards nearly every Drawable query and setter to a single wrapped drawable, so a subclass can
 * override only what it needs. The wrapper registers itself as the inner drawable's callback.
 * Invalidation and scheduling requests from the inner drawable are then passed on through this
 * wrapper's own callback. Bounds and level changes applied to the wrapper are pushed down to the
 * inner drawable.
 */
package app.ui.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
   /**
    * Assigning this field directly skips the callback registration done in the constructor, so the
    * new drawable's invalidations would not reach this wrapper.
    */
   public Drawable drawable;

   /**
    * A null drawable is accepted here, but the delegating methods dereference the field without a
    * check, so such a wrapper must get a drawable before it is drawn or queried.
    */
   public DrawableWrapper(Drawable drawable) {
      if(this.drawable != null) {
         this.drawable.setCallback(null);
      }

      this.drawable = drawable;
      if(drawable != null) {
         drawable.setCallback(this);
      }

   }

   public void draw(Canvas canvas) {
      this.drawable.draw(canvas);
   }

   public int getChangingConfigurations() {
      return this.drawable.getChangingConfigurations();
   }

   public Drawable getCurrent() {
      return this.drawable.getCurrent();
   }

   public int getIntrinsicHeight() {
      return this.drawable.getIntrinsicHeight();
   }

   public int getIntrinsicWidth() {
      return this.drawable.getIntrinsicWidth();
   }

   public int getMinimumHeight() {
      return this.drawable.getMinimumHeight();
   }

   public int getMinimumWidth() {
      return this.drawable.getMinimumWidth();
   }

   public int getOpacity() {
      return this.drawable.getOpacity();
   }

   public boolean getPadding(Rect rect) {
      return this.drawable.getPadding(rect);
   }

   public int[] getState() {
      return this.drawable.getState();
   }

   public Region getTransparentRegion() {
      return this.drawable.getTransparentRegion();
   }

   /**
    * The who argument is ignored; any invalidation from the inner drawable invalidates the wrapper
    * as a whole.
    */
   public void invalidateDrawable(Drawable who) {
      this.invalidateSelf();
   }

   public boolean isAutoMirrored() {
      return this.drawable.isAutoMirrored();
   }

   public boolean isStateful() {
      return this.drawable.isStateful();
   }

   public void jumpToCurrentState() {
      this.drawable.jumpToCurrentState();
   }

   /**
    * Drawable.setBounds calls this hook, which copies the wrapper's new bounds onto the inner
    * drawable so both draw in the same rectangle.
    */
   public void onBoundsChange(Rect rect) {
      this.drawable.setBounds(rect);
   }

   /**
    * Returns the inner drawable's answer, so the wrapper reports a level change as needing a
    * redraw only if the inner drawable did.
    */
   public boolean onLevelChange(int level) {
      return this.drawable.setLevel(level);
   }

   /**
    * The runnable and time are rescheduled through the wrapper's own callback, so the host sees
    * the wrapper, not the inner drawable, as the requester.
    */
   public void scheduleDrawable(Drawable who, Runnable what, long when) {
      this.scheduleSelf(what, when);
   }

   public void setAlpha(int alpha) {
      this.drawable.setAlpha(alpha);
   }

   public void setAutoMirrored(boolean mirrored) {
      this.drawable.setAutoMirrored(mirrored);
   }

   public void setChangingConfigurations(int configs) {
      this.drawable.setChangingConfigurations(configs);
   }

   public void setColorFilter(ColorFilter colorFilter) {
      this.drawable.setColorFilter(colorFilter);
   }

   public void setDither(boolean dither) {
      this.drawable.setDither(dither);
   }

   public void setFilterBitmap(boolean filter) {
      this.drawable.setFilterBitmap(filter);
   }

   public void setHotspot(float x, float y) {
      this.drawable.setHotspot(x, y);
   }

   public void setHotspotBounds(int left, int top, int right, int bottom) {
      this.drawable.setHotspotBounds(left, top, right, bottom);
   }

   public boolean setState(int[] stateSet) {
      return this.drawable.setState(stateSet);
   }

   public void setTint(int tintColor) {
      this.drawable.setTint(tintColor);
   }

   public void setTintList(ColorStateList tint) {
      this.drawable.setTintList(tint);
   }

   public void setTintMode(PorterDuff.Mode tintMode) {
      this.drawable.setTintMode(tintMode);
   }

   public boolean setVisible(boolean visible, boolean restart) {
      return super.setVisible(visible, restart) || this.drawable.setVisible(visible, restart);
   }

   public void unscheduleDrawable(Drawable who, Runnable what) {
      this.unscheduleSelf(what);
   }
}
