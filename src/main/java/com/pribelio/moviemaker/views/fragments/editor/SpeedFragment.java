/*
 * Lets the user pick a playback speed on a five-step slider and applies it to the edited video,
 * with indexes 0 to 4 standing for 0.25x, 0.5x, 1x, 2x and 4x. Choosing 1x points the player back
 * at the source file. Any other speed needs a re-encoded copy, which is reused when a file with
 * the matching name already exists; otherwise ExportActivity is launched with an FFmpeg argument
 * list. The export result returns through onActivityResult, which either loads the new file or
 * deletes a partial one after a cancel.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.StorageDirectories;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.views.activities.ExportActivity;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;
import com.pribelio.moviemaker.widget.custom.RangeSliderView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class SpeedFragment extends BaseEditorFragment implements RangeSliderView.SliderListener {

    @BindView(R.id.speedSlider)
    RangeSliderView mSpeedSlider;

    /**
     * Last chosen speed; onSpeedIndexChanged only records it, and nothing is rendered until
     * previewEdit passes it to applySpeed.
     */
    private float speed = 1.0f;

    @Override
    public void onSpeedIndexChanged(int index) {
        switch (index) {
            case 0:
                speed = .25f;
                break;
            case 1:
                speed = .50f;
                break;
            case 2:
                speed = 1f;
                break;
            case 3:
                speed = 2f;
                break;
            case 4:
                speed = 4f;
                break;
            default:
                // Any index outside 0 to 4 falls back to normal speed.
                speed = 1f;
        }
    }

    /**
     * Builds the cache file name for the current slider position, with a "reverse_" prefix when
     * the player is reversed; for example, index 3 on a reversed clip gives "reverse_2_x". Index 2
     * (normal speed) yields an empty string.
     */
    private String speedSuffix() {
        String reversePrefix = "";
        if (PlayerController.getInstance().isReversed()) {
            reversePrefix = "reverse_";
        }

        String suffix = "";
        switch (mSpeedSlider.getCurrentIndex()) {
            case 0:
                suffix = reversePrefix + "1_4_x";
                break;
            case 1:
                suffix = reversePrefix + "1_2_x";
                break;
            case 3:
                suffix = reversePrefix + "2_x";
                break;
            case 4:
                suffix = reversePrefix + "4_x";
                break;
        }

        return suffix;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its bindings are created once and reused, but the slider is reloaded from
        // the controller on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_speed, container, false);
            ButterKnife.bind(this, rootView);
        }

        setupSlider(rootView);
        return rootView;
    }

    private void setupSlider(View rootView) {
        speed = PlayerController.getInstance().getPlaybackSpeed();
        // Inverts the index-to-speed table as log2(4 * speed): 0.25 gives log2(1) = 0, 1 gives
        // log2(4) = 2 and 4 gives log2(16) = 4. The int cast drops any fraction, so 1.5 gives
        // log2(6) ≈ 2.58 and lands on index 2.
        int index = (int) (Math.log(4 * speed) / Math.log(2));
        mSpeedSlider.setInitialIndex(index);
        mSpeedSlider.setOnSlideListener(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void applySpeed(float selectedSpeed) {
        PlayerController player = PlayerController.getInstance();
        speed = selectedSpeed;
        VideoViewFragment videoViewFragment = ToolManager.getInstance().getVideoViewFragment();
        // The source is the clip's current path, replaced by the reversed copy when reversal is
        // on, so speed is applied on top of the reverse.
        String originVideoPath = videoViewFragment.getVideoTitle();


        if (player.isReversed()) {
            originVideoPath = StorageDirectories.videoDir + "/reverse.mp4";
        }

        // Playback is paused before the player switches files or an export starts.
        player.pause();
        if (speed != 1f) {
            String outputFileName = speedSuffix() + ".mp4";
            String outputPath = StorageDirectories.videoDir + outputFileName;
            File outputFile = new File(outputPath);
            // An earlier export with the same name is reused instead of re-encoded; overlays are
            // rescaled by the same speed factor.
            if (outputFile.exists()) {
                videoViewFragment.updateVideoPath(outputPath);

                PlayerController.getInstance().setPlaybackSpeed(speed);
                OverlayManager.getInstance().rescale(speed);
            } else {
                String width;
                String height;
                int rotation = 0;
                // Reads the source's frame size and rotation. If anything here throws, 640x480 is
                // used and rotation keeps whatever value it had reached.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(originVideoPath);
                    height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    if (rotationString != null) {
                        rotation = Integer.parseInt(rotationString);
                    }
                } catch (Exception ignored) {
                    width = "640";
                    height = "480";
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }

                // For a 90 or 270 degree rotation, a landscape size is swapped so width and height
                // describe the frame as shown; for example, 1920x1080 at rotation 90 becomes
                // 1080x1920.
                if (rotation % 180 != 0) {//Video is rotated by 90 or 270 degrees
                    if (rotation % 90 == 0 && Integer.parseInt(width) > Integer.parseInt(height)) {
                        String temp = width;
                        width = height;
                        height = temp;
                    }
                }

                // Arguments: -y overwrites an existing output, -vf retimes the video, -af retimes
                // the audio (only when video sound is on), -s sets the frame size and -b:v sets
                // the video bitrate to 1500k.
                ArrayList<String> cmdList = new ArrayList<>();
                cmdList.add("-y");
                cmdList.add("-i");
                cmdList.add(originVideoPath);
                cmdList.add("-vf");
                cmdList.add(getVideoFilter());

                if (PlayerController.getInstance().isSourceAvailable()) {
                    cmdList.add("-af");
                    cmdList.add(getAudioFilter());
                }
                cmdList.add("-s");
                cmdList.add(width + ":" + height);
                cmdList.add("-b:v");
                cmdList.add("1500k");
                cmdList.add(outputPath);


                // backResultCode stays 10 while the export runs and is set to 1000 when its result
                // arrives.
                backResultCode = 10;
                Intent intent = new Intent(getActivity(), ExportActivity.class);
                intent.putExtra("EXPORT_TYPE", 1);
                intent.putStringArrayListExtra("FF_CMD_KEY", cmdList);
                intent.putExtra("ORIGIN_PATH", originVideoPath);
                intent.putExtra("OUTPUT_PATH", outputPath);
                intent.putExtra("SPEED_VALUE", speed);
                // Request code 100 is the one onActivityResult answers; the extras pass the
                // argument list, both paths and the speed to ExportActivity.
                startActivityForResult(intent, 100);
            }

        } else {
            // Normal speed needs no export: the player returns to the source path and the overlays
            // go back to scale 1.
            videoViewFragment.updateVideoPath(originVideoPath);
            PlayerController.getInstance().setPlaybackSpeed(1f);
            OverlayManager.getInstance().rescale(1f);
        }

    }

    @Override
    public void previewEdit() {
        applySpeed(speed);
    }

    @Override
    public void resetEdit() {
        // Moves the slider back to index 2 (1x) and applies normal speed at once.
        mSpeedSlider.setInitialIndex(2);
        applySpeed(1f);
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // Any speed other than 1x counts as an unsaved edit.
        return speed != 1f;
    }

    /**
     * Presentation timestamps are multiplied by 1 / speed, so 2x gives "setpts=0.500000*PTS" and
     * 0.25x gives "setpts=4.000000*PTS"; Locale.US keeps a dot as the decimal separator.
     */
    public String getVideoFilter() {
        return String.format(Locale.US, "setpts=%f*PTS", 1 / speed);
    }

    public String getAudioFilter() {
        String audioFilter;
        // 4x and 0.25x are split into two chained atempo stages of 2 or 0.5, whose product is the
        // wanted speed, keeping each stage within 0.5 to 2; other speeds use a single stage.
        if (speed == 4f | speed == 0.25) {
            float stageTempo = speed == 4f ? 2f : .5f;
            audioFilter = String.format(Locale.US, "atempo=%f,atempo=%f", stageTempo, stageTempo);
        } else {
            audioFilter = String.format(Locale.US, "atempo=%f", speed);
        }

        return audioFilter;
    }

    public void onExportFinished(String outputPath) {
        VideoViewFragment videoViewFragment = ToolManager.getInstance().getVideoViewFragment();
        // A null path means the export produced no file; the user is told through a toast.
        if (outputPath == null) {
            Toast.makeText(MainApplication.getInstance(), R.string.export_error, Toast.LENGTH_SHORT).show();
            ToolManager.getInstance().openTool(10);

        } else {
            videoViewFragment.updateVideoPath(outputPath);
            PlayerController.getInstance().setPlaybackSpeed(speed);
        }
    }

    /**
     * Deletes the partly written file under the name applySpeed would look for, so a cancelled
     * export is not later taken as a finished cached copy. The name is rebuilt from the current
     * slider index and reverse flag, so it matches only if those are unchanged since the export
     * started.
     */
    public void onExportCanceled() {
        String outputFileName = speedSuffix() + ".mp4";
        String outputPath = StorageDirectories.videoDir + outputFileName;
        File outputFile = new File(outputPath);
        if (outputFile.exists()) {
            outputFile.delete();
        }
        ToolManager.getInstance().openTool(10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        backResultCode = 1000;

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_CANCELED) {
                onExportCanceled();
            } else if (resultCode == Activity.RESULT_OK) {
                // The finished file's path comes back under EXPORT_OUTPUT_KEY.
                String exportedPath = data.getStringExtra("EXPORT_OUTPUT_KEY");
                onExportFinished(exportedPath);
            }
        }
    }
}
