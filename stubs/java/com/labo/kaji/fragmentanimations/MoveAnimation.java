// Stand-in for FragmentAnimations' com.labo.kaji.fragmentanimations.MoveAnimation (kaichunlin/labo-kaji, not
// served by any registry): a fragment's enter or exit slide toward the given direction (the entering view comes
// in from the opposite side, the leaving one goes out on the direction's side).
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MoveAnimation extends TranslateAnimation {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private MoveAnimation(float fromX, float toX, float fromY, float toY) {
        super(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }

    public static MoveAnimation create(int direction, boolean enter, long duration) {
        float dx = 0;
        float dy = 0;
        switch (direction) {
            case UP:
                dy = -1;
                break;
            case DOWN:
                dy = 1;
                break;
            case LEFT:
                dx = -1;
                break;
            case RIGHT:
                dx = 1;
                break;
            default:
                throw new IllegalArgumentException("direction " + direction + " not supported");
        }
        MoveAnimation animation = enter
                ? new MoveAnimation(-dx, 0, -dy, 0)
                : new MoveAnimation(0, dx, 0, dy);
        animation.setDuration(duration);
        return animation;
    }
}
