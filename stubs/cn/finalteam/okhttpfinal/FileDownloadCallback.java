// Stand-in for OkHttpFinal 2.0.x cn.finalteam.okhttpfinal.FileDownloadCallback (library not served by any registry).
package cn.finalteam.okhttpfinal;

/**
 * Download progress. onStart runs on the calling thread, the others on the main looper.
 */
public class FileDownloadCallback {

    public void onStart() {
    }

    /** @param progress percent 0-100, networkSpeed bytes per second */
    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
