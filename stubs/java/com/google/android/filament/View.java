// Stand-in for Filament's com.google.android.filament.View (not served by any registry): the render view's
// settings that the app sets.
package com.google.android.filament;

public class View {
    private ColorGrading colorGrading;

    public ColorGrading getColorGrading() {
        return colorGrading;
    }

    public void setColorGrading(ColorGrading colorGrading) {
        this.colorGrading = colorGrading;
    }
}
