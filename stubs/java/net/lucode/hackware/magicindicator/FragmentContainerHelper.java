// Stand-in for MagicIndicator's net.lucode.hackware.magicindicator.FragmentContainerHelper (not served by any
// registry): drives attached MagicIndicators when pages are switched without a ViewPager, animating the
// indicator from the old page to the new one; also the position data lookup that indicators use.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();
    private ValueAnimator mScrollAnimator;
    private int mLastSelectedIndex;
    private int mDuration = 150;

    public FragmentContainerHelper() {
    }

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
    }

    /**
     * The position data of the given index; an index outside the list gets a slot of the same size next to
     * the nearest end, so an indicator can slide past the ends.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index <= positionDataList.size() - 1) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference;
        int offset;
        if (index < 0) {
            offset = index;
            reference = positionDataList.get(0);
        } else {
            offset = index - (positionDataList.size() - 1);
            reference = positionDataList.get(positionDataList.size() - 1);
        }
        result.mLeft = reference.mLeft + offset * reference.width();
        result.mTop = reference.mTop;
        result.mRight = reference.mRight + offset * reference.width();
        result.mBottom = reference.mBottom;
        result.mContentLeft = reference.mContentLeft + offset * reference.width();
        result.mContentTop = reference.mContentTop;
        result.mContentRight = reference.mContentRight + offset * reference.width();
        result.mContentBottom = reference.mContentBottom;
        return result;
    }

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(int selectedIndex, boolean smooth) {
        if (mLastSelectedIndex == selectedIndex) {
            return;
        }
        float from = mLastSelectedIndex;
        if (mScrollAnimator != null && mScrollAnimator.isRunning()) {
            from = (Float) mScrollAnimator.getAnimatedValue();
            mScrollAnimator.removeAllListeners();
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
        if (smooth) {
            // When a running animation is cut short, this stub sends SETTLING again, because it
            // dispatches the state on every smooth move; the MagicIndicator library sends SETTLING
            // only when no animation is running.
            dispatchPageScrollStateChanged(SCROLL_STATE_SETTLING);
            dispatchPageSelected(selectedIndex);
            mScrollAnimator = ValueAnimator.ofFloat(from, selectedIndex);
            mScrollAnimator.setDuration(mDuration);
            mScrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mScrollAnimator.addUpdateListener(animation -> {
                float sum = (Float) animation.getAnimatedValue();
                int position = (int) Math.floor(sum);
                float offset = sum - position;
                dispatchPageScrolled(position, offset, 0);
            });
            mScrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dispatchPageScrollStateChanged(SCROLL_STATE_IDLE);
                    mScrollAnimator = null;
                }
            });
            mScrollAnimator.start();
        } else {
            dispatchPageScrollStateChanged(SCROLL_STATE_IDLE);
            dispatchPageSelected(selectedIndex);
            dispatchPageScrolled(selectedIndex, 0.0f, 0);
        }
        mLastSelectedIndex = selectedIndex;
    }

    private void dispatchPageSelected(int index) {
        for (MagicIndicator magicIndicator : mMagicIndicators) {
            magicIndicator.onPageSelected(index);
        }
    }

    private void dispatchPageScrollStateChanged(int state) {
        for (MagicIndicator magicIndicator : mMagicIndicators) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    }

    private void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (MagicIndicator magicIndicator : mMagicIndicators) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
}
