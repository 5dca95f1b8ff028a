/*
 * Exercises the music picker end to end. putSong makes a two-second tone with the host's ffmpeg
 * and registers it as device media. The activity lists it on the first pager page and the bundled
 * asset tracks on the second. The mini player seeks, plays and pauses through the shared
 * MusicPlayer singleton, and the add button returns the chosen track as the activity result. Two
 * smaller tests check that a null data source stops the underlying MediaPlayer, and that
 * MusicAdapter's equalizer marker follows the tapped track after rows are rebound to other
 * positions.
 */
package com.pribelio.moviemaker.views.activities;

import static com.pribelio.moviemaker.views.activities.EditorActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pribelio.moviemaker.DeviceHost;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.util.AssetUtils;
import com.pribelio.moviemaker.util.MusicPlayer;
import com.pribelio.moviemaker.views.adapters.MusicAdapter;
import com.pribelio.moviemaker.views.fragments.editor.MusicLibraryFragment.MusicSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryActivityTest {

    /** A 2 s song made by the host's ffmpeg and put in the device's Music folder. */
    public static File putSong() throws Exception {
        // The file name becomes the track name shown in the list, without its extension, which the
        // row assertion checks as export-test-song.
        File song = new File(System.getProperty("java.io.tmpdir"), "export-test-song.mp3");
        // -t 2 fixes the length at 2 s, so the row shows 00:02 and bar percentages map to
        // milliseconds: 50 is 1000 ms and 75 is 1500 ms.
        DeviceHost.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=300", "-t", "2", song.getPath());
        // The path returned by putMedia is the device copy, the path the selected track must carry
        // back.
        return DeviceHost.putMedia(Collections.singletonList(song)).get(0);
    }

    private static RecyclerView page(MusicLibraryActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.musicViewPager);
        // getItem yields the page's fragment, whose root view is the RecyclerView; this only works
        // after the pager has created the fragment views.
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void pagesListDeviceAndAppMusicTheMiniPlayerPlaysAndSelectReturnsTheTrack() throws Exception {
        File song = putSong();
        ExportActivityTest.clickable();
        MusicLibraryActivity activity = Robolectric.setupActivity(MusicLibraryActivity.class);
        RecyclerView library = page(activity, 0);
        // The device library loads off the main thread, so the loop polls up to 100 rounds of a 20
        // ms sleep plus idling before the one-row assertion.
        for (int i = 0; i < 100 && library.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle(20);
        }
        idle(100);
        assertEquals(1, library.getAdapter().getItemCount());
        View row = library.getChildAt(0);
        assertEquals("export-test-song", ((TextView) row.findViewById(R.id.musicName)).getText().toString());
        assertEquals("00:02", ((TextView) row.findViewById(R.id.musicDuration)).getText().toString());
        RecyclerView assets = page(activity, 1);
        // Asserting a positive asset count first stops the equality below from passing on two
        // empty lists.
        assertTrue(AssetUtils.listAssets("musics").length > 0);
        assertEquals(AssetUtils.listAssets("musics").length, assets.getAdapter().getItemCount());

        row.performClick();
        idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.musicPlayer).getVisibility());
        SeekBar bar = activity.findViewById(R.id.musicProgressBar);
        // setProgress from code is not a touch, so onStopTrackingTouch is called by hand to apply
        // the seek; 50 of a 2000 ms song lands at 1000 ms, within 50 ms.
        bar.setProgress(50);
        activity.onStopTrackingTouch(bar);
        idle(10);
        assertEquals(1000, MusicPlayer.getInstance().getCurrentPosition(), 50);
        // Rewinding to 0 before play means that after about a second the clock reads 00:00:01 and
        // the bar has moved.
        bar.setProgress(0);
        activity.onStopTrackingTouch(bar);
        activity.findViewById(R.id.musicPlay).performClick();
        assertTrue(MusicPlayer.getInstance().isPlaying());
        idle(1000);
        assertTrue(bar.getProgress() > 0);
        assertEquals("00:00:01", ((TextView) activity.findViewById(R.id.musicTime)).getText().toString());
        bar.setProgress(75);
        activity.onStopTrackingTouch(bar);
        idle(10);
        assertEquals(1500, MusicPlayer.getInstance().getCurrentPosition(), 50);
        // The same button toggles, so a second click pauses.
        activity.findViewById(R.id.musicPlay).performClick();
        assertFalse(MusicPlayer.getInstance().isPlaying());

        // An app track plays from the asset too.
        assets.getChildAt(0).performClick();
        idle(100);
        activity.findViewById(R.id.musicPlay).performClick();
        assertTrue(MusicPlayer.getInstance().isPlaying());

        // The add button on the device row ends the activity with RESULT_OK and a MusicTrack under
        // the music_select_key string holding putSong's path, even though an asset track was
        // playing.
        row.findViewById(R.id.musicAdd).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MusicTrack track = shadowOf(activity).getResultIntent()
                .getParcelableExtra(activity.getString(R.string.music_select_key));
        assertEquals(song.getPath(), track.getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSourceStopsTheTrackPlaying() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener records MediaPlayers made from here on; release runs first, so
        // players.get(0) is expected to be the player set up for the song.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MusicPlayer music = MusicPlayer.getInstance();
        music.release();
        music.setDataSource(Uri.fromFile(putSong()));
        music.start();
        // A null source must leave that player out of the STARTED state.
        music.setDataSource(null);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
    }

    @Test
    public void afterRowsAreRecycledTappingATrackLeavesOnlyItSelected() {
        ArrayList<MusicTrack> tracks = new ArrayList<>();
        // Three tracks built by hand, each with duration string 2000, so no device media is
        // needed.
        for (String name : new String[]{"a", "b", "c"}) tracks.add(new MusicTrack(name, name, "2000", MusicSource.MUSIC_LIBRARY));
        MusicAdapter adapter = new MusicAdapter(tracks);
        RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[3];
        for (int i = 0; i < 3; i++) {
            // Each holder gets its own FrameLayout parent and is bound to its own position, as on
            // a first layout.
            rows[i] = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.bindViewHolder(rows[i], i);
        }
        // Row 0 (track a) is selected; swapping the bindings of holders 0 and 2, as recycling
        // would, leaves holder 2 showing a. Tapping holder 1 (track b) must then hide the
        // equalizer on holder 2.
        rows[0].itemView.performClick();
        adapter.bindViewHolder(rows[0], 2);
        adapter.bindViewHolder(rows[2], 0);
        rows[1].itemView.performClick();
        assertEquals(View.GONE, rows[2].itemView.findViewById(R.id.equalizer).getVisibility());
    }
}
