/*
 * Drives the chapter detail screen against the fake server, checking that file rows page in, show
 * an icon per file kind, and that tapping a row opens the player, viewer or picture screen for
 * that kind, downloading into the venda folder where the kind needs it. chapter() opens the screen
 * and waits for both the first page and the private user_ciphertext field. row() scrolls a
 * position into view before returning its view, and tap() clicks it. Each opening is confirmed
 * through the server's file_browses table, which waitBrowsed polls; tests that reopen a file first
 * remove that record, so the second wait proves a new one.
 */
package com.elvivan.venda.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.R;
import com.elvivan.venda.api.download.DownloadListener;
import com.elvivan.venda.api.download.DownloadUtil;
import com.elvivan.venda.util.SpConstantKt;
import com.elvivan.venda.video.VideoPlayerActivity;
import com.elvivan.venda.x5.PictureActivity;
import com.elvivan.venda.x5.X5Activity;
import com.elvivan.venda.x5.X5VideoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A sub-chapter's files: the paged list, and opening each kind (seed: 511 = 601 mp4, 602 mp3, 603 txt, 604 png, 605 zip, 606 flv). */
public class ChapterFilesTest extends AppTestCase {
    /** Where downloads go; a fresh folder per test under Robolectric. */
    private final File venda = new File(Environment.getExternalStorageDirectory(), "venda");

    private static RecyclerView list(Activity chapter) {
        return chapter.findViewById(R.id.chapter_recyclerView);
    }

    /** Opens a sub-chapter's files as the course tab does, once they and the user's ciphertext are in. */
    private ChapterDetailActivity chapter(int id) throws Exception {
        // The screen reads course_list_id and title from these extras; the paging test checks that
        // the title shows on screen.
        ChapterDetailActivity chapter = open(ChapterDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChapterDetailActivity.class)
                        .putExtra("course_list_id", id).putExtra("title", "小节 " + id));
        // The ciphertext sits in a private field, so it is read by reflection; waiting on it as
        // well as on the rows keeps tests from tapping a row before it is filled.
        java.lang.reflect.Field cipher = ChapterDetailActivity.class.getDeclaredField("user_ciphertext");
        cipher.setAccessible(true);
        waitUntil("the files", () -> list(chapter).getAdapter().getItemCount() > 0);
        waitUntil("the ciphertext", () -> {
            try {
                return cipher.get(chapter) != null;
            } catch (IllegalAccessException e) {
                // The checked reflection exception is turned into an assertion error, so the
                // lambda compiles and the wait fails the test.
                throw new AssertionError(e);
            }
        });
        settle();
        return chapter;
    }

    private static View row(Activity chapter, int position) {
        // The RecyclerView binds only rows near the visible area, and
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out; scrolling
        // and settling first makes the lookup work, and scrolling to the last row is also what
        // asks for the next page.
        list(chapter).scrollToPosition(position);
        settle();
        return list(chapter).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(Activity chapter, int position) {
        row(chapter, position).performClick();
        settle();
    }

    /**
     * For example, url(601, "mp4") is the server root followed by uploads/course_files/601.mp4;
     * players and viewers are compared against it.
     */
    private String url(int fileId, String ext) {
        return server.url() + "uploads/course_files/" + fileId + "." + ext;
    }

    /**
     * classroom_id is compared through getAsString, so a stored number 301 matches as well as the
     * string "301".
     */
    private boolean browsed(int userId, int fileId) {
        for (JsonObject b : server.state.list("file_browses")) {
            if (b.get("user_id").getAsInt() == userId && b.get("file_id").getAsInt() == fileId
                    && b.get("classroom_id").getAsString().equals("301")) return true;
        }
        return false;
    }

    private void waitBrowsed(int fileId) {
        // The user id is fixed at 2; every caller signs in with student() before opening files.
        waitUntil("the open of " + fileId + " recorded", () -> browsed(2, fileId));
        settle();
    }

    private static String playing(Activity player) {
        // The player puts its VideoView as the first child of the videoPlayer container; the
        // shadow reports the last URI given to it, a remote url or a local path.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.videoPlayer)).getChildAt(0);
        return shadowOf(video).getVideoURIString();
    }

    private static String loaded(Activity x5) {
        // The web view sits one level deeper: webview's first child is a group whose first child
        // is the WebView.
        ViewGroup x5View = (ViewGroup) ((ViewGroup) x5.findViewById(R.id.webview)).getChildAt(0);
        return shadowOf((WebView) x5View.getChildAt(0)).getLastLoadedUrl();
    }

    private static int icon(View row) {
        ImageView icon = row.findViewById(R.id.img_head);
        // Returns the resource id the background was created from, so it can be compared with the
        // R.mipmap constants.
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    /** Six more txt files in 511 ("讲义 0" to "讲义 5"), so that it has two pages. */
    private void twoPages() {
        for (int i = 0; i < 6; i++) {
            // Each copy clones file 603 so it keeps the txt kind and its other fields, then takes
            // ids 650 to 655; with the six seeded files that makes twelve, ten on page one and two
            // on page 2.
            JsonObject f = server.state.find("course_files", "file_id", 603).deepCopy();
            f.addProperty("file_id", 650 + i);
            f.addProperty("file_name", "讲义 " + i);
            server.state.insert("course_files", f);
        }
    }

    @Test
    public void filesArePagedEachWithItsKindsIcon() throws Exception {
        twoPages();
        student();
        ChapterDetailActivity chapter = chapter(511);
        assertTrue(texts(chapter), texts(chapter).contains("小节 511"));
        assertEquals(10, list(chapter).getAdapter().getItemCount());
        assertEquals("Java 简介\nmp4\n王老师\n", texts(row(chapter, 0)));
        // Expected icons in seed order: mp4 and flv both use the video icon, and the zip gets the
        // other icon.
        int[] icons = {R.mipmap.icon_coursetype_video, R.mipmap.icon_coursetype_audio, R.mipmap.icon_coursetype_txt,
                R.mipmap.icon_coursetype_img, R.mipmap.icon_coursetype_other, R.mipmap.icon_coursetype_video};
        for (int i = 0; i < icons.length; i++) assertEquals("row " + i, icons[i], icon(row(chapter, i)));

        row(chapter, 9); // the last row asks for page 2
        // Exactly twelve shows page 2 was appended without repeating page one.
        waitUntil("page 2", () -> list(chapter).getAdapter().getItemCount() == 12);
        assertEquals("讲义 5\ntxt\n王老师\n", texts(row(chapter, 11)));
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        twoPages();
        student();
        ChapterDetailActivity chapter = chapter(511);
        // The port is kept so the server comes back on the address the app already uses.
        int port = server.port();
        server.stop(); // the network drops
        row(chapter, 9);
        // Waiting for the toast makes sure the failed page-2 request has ended before the server
        // returns.
        waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        server.start(port);
        list(chapter).scrollBy(0, -10_000); // and the user scrolls up and down again
        settle();
        list(chapter).scrollBy(0, 10_000);
        // Reaching twelve shows the page is asked for again rather than taken as done after the
        // failure.
        waitUntil("page 2", () -> list(chapter).getAdapter().getItemCount() == 12);
    }

    @Test
    public void aDownloadTheServerAnswersWithAnErrorFails() {
        student();
        // A one-slot array lets the anonymous listener report the error, since captured locals
        // must be effectively final.
        String[] failed = {null};
        File none = new File(venda, "none.txt");
        // File 699 is outside the seeded 601 to 606; the download is called directly, with no
        // screen.
        DownloadUtil.download(url(699, "txt"), none.getPath(), "1", new DownloadListener() {
            public void onStart() {}
            public void onProgress(int progress) {}
            public void onFinish(String path) {}
            public void onFail(String error) {
                failed[0] = error;
            }
        });
        waitUntil("the failure", () -> failed[0] != null);
        // No partial file may be left at the target path after the failure.
        assertFalse(none.exists());
    }

    @Test
    public void aVideoIsDownloadedWhilePlayingThenPlaysFromDiskAndASecondVideoPlaysItself() throws Exception {
        student();
        ChapterDetailActivity chapter = chapter(511);
        tap(chapter, 0);
        // The mp4 starts at once from the remote url while the copy is downloaded.
        assertEquals(url(601, "mp4"), playing(openNext(chapter)));
        waitBrowsed(601);
        // The local copy is named by the file name plus its extension inside the venda folder.
        File local = new File(venda, "Java 简介.mp4");
        // Byte-for-byte equality shows the download completed.
        assertArrayEquals(server.state.file("uploads/course_files/601.mp4"), Files.readAllBytes(local.toPath()));

        tap(chapter, 5); // another video, not on disk yet
        assertEquals(url(606, "flv"), playing(openNext(chapter)));
        waitBrowsed(606);

        // Removing the first record makes the next waitBrowsed prove that the reopen is recorded
        // again.
        server.state.remove("file_browses", "file_id", 601);
        tap(chapter, 0); // already downloaded: plays the local copy
        // Now the player gets the downloaded file's absolute path instead of the url.
        assertEquals(local.getAbsolutePath(), playing(openNext(chapter)));
        waitBrowsed(601);
    }

    @Test
    public void anMp3IsDownloadedWithItsProgressThenPlayed() throws Exception {
        student();
        ChapterDetailActivity chapter = chapter(511);
        tap(chapter, 1);
        // The mp3 is downloaded before the player starts, so the test waits for the started
        // activity instead of opening it at once.
        waitUntil("the player", () -> shadowOf(chapter).peekNextStartedActivity() != null);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog's last text shows 100 percent, and it is dismissed by the time the player
        // starts.
        assertTrue(texts(progress.getWindow().getDecorView()).contains("文件下载中...100/100%"));
        assertTrue(!progress.isShowing());
        Activity player = openNext(chapter);
        assertTrue(player instanceof X5VideoActivity);
        // The audio screen is the x5 web screen and loads the remote url, though a copy now sits
        // on disk.
        assertEquals(url(602, "mp3"), loaded(player));
        assertTrue(new File(venda, "课程导读.mp3").exists());
        waitBrowsed(602);
    }

    @Test
    public void aDocumentIsDownloadedFromTheTypedAddressThenShownFromDisk() throws Exception {
        student();
        // The stored address ends in index.php; the content check below shows the download still
        // reaches the uploads path.
        SpConstantKt.setIp(server.url() + "index.php"); // typed as the school gives it
        ChapterDetailActivity chapter = chapter(511);
        tap(chapter, 2);
        waitUntil("the viewer", () -> shadowOf(chapter).peekNextStartedActivity() != null);
        Activity viewer = openNext(chapter);
        assertTrue(viewer instanceof X5Activity);
        File local = new File(venda, "课程大纲.txt");
        assertEquals("file://" + local.getAbsolutePath(), loaded(viewer));
        assertTrue(new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8).startsWith("Java 程序设计 课程大纲"));
        waitBrowsed(603);

        server.state.remove("file_browses", "file_id", 603);
        tap(chapter, 2); // already downloaded: shown at once
        assertTrue(openNext(chapter) instanceof X5Activity);
        waitBrowsed(603);
    }

    @Test
    public void aPictureOpensInTheViewer() throws Exception {
        student();
        ChapterDetailActivity chapter = chapter(511);
        tap(chapter, 3);
        Activity picture = openNext(chapter);
        assertTrue(picture instanceof PictureActivity);
        // The picture is not downloaded first; the viewer gets the remote url as its url extra and
        // loads it itself.
        assertEquals(url(604, "png"), picture.getIntent().getStringExtra("url"));
        waitUntil("the picture", () -> ((ImageView) picture.findViewById(R.id.photoView)).getDrawable() != null);
        waitBrowsed(604);
    }

    @Test
    public void kindsTheAppRefusesShowTheirMessage() throws Exception {
        student();
        ChapterDetailActivity chapter = chapter(511);
        // Row 4 is the zip, a kind with no screen.
        tap(chapter, 4);
        assertEquals("不支持的类型", ShadowToast.getTextOfLatestToast());
        // Sub-chapter 512 starts with an swf, which has its own message.
        ChapterDetailActivity swf = chapter(512);
        tap(swf, 0);
        assertEquals("手机端不支持播放swf文件，请到电脑端查看", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(chapter).getNextStartedActivity());
        assertEquals(null, shadowOf(swf).getNextStartedActivity());
        // Neither refused kind starts a screen or records a browse.
        assertEquals(0, server.state.list("file_browses").size());
    }
}
