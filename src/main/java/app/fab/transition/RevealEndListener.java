/*
 * Animator listener for a reveal on a CircularRevealWidget: when the animation finishes, it takes
 * the widget's current reveal info, widens its radius and passes the same object back through
 * setRevealInfo so the widget applies it.
 */
package app.fab.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Sets the reveal radius to Float.MAX_VALUE once the animation ends.
 *
 */
public class RevealEndListener extends AnimatorListenerAdapter {
  public final CircularRevealWidget revealView;

  public RevealEndListener(
          FabTransformationBehavior fabTransformationBehavior, CircularRevealWidget revealView) {

    this.revealView = revealView;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
    // An unbounded radius covers any view size, so after the animation the whole view stays shown
    // instead of being clipped to the last animated circle.
    revealInfo.radius = Float.MAX_VALUE;
    revealView.setRevealInfo(revealInfo);
  }
}
