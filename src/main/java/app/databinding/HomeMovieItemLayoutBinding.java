/*
 * Gives typed access to home_movie_item_layout, exposing a single view that the base class passes
 * to the constructor after inflating or binding the layout. The inflate overloads fill in the
 * default binding component or a null parent, and bind wraps a view that is already inflated.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalterio.vbook.R;

public abstract class HomeMovieItemLayoutBinding extends ViewDataBinding {
  /**
   * Final and non-null once constructed; this is the only view the binding exposes.
   */
  @NonNull
  public final View homeRvMovieItemContainerView;

  public HomeMovieItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View homeRvMovieItemContainerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeRvMovieItemContainerView = homeRvMovieItemContainerView;
  }

  @NonNull
  public static HomeMovieItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeMovieItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeMovieItemLayoutBinding>inflateInternal(inflater, R.layout.home_movie_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static HomeMovieItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeMovieItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return ViewDataBinding.<HomeMovieItemLayoutBinding>inflateInternal(inflater, R.layout.home_movie_item_layout, null, false, component);
  }

  /**
   * Wraps an existing view of this layout instead of inflating a new one, using the default
   * component.
   */
  public static HomeMovieItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeMovieItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeMovieItemLayoutBinding)bind(component, view, R.layout.home_movie_item_layout);
  }
}
