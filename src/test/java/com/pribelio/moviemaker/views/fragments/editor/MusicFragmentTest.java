/*
 * Opens the music panel, tool 7, in a running editor and checks two things. The sound switch mutes
 * or restores the clip's sound in the export settings. A track returned from the music library is
 * shown by title, starts playing and reaches the export settings. The library screen never runs:
 * the test reads the intent the add button starts, then hands the fragment a result by hand. A
 * clip made without sound gets a switch that starts off and refuses to turn on, with a toast
 * saying why.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import static com.pribelio.moviemaker.views.activities.EditorActivityTest.idle;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.panel;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.putClip;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.SampleClip;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.util.MusicPlayer;
import com.pribelio.moviemaker.views.activities.EditorActivity;
import com.pribelio.moviemaker.views.activities.MusicLibraryActivity;
import com.pribelio.moviemaker.views.activities.MusicLibraryActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {

    /** The music player is a singleton: the next screen starts with none playing. */
    @After
    public void releaseMusic() {
        MusicPlayer.getInstance().release();
    }

    private static MusicFragment open(EditorActivity activity) {
        // openTool only asks ToolManager to show the panel; the idle lets the fragment attach
        // before it is cast.
        ToolManager.getInstance().openTool(7);
        idle(100);
        return (MusicFragment) panel(activity);
    }

    @Test
    public void chosenMusicPlaysWithTheVideoAndSoundSwitchMutesTheClipForExport() throws Exception {
        EditorActivity activity = startEditor(putClip("clip.mp4")).get();
        MusicFragment music = open(activity);
        SwitchCompat sound = activity.findViewById(R.id.musicSoundSwitch);
        // For a clip with sound the switch starts on, and each click must flip the export's sound
        // flag in step.
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(PlayerController.getInstance().getExportInfo().isSoundEnabled());
        sound.performClick();
        assertTrue(PlayerController.getInstance().getExportInfo().isSoundEnabled());

        activity.findViewById(R.id.btnAddMusic).performClick();
        // The add button must start the library for a result; the test only inspects that intent,
        // it does not run the screen.
        Intent library = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MusicLibraryActivity.class.getName(), library.getComponent().getClassName());
        File song = MusicLibraryActivityTest.putSong();
        // The track is built by hand from the song file, standing in for the library's pick.
        MusicTrack track = new MusicTrack(song.getPath(), "tune", "2000", MusicLibraryFragment.MusicSource.MUSIC_LIBRARY);
        // The result is delivered straight to the fragment with request code 1, under the extra
        // key the fragment reads.
        music.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(activity.getString(R.string.music_select_key), track));
        idle(100);

        assertEquals("tune", ((TextView) activity.findViewById(R.id.musicTitle)).getText().toString());
        assertTrue(MusicPlayer.getInstance().isPlaying());
        // assertSame requires the very track object from the result to end up in the export
        // settings.
        assertSame(track, PlayerController.getInstance().getExportInfo().getMusic());
    }

    @Test
    public void soundSwitchIsRefusedForAClipWithoutSound() throws Exception {
        // Made the same way as the other sample clip but without sound, so the fragment has no
        // audio to enable.
        File mute = SampleClip.onDevice("silent.mp4", "160x120", 10, false, 1);
        EditorActivity activity = startEditor(mute.getPath()).get();
        open(activity);
        SwitchCompat sound = activity.findViewById(R.id.musicSoundSwitch);
        assertFalse(sound.isChecked());
        sound.performClick();
        assertFalse(sound.isChecked());
        // The refused click must leave the switch off and show the no_audio text as the latest
        // toast.
        assertEquals(activity.getString(R.string.no_audio), ShadowToast.getTextOfLatestToast());
    }
}
