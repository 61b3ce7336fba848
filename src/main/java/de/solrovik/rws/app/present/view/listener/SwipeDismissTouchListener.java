/*
 * onTouch works as a small state machine. ACTION_DOWN records the raw start point and obtains a
 * VelocityTracker only if canDismiss allows it; a non-null tracker marks a gesture that may become
 * a swipe. A move becomes a swipe once the horizontal travel passes the touch slop and is more
 * than twice the vertical; from then on the view follows the finger and fades. UP and CANCEL
 * choose between dismiss and slideBack and free the tracker through reset. dismiss chains the
 * slide-out to foldAway, which reports the view and then restores its look.
 */
package de.solrovik.rws.app.present.view.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lets a view be swiped away sideways. A swipe over half the view's width, or a fast fling in the
 * swipe's direction, slides the view out, folds its height away and then reports it through
 * DismissCallbacks.onDismiss; a shorter swipe lets the view slide back. Taps still reach the
 * view's own click listener.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    private final View view;
    /**
     * Passed back unchanged to canDismiss and onDismiss, so the callbacks can tell which item is
     * meant.
     */
    private final Object token;
    private final DismissCallbacks callbacks;
    /**
     * Distance in pixels the finger may move before the gesture can count as a swipe.
     */
    private final int touchSlop;
    /**
     * Sixteen times the platform minimum, so only a quick flick dismisses a view dragged less than
     * half its width.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Duration in milliseconds of each slide, fade and fold animation.
     */
    private final long animationTime;

    /**
     * Raw screen coordinates, so moving the view with setTranslationX does not shift the reference
     * point.
     */
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Non-null only between a permitted ACTION_DOWN and the reset at UP or CANCEL.
     */
    private VelocityTracker velocityTracker;

    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        this.view = view;
        this.token = token;
        this.callbacks = callbacks;
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        animationTime = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Without a tracker, MOVE and UP return false at once, so a view that may not be
                // dismissed behaves as if it had no listener.
                if (callbacks.canDismiss(token)) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // Returning false lets the view handle the down event itself, which keeps taps
                // reaching its click listener.
                return false;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                // With a slop of 8, a move of 30 px sideways and 10 px down starts a swipe because
                // 10 < 15; 30 sideways and 20 down does not.
                if (!swiping && Math.abs(deltaX) > touchSlop
                        && Math.abs(event.getRawY() - downY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // Stops a scrolling parent from taking over once the gesture has turned
                    // horizontal.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // the view must not see this gesture as a tap
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    view.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    view.setTranslationX(deltaX);
                    // Alpha falls linearly to zero at half the width, so on a 400 px view a 100 px
                    // drag gives 0.5; Math.max avoids dividing by zero before layout.
                    view.setAlpha(Math.max(0f, 1f - 2f * Math.abs(deltaX) / Math.max(view.getWidth(), 1)));
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) {
                    return false;
                }
                // Saved before reset clears it; the up event is consumed only after a swipe, so
                // the up of a tap still reaches the view.
                boolean wasSwiping = swiping;
                if (swiping) {
                    velocityTracker.addMovement(event);
                    // Velocity in pixels per second, capped at the platform maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float distance = event.getRawX() - downX;
                    float velocityX = velocityTracker.getXVelocity();
                    // A fling has to be fast enough, more horizontal than vertical, and in the
                    // same direction as the drag; a fast flick back toward the start does not
                    // dismiss.
                    boolean fling = Math.abs(velocityX) >= minFlingVelocity
                            && Math.abs(velocityX) > Math.abs(velocityTracker.getYVelocity())
                            && (velocityX > 0) == (distance > 0);
                    // On a 400 px wide view the threshold is 200, so 210 px dismisses without a
                    // fling and 150 px only with one.
                    if (Math.abs(distance) > view.getWidth() / 2 || fling) {
                        dismiss(distance > 0);
                    } else {
                        slideBack();
                    }
                }
                reset();
                return wasSwiping;

            case MotionEvent.ACTION_CANCEL:
                // A cancel never dismisses; a swipe that had started slides back.
                if (velocityTracker != null) {
                    if (swiping) {
                        slideBack();
                    }
                    reset();
                }
                return false;

            default:
                return false;
        }
    }

    /**
     * Runs only while velocityTracker is non-null; every caller checks that first.
     */
    private void reset() {
        velocityTracker.recycle();
        velocityTracker = null;
        swiping = false;
    }

    private void slideBack() {
        // Clearing the listener stops a listener left behind by dismiss from running foldAway
        // after this animation.
        view.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
    }

    private void dismiss(boolean toRight) {
        view.animate()
                .translationX(toRight ? view.getWidth() : -view.getWidth())
                .alpha(0)
                .setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        foldAway();
                    }
                });
    }

    private void foldAway() {
        // Removes the listener from the view's shared property animator, so later animations of
        // this view do not call foldAway again.
        view.animate().setListener(null);
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final int originalHeight = params.height;
        // onDismiss runs while the view is 1 px high; right after that, alpha, translation and
        // height are restored, so a view the callback keeps appears again at full size.
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(animationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the shrinking height back through setLayoutParams, which
                // triggers a new layout.
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callbacks.onDismiss(view, token);
                view.setAlpha(1f);
                view.setTranslationX(0);
                params.height = originalHeight;
                view.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * Decides whether a view may be swiped away and hears when it has been.
     */
    public interface DismissCallbacks {
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);
    }
}
