/*
 * Resolves a layout id to its binding class by looking up the layout's resource name in a fixed
 * table, then builds the binding by reflection through a cached constructor. getLayoutId goes the
 * other way: it turns a root tag back into a layout id by reading the R.layout field with the same
 * name. Layouts missing from the table give null or 0, so no binding is made for them.
 */
package com.zalterio.vbook;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each data-bound layout to its binding class, as the data binding compiler's generated
 * mapper does. Binding classes are made through their (DataBindingComponent, View) constructor.
 * The root view gets the "layout/name_0" tag the binding expects if the layout has none.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** layout name -> binding implementation class name */
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        // Keys must match the layout resource names exactly, because both lookups go by name.
        // Values are loaded with Class.forName, so a wrong class name only shows up as a null
        // binding.
        BINDINGS.put("kingkong_item_layout", "app.databinding.KingkongItemBindingImpl");
        BINDINGS.put("video_detail_payer_controller", "app.databinding.VideoDetailPlayerControllerBindingImpl");
        BINDINGS.put("zalterio_layout", "app.databinding.ZalteRioBindingImpl");
        BINDINGS.put("zalterio_home_layout", "app.databinding.ZalterioHomeBindingImpl");
        BINDINGS.put("zalterio_home_item_layout", "app.databinding.ZalterioHomeItemBindingImpl");
        BINDINGS.put("zalterio_home_pro_item_layout", "app.databinding.ZalterioHomeProItemBindingImpl");
        BINDINGS.put("zalterio_item_type", "app.databinding.ZalterioItemTypeBindingImpl");
        BINDINGS.put("common_title", "app.databinding.CommonTitleBindingImpl");
        BINDINGS.put("home_movie_item_layout", "app.databinding.HomeDetailBindingImpl");
        BINDINGS.put("zalterio_kingkong_sec_item_layout", "com.zalterio.vbook.databinding.ZalterioKingkongSecItemLayoutBindingImpl");
        BINDINGS.put("zalterio_kingkong_sec_layout", "com.zalterio.vbook.databinding.ZalterioKingkongSecLayoutBindingImpl");
    }

    /**
     * Keyed by layout id and filled the first time each layout is bound; entries are never
     * removed.
     */
    private final SparseArray<Constructor<?>> constructors = new SparseArray<>();

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String name = view.getResources().getResourceEntryName(layoutId);
        Constructor<?> constructor = constructorFor(layoutId, name);
        if (constructor == null) {
            return null;
        }
        // A tag that is already a String is kept as it is. An untagged common_title root gets
        // "layout/common_title_0".
        if (!(view.getTag() instanceof String)) {
            view.setTag("layout/" + name + "_0");
        }
        try {
            return (ViewDataBinding) constructor.newInstance(component, view);
        } catch (ReflectiveOperationException e) {
            // The constructor was found but building the binding failed; this is raised as an
            // error rather than returned as a null binding.
            throw new IllegalStateException("cannot bind layout " + name, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        String name = tag.substring("layout/".length());
        // Strips the trailing index, so "layout/common_title_0" gives "common_title". Only the
        // last underscore is cut, so names with underscores of their own stay whole.
        int underscore = name.lastIndexOf('_');
        if (underscore > 0) {
            name = name.substring(0, underscore);
        }
        if (!BINDINGS.containsKey(name)) {
            return 0;
        }
        try {
            // Reads the static int field of R.layout by name. A missing field returns 0, the same
            // as an unknown tag.
            return R.layout.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == BR._all ? "_all" : null;
    }

    private Constructor<?> constructorFor(int layoutId, String name) {
        Constructor<?> constructor = constructors.get(layoutId);
        if (constructor == null) {
            String className = BINDINGS.get(name);
            if (className == null) {
                return null;
            }
            try {
                constructor = Class.forName(className).getConstructor(DataBindingComponent.class, View.class);
            } catch (ReflectiveOperationException e) {
                // A class or constructor that cannot be found is not cached, so the lookup runs
                // again on every call for that layout.
                return null;
            }
            constructors.put(layoutId, constructor);
        }
        return constructor;
    }
}
