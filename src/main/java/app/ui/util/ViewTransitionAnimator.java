/*
 * Moves and resizes a ViewGroup from one ViewAttr to another over a set duration. play() runs four
 * animators together on a decelerating curve. Two ObjectAnimators move x and y between the left
 * and top values. Two ValueAnimators set the layout width and height from the right and bottom
 * values. play() does nothing if the target or either attribute is null.
 */
package app.ui.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.zalterio.vbook.utils.ViewAttr;

public class ViewTransitionAnimator {
	private final long duration;
	private ViewGroup target;
	private ViewAttr startAttr;
	private ViewAttr endAttr;

	/**
	 * @param target    目标
	 * @param startAttr 起始属性
	 * @param endAttr   终止属性
	 * @param duration  持续时间
	 */
	public ViewTransitionAnimator(ViewGroup target, ViewAttr startAttr, ViewAttr endAttr, long duration) {
		this.target = target;
		this.startAttr = startAttr;
		this.endAttr = endAttr;
		this.duration = duration;
	}

	public void play() {
		if(startAttr == null || endAttr == null || target == null) {
			return;
		}

		ObjectAnimator userRectXAnim = ObjectAnimator.ofFloat(target, "x", startAttr.getLeft(), endAttr.getLeft());
		ObjectAnimator userRectYAnim = ObjectAnimator.ofFloat(target, "y", startAttr.getTop(), endAttr.getTop());

		// Integer animators, because layout params take whole-pixel sizes.
		ValueAnimator scaleLeftAnim = ValueAnimator.ofInt(startAttr.getRight(), endAttr.getRight());
		ValueAnimator scaleRightAnim = ValueAnimator.ofInt(startAttr.getBottom(), endAttr.getBottom());
		scaleLeftAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Each update writes the value into the layout params and sets them again, which
				// makes the view lay itself out at the new size.
				ViewGroup.LayoutParams lp = target.getLayoutParams();
				lp.width = (int) valueAnimator.getAnimatedValue();
				target.setLayoutParams(lp);
			}
		});
		scaleRightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				ViewGroup.LayoutParams lp = target.getLayoutParams();
				lp.height = (int) valueAnimator.getAnimatedValue();
				target.setLayoutParams(lp);
			}
		});

		AnimatorSet set = new AnimatorSet();
		set.playTogether(userRectXAnim, userRectYAnim, scaleLeftAnim, scaleRightAnim);
		// The set's duration replaces the duration of each of the four child animators, so they
		// all finish together.
		set.setDuration(duration);
		set.setInterpolator(new DecelerateInterpolator());
		set.start();
	}

}
