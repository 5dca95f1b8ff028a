/*
 * Links the host's ffmpeg, puts a clip on the device and opens the editor on it, then sets a trim
 * and mutes sound through the PlayerController singleton before pressing tool_ok. The
 * ExportSettings singleton that the press fills is read back to check the mode, source, trim and
 * sound. The export screen then runs with EXPORT_TYPE 3 against those same settings.
 */
package com.pribelio.moviemaker.codec.job;

import static com.pribelio.moviemaker.views.activities.EditorActivityTest.idle;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.putClip;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.startEditor;
import static com.pribelio.moviemaker.views.activities.ExportActivityTest.export;
import static com.pribelio.moviemaker.views.activities.ExportActivityTest.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pribelio.moviemaker.DeviceHost;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.codec.ExportSettings;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.util.FileUtils;
import com.pribelio.moviemaker.views.activities.EditorActivity;
import com.pribelio.moviemaker.views.activities.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The editor's export hands the edit to ExportSessionJob. Its picture stage is the device's GL and
 * codecs; on this host Robolectric's shadows have no video track, encoder or frames for it, so the
 * job ends as a failed export: no path, no file left behind.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportSessionJobTest {

    @Test
    public void editorExportCarriesTheEditAndAFailedPictureStageLeavesNoFile() throws Exception {
        // installFfmpeg must come before the editor starts. It links filesDir/ffmpeg to the host's
        // binary and sets Build.CPU_ABI to the host's architecture.
        DeviceHost.installFfmpeg(RuntimeEnvironment.getApplication());
        String source = putClip("clip.mp4");
        EditorActivity activity = startEditor(source).get();
        // Trim and sound are set before the click, so ExportSettings can only show 1000 and 3000
        // ms and sound off if the editor copied them on tool_ok.
        PlayerController.getInstance().setTrim(1000, 3000);
        PlayerController.getInstance().setVideoSoundEnabled(false);
        activity.findViewById(R.id.tool_ok).performClick();
        idle(100);
        // The next started activity must be ShareActivity. This shows that the click reached the
        // editor's export path before the settings are checked.
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ExportSettings edit = ExportSettings.getInstance();
        assertEquals(100, edit.getMode());
        assertEquals(source, edit.getSourcePath());
        assertTrue(edit.isTrimmed());
        assertEquals(1000, edit.getTrimLeft());
        assertEquals(3000, edit.getTrimRight());
        assertFalse(edit.isSoundEnabled());

        // Export reads the ExportSettings filled above, so this run uses the trimmed, muted edit
        // of the placed clip.
        assertNull(output(export(new Intent().putExtra("EXPORT_TYPE", 3))));
        // The path is the temp base path with _video.mp4 appended, and it must not exist after the
        // failed export.
        assertFalse(new File(FileUtils.getTempBasePath() + "_video.mp4").exists());
    }
}
