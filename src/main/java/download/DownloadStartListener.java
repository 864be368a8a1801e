package download;

public final class DownloadStartListener  implements c.c.e_2 {
    /**
     * Nothing happens on start; only progress, completion and error touch the notification.
     */
    @Override
    public void a() {
    }
}
