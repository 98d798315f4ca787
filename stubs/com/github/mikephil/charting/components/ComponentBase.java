// Stand-in for MPAndroidChart v2.1.x com.github.mikephil.charting.components.ComponentBase (library not served by any registry).
package com.github.mikephil.charting.components;

/** What axes and legend share: drawn or not, and text size in dp. */
public abstract class ComponentBase {

    boolean enabled = true;
    float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        // Unlike the library, which clamps the size to 6–24 dp, any size is kept.
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
