/*
 * Gives typed access to the views of the video_detail_payer_controller layout. The static inflate
 * and bind methods pass that layout id to the data binding base class, which creates the concrete
 * subclass and hands it the views. The constructor stores each view in a public final field, so
 * callers reach views through these fields rather than by searching the tree. Each field is set
 * only once, so changing the exposed views means editing the layout, this constructor and the
 * subclass that fills it together.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.Space;

import com.google.android.material.card.MaterialCardView;
import com.zalterio.vbook.R;
import com.zalterio.vbook.view.AutoWrapTextView;
import com.zalterio.vbook.view.BottomProgressBar;
import com.zalterio.vbook.view.ExpandableTextView;

public abstract class VideoDetailPlayerControllerBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Group applies its visibility to every view it references and overrides
   * their own setting. Showing or hiding a referenced view directly is therefore undone when the
   * Group updates.
   */
  @NonNull
  public final Group aboutClickGroup;

  @NonNull
  public final View detailAboutClick;

  @NonNull
  public final ImageView detailAboutIv;

  @NonNull
  public final TextView detailAboutTv;

  /**
   * Guidelines, the Barrier and the Space fields draw nothing themselves; they only position the
   * views constrained to them.
   */
  @NonNull
  public final Guideline guidLineFull;

  @NonNull
  public final Guideline guideLineRight;

  /**
   * This is a TextView, while videoDetailType further down is an ImageView; the two are separate
   * views.
   */
  @NonNull
  public final TextView zalterioVideoType;

  /**
   * A plain View with no content of its own; like the other View fields here, only its size,
   * background, visibility and listeners can be set.
   */
  @NonNull
  public final View statuePlaceholder;

  @NonNull
  public final View videoDetailAboutClick;

  @NonNull
  public final Group videoDetailAboutGroup;

  @NonNull
  public final ImageView videoDetailAboutIv;

  @NonNull
  public final Space videoDetailAboutSpace;

  @NonNull
  public final TextView videoDetailAboutTv;

  @NonNull
  public final ImageView videoDetailBack;

  @NonNull
  public final Barrier videoDetailBarrier;

  /**
   * Bottom time views are separate TextViews from videoDetailCurrentTime and videoDetailTotalTime,
   * so text set on one pair does not appear in the other.
   */
  @NonNull
  public final TextView videoDetailBottomCurrentTime;

  /**
   * These are the app's own widget types; their behaviour lives in those classes, and the fields
   * only hold the inflated instances.
   */
  @NonNull
  public final BottomProgressBar videoDetailBottomProgress;

  @NonNull
  public final TextView videoDetailBottomTotalTime;

  @NonNull
  public final AutoWrapTextView videoDetailBrand;

  @NonNull
  public final ExpandableTextView videoDetailBrandBtm;

  /**
   * A standard SeekBar, separate from videoDetailBottomProgress, so each keeps its own progress
   * value.
   */
  @NonNull
  public final SeekBar videoDetailCenterProgress;

  @NonNull
  public final View videoDetailCollectionClick;

  @NonNull
  public final ImageView videoDetailCollectionIv;

  @NonNull
  public final Space videoDetailCollectionSpace;

  @NonNull
  public final TextView videoDetailCollectionTv;

  /**
   * A ConstraintLayout container; hiding it also hides everything laid out inside it.
   */
  @NonNull
  public final ConstraintLayout videoDetailContentCon;

  @NonNull
  public final TextView videoDetailCurrentTime;

  @NonNull
  public final View videoDetailFullScreenBg;

  @NonNull
  public final Group videoDetailFullScreenGroup;

  @NonNull
  public final ImageView videoDetailFullScreenIcon;

  @NonNull
  public final TextView videoDetailFullScreenTv;

  @NonNull
  public final Guideline videoDetailGuideline;

  @NonNull
  public final ConstraintLayout videoDetailHeadContent;

  @NonNull
  public final ImageView videoDetailHeadContentIv;

  @NonNull
  public final TextView videoDetailHeadContentTv;

  /**
   * A MaterialCardView from the Material Components library: a card container around the views
   * placed in it.
   */
  @NonNull
  public final MaterialCardView videoDetailHeadCv;

  @NonNull
  public final ImageView videoDetailHeadIv;

  @NonNull
  public final TextView videoDetailHeadPromulgatorName;

  @NonNull
  public final TextView videoDetailHeadPromulgatorTime;

  @NonNull
  public final Group videoDetailManualGroup;

  @NonNull
  public final ImageView videoDetailManualIv;

  @NonNull
  public final TextView videoDetailManualTv;

  @NonNull
  public final View videoDetailManualV;

  @NonNull
  public final ConstraintLayout videoDetailSeekCon;

  @NonNull
  public final View videoDetailShareClick;

  @NonNull
  public final ImageView videoDetailShareIv;

  @NonNull
  public final Space videoDetailShareSpace;

  @NonNull
  public final TextView videoDetailShareTv;

  @NonNull
  public final Group videoDetailThreeDGroup;

  @NonNull
  public final ImageView videoDetailThreeDIv;

  @NonNull
  public final TextView videoDetailThreeDTv;

  @NonNull
  public final View videoDetailThreeDV;

  @NonNull
  public final TextView videoDetailTotalTime;

  @NonNull
  public final ImageView videoDetailType;

  /**
   * Assigns each argument to its field without checks. Subclasses pass views by position, so
   * swapping two parameters of the same type, such as two of the many TextViews, would silently
   * swap views. A mismatched type fails with a ClassCastException at the subclass's cast.
   */
  public VideoDetailPlayerControllerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Group aboutClickGroup, View detailAboutClick, ImageView detailAboutIv,
      TextView detailAboutTv, Guideline guidLineFull, Guideline guideLineRight,
      TextView zalterioVideoType, View statuePlaceholder, View videoDetailAboutClick,
      Group videoDetailAboutGroup, ImageView videoDetailAboutIv, Space videoDetailAboutSpace,
      TextView videoDetailAboutTv, ImageView videoDetailBack, Barrier videoDetailBarrier,
      TextView videoDetailBottomCurrentTime, BottomProgressBar videoDetailBottomProgress,
      TextView videoDetailBottomTotalTime, AutoWrapTextView videoDetailBrand,
      ExpandableTextView videoDetailBrandBtm, SeekBar videoDetailCenterProgress,
      View videoDetailCollectionClick, ImageView videoDetailCollectionIv,
      Space videoDetailCollectionSpace, TextView videoDetailCollectionTv,
      ConstraintLayout videoDetailContentCon, TextView videoDetailCurrentTime,
      View videoDetailFullScreenBg, Group videoDetailFullScreenGroup,
      ImageView videoDetailFullScreenIcon, TextView videoDetailFullScreenTv,
      Guideline videoDetailGuideline, ConstraintLayout videoDetailHeadContent,
      ImageView videoDetailHeadContentIv, TextView videoDetailHeadContentTv,
      MaterialCardView videoDetailHeadCv, ImageView videoDetailHeadIv,
      TextView videoDetailHeadPromulgatorName, TextView videoDetailHeadPromulgatorTime,
      Group videoDetailManualGroup, ImageView videoDetailManualIv, TextView videoDetailManualTv,
      View videoDetailManualV, ConstraintLayout videoDetailSeekCon, View videoDetailShareClick,
      ImageView videoDetailShareIv, Space videoDetailShareSpace, TextView videoDetailShareTv,
      Group videoDetailThreeDGroup, ImageView videoDetailThreeDIv, TextView videoDetailThreeDTv,
      View videoDetailThreeDV, TextView videoDetailTotalTime, ImageView videoDetailType) {
    // _localFieldCount is the number of observed fields the base class tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutClickGroup = aboutClickGroup;
    this.detailAboutClick = detailAboutClick;
    this.detailAboutIv = detailAboutIv;
    this.detailAboutTv = detailAboutTv;
    this.guidLineFull = guidLineFull;
    this.guideLineRight = guideLineRight;
    this.zalterioVideoType = zalterioVideoType;
    this.statuePlaceholder = statuePlaceholder;
    this.videoDetailAboutClick = videoDetailAboutClick;
    this.videoDetailAboutGroup = videoDetailAboutGroup;
    this.videoDetailAboutIv = videoDetailAboutIv;
    this.videoDetailAboutSpace = videoDetailAboutSpace;
    this.videoDetailAboutTv = videoDetailAboutTv;
    this.videoDetailBack = videoDetailBack;
    this.videoDetailBarrier = videoDetailBarrier;
    this.videoDetailBottomCurrentTime = videoDetailBottomCurrentTime;
    this.videoDetailBottomProgress = videoDetailBottomProgress;
    this.videoDetailBottomTotalTime = videoDetailBottomTotalTime;
    this.videoDetailBrand = videoDetailBrand;
    this.videoDetailBrandBtm = videoDetailBrandBtm;
    this.videoDetailCenterProgress = videoDetailCenterProgress;
    this.videoDetailCollectionClick = videoDetailCollectionClick;
    this.videoDetailCollectionIv = videoDetailCollectionIv;
    this.videoDetailCollectionSpace = videoDetailCollectionSpace;
    this.videoDetailCollectionTv = videoDetailCollectionTv;
    this.videoDetailContentCon = videoDetailContentCon;
    this.videoDetailCurrentTime = videoDetailCurrentTime;
    this.videoDetailFullScreenBg = videoDetailFullScreenBg;
    this.videoDetailFullScreenGroup = videoDetailFullScreenGroup;
    this.videoDetailFullScreenIcon = videoDetailFullScreenIcon;
    this.videoDetailFullScreenTv = videoDetailFullScreenTv;
    this.videoDetailGuideline = videoDetailGuideline;
    this.videoDetailHeadContent = videoDetailHeadContent;
    this.videoDetailHeadContentIv = videoDetailHeadContentIv;
    this.videoDetailHeadContentTv = videoDetailHeadContentTv;
    this.videoDetailHeadCv = videoDetailHeadCv;
    this.videoDetailHeadIv = videoDetailHeadIv;
    this.videoDetailHeadPromulgatorName = videoDetailHeadPromulgatorName;
    this.videoDetailHeadPromulgatorTime = videoDetailHeadPromulgatorTime;
    this.videoDetailManualGroup = videoDetailManualGroup;
    this.videoDetailManualIv = videoDetailManualIv;
    this.videoDetailManualTv = videoDetailManualTv;
    this.videoDetailManualV = videoDetailManualV;
    this.videoDetailSeekCon = videoDetailSeekCon;
    this.videoDetailShareClick = videoDetailShareClick;
    this.videoDetailShareIv = videoDetailShareIv;
    this.videoDetailShareSpace = videoDetailShareSpace;
    this.videoDetailShareTv = videoDetailShareTv;
    this.videoDetailThreeDGroup = videoDetailThreeDGroup;
    this.videoDetailThreeDIv = videoDetailThreeDIv;
    this.videoDetailThreeDTv = videoDetailThreeDTv;
    this.videoDetailThreeDV = videoDetailThreeDV;
    this.videoDetailTotalTime = videoDetailTotalTime;
    this.videoDetailType = videoDetailType;
  }

  /**
   * Fills in the default binding component. With attachToRoot false, the tree takes root's layout
   * params but is not added to root.
   */
  @NonNull
  public static VideoDetailPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated form takes an explicit component and goes straight to inflateInternal with the
   * layout id, which resolves the concrete subclass.
   */
  @Deprecated
  @NonNull
  public static VideoDetailPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VideoDetailPlayerControllerBinding>inflateInternal(inflater, R.layout.video_detail_payer_controller, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root's layout params come only from the layout itself, and
   * the caller must attach it.
   */
  @NonNull
  public static VideoDetailPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoDetailPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VideoDetailPlayerControllerBinding>inflateInternal(inflater, R.layout.video_detail_payer_controller, null, false, component);
  }

  /**
   * Binds a view tree that was inflated elsewhere instead of creating a new one.
   */
  public static VideoDetailPlayerControllerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoDetailPlayerControllerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the base class returning a binding for this layout id.
    return (VideoDetailPlayerControllerBinding)bind(component, view, R.layout.video_detail_payer_controller);
  }
}
