/*
 * Checks the cancel-order dialog with the plain Robolectric runner and no login. Picking a reason
 * colors it with the theme color, resets the others and stores its text in the dialog's mainThing
 * field. The ok button runs the listener registered through setNegativeButton and closes the
 * dialog.
 */
package com.evlato.waimaistaff.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evlato.waimaistaff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CancelOrderDialogTest {

    @Test
    public void tappedReasonIsMarkedAndTheOthersReset() {
        Context context = RuntimeEnvironment.getApplication();
        CancelOrderDialog dialog = new CancelOrderDialog(context);
        dialog.show();
        TextView youshi = dialog.findViewById(R.id.youshi);
        TextView laibuji = dialog.findViewById(R.id.laibuji);
        // Colors are read from resources, so the test follows the app's palette rather than fixed
        // values.
        int theme = context.getResources().getColor(R.color.colorTheme);
        int plain = context.getResources().getColor(R.color.lightBlack);

        youshi.performClick();
        assertEquals(youshi.getText().toString(), dialog.mainThing);
        assertEquals(theme, youshi.getCurrentTextColor());

        // Queued main-looper work runs before the second click, so the first click's effects have
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
        laibuji.performClick();
        assertEquals(laibuji.getText().toString(), dialog.mainThing);
        assertEquals(theme, laibuji.getCurrentTextColor());
        assertEquals(plain, youshi.getCurrentTextColor());
    }

    @Test
    public void okRunsTheSubmitActionTheCallersRegister() {
        CancelOrderDialog dialog = new CancelOrderDialog(RuntimeEnvironment.getApplication());
        final boolean[] submitted = {false};
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitted[0] = true;
            }
        }).show();
        // The cancel button closes the dialog without calling the registered listener. The dialog
        // is then shown again before ok is clicked.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(submitted[0]);
        dialog.show();
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(submitted[0]);
        assertFalse(dialog.isShowing());
    }
}
