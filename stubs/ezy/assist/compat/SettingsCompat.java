// Stand-in for SettingsCompat (com.github.czy1121:settingscompat) ezy.assist.compat.SettingsCompat (library not served by any registry).
package ezy.assist.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** The "draw over other apps" permission: check it, or open its settings screen for this app. */
public class SettingsCompat {

    public static boolean canDrawOverlays(Context context) {
        // Below API 23 this stub always reports true, unlike the library, which also checks app
        // ops on older versions.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void manageDrawOverlays(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
