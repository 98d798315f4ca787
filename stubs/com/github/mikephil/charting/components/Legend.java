// Stand-in for MPAndroidChart v2.1.x com.github.mikephil.charting.components.Legend (library not served by any registry).
package com.github.mikephil.charting.components;

/** One legend entry per line: a form in the line's colour and the line's label. */
public class Legend extends ComponentBase {

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }
}
