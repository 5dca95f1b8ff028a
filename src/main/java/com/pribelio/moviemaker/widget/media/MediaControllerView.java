/*
 * Puts a play button, seek bar and two time labels beside a MediaController and keeps them in step
 * with the player. While playing, a Runnable on ControllerHandler polls about every 200 ms: it
 * moves the seek bar, shows the elapsed and remaining time, and tells each ProgressListener the
 * position. setMediaPlayer must come before show, onClick, play or pause, because they all call
 * the player without a null check. visibilityState decides what may be shown, and show(int) only
 * posts a delayed message that ControllerHandler turns into hide().
 */
package com.pribelio.moviemaker.widget.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.util.TimeFormatter;

import java.util.ArrayList;

public class MediaControllerView extends MediaController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlaybackControl {
    /**
     * Every listener receives the position on each polling tick. Duplicates are not filtered out,
     * so a listener added twice is called twice.
     */
    ArrayList<ProgressListener> listeners = new ArrayList<>();
    /**
     * A value of 0 shows the layout, 1 hides the layout, and 2 hides the controller, play button
     * and layout. Any other value is stored, but nothing on screen changes.
     */
    int visibilityState;
    /**
     * This is true while the user drags the seek bar. It makes updateProgress skip setProgress, so
     * polling cannot pull the thumb away from the finger.
     */
    boolean seeking;
    private Context context;
    private MediaPlayerControl player;
    private LinearLayout controlsLayout;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView durationLabel;
    private TextView positionLabel;
    private ControllerHandler handler;
    /**
     * Cached player duration, refreshed by updateProgress and setEnabled. onStopTrackingTouch uses
     * it to turn bar progress into milliseconds.
     */
    private int duration;
    /**
     * Once lockTouch sets this, nothing here clears it.
     */
    private boolean touchLocked = false;

    public MediaControllerView(Context context, ImageView playButton, LinearLayout viewLayout) {
        super(context);
        initViews(context, playButton, viewLayout);
    }

    private void initViews(Context context, ImageView playButton, LinearLayout viewLayout) {
        this.context = context;
        this.handler = new ControllerHandler();
        visibilityState = 0;
        seeking = false;
        controlsLayout = viewLayout;
        this.playButton = playButton;
        seekBar = viewLayout.findViewById(R.id.atilus_seek_bar);
        durationLabel = viewLayout.findViewById(R.id.durationTv);
        positionLabel = viewLayout.findViewById(R.id.playedTime);
        this.playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void addListener(ProgressListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ProgressListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void show() {
        super.show();
        // In state 2 the play button stays hidden and its icon is left as it was.
        if(visibilityState != 2) {
            if (player.isPlaying()) {
                playButton.setImageResource(R.drawable.ic_pause_black_24dp);
            } else {
                playButton.setImageResource(R.drawable.ic_play_black_24dp);
            }
            playButton.setVisibility(View.VISIBLE);
        }
    }

    public void setVisibilityState(int visibilityState) {
        this.visibilityState = visibilityState;


        switch (this.visibilityState) {
            case 0:
                showLayout();
                break;
            case 1:
                hideLayout();
                break;
            case 2:
                hideAll();
                break;
            default:
                break;
        }
    }

    private void hideAll() {
        hide();
        controlsLayout.setVisibility(View.INVISIBLE);
    }

    public void showLayout() {
        controlsLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void hide() {
        super.hide();
        playButton.setVisibility(View.INVISIBLE);
    }

    public void hideLayout() {
        controlsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl playerControl) {
        super.setMediaPlayer(playerControl);
        player = playerControl;
    }

    public void lockTouch() {
        touchLocked = true;
        if (seekBar != null) {
            // The listener consumes every touch, so the bar cannot be dragged. Polling still moves
            // it, except that a computed progress of 0 is skipped while touch is locked.
            seekBar.setOnTouchListener((v, event) -> true);
        }
    }

    @Override
    public void onClick(View v) {
        if (player.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Starts or stops polling to match the player state after play or pause. When playing, the
     * first tick comes after 200 ms and hiding is scheduled for 2000 ms.
     */
    private void updatePlayButton() {
        if (player.isPlaying()) {
            handler.postDelayed(progressUpdater, 200);
            playButton.setImageResource(R.drawable.ic_pause_black_24dp);
            show(2000);
        } else {
            handler.removeCallbacks(progressUpdater);
            if(visibilityState != 2)
                playButton.setImageResource(R.drawable.ic_play_black_24dp);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stops playback once the position reaches the cached duration. The progress value itself
        // is ignored.
        if (player != null && player.getCurrentPosition() >= duration && player.isPlaying()) {
            pause();

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // The long cast keeps duration * progress from overflowing an int. For example, a duration
        // of 60000, progress 250 and max 1000 give 15000 ms.
        int position = (int) ((long) duration * progress / seekBar.getMax());
        seekBar.setProgress(progress);
        show(2000);
        player.seekTo(position);
        seeking = false;
    }

    public void seekToPosition(int pos) {
        player.seekTo(pos);
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    public int getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    public int getDuration() {
        return this.player.getDuration();
    }

    private void updateProgress() {
        duration = player.getDuration();
        if (duration > 0) {
            int position = player.getCurrentPosition();
            int remaining = duration - position;
            // For example, max 1000, position 15000 and duration 60000 give progress 250.
            int progress = (int) ((long) seekBar.getMax() * position / duration);
            if (!seeking && (progress != 0 || !touchLocked)) {
                seekBar.setProgress(progress);
            }
            if (remaining < 0) {
                remaining = 0;
            }
            // At the end, playback rewinds to 0 and pauses, and pause also stops polling through
            // updatePlayButton. A negative remaining time was clamped to 0 just above, so an
            // overshoot also counts as the end.
            if (remaining == 0) {
                player.seekTo(0);
                pause();
            }
            for (ProgressListener l : listeners) {
                l.onPositionChanged(position);
            }
            // durationLabel shows the time left, not the total length.
            durationLabel.setText(TimeFormatter.formatDuration(remaining));
            positionLabel.setText(TimeFormatter.formatDuration(position));
        }
    }

    // only schedules hiding of the controls after the timeout
    @Override
    public void show(int timeout) {
        // Removing the pending message first restarts the countdown, so an earlier call cannot
        // hide the controls too soon.
        handler.removeMessages(1);
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, timeout);
    }

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player.isPlaying()) {
                // The Runnable re-posts itself only while the player is playing, so the loop ends
                // on its own when playback stops.
                handler.postDelayed(this, 200);
            }
        }
    };

    @Override
    public void play() {
        player.start();
        updatePlayButton();
    }

    @Override
    public void pause() {
        player.pause();
        updatePlayButton();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // Enabling reads the duration, resets the labels to the full length and 0, and rewinds
            // the player. Disabling does nothing beyond the super call.
            duration = player.getDuration();
            if (!touchLocked) {
                seekBar.setProgress(0);
            }
            durationLabel.setText(TimeFormatter.formatDuration(duration));
            durationLabel.setText(TimeFormatter.formatDuration(duration));
            positionLabel.setText(TimeFormatter.formatDuration(0));
            player.seekTo(0);
        }
    }

    public interface ProgressListener {
        void onPositionChanged(int position);
    }

    private class ControllerHandler extends Handler {
        ControllerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A message with what 1 comes only from show(int).
                case 1:
                    hide();
                    break;
                default:
                    break;
            }
        }
    }
}
