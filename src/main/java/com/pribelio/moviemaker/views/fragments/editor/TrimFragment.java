/*
 * Trim panel. A range slider over the current video sets the player's trim window. Each slider
 * change seeks the player to the handle that moved, updates the from, to and length labels, and
 * calls setTrim(). Player progress moves the slider's position marker, offset by the trim start.
 * The layout is inflated only once and reused, while the progress listener is added on each view
 * creation and removed on detach.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.util.TimeFormatter;
import com.pribelio.moviemaker.widget.media.MediaControllerView;
import com.pribelio.moviemaker.widget.videorangeslider.RangeSlider;

public class TrimFragment
        extends BaseEditorFragment
        implements
        MediaControllerView.ProgressListener,
        RangeSlider.RangeChangeListener
{

    PlayerController playbackController;

    @BindView(R.id.range_slider)
    RangeSlider mRangeSlider;

    @BindView(R.id.trimFrom)
    TextView tvTrimFrom;
    @BindView(R.id.trimTo)
    TextView tvTrimTo;
    @BindView(R.id.trimLen)
    TextView tvTrimLen;

    /**
     * The last range reported by the slider. It starts as 0 up to the player's duration.
     */
    private int trimStart;
    private int trimEnd;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        playbackController = PlayerController.getInstance();
        // A view that was already inflated is reused, so the slider and labels keep their state
        // between showings.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_trim, container, false);
            ButterKnife.bind(this, rootView);
            setupSlider(rootView);
        }
        // The slider is refreshed on every showing, including when the view is reused.
        mRangeSlider.refresh();
        // Registered on every view creation and removed in onDetach(), so progress reaches the slider
        // only while shown.
        ToolManager.getInstance().getVideoViewFragment().getVideoView().getMediaController().addListener(this);
        return rootView;
    }


    private void setupSlider(View source)
    {
        mRangeSlider.setVideoPath(ToolManager.getInstance().getVideoViewFragment().getVideoPath());
        mRangeSlider.setRangeChangeListener(this);
        trimStart = 0;
        // The initial window covers the whole clip, from 0 to the player's duration.
        trimEnd = playbackController.getDuration();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        ToolManager.getInstance().getVideoViewFragment().getVideoView().getMediaController().removeListener(this);
    }

    @Override
    public void previewEdit()
    {
        // Previewing only moves the player back to position 0.
        playbackController.seekTo(0);
    }

    @Override
    public void resetEdit()
    {
        // Restarts playback and puts the slider range back to 0 and 100.
        playbackController.restartPlayback();
        mRangeSlider.setRange(0, 100);
    }

    @Override
    protected boolean hasUnsavedChanges()
    {
        // The player reports any trim of more than 100 ms at either end.
        return playbackController.isTrimmed();
    }

    @Override
    public void onRangeChanged(RangeSlider slider, long lowerValue, long upperValue)
    {
        long trimLen = upperValue - lowerValue;
        // If the lower value changed, the start handle moved, so the player shows the new start.
        // Otherwise it shows the end. For example, (0, 8000) followed by (2000, 8000) seeks to
        // 2000, and the length label shows 6000.
        if (trimStart != lowerValue)
        {
            playbackController.seekTo((int) lowerValue);
        }
        else
        {
            playbackController.seekTo((int) upperValue);
        }
        // The fields are updated after the comparison above, because it needs the previous start.
        trimStart = (int) lowerValue;
        trimEnd = (int) upperValue;

        tvTrimFrom.setText(TimeFormatter.formatDuration((int) lowerValue));
        tvTrimTo.setText(TimeFormatter.formatDuration((int) upperValue));
        tvTrimLen.setText(TimeFormatter.formatDuration((int) trimLen));
        // The position marker is put back at the start of the new window.
        mRangeSlider.setPosition(trimStart);

        playbackController.setTrim(trimStart, trimEnd);
    }

    @Override
    public void onPositionChanged(int position)
    {
        // The reported position is added to trimStart. For example, a start of 2000 and a position
        // of 500 put the marker at 2500.
        mRangeSlider.setPosition(trimStart + position);

    }
}
