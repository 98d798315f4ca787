// Stand-in for MultiImageSelector (me.nereo.multi_image_selector) me.nereo.multi_image_selector.MultiImageSelector (library not served by any registry).
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens MultiImageSelectorActivity for a result; the result Intent holds the picked path as a
 * one-element ArrayList&lt;String&gt; under EXTRA_RESULT.
 */
public class MultiImageSelector {

    public static final String EXTRA_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** One image per pick (the only mode this stand-in has). */
    public MultiImageSelector single() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class), requestCode);
    }
}
