/*
 * Combines a thumbnail seekbar, a play/pause button, a position label and an add button into one
 * timeline control that drives a MediaControllerView. After the first layout, the seekbar gets a
 * left margin of half the container width, and that margin is both its origin and the largest
 * margin dragging allows. Dragging the seekbar shifts its margin and turns the shift into a seek.
 * Play and pause switch the seekbar's follow-playback scrolling together with the player.
 * setPlayerControl has to come before play, pause, seekTo or any draw, since each of them reads
 * playerControl.
 */
package com.pribelio.moviemaker.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.util.TimeFormatter;
import com.pribelio.moviemaker.widget.sticker.ClipItem;
import com.pribelio.moviemaker.widget.media.MediaControllerView;

public class VideoTimeline extends FrameLayout implements View.OnClickListener {
	@BindView(R.id.video_timeline_view)
	VideoTimelineSeekbar mTimelineSeekbar;
	@BindView(R.id.video_playbtn)
	ImageView mPlayBtn;
	@BindView(R.id.video_duration)
	TextView mDurationText;
	@BindView(R.id.button_add)
	ImageView addButton;
	MediaControllerView playerControl;
	/**
	 * Left margin of the seekbar when position zero sits at the origin; fixed after the first
	 * layout and used as the upper clamp while dragging.
	 */
	private int maxLeftMargin;
	private VideoTimelineListener listener;
	private Context context;
	private boolean playing = false;
	private String videoPath = null;

	public VideoTimeline(Context context) {
		super(context);
		initView(context);
	}

	public VideoTimeline(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void setVideoTimeLineListener(VideoTimelineListener listener) {
		this.listener = listener;
	}

	@OnClick(R.id.button_add)
	public void addClick() {
		if (listener != null)
			listener.onAddClicked();
	}

	public void setControlButtonResource(int resId) {
		addButton.setImageResource(resId);
	}

	public void setTimeRange(ClipItem currentRange) {
		mTimelineSeekbar.applyTimeRange(currentRange);
	}

	private void initView(final Context context) {
		this.context = context;
		// Attaching to this FrameLayout puts the inflated views under it, which ButterKnife.bind
		// needs in order to find them by id.
		LayoutInflater.from(context).inflate(R.layout.view_video_timeline, this, true);
		ButterKnife.bind(this);
		mPlayBtn.setOnClickListener(this);
		// The seekbar overrides setOnTouchListener to keep this listener and forwards its own
		// touch events to it.
		mTimelineSeekbar.setOnTouchListener(touchListener);

		final LinearLayout mTimelineContainer = findViewById(R.id.timeline_container);

		mTimelineContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Unregistering first makes this setup run on the first layout pass only.
						mTimelineContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mTimelineSeekbar.getLayoutParams();
						Logger.logInfo("mTimelineContainer.getWidth() = " + mTimelineContainer.getWidth());
						mTimelineSeekbar.setMarginLeft(mTimelineContainer.getWidth() / 2);
						// setMarginLeft writes into this same params object, so the value read
						// here is the margin it applied, raised to the seekbar's minimum if that
						// was higher.
						maxLeftMargin = layoutParams.leftMargin;
						mTimelineSeekbar.setOriginX(maxLeftMargin);
						mTimelineSeekbar.setMaxMarginLeft(layoutParams.leftMargin);
						mTimelineSeekbar.invalidate();
					}
				});
	}

	public void setPlayerControl(MediaControllerView controller) {
		playerControl = controller;
		mTimelineSeekbar.setPlayerControl(playerControl);
		// Matches the button and scroll state to a player that is already running.
		if (playerControl.isPlaying()) {
			play();
		}
		// Fills the position label right away instead of waiting for a draw pass.
		computeScroll();
	}

	public void setVideoPath(String path) {
		videoPath = path;
		mTimelineSeekbar.setVideoPath(videoPath);
	}

	public VideoTimelineSeekbar getTimelineSeekbar() {
		return mTimelineSeekbar;
	}

	/**
	 * Turns how far the margin sits left of its maximum into a time: pixels moved times ms per
	 * interval, divided by pixels per interval. For example, margin 390 with maximum 540 and 150
	 * px per 3000 ms gives 3000 * 150 / 150 = 3000 ms. A result of 0, at the origin, triggers no
	 * seek.
	 */
	private void syncSeekbarMargin(final int currentMargin) {
		int frameInterval = (int) mTimelineSeekbar.getFrameIntervalMs();
		if (mTimelineSeekbar.getPxPerFrame() != 0) {
			int seekResult = (int) (frameInterval * (maxLeftMargin - currentMargin) / mTimelineSeekbar.getPxPerFrame());
			if (seekResult != 0) {
				playerControl.seekToPosition(seekResult);
			}
		}
	}

	/**
	 * Moves the seekbar by its left margin under a finger. Raw screen X is used because the view
	 * itself moves during the drag, so a view-relative X would drift.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		int touchOffset;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int X = (int) event.getRawX();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					MarginLayoutParams lParams = (MarginLayoutParams) v.getLayoutParams();
					// Offset between the finger and the margin, so the seekbar keeps its place
					// under the finger instead of jumping on the first move.
					touchOffset = X - lParams.leftMargin;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					MarginLayoutParams layoutParams = (MarginLayoutParams) v.getLayoutParams();
					layoutParams.leftMargin = X - touchOffset;
					// A larger margin means an earlier time, so the margin stays between the
					// seekbar's minimum (end of frames at the origin) and maxLeftMargin (start at
					// the origin).
					if (layoutParams.leftMargin > maxLeftMargin) {
						layoutParams.leftMargin = maxLeftMargin;
					} else if (layoutParams.leftMargin < mTimelineSeekbar.getMinMargin()) {
						layoutParams.leftMargin = mTimelineSeekbar.getMinMargin();
					}
					v.setLayoutParams(layoutParams);
					syncSeekbarMargin(layoutParams.leftMargin);
					v.invalidate();
					break;
			}
			// Returning true keeps the rest of the gesture coming to this listener.
			return true;
		}
	};

	public void play() {
		mPlayBtn.setImageResource(R.drawable.ic_pause_black_24dp);
		mTimelineSeekbar.startScroll();
		playerControl.play();
		playing = true;
	}

	public void pause() {
		mPlayBtn.setImageResource(R.drawable.ic_play_black_24dp);
		mTimelineSeekbar.stopScroll();
		playerControl.pause();
		playing = false;
	}

	public void seekTo(int timeMs) {
		playerControl.seekToPosition(timeMs);
	}

	/**
	 * Runs on draw passes; refreshes the position label and switches to the paused state when the
	 * player has stopped on its own while this view still counts as playing.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		mDurationText.setText(TimeFormatter.formatDuration(playerControl.getCurrentPosition()));
		if (playing && !playerControl.isPlaying()) {
			pause();
		}
	}

	@Override
	public void onClick(View v) {
		togglePlay();
	}

	private void togglePlay() {
		if (!playing) {  //play
			play();
		} else {        //pause
			pause();
		}
	}

	public interface VideoTimelineListener {
		void onAddClicked();
	}
}
