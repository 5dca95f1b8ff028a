/*
 * Base fragment for media pickers. It holds album, video and photo lists with their adapters, and
 * sends a picked item either to a registered listener or straight into EditorActivity. The host
 * context is captured on attach, and the slide animation here can be shared by subclasses when
 * they refresh a list.
 */
package com.pribelio.moviemaker.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.widget.Toast;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.Caption;
import com.pribelio.moviemaker.model.MediaItem;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.views.activities.EditorActivity;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;

import java.util.ArrayList;

public class MediaSelectFragment extends Fragment {
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    protected Context hostContext;
    protected BaseItemAdapter albumAdapter;
    protected BaseItemAdapter videoAdapter;
    protected BaseItemAdapter photoAdapter;

    protected int actionType;
    protected int spanCount = 3;
    protected int viewMode;

    private OnMediaSelectListener selectListener;

    protected ArrayList<MediaItem> albums = new ArrayList<>();
    protected ArrayList<MediaSource> videos = new ArrayList();
    protected ArrayList<Caption> photos = new ArrayList();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;

    }

    /**
     * The slide runs only on API 21 and above; on older devices list changes apply at once without
     * animation. The 300 ms transition animates the next layout changes under the given
     * RecyclerView.
     */
    protected void animateSlideTransition(RecyclerView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slide = new Slide();
            slide.setDuration(300);
            TransitionManager.beginDelayedTransition(view, slide);
        }
    }

    public interface OnMediaSelectListener {
        void onMediaSelected(MediaSource mediaItem);
    }

    public void setSelectListener(OnMediaSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Unsupported items stop here with a short toast and reach neither the listener nor the
     * editor. Otherwise a listener set through setSelectListener takes precedence, and the editor
     * opens only when none is set.
     */
    protected void openMediaItem(MediaSource mediaItem) {
        if (mediaItem.isUnsupported()) {
            Toast.makeText(getActivity(), R.string.txt_format_notsupport, Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectListener != null) {
            selectListener.onMediaSelected(mediaItem);
        } else {
            openEditor(mediaItem.getPath());
        }
    }

    /**
     * Passes the item's path and this fragment's actionType as extras. getActivity() is
     * dereferenced, so this only works while the fragment is attached.
     */
    private void openEditor(String mediaPath) {
        Intent intent = new Intent(getActivity(), EditorActivity.class);
        intent.putExtra("video_path", mediaPath);
        intent.putExtra("ACTION_TYPE", actionType);
        getActivity().startActivity(intent);
    }

}
