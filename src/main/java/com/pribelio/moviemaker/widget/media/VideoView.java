/*
 * A FrameLayout holding a GLSurfaceView that FrameRenderer draws from a TrimmedMediaPlayer. It
 * sizes the surface to the rotated video aspect and acts as the MediaPlayerControl for a
 * MediaControllerView. setVideoPath resets and prepares the player. onPrepared then marks the view
 * prepared, records size and duration, enables the controller, and either starts playback or seeks
 * a little way in. In segment mode, onCompletion moves to the next source, and OverlayManager is
 * kept in step on play, pause and seeks. setMediaController must come before a video is prepared
 * or the view is touched, because both use the controller without a null check.
 */
package com.pribelio.moviemaker.widget.media;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.codec.ExportSettings;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.widget.drawing.DrawingView;

import java.util.ArrayList;

public class VideoView extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, VideoControl {

    @BindView(R.id.surface_view)
    GLSurfaceView mGLSurfaceView;
    @BindView(R.id.surface_container)
    FrameLayout mSurfaceContainer;
    Context context;
    DrawingView overlayView;
    private FrameRenderer renderer;
    private TrimmedMediaPlayer player;
    private MediaControllerView mediaController;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int videoRotation;
    private boolean reversed;
    /**
     * Set true only by onPrepared, and set false when a path fails to load or on release. Until
     * then start does nothing, and getDuration and isPlaying return 0 and false.
     */
    private boolean prepared;
    private boolean ready = false;
    private VideoErrorListener errorListener;
    /**
     * Index in videoSegments of the loaded source. It is passed to the player so that positions
     * include the earlier segments.
     */
    private int videoIndex;
    private int resumePosition;
    /**
     * Read by the next onPrepared, which starts playback at once and then clears the flag.
     */
    private boolean startOnPrepared;
    private String videoPath;
    private ArrayList<MediaSource> videoSegments;

    public VideoView(Context context) {
        super(context);
        this.context = context;
        videoRotation = 0;
        prepared = false;
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public void setVideoErrorListener(VideoErrorListener listener) {
        this.errorListener = listener;
    }

    public void createPlayer() {
        player = new TrimmedMediaPlayer();
        // Listeners are attached before any source is set so that prepare, size, completion and
        // error events reach this view. The renderer is switched to each new player.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(false);
        renderer.setPlayer(player);
    }

    private void init() {
        reversed = false;
        startOnPrepared = false;
        // Inflating and binding come first so the bound fields exist. The GL client version is set
        // before setRenderer, as GLSurfaceView requires.
        LayoutInflater.from(context).inflate(R.layout.video_view, this, true);
        ButterKnife.bind(this);
        mGLSurfaceView.setEGLContextClientVersion(2);
        renderer = new FrameRenderer(context, 0);
        createPlayer();
        renderer.setSurfaceView(mGLSurfaceView);
        mGLSurfaceView.setRenderer(renderer);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs only once: it removes itself on the first layout pass, records the view
                // size, and then fits the surface.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewHeight = getHeight();
                viewWidth = getWidth();
                adjustSurfaceSize();
            }

        });

        // Each new view registers itself as the player of the shared PlayerController.
        PlayerController.getInstance().setPlayer(this);
    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }

    /**
     * Any failure while resetting, setting the source or preparing is printed and leaves the player
     * unprepared, and videoPath keeps its previous value.
     */
    public void setVideoPath(String path) {
        try {
            player.reset();
            player.setSource(path);
            player.prepare();
            videoPath = path;
        } catch (Exception e) {
            e.printStackTrace();
            prepared = false;
        }
    }

    public void setVideoPaths(ArrayList<MediaSource> videos) {
        videoIndex = 0;
        videoSegments = videos;
        videoIndex = 0;
        // This only computes the segment offsets; no source is loaded here.
        player.setSegments(videoSegments);
    }

    public void setMediaController(MediaControllerView controller) {
        mediaController = controller;
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(this);
        mediaController.setEnabled(true);
        PlayerController.getInstance().setPlayerControls(mediaController);
    }

    // fits the surface into the view, keeping the (rotated) video aspect ratio
    private void adjustSurfaceSize() {
        // Sizing needs at least one nonzero view dimension and one nonzero video dimension.
        if(viewWidth != 0 || viewHeight != 0) {
            if (videoWidth != 0 || videoHeight != 0) {
                int rotatedWidth;
                int rotatedHeight;
                // Any other angle, such as 90, -90 or -270, swaps width and height. rotateBy90
                // cycles through 0, -90, -180, -270 and back to 0.
                if (videoRotation == 0 || videoRotation == 180 || videoRotation == -180) {
                    rotatedWidth = videoWidth;
                    rotatedHeight = videoHeight;

                } else {
                    rotatedWidth = videoHeight;
                    rotatedHeight = videoWidth;
                }
                ViewGroup.LayoutParams lp = mGLSurfaceView.getLayoutParams();
                ViewGroup.LayoutParams containerParams = mSurfaceContainer.getLayoutParams();
                // Compares the aspect ratios by cross-multiplying. For a 1080x1920 view and a
                // 1280x720 video, 1920*1280 > 1080*720, so the surface becomes 1080 wide and
                // 1080*720/1280 = 607 high.
                if (viewHeight * rotatedWidth > viewWidth * rotatedHeight) {
                    lp.width = viewWidth;
                    lp.height = viewWidth * rotatedHeight / rotatedWidth;
                } else {
                    lp.width = viewHeight * rotatedWidth / rotatedHeight;
                    lp.height = viewHeight;
                }
                // The container takes the same size, so views added to it cover only the video
                // area.
                containerParams.width = lp.width;
                containerParams.height = lp.height;

                mGLSurfaceView.setLayoutParams(lp);
                mSurfaceContainer.setLayoutParams(containerParams);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        toggleControls();
        // Returning false for the down event means later events of the same gesture are not
        // delivered here, so each gesture toggles the controls once.
        return false;
    }

    private void toggleControls() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    public void rotateBy90() {
        // Java's % keeps the sign: starting from 0, this gives -90, then -180, -270 and 0.
        int videoRotationNew = (videoRotation - 90) % 360;
        setVideoRotation(videoRotationNew);
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
        renderer.setRotation(videoRotation);
        adjustSurfaceSize();
    }

    @Override
    public int getVideoRotation() {
        return videoRotation;
    }

    @Override
    public boolean hasMusic() {
        return player.hasMusic();
    }

    @Override
    public void setMusic(MusicTrack track) {
        player.setMusic(track);
    }

    @Override
    public void setVideoSoundEnable(boolean enable) {
        player.setSoundEnabled(enable);
    }

    @Override
    public boolean isSourceAvailable() {
        return player.isAvailable();
    }

    @Override
    public ExportSettings getClipInfo() {

        ExportSettings res = player.buildClipInfo();
        // The view's rotation replaces the rotation stored in the player.
        res.setRotation(videoRotation);
        return res;
    }

    public FrameLayout getSurfaceContainer() {
        return mSurfaceContainer;
    }

    @Override
    public void start() {
        if (prepared) {
            Logger.logInfo("VideoView -- Start at " + player.getCurrentPosition());
            Logger.logInfo("VideoView -- Duration " + player.getDuration());
            // At or past the end, playback restarts from the beginning.
            if(player.getCurrentPosition() >= player.getDuration())
                player.seekTo(0);
            player.start();
            OverlayManager.getInstance().resumeOverlays();

        }
    }

    @Override
    public void pause() {
        OverlayManager.getInstance().pauseOverlays();
        // When the view is not prepared or not playing, only the music is paused.
        if (prepared && player.isPlaying()) {
            Logger.logInfo("VideoView -- Pause");
            player.pause();
        } else {
            player.pauseMusic();
        }
    }

    public void release() {
        // stop is called only when prepared; release always runs, and then the controller is
        // disabled.
        if (prepared)
            player.stop();
        player.release();
        if (mediaController != null)
            mediaController.setEnabled(false);
        prepared = false;
    }

    /**
     * Rebuilds the player from the shared ExportSettings and reloads the last path.
     */
    public void renewPlayer() {
        Logger.logWarning("kestrel - renew");
        ExportSettings clipInfo = ExportSettings.getInstance();
        createPlayer();

        player.setMusic(clipInfo.getMusic());
        player.setRotation(clipInfo.getRotation());
        player.setSoundEnabled(clipInfo.isSoundEnabled());
        // Trims are applied only when the shared settings say the clip is trimmed, left first so
        // the right point passes its check. They survive loading because captureDuration only
        // fills trims while trimLeft is still negative.
        if (clipInfo.isTrimmed()) {
            player.setTrimLeft(clipInfo.getTrimLeft());
            player.setTrimRight(clipInfo.getTrimRight());
        }
        setVideoPath(videoPath);
    }

    @Override
    public int getDuration() {
        return !prepared ? 0 : player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        int position;
        // In segment mode the position is returned even before prepare, and overlays are not
        // notified.
        if (videoSegments != null) {
            position = player.getCurrentPosition();
        } else if (!prepared) {
            position = 0;
        } else {
            position = player.getCurrentPosition();
            OverlayManager.getInstance().notifyPlayback(position);
        }
        return position;
    }

    @Override
    public void seekTo(int position) {
        // Seeks are ignored in segment mode and before prepare.
        if (videoSegments == null && prepared) {
            player.seekTo(position);
            OverlayManager.getInstance().notifyPlayback(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared ? player.isPlaying() : false;
    }

    @Override
    public int getBufferPercentage() {
        return 50;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 1;
    }

    @Override
    public void setTrimLeft(int left) {
        player.setTrimLeft(left);
    }

    @Override
    public void setTrimRight(int right) {
        player.setTrimRight(right);
    }

    @Override
    public int getTrimLeft() {
        return player.getTrimLeft();
    }

    @Override
    public int getTrimRight() {
        return player.getTrimRight();
    }

    @Override
    public boolean isTrimmed() {
        return player.isTrimmed();
    }

    @Override
    public void resetTrim() {
        player.resetTrim();
    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        return player.getSpeed();
    }

    @Override
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public boolean getReversed() {
        return reversed;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Reads the size from the player rather than from the callback arguments.
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        adjustSurfaceSize();

    }

    public DrawingView addOverlayView() {
        overlayView = new DrawingView(context);
        // The overlay gets the same LayoutParams instance as the surface.
        ViewGroup.LayoutParams lp = mGLSurfaceView.getLayoutParams();
        overlayView.setLayoutParams(lp);
        mSurfaceContainer.addView(overlayView);
        return overlayView;
    }

    public void removeOverlayView() {
        // The overlay is removed only if it is still inside the container.
        if (overlayView.getParent() == mSurfaceContainer)
            mSurfaceContainer.removeView(overlayView);
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;

        Logger.logWarning("kestrel onPrepared");
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        // The first time, this fills the trim with the full length.
        player.captureDuration();
        mediaController.setEnabled(true);
        adjustSurfaceSize();
        Rect cropRect = PlayerController.getInstance().getCropRect();
        // A crop rect replaces the video size in the aspect calculation.
        if (cropRect != null) {
            setVideoSize(cropRect.width(), cropRect.height());
        }

        if (startOnPrepared) {
            player.start();
            startOnPrepared = false;


        } else {
            // When not auto-starting, the player seeks 100 ms later to 200 ms past the trim start,
            // and any exception from that seek is ignored.
            new Handler().postDelayed(() -> {
                try {
                    player.seekTo(200);
                } catch (Exception ignored) {
                }
            }, 100);
        }
        if (videoSegments != null) {
            MediaSource.notifyProgress(videoIndex);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (videoSegments != null) {
            videoIndex++;
            // After the last segment, playback wraps to the first one and does not start on its
            // own.
            if (videoIndex >= videoSegments.size()) {
                videoIndex = 0;
                startOnPrepared = false;
            } else {
                startOnPrepared = true;
            }

            // The segment index is set before the new path, so positions reported by the new
            // source use the right offset.
            player.setSegmentIndex(videoIndex);
            setVideoPath(videoSegments.get(videoIndex).getPath());
            resumePosition = 0;
        } else {
            if (mediaController != null) {
                // For a single video, pausing and rewinding go through the controller so that its
                // icon and polling update as well.
                mediaController.pause();
                mediaController.seekToPosition(0);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (errorListener != null) {
            errorListener.onVideoError();
        }
        // Returning false makes MediaPlayer call onCompletion after the error.
        return false;
    }

    public MediaControllerView getMediaController() {
        return mediaController;
    }

    @Override
    public void setVideoIndex(int index) {
        videoIndex = index;
        startOnPrepared = false;
        // If the player was playing, the newly chosen segment starts as soon as it is prepared.
        if (player.isPlaying()) {
            startOnPrepared = true;
        }

        player.setSegmentIndex(videoIndex);
        setVideoPath(videoSegments.get(videoIndex).getPath());
        resumePosition = 0;
    }

    public void setMatrices(float[] position, float[] size) {
        renderer.setMatrices(position, size);
    }

    public void resetRenderer() {
        renderer.reset();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        adjustSurfaceSize();
    }


    public interface VideoErrorListener {
        void onVideoError();
    }
}
