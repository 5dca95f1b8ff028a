/*
 * Runs the crop-and-flip step of the video editor. When its view is created it pauses playback and
 * shows the shared CropImageView over the video. It gives that view a transparent bitmap the size
 * of the video, and builds a row of aspect-ratio buttons. Flip toggles go straight to
 * ShaderManager and reset the renderer. previewEdit reads the crop from the cropper and passes it
 * to the video view and PlayerController. The flip flags and cropRect persist between these calls
 * and are what resetEdit clears and hasUnsavedChanges inspects.
 */
package com.pribelio.moviemaker.views.crop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ShaderManager;
import com.pribelio.moviemaker.views.crop.custom.AspectRatio;
import com.pribelio.moviemaker.views.crop.custom.AspectRatioTextView;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;
import com.pribelio.moviemaker.views.fragments.editor.BaseEditorFragment;

import java.util.ArrayList;
import java.util.List;

public class CropFragment extends BaseEditorFragment {

    @BindView(R.id.layout_aspect_ratio)
    LinearLayout wrapperAspectRatioList;

    /**
     * Kept parallel to aspectRatios: the view at index i shows ratio i, and the click listener
     * maps a view back to its ratio through indexOf.
     */
    private List<ViewGroup> aspectRatioViews = new ArrayList<>();
    private List<AspectRatio> aspectRatios = new ArrayList<>();
    CropImageView cropView;
    /**
     * Null means no crop is in effect. It is set by applyCrop in the video's pixel coordinates and
     * fed back into the cropper by setupCropView.
     */
    Rect cropRect;
    private boolean flipX = false, flipY = false;

    /**
     * Index into both lists. In the default list, 2 is the CUSTOM entry, so the free ratio starts
     * selected.
     */
    private int selectedAspect = 2;

    public CropFragment() {
    }

    @Override
    public void previewEdit() {
        // apply
        applyCrop();
    }

    @Override
    public void resetEdit() {
        // The flags are cleared both here and in the shader so the next flip toggle starts from an
        // unflipped state. The renderer is reset last so it picks up the new flipping.
        flipX = flipY = false;
        ShaderManager.getInstance().setFlipping(false, false);
        PlayerController.getInstance().setCropRect(null);
        ToolManager.getInstance().getVideoViewFragment().updateFrameSize();

        cropRect = null;
        ToolManager.getInstance().getVideoViewFragment().getVideoView().resetRenderer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop, container, false);
        ButterKnife.bind(this, view);
        setupCropView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void setupCropView() {
        setupAspectRatios();

        VideoViewFragment videoVF = ToolManager.getInstance().getVideoViewFragment();
        videoVF.pausePlayback();
        cropView = videoVF.getCropImageView();
        cropView.setVisibility(View.VISIBLE);

        int w = videoVF.getVideoView().getVideoWidth();
        int h = videoVF.getVideoView().getVideoHeight();

        // Shows the whole w by h frame while the cropper is visible. applyCrop later replaces
        // these matrix arrays with values read from the cropper.
        videoVF.getVideoView().setMatrices(new float[]{-1, -1}, new float[]{2, 2});
        videoVF.getVideoView().setVideoSize(w, h);
        videoVF.hideFrame();

        // The bitmap's pixel size sets the cropper's coordinate space. Crop rects therefore come
        // back in video pixels, which is why applyCrop and hasUnsavedChanges compare them directly
        // with the video width and height.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT); // just for the crop initialize
        cropView.setImageBitmap(bitmap);
        // Reopening the tool restores the last applied crop instead of the full frame.
        if (cropRect != null) {
            cropView.setCropRect(cropRect);
        }
    }

    /**
     * Builds the default five ratios only when none exist yet. It then inflates one button per
     * ratio with zero width and weight 1, so the buttons share the row equally.
     */
    private void setupAspectRatios() {
        aspectRatioViews.clear();
        if (aspectRatios == null || aspectRatios.isEmpty()) {
            selectedAspect = 2;
            aspectRatios = new ArrayList<>();
            aspectRatios.add(new AspectRatio(null, 1, 1));
            aspectRatios.add(new AspectRatio(null, 3, 4));
            aspectRatios.add(new AspectRatio("CUSTOM", -1, -1));
            aspectRatios.add(new AspectRatio(null, 3, 2));
            aspectRatios.add(new AspectRatio(null, 16, 9));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;

        for (AspectRatio aspectRatio : aspectRatios) {
            FrameLayout aspectRatioView = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.ucrop_aspect_ratio, null);
            aspectRatioView.setLayoutParams(layoutParams);
            AspectRatioTextView aspectRatioTextView = (AspectRatioTextView) aspectRatioView.getChildAt(0);
            aspectRatioTextView.setActiveColor(getActivity().getResources().getColor(R.color.viva_orange));
            aspectRatioTextView.setAspectRatio(aspectRatio);

            wrapperAspectRatioList.addView(aspectRatioView);
            aspectRatioViews.add(aspectRatioView);
        }

        // Needs at least selectedAspect + 1 ratios; with the default list, the third button is
        // highlighted.
        aspectRatioViews.get(selectedAspect).setSelected(true);
        for (int i = 0; i < aspectRatioViews.size(); i++) {
            aspectRatioViews.get(i).setOnClickListener(v -> {
                // Tapping the button that is already selected does nothing.
                if (!v.isSelected()) {
                    for (ViewGroup aspectRatioView : aspectRatioViews) {
                        aspectRatioView.setSelected(aspectRatioView == v);
                    }
                    // The chosen ratio is handed to the cropper; CUSTOM (-1) frees it.
                    selectedAspect = aspectRatioViews.indexOf(v);
                    AspectRatio ratio = aspectRatios.get(selectedAspect);
                    if (ratio.getWidth() > 0) {
                        cropView.setAspectRatio((int) ratio.getWidth(), (int) ratio.getHeight());
                    } else {
                        cropView.setFixedAspectRatio(false);
                    }
                }
            });
        }
    }

    @OnClick(R.id.flipX)
    public void onFlipX() {
        // Both flags are sent on every toggle because setFlipping takes the full flip state, not a
        // change.
        flipX = !flipX;
        ShaderManager.getInstance().setFlipping(flipX, flipY);
        ToolManager.getInstance().getVideoViewFragment().getVideoView().resetRenderer();
    }

    @OnClick(R.id.flipY)
    public void onFlipY() {
        flipY = !flipY;
        ShaderManager.getInstance().setFlipping(flipX, flipY);
        ToolManager.getInstance().getVideoViewFragment().getVideoView().resetRenderer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cropView.setVisibility(View.INVISIBLE);
        ToolManager.getInstance().getVideoViewFragment().showFrame();
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // true when the video is flipped or cropped to less than its full size
        VideoViewFragment videoVF = ToolManager.getInstance().getVideoViewFragment();
        final int w = videoVF.getVideoView().getVideoWidth();
        final int h = videoVF.getVideoView().getVideoHeight();
        // Example: for a 1920x1080 video with no flips, a 1920x1080 cropRect gives false, while
        // 1280x1080 gives true. A null cropRect counts as uncropped.
        return flipX | flipY | (cropRect != null && (cropRect.width() != w | cropRect.height() != h));
    }

    private void applyCrop() {
        float[] x = new float[2];
        float[] y = new float[2];
        // The cropper fills x and y alongside returning the pixel rect. These arrays are the
        // matrix values passed to the video view below.
        cropRect = cropView.getCropRect(x, y);

        VideoViewFragment videoVF = ToolManager.getInstance().getVideoViewFragment();
        final int w = videoVF.getVideoView().getVideoWidth();
        final int h = videoVF.getVideoView().getVideoHeight();

        videoVF.getVideoView().setMatrices(x, y);
        // The video size is updated before the full-rect check, so even a cancelled crop leaves
        // the view sized to the selected rect.
        videoVF.getVideoView().setVideoSize(cropRect.width(), cropRect.height());
        videoVF.updateFrameSize();

        // equal full rect => cancel tool
        if (cropRect.width() == w && cropRect.height() == h) {
            PlayerController.getInstance().setCropRect(null);
            cropRect = null;
            return;
        }

        PlayerController.getInstance().setCropRect(cropRect);
    }
}
