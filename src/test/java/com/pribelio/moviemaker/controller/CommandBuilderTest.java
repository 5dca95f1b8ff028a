/*
 * Drives the editor's format tool end to end under Robolectric and checks the exported files with
 * the host's ffprobe. editor opens the editor on a generated clip and then the tool. pick opens a
 * format or resolution dialog and clicks an entry. confirmAndExport confirms the tool and then the
 * editor before running the share screen's export through ExportActivityTest. Each test keeps that
 * order, since the export uses what the earlier steps set, and the merge test fills
 * SelectedVideoFragment's static selection.
 */
package com.pribelio.moviemaker.controller;

import static com.pribelio.moviemaker.views.activities.EditorActivityTest.idle;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.panel;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.startEditor;
import static com.pribelio.moviemaker.views.activities.ExportActivityTest.export;
import static com.pribelio.moviemaker.views.activities.ExportActivityTest.output;
import static com.pribelio.moviemaker.views.activities.ExportActivityTest.probe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.pribelio.moviemaker.DeviceHost;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.SampleClip;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.util.FileUtils;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.views.activities.EditorActivity;
import com.pribelio.moviemaker.views.fragments.editor.FormatFragment;
import com.pribelio.moviemaker.views.fragments.SelectedVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandBuilderTest {

    /**
     * The exports and probes below run the host's ffmpeg and ffprobe, so both are installed before
     * each test.
     */
    @Before
    public void ffmpeg() throws Exception {
        DeviceHost.installFfmpeg(RuntimeEnvironment.getApplication());
    }

    /** The merge's picks are static: later screens start with none. */
    @After
    public void dropPicks() {
        SelectedVideoFragment.clearSelection();
    }

    /**
     * Opens the editor in the given action mode and then tool 15, whose panel holds the
     * formatlayout and resolutionlayout rows that pick clicks; the 100 ms idle lets the panel's
     * fragment transaction run before those rows are looked up.
     */
    private static EditorActivity editor(String path, int mode) {
        EditorActivity activity = startEditor(path, mode).get();
        ToolManager.getInstance().openTool(15);
        idle(100);
        return activity;
    }

    /** Picks an entry of the format (or resolution) dialog of the format tool. */
    private static AlertDialog pick(EditorActivity activity, int row, int item) {
        activity.findViewById(row).performClick();
        idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A negative item only opens the dialog so the caller can inspect its list, as the
        // mute-clip test does with -1.
        if (item >= 0) dialog.getListView().performItemClick(null, item, item);
        idle(100);
        return dialog;
    }

    /** Confirms the format tool, then the editor, and runs the export the share screen starts. */
    private static String confirmAndExport(EditorActivity activity) throws Exception {
        // The first OK closes the format tool and the second confirms the editor; each click needs
        // its own idle so the panel swap runs before the next lookup of tool_ok.
        activity.findViewById(R.id.tool_ok).performClick();
        idle(100);
        activity.findViewById(R.id.tool_ok).performClick();
        idle(100);
        // Export type 3 runs the job the share screen starts, and output asserts RESULT_OK before
        // returning the written path.
        return output(export(new Intent().putExtra("EXPORT_TYPE", 3)));
    }

    private static String size(String path) throws Exception {
        // Prints only the video stream's width and height as one CSV line, such as "320,240", so
        // the first line is the whole answer.
        return DeviceHost.run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=width,height",
                "-of", "csv=p=0", path).get(0);
    }

    @Test
    public void converterWritesTheChosenFormatAndResolutionOfTheTrim() throws Exception {
        // Save folder and filename pattern are stored before the editor opens; the assertions
        // below expect the file in that folder with a name of digit groups in the pattern's shape
        // plus .avi.
        File saveDir = new File(Environment.getExternalStorageDirectory(), "MyExports");
        PrefUtils.saveString(RuntimeEnvironment.getApplication().getString(R.string.setting_pref_save_path), saveDir.getPath());
        PrefUtils.saveString(RuntimeEnvironment.getApplication().getString(R.string.setting_pref_format_filename), "yyyy-MM-dd_HH-mm-ss");
        EditorActivity activity = editor(SampleClip.onDevice("convert.mp4", "320x240", 25, true, 3).getPath(), 103);
        // Backing out before anything changed closes the tool without a discard dialog, so the
        // tool is opened again for the real picks.
        activity.findViewById(R.id.tool_back).performClick();
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() == null && !(panel(activity) instanceof FormatFragment));
        ToolManager.getInstance().openTool(15);
        idle(100);
        // Format entry 1 yields an .avi file and resolution entry 3 keeps 320x240, as the
        // assertions below expect.
        pick(activity, R.id.formatlayout, 1);
        pick(activity, R.id.resolutionlayout, 3);
        // Trimming to 1000–2000 ms leaves 1 s, the duration checked within 0.15 s.
        PlayerController.getInstance().setTrim(1000, 2000);

        String converted = confirmAndExport(activity);
        assertEquals(saveDir.getPath(), new File(converted).getParent());
        assertTrue(new File(converted).getName(), new File(converted).getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.avi"));
        // The temporary file at the temp base path with the chosen extension must be gone once the
        // export returns.
        assertFalse(new File(FileUtils.getTempBasePath() + ".avi").exists());
        List<String> facts = probe(converted);
        assertEquals(1.0, Double.parseDouble(facts.get(0)), 0.15);
        assertTrue(facts.contains("video") && facts.contains("audio"));
        assertEquals("320,240", size(converted));
    }

    @Test
    public void audioFormatsAreOfferedOnlyForAClipWithSound() throws Exception {
        EditorActivity activity = editor(SampleClip.onDevice("mute.mp4", "160x120", 10, false, 1).getPath(), 103);
        // A clip without sound offers five formats; the merge test picks entry 5 for sound, so a
        // clip with audio lists more than this.
        assertEquals(5, pick(activity, R.id.formatlayout, -1).getListView().getAdapter().getCount());
    }

    @Test
    public void mergeJoinsClipsOfDifferentRatesInOrderAndToSoundAlone() throws Exception {
        // Two clips with different sizes, rates and lengths, 320x240 at 25 fps for 2 s and 160x120
        // at 15 fps for 1 s, add up to the 3 s merge checked below.
        String first = SampleClip.onDevice("merge1.mp4", "320x240", 25, true, 2).getPath();
        String second = SampleClip.onDevice("merge2.mp4", "160x120", 15, true, 1).getPath();
        // The static selection is emptied first so only these two clips, in this order, are
        // merged.
        SelectedVideoFragment.getSelectedItems().clear();
        SelectedVideoFragment.getSelectedItems().add(new MediaSource(first, "merge1", ""));
        SelectedVideoFragment.getSelectedItems().add(new MediaSource(second, "merge2", ""));
        EditorActivity activity = editor(first, 104);
        // Resolution entry 2 scales the merge to 640x480, which size checks below.
        pick(activity, R.id.resolutionlayout, 2);

        String merged = confirmAndExport(activity);
        List<String> facts = probe(merged);
        assertEquals(3.0, Double.parseDouble(facts.get(0)), 0.15);
        assertTrue(facts.contains("video") && facts.contains("audio"));
        assertEquals("640,480", size(merged));

        // The tool is opened again on the same editor to export the merge once more, now as sound
        // only.
        ToolManager.getInstance().openTool(15);
        idle(100);
        pick(activity, R.id.formatlayout, 5);
        String sound = confirmAndExport(activity);
        // Format entry 5 writes an .aac file, and the merged video from the first export must
        // still exist.
        assertTrue(sound.endsWith(".aac") && new File(merged).exists());
        assertEquals(3.0, Double.parseDouble(probe(sound).get(0)), 0.15);
        // Dropping the duration at index 0 leaves the stream types, which must be audio alone.
        assertEquals(Collections.singletonList("audio"), probe(sound).subList(1, probe(sound).size()));
    }
}
