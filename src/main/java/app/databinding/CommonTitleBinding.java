/*
 * Gives typed access to the views of the common_title layout. The static inflate and bind methods
 * pass that layout id to the data binding base class. The base class creates the concrete
 * subclass, which hands each view to the constructor, and the constructor keeps each one in a
 * public final field. Callers then reach the title text views, the icons and the rootNav container
 * through these fields instead of searching the view tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalterio.vbook.R;

public abstract class CommonTitleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imvTitleLeftIcon;

  @NonNull
  public final ImageButton imvTitleRightIcon;

  @NonNull
  public final RelativeLayout rootNav;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDivider;

  @NonNull
  public final TextView tvTitleLeftTx;

  @NonNull
  public final TextView tvTitleRightTx;

  /**
   * Each argument is stored in the field of the same name. Subclasses pass views by position, so
   * they must follow this exact parameter order. The counter goes unchanged to the base class.
   */
  public CommonTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imvTitleLeftIcon, ImageButton imvTitleRightIcon, RelativeLayout rootNav,
      TextView tvTitle, TextView tvTitleDivider, TextView tvTitleLeftTx, TextView tvTitleRightTx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvTitleLeftIcon = imvTitleLeftIcon;
    this.imvTitleRightIcon = imvTitleRightIcon;
    this.rootNav = rootNav;
    this.tvTitle = tvTitle;
    this.tvTitleDivider = tvTitleDivider;
    this.tvTitleLeftTx = tvTitleLeftTx;
    this.tvTitleRightTx = tvTitleRightTx;
  }

  /**
   * Fills in the default binding component. With attachToRoot false, the inflated tree takes
   * root's layout params but is not added to root.
   */
  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommonTitleBinding>inflateInternal(inflater, R.layout.common_title, root, attachToRoot, component);
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the new root gets no container layout params, and the caller must
   * attach it.
   */
  @Deprecated
  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommonTitleBinding>inflateInternal(inflater, R.layout.common_title, null, false, component);
  }

  /**
   * Wraps a common_title view that is already inflated instead of creating a new one, using the
   * default component.
   */
  public static CommonTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommonTitleBinding)bind(component, view, R.layout.common_title);
  }
}
