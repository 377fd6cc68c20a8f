// Stand-in for ImagePicker's com.lzy.imagepicker.view.CropImageView (not served by any registry): only the crop
// frame's Style, which the app passes to ImagePicker.setStyle.
package com.lzy.imagepicker.view;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
