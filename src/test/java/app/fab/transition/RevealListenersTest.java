/*
 * Checks three listeners together on one ValueAnimator driving a CircularRevealFrameLayout. When
 * the animation starts, the overlay drawable must be set. Each update must invalidate the view.
 * When the animation ends, the overlay must be cleared and the reveal radius read back as the full
 * view. The listeners get null where their first argument goes, so the test exercises only the
 * view side.
 */
package app.fab.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.circularreveal.CircularRevealWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RevealListenersTest {

    @Test
    public void anAnimatorRevealsFullyWithTheOverlayOnlyWhileItRuns() {
        CircularRevealFrameLayout view = new CircularRevealFrameLayout(RuntimeEnvironment.getApplication());
        // A 60 by 80 view with the reveal centred at (0, 0) puts the furthest corner at sqrt(60² +
        // 80²) = 100, the radius asserted at the end.
        view.layout(0, 0, 60, 80);
        // The starting radius of 10 is smaller than the view, so the final 100 can only come from
        // the end listener.
        view.setRevealInfo(new CircularRevealWidget.RevealInfo(0, 0, 10));
        Drawable overlay = new ColorDrawable(0x80FF0000);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(100);
        animator.addListener(new RevealEndListener(null, view));
        animator.addListener(new RevealOverlayListener(null, view, overlay));
        animator.addUpdateListener(new ViewInvalidateListener(null, view));

        // start delivers onAnimationStart right away, so the overlay can be checked before any
        // frame runs.
        animator.start();
        assertSame(overlay, view.getCircularRevealOverlayDrawable());
        // Clearing the flag means the next assertion sees only the invalidate caused by the
        // update.
        shadowOf(view).clearWasInvalidated();
        animator.setCurrentFraction(0.5f);
        assertTrue(shadowOf(view).wasInvalidated());

        animator.end();
        assertNull(view.getCircularRevealOverlayDrawable());
        // An unbounded radius reads back as the distance to the furthest corner: all of the view.
        assertEquals(100f, view.getRevealInfo().radius, 0.01f);
    }
}
