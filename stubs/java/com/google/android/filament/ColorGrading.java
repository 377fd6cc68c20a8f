// Stand-in for Filament's com.google.android.filament.ColorGrading (not served by any registry): the tone mapping
// the app picks for the AR view.
package com.google.android.filament;

public class ColorGrading {
    public enum ToneMapping {
        LINEAR, ACES_LEGACY, ACES, FILMIC, DISPLAY_RANGE
    }

    private final ToneMapping toneMapping;

    private ColorGrading(ToneMapping toneMapping) {
        this.toneMapping = toneMapping;
    }

    public ToneMapping getToneMapping() {
        return toneMapping;
    }

    public static class Builder {
        private ToneMapping toneMapping = ToneMapping.ACES_LEGACY;

        public Builder toneMapping(ToneMapping toneMapping) {
            this.toneMapping = toneMapping;
            return this;
        }

        public ColorGrading build(Engine engine) {
            return new ColorGrading(toneMapping);
        }
    }
}
