/*
 * Lets the user attach a background music track and switch the video's own sound on or off,
 * keeping the shared PlayerController singleton in step. Tapping the add button, or the action
 * icon when nothing is chosen, pauses playback and opens the music library for a result. The
 * chosen track comes back in onActivityResult, is handed to the controller and played from the
 * start, and the action icon turns into a trash icon that clears it again through resetMusic. The
 * controller is fetched in onAttach and must exist before onCreateView reads it through
 * updateSwitch.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.views.activities.MusicLibraryActivity;

public class MusicFragment extends BaseEditorFragment {


    @BindView(R.id.btnAddMusic)
    View mBtnAddMusic;

    @BindView(R.id.musicTitle)
    TextView mMusicTitle;
    @BindView(R.id.musicAction)
    ImageView mMusicAction;
    @BindView(R.id.musicSoundSwitch)
    SwitchCompat mMusicSwitch;
    @BindView(R.id.musicVolumeIcon)
    ImageView mMusicVolumeIcon;

    PlayerController player;

    /**
     * Null means no music is chosen; onMusicActionClick uses this to choose between adding and
     * removing.
     */
    MusicTrack selectedMusic;

    private boolean soundEnabled;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so inflation, binding and the first
        // switch sync happen once and the same view is returned afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_music, container, false);
            ButterKnife.bind(this, rootView);
            updateSwitch(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        player = PlayerController.getInstance();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Copies the controller's video-sound flag into the switch; when this changes the switch
     * state, the bound listener runs onSoundChange, so the volume icon follows too.
     */
    private void updateSwitch(View rootView) {
        if (player.isSourceAvailable()) {
            mMusicSwitch.setChecked(true);
        } else {
            mMusicSwitch.setChecked(false);
        }
    }


    /**
     * Pausing first keeps the preview silent while the library is open; request code 1 is the one
     * onActivityResult checks.
     */
    @OnClick(R.id.btnAddMusic)
    public void addMusic() {
        player.pause();
        Intent musicIntent = new Intent(getActivity(), MusicLibraryActivity.class);
        startActivityForResult(musicIntent, 1);
    }

    @OnClick(R.id.musicAction)
    public void onMusicActionClick(){
        if(selectedMusic == null) {
            addMusic();
        } else {
            resetMusic();
        }
    }

    /**
     * When the controller already reports video sound off, turning the switch on is refused with a
     * toast. The setChecked(false) call re-enters this method with isChecked false, which sets the
     * muted icon and writes false back, so switch, icon and controller end in agreement.
     */
    @OnCheckedChanged(R.id.musicSoundSwitch)
    public void onSoundChange(CompoundButton switcher, boolean isChecked) {
        Logger.logWarning("janedev - soundenable: " + isChecked);
        if(!player.isSourceAvailable() && isChecked){
            mMusicSwitch.setChecked(false);
            soundEnabled = false;
            Toast.makeText(getActivity(), R.string.no_audio, Toast.LENGTH_SHORT).show();
            return;
        }

        mMusicVolumeIcon.setImageResource(isChecked ? R.drawable.ic_volume_up_white_24dp : R.drawable.ic_volume_off_white_24dp);
        player.setVideoSoundEnabled(isChecked);
        soundEnabled = isChecked;
    }

    /**
     * Restores the add title and arrow icon; passing the now-null track to setMusic and seeking to
     * 0 restarts the preview without music.
     */
    private void resetMusic() {
        selectedMusic = null;
        mMusicTitle.setText(getString(R.string.music_add_music_title));
        mMusicAction.setImageResource(R.drawable.ic_navigate_next_white_24dp);
        player.setMusic(selectedMusic);
        player.seekTo(0);
    }


    @Override
    public void previewEdit() {

    }

    @Override
    public void resetEdit() {
        resetMusic();
        mMusicSwitch.setChecked(player.isSourceAvailable());
    }

    /**
     * Decided by the controller's hasMusic flag, not by selectedMusic.
     */
    @Override
    protected boolean hasUnsavedChanges() {
        return player.hasMusic();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful reply to addMusic's request code 1 is handled; a cancel leaves the
        // current track untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Logger.logInfo("No music selected");
            } else {
                // The key is the same string resource MusicLibraryFragment.onMusicSelected uses
                // when it returns the track.
                selectedMusic = data.getParcelableExtra(getString(R.string.music_select_key));
                mMusicTitle.setText(selectedMusic.getName());
                mMusicAction.setImageResource(R.drawable.ic_trash_24dp);

                player.setMusic(selectedMusic);
                player.seekTo(0);
                player.play();
            }
        }
    }
}
