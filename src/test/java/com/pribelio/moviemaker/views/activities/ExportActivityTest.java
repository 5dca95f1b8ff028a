/*
 * Runs ExportActivity's ffmpeg, reverse and cancel paths against real files and provides the
 * export helpers CommandBuilderTest reuses. export builds and sets up the activity, then
 * alternates real sleeps with main-looper idles until the activity finishes. The job keeps running
 * while the test thread sleeps, and its results are delivered when the looper idles. output then
 * reads the result code and path. probe and frame call the host's ffprobe and ffmpeg to check
 * duration, streams and pictures, and ffmpegJob bundles a command with its extras for export type
 * 1.
 */
package com.pribelio.moviemaker.views.activities;

import static com.pribelio.moviemaker.views.activities.EditorActivityTest.idle;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.putClip;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.pribelio.moviemaker.DeviceHost;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.StorageDirectories;
import com.pribelio.moviemaker.views.dialog.ExportDialog;
import com.pribelio.moviemaker.views.dialog.ExportDialog_ViewBinding;
import com.pribelio.moviemaker.widget.circleprogressbar.CircleProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {

    @Before
    public void ffmpeg() throws Exception {
        // Installs ffmpeg for the app and re-enables clicks, which the cancel test's button needs.
        DeviceHost.installFfmpeg(RuntimeEnvironment.getApplication());
        clickable();
    }

    /** Lifts a click debounce left on by an earlier test (its looper dropped the message). */
    public static void clickable() {
        // The debounce flag is a static field, so it is set by reflection.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Starts the export screen and lets the job run until the screen finishes (at most 60 s). */
    public static ExportActivity export(Intent intent) throws InterruptedException {
        intent.setClass(RuntimeEnvironment.getApplication(), ExportActivity.class);
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
        // Up to 1200 rounds of a 50 ms sleep and 50 ms of looper time: the sleep gives the job
        // real time, the idle delivers what it posted, and the loop stops as soon as the activity
        // finishes.
        for (int i = 0; i < 1200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        return activity;
    }

    public static String output(Activity activity) {
        // Fails unless the screen returned RESULT_OK; the path may still be null, as the
        // failed-job test shows.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("EXPORT_OUTPUT_KEY");
    }

    /** ffprobe's duration (s) and stream types of a file, e.g. [2.000000, video, audio]. */
    public static List<String> probe(String path) throws Exception {
        List<String> facts = new ArrayList<>();
        // With nokey output each value is a bare line: one codec type per stream and the format's
        // duration.
        for (String line : DeviceHost.run("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type",
                "-of", "default=noprint_wrappers=1:nokey=1", path)) {
            // The one numeric line, the duration, goes to index 0 so callers read it at get(0) in
            // whatever order it was printed; video, audio, 2.000000 becomes [2.000000, video,
            // audio].
            if (line.matches("[0-9.]+")) facts.add(0, line); else facts.add(line);
        }
        return facts;
    }

    private static Intent ffmpegJob(String source, String output, float speed, String... args) {
        // The output path goes last, after the caller's arguments, where ffmpeg takes its output
        // file.
        ArrayList<String> command = new ArrayList<>(Arrays.asList(args));
        command.add(output);
        // Type 1 is the plain command job; source, output and speed travel as separate extras.
        return new Intent().putExtra("EXPORT_TYPE", 1).putStringArrayListExtra("FF_CMD_KEY", command)
                .putExtra("ORIGIN_PATH", source).putExtra("OUTPUT_PATH", output).putExtra("SPEED_VALUE", speed);
    }

    @Test
    public void speedJobShowsProgressAndReturnsTheRetimedClip() throws Exception {
        String source = putClip("clip.mp4");
        String target = StorageDirectories.videoDir + "speed2.mp4";
        // setpts 0.5 and atempo 2 halve the 4 s clip to 2 s, the duration checked within 0.15 s.
        ExportActivity activity = export(ffmpegJob(source, target, 2f, "-y", "-i", source,
                "-vf", "setpts=0.500000*PTS", "-af", "atempo=2.000000", "-s", "320:240", "-b:v", "1500k"));

        assertEquals(target, output(activity));
        // A finished job leaves the progress circle at 100.
        assertEquals(100, ((CircleProgressBar) activity.findViewById(R.id.circle_progress)).getProgress());
        List<String> facts = probe(target);
        assertEquals(2.0, Double.parseDouble(facts.get(0)), 0.15);
        assertTrue(facts.contains("video") && facts.contains("audio"));
    }

    @Test
    public void cancelStopsTheJobDropsThePartialFileAndReturnsCanceled() throws Exception {
        File target = new File(StorageDirectories.videoDir, "long.mp4");
        // -re makes ffmpeg produce the test pattern at its own rate, so the 20 s job is still
        // running when cancel is pressed; the activity is set up directly because export would
        // wait for it to finish.
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class, ffmpegJob("", target.getPath(), 1f,
                "-y", "-re", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "20")).setup().get();
        // Waits up to 10 s (200 × 50 ms) for the first bytes so the cancel meets a partial file.
        for (int i = 0; i < 200 && target.length() == 0; i++) Thread.sleep(50);
        assertTrue(target.length() > 0);

        activity.findViewById(R.id.btn_cancelexport).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Deletion can follow the click with a delay; up to 5 s are allowed.
        for (int i = 0; i < 100 && target.exists(); i++) Thread.sleep(50);
        assertFalse(target.exists());
    }

    @Test
    public void exportDialogCancelTellsItsListener() {
        boolean[] cancelled = {false};
        // The empty braces make an anonymous subclass, and the lambda records the cancel.
        ExportDialog dialog = new ExportDialog(RuntimeEnvironment.getApplication(), () -> cancelled[0] = true) {};
        View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.activity_export, null);
        // The layout's ad container is given the adView id before the binding is built over the
        // view.
        view.findViewById(R.id.adContainer).setId(R.id.adView);
        // Building the binding attaches the cancel click, so the dialog never has to be shown.
        new ExportDialog_ViewBinding(dialog, view);
        view.findViewById(R.id.btn_cancelexport).performClick();
        assertTrue(cancelled[0]);
    }

    @Test
    public void failedJobReturnsNoPath() throws Exception {
        String target = StorageDirectories.videoDir + "broken.mp4";
        // The input does not exist, so ffmpeg fails; the result is RESULT_OK with no path and no
        // file left behind.
        ExportActivity activity = export(ffmpegJob("/sdcard/none.mp4", target, 1f, "-y", "-i", "/sdcard/none.mp4"));
        assertNull(output(activity));
        assertFalse(new File(target).exists());
    }

    @Test
    public void reverseGoesThroughFramesAndPlaysTheClipBackwards() throws Exception {
        String source = putClip("clip.mp4");
        // The reverse intent carries no path, so the editor is opened on the source first.
        startEditor(source);
        String reversed = output(export(new Intent().putExtra("EXPORT_TYPE", 2)));

        assertEquals(StorageDirectories.videoDir + "reverse.mp4", reversed);
        List<String> facts = probe(reversed);
        // The reversed clip keeps the source's 4 s, within 0.2 s.
        assertEquals(4.0, Double.parseDouble(facts.get(0)), 0.2);
        assertTrue(facts.contains("video") && facts.contains("audio"));
        // The reversed clip opens on the source's last picture.
        byte[] first = frame(reversed, "0");
        // 3.96 s is the last frame of the 4 s source at 25 fps, so the reversed first frame must
        // be nearer to it than to the source's first frame.
        assertTrue(difference(first, frame(source, "3.96")) < difference(first, frame(source, "0")));
    }

    private static byte[] frame(String path, String at) throws Exception {
        // One frame at the given time, scaled to 32x24 gray and written raw to stdout, gives 768
        // bytes, one per pixel.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", at, "-i", path, "-frames:v", "1",
                "-vf", "scale=32:24,format=gray", "-f", "rawvideo", "-").start();
        byte[] pixels = new byte[32 * 24];
        int n = 0;
        // read may return fewer bytes than asked, so it repeats until the buffer is full or the
        // stream ends; bytes never filled stay 0.
        for (int r; n < pixels.length && (r = p.getInputStream().read(pixels, n, pixels.length - n)) > 0; ) n += r;
        p.waitFor();
        return pixels;
    }

    private static long difference(byte[] a, byte[] b) {
        long sum = 0;
        // & 0xff turns each signed byte into 0–255 before subtracting; the sum is at most 768 ×
        // 255.
        for (int i = 0; i < a.length; i++) sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        return sum;
    }
}
