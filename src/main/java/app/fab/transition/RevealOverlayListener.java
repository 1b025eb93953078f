/*
 * Animator listener that ties an overlay drawable to the lifetime of a circular reveal animation:
 * the widget draws it only between the animation's start and end, and the drawable is held as
 * given and passed through unchanged.
 */
package app.fab.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Sets the reveal's overlay drawable when the reveal animation starts and clears it when it ends.
 *
 */
public class RevealOverlayListener extends AnimatorListenerAdapter {
  public final CircularRevealWidget revealView;
  public final Drawable overlayDrawable;

  public RevealOverlayListener(
          FabTransformationBehavior fabTransformationBehavior,
          CircularRevealWidget revealView,
          Drawable overlayDrawable) {

    this.revealView = revealView;
    this.overlayDrawable = overlayDrawable;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    // The overlay is applied on start rather than in the constructor, so it appears only while the
    // animator is running.
    revealView.setCircularRevealOverlayDrawable(overlayDrawable);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Clearing it with null removes the overlay after the reveal; a cancelled animator also
    // reports end, so the overlay is removed in that case as well.
    revealView.setCircularRevealOverlayDrawable(null);
  }
}
