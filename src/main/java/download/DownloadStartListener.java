/*
 * Does nothing when a download starts or resumes; it only fills the listener slot.
 */
package download;

public final class DownloadStartListener  implements com.downloader.OnStartOrResumeListener {
    @Override
    public void onStartOrResume() {
    }
}
