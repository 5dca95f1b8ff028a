/*
 * Lets the user browse music in two tabs and preview a chosen track with the MusicPlayer instance.
 * A selection from a fragment arrives through onItemSelected, which loads the track without
 * starting it. The play button then toggles playback, and while a track plays a Handler refreshes
 * the seek bar and remaining time every 500 ms. Dragging the seek bar maps its 0–100 position to
 * milliseconds and seeks. The presenter is attached in onCreate, registered in onStart and
 * unregistered in onStop, and playback pauses in onPause.
 */
package com.pribelio.moviemaker.views.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.presenter.ClipPresenter;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.util.ActivityUtils;
import com.pribelio.moviemaker.util.MusicPlayer;
import com.pribelio.moviemaker.util.TimeFormatter;
import com.pribelio.moviemaker.views.SingleItemListener;
import com.pribelio.moviemaker.views.fragments.editor.MusicLibraryFragment;

import java.util.ArrayList;
import java.util.List;

public class MusicLibraryActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener ,SingleItemListener{
    @BindView(R.id.tool_bar) Toolbar mToolbar;
    @BindView(R.id.mediaPlayer) View mMusicPlayer;
    @BindView(R.id.vpMusicContent) ViewPager mViewPager;
    @BindViews({R.id.first, R.id.second}) List<RadioButton> segmentedControls;
    @BindView(R.id.musicProgressBar) SeekBar mMusicProgressBar;
    @BindView(R.id.trackTime) TextView mMusicTime;
    @BindView(R.id.btnPlay) ImageView mBtnPlay;
    MusicTrack currentTrack;
    private MusicPlayer audioPlayer = MusicPlayer.getInstance();
    private int trackDuration;
    /**
     * Reposts itself every 500 ms only while the player is playing, so the loop ends on its own
     * after the first run that finds playback stopped.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (audioPlayer.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Declared after the Runnable, but the Runnable reads it only when it runs, by which time both
     * fields are set.
     */
    private Handler handler = new Handler();
    ClipPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_library);
        ButterKnife.bind(this);
        // The presenter must exist before onStart registers it.
        initPresenter();
        initViews();
    }

    @Override
    protected String getScreenName() {
        return "Music screen";
    }

    @Override
    public void onAdLoaded(int type) {

    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing when the screen loses focus also resets the play icon; the progress loop stops
        // by itself once playback is no longer playing.
        pausePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        setSupportActionBar(mToolbar);
        // Leaving through the toolbar back button stops and releases the player before finishing.
        ActivityUtils.setBackListener(this, view -> {
            stopPlayback();
            finish();
        });
        mMusicProgressBar.setOnSeekBarChangeListener(this);
        setupViewPager();
    }

    private void setupViewPager() {
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
        MusicLibraryFragment myMusicFragment = new MusicLibraryFragment();
        myMusicFragment.setSourceType(MusicLibraryFragment.MusicSource.MY_MUSIC);
        MusicLibraryFragment musicLibraryFragment = new MusicLibraryFragment();
        musicLibraryFragment.setSourceType(MusicLibraryFragment.MusicSource.MUSIC_LIBRARY);
        // Page 0 is the music library and page 1 the user's own music, which matches the first
        // control being checked.
        adapter.addFragment(musicLibraryFragment, getString(R.string.music_library));
        adapter.addFragment(myMusicFragment, getString(R.string.music_assets));
        mViewPager.setAdapter(adapter);
        segmentedControls.get(0).setChecked(true);
    }

    private void initPresenter() {
        presenter = new ClipPresenter();
        presenter.attachView(this);
    }

    @OnClick(R.id.musicPlay)
    public void onPlayClick() {
        // Taps before any track has been selected do nothing.
        if (currentTrack != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                mBtnPlay.setImageResource(R.drawable.ic_play_black_24dp);
            } else {
                audioPlayer.start();
                mBtnPlay.setImageResource(R.drawable.ic_pause_black_24dp);
            }
            // Runs after the state change, so it acts on the new playing state.
            toggleProgressUpdates();
        }
    }

    public void stopPlayback() {
        audioPlayer.stop();
        audioPlayer.release();
    }

    public void pausePlayback() {
        audioPlayer.pause();
        mBtnPlay.setImageResource(R.drawable.ic_play_black_24dp);
    }

    @Override
    public void onItemSelected(MusicTrack newTrack) {
        currentTrack = newTrack;
        // The player panel stays hidden until the first track is chosen.
        if (mMusicPlayer.getVisibility() != View.VISIBLE) {
            mMusicPlayer.setVisibility(View.VISIBLE);
        }
        mMusicProgressBar.setMax(100);
        mMusicProgressBar.setProgress(0);
        mMusicTime.setText(currentTrack.getFormattedDuration());
        trackDuration = currentTrack.getDurationMillis();
        // The new track is loaded but not started, and the icon shows play until the user taps it.
        audioPlayer.setDataSource(currentTrack.getUri());
        mBtnPlay.setImageResource(R.drawable.ic_play_black_24dp);
    }

    private void updateProgress() {
        trackDuration = currentTrack.getDurationMillis();
        // A zero duration skips the update, which avoids dividing by zero.
        if (trackDuration > 0) {
            int currentPosition = audioPlayer.getCurrentPosition();
            int timeRemaining = trackDuration - currentPosition;
            // Example: at position 30000 ms of a 120000 ms track with max 100, progress is 30000 *
            // 100 / 120000 = 25, and 90000 ms remain.
            int progress = (currentPosition * mMusicProgressBar.getMax() / trackDuration);
            mMusicProgressBar.setProgress(progress);
            if (timeRemaining < 0) timeRemaining = 0;
            // At the end, remaining time is clamped to 0 and the player rewinds to the start and
            // pauses, so the next play starts over.
            if (timeRemaining == 0) {
                audioPlayer.seekTo(0);
                pausePlayback();
            }
            String timeText = TimeFormatter.formatDuration(timeRemaining);
            mMusicTime.setText(timeText);
        }
    }

    private void toggleProgressUpdates() {
        if (audioPlayer.isPlaying()) {
            handler.postDelayed(progressUpdater, 500);
        } else {
            // On pause, one last update shows the final position, then any pending update is
            // cancelled.
            updateProgress();
            handler.removeCallbacks(progressUpdater);
        }
    }

    /* SeekBar methods */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires on every progress change, including those set by updateProgress, and pauses once
        // the player's position reaches the stored duration.
        if (audioPlayer.getCurrentPosition() >= trackDuration
                && audioPlayer.isPlaying()) {
            pausePlayback();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Example: progress 25 of max 100 on a 120000 ms track seeks to 120000 * 25 / 100 = 30000
        // ms.
        int actualSeek = (trackDuration * progress) / seekBar.getMax();
        seekBar.setProgress(progress);
        audioPlayer.seekTo(actualSeek);
    }

    /* RadioButton segmented control setup */
    @OnCheckedChanged({R.id.radio_button_library, R.id.radio_button_assets})
    public void onSegmentedChecked(RadioButton radioButton, boolean isChecked) {
        if (isChecked) {
            // The checked button's index in segmentedControls is used directly as the page index.
            int index = segmentedControls.indexOf(radioButton);
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both at once, so
     * position i gives the i-th fragment and its title.
     */
    class FragmentTitlePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            // Inserting at size() is the same as appending.
            fragments.add(fragments.size(), fragment);
            titles.add(titles.size(), title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
