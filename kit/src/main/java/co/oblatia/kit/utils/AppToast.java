/*
 * Posts each toast to the main looper, so it shows on the main thread after that thread's current
 * work. The id form resolves its string on the calling thread first.
 */
package co.oblatia.kit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import co.oblatia.kit.activities.OfftimeApp;

/**
 * Shows a toast with the application's context from any thread (jobs and services call it too);
 * longDuration picks LENGTH_LONG over LENGTH_SHORT.
 */
public class AppToast {

    public static void showAppToast(int textId, boolean longDuration) {
        showAppToast(OfftimeApp.get().getString(textId), longDuration);
    }

    public static void showAppToast(String text, boolean longDuration) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(OfftimeApp.get(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
