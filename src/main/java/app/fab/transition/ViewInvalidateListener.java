/*
 * Lets a value animator drive redraws of a single view: each update marks the view for a fresh
 * draw, so anything the view reads while drawing is picked up on every frame.
 */
package app.fab.transition;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Invalidates the view on each animation update.
 *
 */
public class ViewInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
  public final View view;

  public ViewInvalidateListener(FabTransformationBehavior fabTransformationBehavior, View view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // invalidate only marks the view dirty; the actual draw happens on a later frame.
    view.invalidate();
  }
}
