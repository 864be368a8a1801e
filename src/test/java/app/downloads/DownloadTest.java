/*
 * Runs a page download end to end under Robolectric and checks the downloads screen. A local
 * HttpServer serves a 20000-byte patterned body. The browser screen's download listener is fired
 * with its address, and the confirmation dialog's OK is clicked. Notification id 1 is then polled
 * on the NotificationManager shadow as it moves from progress to completion or failure. The shared
 * latch is the handshake: the server blocks after the first half until a test counts it down, so
 * progress can be checked mid-transfer. A separate test fills the download folder with files of
 * chosen sizes and times, then checks the list's order, labels, icons and the view intents its
 * rows fire.
 */
package app.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser2.TabRegistry;

import com.sun.net.httpserver.HttpServer;
import com.synenix.indianwebbrowserbest.APINSO_DownloadActivity;
import com.synenix.indianwebbrowserbest.APINSO_MainActivity;
import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;
import com.synenix.indianwebbrowserbest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import download.MailIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import ui.BrowserWebView;
import ui.ToastHelper;

/** A page's download through the browser's dialog, and the downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Folder where finished downloads are expected to appear and from which the downloads screen
     * builds its list in the last test.
     */
    private static final File FOLDER = new File("/storage/emulated/0/Indian Browser Downloads/");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counted down by a test to let the server send the second half. JUnit builds a new instance
     * per test, so each test gets a fresh, closed latch.
     */
    private final CountDownLatch secondHalf = new CountDownLatch(1);
    /**
     * 20000 bytes, so each half is 10000. The loop in setUp fills it with (byte) i, a repeating
     * pattern, so a shifted or truncated file fails the final byte comparison.
     */
    private final byte[] body = new byte[20000];
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Static state left by earlier tests is reset so each test starts the browser screen the
        // same way.
        TabRegistry.tabs.clear();
        APINSO_SearchActivity.lastUrl = "";
        MailIntents.appContext = null;
        ToastHelper.toast = null;
        APINSO_MainActivity.nightModeEnabled = false;
        // The device's primary storage, as the phone has it.
        new File("/storage/emulated/0").mkdirs();
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        // Port 0 lets the system choose a free port, which url() reads back. Backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Sends half the file, waits until the test has seen the progress, then sends the rest.
        server.createContext("/files/", exchange -> {
            // Only paths ending in sized.bin announce a length. For HttpServer a length of 0 means
            // chunked with no known size, which drives the indeterminate-progress case.
            boolean sized = exchange.getRequestURI().getPath().endsWith("sized.bin");
            exchange.sendResponseHeaders(200, sized ? body.length : 0);
            try (OutputStream out = exchange.getResponseBody()) {
                // Writes 10000 bytes and flushes them so the client sees the first half before the
                // handler blocks.
                out.write(body, 0, body.length / 2);
                out.flush();
                // Waits at most 10 seconds. On timeout the rest is still sent, so a test that
                // never counts down still lets the exchange finish.
                secondHalf.await(10, TimeUnit.SECONDS);
                out.write(body, body.length / 2, body.length - body.length / 2);
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so the interruption is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
        server.createContext("/missing/", exchange -> {
            // A length of -1 sends no body; the 404 status is the failure case.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds an address on the port the server actually bound in setUp.
     */
    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * True only when notification 1 exists and its text is exactly "Download complete".
     * String.valueOf turns a missing text into "null" instead of throwing.
     */
    private boolean completed() {
        Notification notice = notifications().getNotification(1);
        return notice != null && "Download complete".equals(String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /**
     * Polls up to 1000 times at 10 ms, about 10 seconds, idling the main looper each round so
     * posted notification updates run. It returns the last check, so callers fail on assertTrue
     * rather than on an exception.
     */
    private static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** A page offers a file: the browser's download listener asks, and OK starts the download. */
    private void downloadFromPage(String url, String contentDisposition) {
        // The search screen is started the way the app starts it, with the page address in
        // url_to_search.
        Intent intent = new Intent(app, APINSO_SearchActivity.class).putExtra("url_to_search", "https://example.com/");
        APINSO_SearchActivity activity = Robolectric.buildActivity(APINSO_SearchActivity.class, intent).setup().get();
        BrowserWebView webView = (BrowserWebView) activity.currentAlbum;
        // The listener is fired directly with a content length of 0, so any size the notification
        // shows must come from the response.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "UA", contentDisposition, "application/octet-stream", 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Expected dialog message. With no header it is the last path segment, e.g.
        // ".../files/sized.bin" gives "sized.bin". With a header, the only value passed here names
        // report.bin.
        String name = contentDisposition == null ? url.substring(url.lastIndexOf('/') + 1) : "report.bin";
        assertEquals(name, shadowOf(dialog).getMessage().toString());
        // The positive button is what starts the download.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void downloadLandsInTheFolderWithProgressNotification() throws Exception {
        File file = new File(FOLDER, "sized.bin");
        // A file left by an earlier run is removed so the final comparison reads this download
        // only.
        file.delete();
        downloadFromPage(url("/files/sized.bin"), null);
        // Half the file has come: the progress notification shows it.
        assertTrue(idleUntil(() -> notifications().getNotification(1) != null
                && notifications().getNotification(1).extras.getInt(Notification.EXTRA_PROGRESS) == body.length / 2));
        // The server is now blocked after 10000 of 20000 bytes, so these values cannot change
        // under the assertions.
        Notification progress = notifications().getNotification(1);
        // Maximum 20000 matches the announced length, not the 0 given to the listener.
        assertEquals(body.length, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertFalse(progress.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("indianBrowser", progress.getChannelId());

        // Lets the server send the second half.
        secondHalf.countDown();
        // At the end the progress notification becomes the completion notice.
        assertTrue(idleUntil(() -> completed()));
        Notification done = notifications().getNotification(1);
        // A maximum of 0 means the completion notice carries no progress bar.
        assertEquals(0, done.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(0, done.flags & Notification.FLAG_ONGOING_EVENT);
        // Byte-for-byte check that both halves were written in order.
        assertTrue(java.util.Arrays.equals(body, Files.readAllBytes(file.toPath())));
        file.delete();
    }

    @Test
    public void unknownSizeShowsIndeterminateProgressAndNameFromHeader() throws Exception {
        File file = new File(FOLDER, "report.bin");
        file.delete();
        // The address ends in "stream", but the header names report.bin. The file is looked up
        // under the header's name.
        downloadFromPage(url("/files/stream"), "attachment; filename=\"report.bin\"");
        assertTrue(idleUntil(() -> notifications().getNotification(1) != null));
        // No announced length gives indeterminate progress.
        assertTrue(notifications().getNotification(1).extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        secondHalf.countDown();
        // Waits for the notice and for all 20000 bytes on disk.
        assertTrue(idleUntil(() -> completed() && file.length() == body.length));
        file.delete();
    }

    @Test
    public void failedDownloadGivesTheFailureNotice() throws Exception {
        // The server answers 404 with no body.
        downloadFromPage(url("/missing/gone.bin"), null);
        assertTrue(idleUntil(() -> notifications().getNotification(1) != null));
        Notification notice = notifications().getNotification(1);
        assertEquals("Download not Complete", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, notice.flags & Notification.FLAG_ONGOING_EVENT);
        // Nothing is left under the address's file name.
        assertFalse(new File(FOLDER, "gone.bin").exists());
    }

    /**
     * Writes size zero bytes, then sets the modification time that the downloads list sorts and
     * dates by.
     */
    private File make(String name, int size, long modified) throws Exception {
        File file = new File(FOLDER, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void downloadsScreenListsNewestFirstAndOpensByType() throws Exception {
        FOLDER.mkdirs();
        // Empties the folder so only the files made below are listed.
        for (File old : FOLDER.listFiles()) old.delete();
        // Rounded down to a whole second, e.g. 1234567 becomes 1234000, so stored file times with
        // second precision still match the expected dates.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // About 34.7 days older than now, which makes it last in the list with a different date.
        make("song.mp3", 1536, now - 3_000_000_000L);
        File photo = make("photo.jpg", 5 * 1024 * 1024, now);
        make("app.apk", 512, now - 1_000_000);
        make("notes.pdf", 100, now - 2_000_000);
        make("pages.zip", 2048, now - 2_500_000);
        // A directory with a video name. The expected count of 5 shows that it is not listed.
        new File(FOLDER, "folder.mp4").mkdir();

        APINSO_DownloadActivity activity = Robolectric.buildActivity(APINSO_DownloadActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler1);
        String[] names = {"photo.jpg", "app.apk", "notes.pdf", "pages.zip", "song.mp3"};
        // Sizes at or above a megabyte are divided by 1048576: 5242880 gives "5.00 Mb". Smaller
        // ones are divided by 1024 to two places: 512 gives "0.50 Kb", 100 gives 0.0977, shown as
        // "0.10 Kb", 1536 gives "1.50 Kb".
        String[] sizes = {"5.00 Mb", "0.50 Kb", "0.10 Kb", "2.00 Kb", "1.50 Kb"};
        // The pdf and zip rows share one icon.
        int[] icons = {R.drawable.icon_images, R.drawable.icon_apk, R.drawable.icon_document, R.drawable.icon_document, R.drawable.icon_music};
        long[] dates = {now, now - 1_000_000, now - 2_000_000, now - 2_500_000, now - 3_000_000_000L};
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            // Each row is created with view type 0 and bound by position without laying out the
            // list.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            assertEquals(names[i], ((TextView) row.itemView.findViewById(R.id.filename)).getText().toString());
            assertEquals(sizes[i], ((TextView) row.itemView.findViewById(R.id.size)).getText().toString());
            assertEquals(new SimpleDateFormat("dd/MM/yy").format(dates[i]),
                    ((TextView) row.itemView.findViewById(R.id.date)).getText().toString());
            ImageView icon = row.itemView.findViewById(R.id.imgview);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // A row click should start an ACTION_VIEW intent for the file's Uri with a type chosen
            // from the extension.
            row.itemView.performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.fromFile(new File(FOLDER, names[i])), view.getData());
            assertEquals(new String[]{"image/jpeg", "*/*", "application/pdf", "application/zip", "audio/x-wav"}[i], view.getType());
        }
        // Leaves the shared folder empty for later tests.
        for (File old : FOLDER.listFiles()) old.delete();
    }
}
