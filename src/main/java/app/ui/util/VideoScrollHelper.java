/*
 * Drives autoplay and release of Jzvd video players inside a scrolling RecyclerView. The caller
 * passes the adapter positions of the first and last visible items. The autoplay methods walk the
 * attached child views in that range and start the first player that is fully on screen. They then
 * either record its position in the shared static playingPosition or hand the player to the owning
 * screen. The release methods compare a tracked position against the visible range; when it sits
 * at or past an edge, they release every video if the current player is mostly off screen.
 */
package app.ui.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.zalterio.vbook.activity.ZalteRioKingKongSecActivity;

import app.fragment.ExplainContentFragment;
import app.fragment.ZalteRioListFragment;

/**
 * Video scroll position tracking and visibility-based auto play/release logic for lists.
 */
public class VideoScrollHelper {

    // Position of the item whose video was last started by autoPlayVideo
    public static int playingPosition = -1;

    private VideoScrollHelper() {}

    /** Fraction of a view's height that is visible on screen (0.0–1.0) */
    public static float getVisibleFraction(View v) {
        // getLocalVisibleRect yields the on-screen part in the view's own coordinates: a 400-pixel
        // view showing 300 pixels gives 0.75, and a view fully off screen gives 0.
        if (v == null) return 0;
        final int totalHeight = v.getHeight();
        final Rect rect = new Rect();
        if (!v.getLocalVisibleRect(rect)) {
            return 0;
        }
        return 1.0f * (rect.bottom - rect.top) / totalHeight;
    }

    /**
     * Standard auto play: plays the first fully visible player, updates playingPosition.
     */
    public static void autoPlayVideo(RecyclerView recyclerView, int playerViewId,
                                      int firstVisiblePosition, int lastVisiblePosition) {
        // Assumes child index i is adapter position first+i: with first 3 and last 6, children 0
        // to 3 map to positions 3 to 6, and a missing child ends the scan.
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView == null) return;
            View possiblePlayer = itemView.findViewById(playerViewId);
            if (possiblePlayer == null || !(possiblePlayer instanceof Jzvd)) continue;
            Jzvd player = (Jzvd) possiblePlayer;
            // Only a player that is exactly fully visible qualifies. The scan stops at the first
            // such player even when it is not started because it already holds the playing
            // position or has state 5.
            if (getVisibleFraction(player) == 1.0f) {
                if (playingPosition != i + firstVisiblePosition && player.state != 5) {
                    player.startButton.performClick();
                    playingPosition = i + firstVisiblePosition;
                }
                break;
            }
        }
    }

    /**
     * Auto play with callback: hands the started player and its position to the owning screen
     * instead of updating playingPosition.
     */
    public static void autoPlayVideoWithCallback(Object fragment, RecyclerView recyclerView,
                                                   int playerViewId, int firstVisiblePosition,
                                                   int lastVisiblePosition) {
        // Compares against playingPosition but never updates it, so the repeat check relies on
        // whatever autoPlayVideo last stored.
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
            View itemView = recyclerView.getChildAt(i);
            if (itemView == null) return;
            View possiblePlayer = itemView.findViewById(playerViewId);
            if (possiblePlayer == null || !(possiblePlayer instanceof Jzvd)) continue;
            Jzvd player = (Jzvd) possiblePlayer;
            if (getVisibleFraction(player) == 1.0f) {
                if (playingPosition != i + firstVisiblePosition && player.state != 5) {
                    // An owner of any other type still gets the start click but receives neither
                    // player nor position; the ExplainContentFragment branch also clears its
                    // refresh flag.
                    player.startButton.performClick();
                    // Hand the started player and its position to the owner
                    if (fragment instanceof ZalteRioListFragment) {
                        ZalteRioListFragment listFragment = (ZalteRioListFragment) fragment;
                        listFragment.setCurrentPlayer(player);
                        listFragment.setCurrentPosition(i + firstVisiblePosition);
                    } else if (fragment instanceof ExplainContentFragment) {
                        ExplainContentFragment contentFragment = (ExplainContentFragment) fragment;
                        contentFragment.setVideoPlayer(player);
                        contentFragment.setPlayPosition(i + firstVisiblePosition);
                        contentFragment.setNeedsRefresh(false);
                    } else if (fragment instanceof ZalteRioKingKongSecActivity) {
                        ZalteRioKingKongSecActivity activity = (ZalteRioKingKongSecActivity) fragment;
                        activity.setCurrentPlayer(player);
                        activity.setCurrentPosition(i + firstVisiblePosition);
                    }
                }
                break;
            }
        }
    }

    /**
     * Releases the current video when playingPosition is at or beyond the visible range edges
     * and the player is less than minVisibleFraction visible.
     */
    public static void releaseIfOutOfView(int firstVisiblePosition, int lastVisiblePosition,
                                            float minVisibleFraction) {
        if (Jzvd.CURRENT_JZVD == null) return;
        if (playingPosition >= 0) {
            Logger.logDebugTagged("why", "停止播放==positionInList=" + playingPosition + "===firstVisiblePosition=" + firstVisiblePosition + "==lastVisiblePosition" + lastVisiblePosition);
            // Positions strictly inside the range, excluding the first item and the last two,
            // return early: with first 2 and last 8, positions 3 to 6 are kept, and 2, 7 and 8 go
            // on to the visibility check.
            if (playingPosition > firstVisiblePosition && playingPosition < lastVisiblePosition - 1) {
                return;
            }
            // Visibility is measured on Jzvd.CURRENT_JZVD, not on the view at playingPosition, and
            // the release stops all videos without resetting playingPosition.
            if (getVisibleFraction(Jzvd.CURRENT_JZVD) < minVisibleFraction) {
                Jzvd.releaseAllVideos();
                Logger.logDebugTagged("why", "停止播放");
            }
        }
    }

    /**
     * Same as releaseIfOutOfView, but checks the given position instead of playingPosition.
     */
    public static void releaseIfOutOfViewRange(int absolutePosition, int firstVisiblePosition,
                                                int lastVisiblePosition, float minVisibleFraction) {
        if (Jzvd.CURRENT_JZVD == null) return;
        // The position comes from the caller, so screens that track their own playing item can use
        // the same edge test and visibility threshold.
        if (absolutePosition >= 0) {
            Logger.logDebugTagged("why", "停止播放==positionInList=" + playingPosition + "===firstVisiblePosition=" + firstVisiblePosition + "==lastVisiblePosition" + lastVisiblePosition);
            if (absolutePosition > firstVisiblePosition && absolutePosition < lastVisiblePosition - 1) {
                return;
            }
            if (getVisibleFraction(Jzvd.CURRENT_JZVD) < minVisibleFraction) {
                Jzvd.releaseAllVideos();
                Logger.logDebugTagged("why", "停止播放");
            }
        }
    }
}
