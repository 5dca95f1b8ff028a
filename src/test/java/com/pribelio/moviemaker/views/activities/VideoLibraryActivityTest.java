/*
 * Runs the video library as a user would. putVideos puts two sample clips on the device before
 * each test, and open builds the activity with an ACTION_TYPE extra and waits until the first list
 * shows three rows. tap, click and waitFor drive it and idle the main looper, because loads run in
 * the background and post back. Each opened screen is kept in opened and stopped after the test,
 * and the static selection in SelectedVideoFragment is cleared, since both outlive a test. Remote
 * sources are served locally by WebHost or an HttpServer, and downloads are compared byte for byte
 * with the served file.
 */
package com.pribelio.moviemaker.views.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.webkit.WebView;

import com.pribelio.moviemaker.DeviceHost;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.SampleClip;
import com.pribelio.moviemaker.ScreenDump;
import com.pribelio.moviemaker.WebHost;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.views.fragments.SelectedVideoFragment;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The picking jobs, run through the library screen as a user would, on videos put on the device. */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryActivityTest {
    /**
     * Files from SampleClip.onDevice in put order: index 0 is beach.mp4, index 1 city.mp4.
     */
    private List<File> clips;
    /**
     * Static so the static open helper can register each controller for stopScreens to stop.
     */
    private static final List<ActivityController<VideoLibraryActivity>> opened = new ArrayList<>();

    @Before
    public void putVideos() throws Exception {
        clips = Arrays.asList(SampleClip.onDevice("beach.mp4"), SampleClip.onDevice("city.mp4"));
    }

    /** Stops the screens opened, so their presenters leave the event bus as on a device; drops the picks. */
    @After
    public void stopScreens() {
        for (ActivityController<VideoLibraryActivity> controller : opened) controller.pause().stop();
        opened.clear();
        SelectedVideoFragment.clearSelection();
    }

    private static ActivityController<VideoLibraryActivity> open(int actionType) throws Exception {
        // The extra is passed through to the editor intent, as the pick test checks with 103.
        Intent intent = new Intent().putExtra("ACTION_TYPE", actionType);
        ActivityController<VideoLibraryActivity> controller =
                Robolectric.buildActivity(VideoLibraryActivity.class, intent).setup();
        opened.add(controller);
        // The first list starts with three rows, two remote-source rows followed by the device
        // album, which is why tests tap position 2 for the Movies album.
        waitFor(() -> rows(controller.get()) == 3);
        return controller;
    }

    /** Runs the main looper until the condition holds (background loads post back to it). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 rounds of a 10 ms sleep, about 20 s, before failing with timed out.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Measuring and laying out at 480 by 800 creates view holders for
     * findViewHolderForAdapterPosition without a window.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_media);
        // Returns -1 while the list or its adapter is missing or the list is hidden, so a wait on
        // a row count cannot pass in the middle of a screen change.
        return list == null || list.getAdapter() == null || !list.isShown() ? -1 : list.getAdapter().getItemCount();
    }

    private static void tap(Activity activity, int listId, int position, int viewId) {
        // viewId 0 clicks the row itself; any other id clicks that child, such as a delete button.
        View row = list(activity, listId).findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click on the activity's view, or on the dialog in front when the activity lacks it. */
    private static void click(Activity activity, int id) {
        ExportActivityTest.clickable();
        View view = activity.findViewById(id);
        (view != null ? view : ShadowDialog.getLatestDialog().findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(Activity activity, String... texts) {
        // Every text must be visible at once; order and extra texts don't matter.
        return ScreenDump.visibleTexts(activity).containsAll(Arrays.asList(texts));
    }

    /** Taps the first remote video; the device's media framework learns the download before the app opens it. */
    private static void tapDownload(Activity activity, String name, File served) throws Exception {
        // The download is expected in the public Downloads folder under the given name, and the
        // editor must receive that path.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        tap(activity, R.id.recycler_media, 0, 0);
        // The download runs in the background and the editor starts only after it, so the test
        // waits for the start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(file.getPath(), editor.getStringExtra("video_path"));
        // Comparing bytes proves the file is the served clip, not merely a file with the right
        // name.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void albumsShowSourcesThenFolders_anAlbumShowsItsVideos_backReturnsThenCloses() throws Exception {
        VideoLibraryActivity activity = open(100).get();
        // Source rows come first, then device folders with their counts; the two clips give 2
        // videos.
        assertTrue(shows(activity, "Facebook", "Instagram", "Movies", "2 videos"));

        tap(activity, R.id.recycler_media, 2, 0);
        waitFor(() -> shows(activity, "Movies", "beach.mp4", "city.mp4"));

        // The first back returns from the album to the list; the second, with nothing left to go
        // back to, finishes.
        activity.onBackPressed();
        waitFor(() -> shows(activity, "Instagram", "2 videos"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowRecycledFromASourceShowsTheAlbumsCount() throws Exception {
        RecyclerView albums = list(open(100).get(), R.id.recycler_media);
        // One holder is bound to a source row at 0 and then to the album at 2, as recycling would,
        // and the album's count view must be visible again.
        RecyclerView.ViewHolder row = albums.getAdapter().createViewHolder(albums, 0);
        albums.getAdapter().bindViewHolder(row, 0);
        albums.getAdapter().bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.view_album_length).getVisibility());
    }

    @Test
    public void pickingAVideoOpensTheEditor_anUnreadableOneToasts() throws Exception {
        File broken = File.createTempFile("broken", ".mp4");
        // A file of 64 zero bytes is registered as media: it is listed as a third video in the
        // album but cannot be read.
        DeviceHost.putMedia(Arrays.asList(Files.write(broken.toPath(), new byte[64]).toFile()));
        VideoLibraryActivity activity = open(103).get();
        tap(activity, R.id.recycler_media, 2, 0);
        // The album now holds three rows, with the unreadable file third.
        waitFor(() -> rows(activity) == 3);

        tap(activity, R.id.recycler_media, 0, 0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(clips.get(0).getPath(), editor.getStringExtra("video_path"));
        // The editor gets the first clip's path and the same ACTION_TYPE the library was opened
        // with.
        assertEquals(103, editor.getIntExtra("ACTION_TYPE", 0));

        tap(activity, R.id.recycler_media, 2, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.txt_format_notsupport), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraRecordingOpensTheEditor_noCameraAppToasts() throws Exception {
        VideoLibraryActivity activity = open(100).get();
        click(activity, R.id.fab);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The URI in the capture result is resolved to a file path, here the second clip's.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/2")));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(clips.get(1).getPath(), editor.getStringExtra("video_path"));

        // checkActivities(true) makes a start with no resolving activity fail, so the second fab
        // click reaches the no-recorder toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.fab);
        assertEquals(activity.getString(R.string.no_recorder), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickScanReloadsAlbums_scanFolderShowsThatFolderOnReturn() throws Exception {
        ActivityController<VideoLibraryActivity> controller = open(100);
        VideoLibraryActivity activity = controller.get();
        // A third clip put after the albums loaded shows up only after the quick scan, raising the
        // count to 3 videos.
        SampleClip.onDevice("park.mp4");
        click(activity, R.id.btnScan);
        click(activity, R.id.btnQuickScan);
        waitFor(() -> shows(activity, "3 videos"));

        click(activity, R.id.btnScan);
        click(activity, R.id.btnScanFolder);
        Intent folders = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, folders.getIntExtra("action_type", 0));
        // The library is stopped while the folder screen runs and restarted after it finishes, so
        // it picks up the scanned folder on return and lists park.mp4 with the earlier clips.
        controller.pause().stop();
        FolderListActivity folderScreen = Robolectric.buildActivity(FolderListActivity.class, folders).setup().get();
        click(folderScreen, R.id.btn_folder_scan);
        assertTrue(folderScreen.isFinishing());

        controller.restart().start().resume();
        waitFor(() -> shows(activity, "Movies", "park.mp4", "beach.mp4"));
    }

    @Test
    public void facebookLogsInListsTheUsersVideos_aTapDownloadsAndOpensIt() throws Exception {
        try (WebHost web = WebHost.start(clips)) {
            // The app is pointed at the local WebHost, which serves both clips.
            web.pointApp();
            VideoLibraryActivity activity = open(100).get();
            tap(activity, R.id.recycler_media, 0, 0);
            // The login button appears only after the source page loads, so the wait checks both
            // that it exists and that it shows.
            waitFor(() -> activity.findViewById(R.id.button_login_fb) != null
                    && activity.findViewById(R.id.button_login_fb).isShown());

            click(activity, R.id.button_login_fb);
            waitFor(() -> shows(activity, "beach.mp4", "city.mp4"));
            // After login the button hides and the user's videos are listed by name.
            assertFalse(activity.findViewById(R.id.button_login_fb).isShown());
            tapDownload(activity, "fb.mp4", clips.get(0));
        }
    }

    @Test
    public void instagramSignsInThroughItsPage_loadsTheFeed_aTapDownloadsAndOpensIt() throws Exception {
        try (WebHost web = WebHost.start(clips)) {
            web.pointApp();
            VideoLibraryActivity activity = open(100).get();
            tap(activity, R.id.recycler_media, 1, 0);
            waitFor(() -> activity.findViewById(R.id.button_login_instagram) != null);
            click(activity, R.id.button_login_instagram);
            Intent signIn = shadowOf(activity).getNextStartedActivity();

            InstagramAuthActivity auth = Robolectric.buildActivity(InstagramAuthActivity.class, signIn).setup().get();
            WebView page = auth.findViewById(R.id.web_view);
            // The sign-in page URL is fetched by hand without following redirects, so its Location
            // header can go to the WebViewClient; true plus RESULT_OK means the client caught the
            // redirect and ended the sign-in.
            HttpURLConnection http = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
            http.setInstanceFollowRedirects(false);
            String redirect = http.getHeaderField("Location");
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
            assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

            // The sign-in result is fed back to the library as if the auth screen had returned it.
            shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
            waitFor(() -> shows(activity, "beach.mp4", "city.mp4"));
            tapDownload(activity, "instagram.mp4", clips.get(0));
        }
    }

    @Test
    public void instagramFeedSkipsACarousel_showsAVideoWithoutCaption() throws Exception {
        // The feed holds a carousel entry and a video entry without caption, sharing one image
        // block; only the video may become a row.
        String image = "\"images\":{\"standard_resolution\":{\"url\":\"http://127.0.0.1:1/b.jpg\"}}";
        byte[] feed = ("{\"data\":[{\"type\":\"carousel\"," + image + "},{\"type\":\"video\"," + image
                + ",\"videos\":{\"standard_resolution\":{\"url\":\"http://127.0.0.1:1/b.mp4\"}}}]}").getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> { ex.sendResponseHeaders(200, feed.length); ex.getResponseBody().write(feed); ex.close(); });
        server.start();
        // The host and token preferences send the app's feed request to this server without a
        // sign-in step.
        PrefUtils.saveString("INSTAGRAM_API_HOST_KEY", "http://127.0.0.1:" + server.getAddress().getPort());
        PrefUtils.saveString("INSTAGRAM_ACCESS_TOKEN_KEY", "token");
        try {
            VideoLibraryActivity activity = open(100).get();
            tap(activity, R.id.recycler_media, 1, 0);
            waitFor(() -> rows(activity) == 1);
        } finally {
            // The token is cleared and the server stopped even when the wait fails, so later tests
            // start signed out.
            PrefUtils.saveString("INSTAGRAM_ACCESS_TOKEN_KEY", null);
            server.stop(0);
        }
    }

    @Test
    public void mergePicksGather_reorderByDrag_delete_doneOpensTheEditorWithThem() throws Exception {
        VideoLibraryActivity activity = openMergeWithTheFirstClipPicked();
        // With a single pick, the count reads 1 video and done stays hidden.
        assertTrue(shows(activity, "1 video"));
        assertFalse(activity.findViewById(R.id.tv_done).isShown());
        tap(activity, R.id.recycler_media, 1, 0);
        assertTrue(shows(activity, "2 videos"));
        // In this mode a pick gathers the clip instead of opening the editor.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Picking beach again adds it a second time: beach, city, beach.
        tap(activity, R.id.recycler_media, 0, 0);

        RecyclerView panel = list(activity, R.id.selected_items);
        // The panel's first item decoration is the ItemTouchHelper; its mCallback is read by
        // reflection to drive a drag without touch events.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(panel.getItemDecorationAt(0), "mCallback");
        // across two cells: the list moves the item as the grid does
        drag.onMove(panel, panel.findViewHolderForAdapterPosition(0), panel.findViewHolderForAdapterPosition(2));
        // Moving index 0 to 2 shifts the others up: beach, city, beach becomes city, beach, beach.
        assertEquals(Arrays.asList(clips.get(1).getPath(), clips.get(0).getPath(), clips.get(0).getPath()), selectedPaths());

        // Deleting index 2 before 1 keeps the second index valid, leaving only city.
        tap(activity, R.id.selected_items, 2, R.id.btn_delete);
        tap(activity, R.id.selected_items, 1, R.id.btn_delete);
        assertEquals(Arrays.asList(clips.get(1).getPath()), selectedPaths());
        assertFalse(activity.findViewById(R.id.tv_done).isShown());
        // Picking beach again gives two picks; done sends ACTION_TYPE 104 and the picks stay in
        // panel order, city then beach.
        tap(activity, R.id.recycler_media, 0, 0);

        click(activity, R.id.tv_done);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(104, editor.getIntExtra("ACTION_TYPE", 0));
        assertEquals(Arrays.asList(clips.get(1).getPath(), clips.get(0).getPath()), selectedPaths());
    }

    @Test
    public void theSelectionPanelExpandsCollapsesAndExpandsAgain() throws Exception {
        VideoLibraryActivity activity = openMergeWithTheFirstClipPicked();
        View panel = activity.findViewById(R.id.selected_items_container);
        // Three toggles read expanded, collapsed and expanded heights, each after 400 ms of idling
        // for the animation; the collapsed one must lie between zero and the expanded one.
        int[] heights = new int[3];
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.expandBtn);
            EditorActivityTest.idle(400);
            heights[i] = panel.getHeight();
        }
        assertTrue(heights[1] > 0 && heights[1] < heights[0]);
        assertEquals(heights[0], heights[2]);
    }

    @Test
    public void inEditModeRemovingOneOfTwoAsksFirst_thenCloses() throws Exception {
        VideoLibraryActivity activity = openMergeWithTheFirstClipPicked();
        tap(activity, R.id.recycler_media, 1, 0);
        // Edit mode is set on the fragment directly; in it, removing one of two picks asks for
        // confirmation first.
        activity.selectedFragment.setEditMode(true);

        tap(activity, R.id.selected_items, 0, R.id.btn_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, selectedPaths().size());
        // Only the positive button removes the pick and finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(clips.get(1).getPath()), selectedPaths());
        assertTrue(activity.isFinishing());
    }

    /** The merge library with the Movies album open and its first clip picked. */
    private static VideoLibraryActivity openMergeWithTheFirstClipPicked() throws Exception {
        VideoLibraryActivity activity = open(104).get();
        tap(activity, R.id.recycler_media, 2, 0);
        // Waits for the album's two clips before picking the first.
        waitFor(() -> rows(activity) == 2);
        tap(activity, R.id.recycler_media, 0, 0);
        return activity;
    }

    private static List<String> selectedPaths() {
        List<String> paths = new ArrayList<>();
        // Reads the static selection, which outlives the activity until stopScreens clears it.
        for (MediaSource source : SelectedVideoFragment.getSelectedItems()) paths.add(source.getPath());
        return paths;
    }
}
