/*
 * Runs one export job, shows its progress on a circular bar and returns the output path to the
 * caller. The EXPORT_TYPE extra picks the job: an ffmpeg command passed in the intent, a frame
 * export built from ToolManager's current video, or a job built from the ExportSettings session.
 * Each branch creates an EncodeTask, registers this activity as listener on both job and task, and
 * executes it; the activity then receives progress and finish callbacks. Finishing returns
 * RESULT_OK with EXPORT_OUTPUT_KEY, while cancel or a missing session returns RESULT_CANCELED.
 */
package com.pribelio.moviemaker.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.codec.EncodeTask;
import com.pribelio.moviemaker.codec.ExportSettings;
import com.pribelio.moviemaker.codec.frame.export.ExportFrameJob;
import com.pribelio.moviemaker.codec.job.ExportJob;
import com.pribelio.moviemaker.codec.job.ExportSessionJob;
import com.pribelio.moviemaker.codec.job.FfmpegJob;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.external.ads.loader.FacebookAdLoader;
import com.pribelio.moviemaker.util.FileUtils;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;
import com.pribelio.moviemaker.widget.circleprogressbar.CircleProgressBar;

import java.util.ArrayList;

public class ExportActivity extends BaseActivity implements ExportJob.ExportJobListener, EncodeTask.EncodeListener {
    @BindView(R.id.export_message)
    TextView exportMessage;
    @BindView(R.id.circle_progress)
    CircleProgressBar circleProgressBar;
    @BindView(R.id.adContainer)
    LinearLayout mAdView;

    private EncodeTask exportTask;
    private ExportSettings exportSession;
    /**
     * Read once when the activity object is built, before onCreate, and defaults to showing the
     * ad.
     */
    private boolean adEnabled = PrefUtils.getBoolean("ad_export", true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        ButterKnife.bind(this);
        loadAd();
        // Progress starts at 0 before any job runs, since onProgressChanged only ever raises it.
        resetProgress();
        handleExportType();
    }

    @Override
    protected String getScreenName() {
        return "Export screen";
    }

    @Override
    public void onAdError(int code) {
        // Do nothing for now
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    private void handleExportType() {
        Intent intent = getIntent();
        // Without EXPORT_TYPE, or with a value other than 1, 2 or 3, no job starts and the screen
        // waits for cancel.
        if (intent != null && intent.hasExtra("EXPORT_TYPE")) {
            switch (intent.getIntExtra("EXPORT_TYPE", 3)) {
                case 1:
                    exportWithFfmpeg();
                    break;
                case 2:
                    exportFrames();
                    break;
                case 3:
                    exportFromSession();
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void exportFrames() {
        VideoViewFragment videoFragment = ToolManager.getInstance().getVideoViewFragment();
        // The frame job is named after the video title and sized to the playing video's width and
        // height.
        ExportFrameJob job = new ExportFrameJob(videoFragment.getVideoTitle());
        job.setSize(videoFragment.getVideoView().getVideoWidth(), videoFragment.getVideoView().getVideoHeight());
        exportTask = new EncodeTask();
        job.setListener(this);
        exportTask.setListener(this);
        exportTask.execute(job);
    }

    private void exportWithFfmpeg() {
        Intent intent = getIntent();

        ArrayList<String> cmd = intent.getStringArrayListExtra("FF_CMD_KEY");
        String input = intent.getStringExtra("ORIGIN_PATH");
        String output = intent.getStringExtra("OUTPUT_PATH");
        // Speed defaults to 1 when SPEED_VALUE is absent.
        float speed = intent.getFloatExtra("SPEED_VALUE", 1f);

        // The command list is turned into an array for the job; input and output paths come
        // straight from the intent.
        ExportJob job = new FfmpegJob(cmd.toArray(new String[cmd.size()]), input, output, speed);
        exportTask = new EncodeTask();
        job.setListener(this);
        exportTask.setListener(this);
        exportTask.execute(job);
    }

    private void exportFromSession() {
        exportSession = ExportSettings.getInstance();
        // No session means nothing to export, so the caller gets RESULT_CANCELED.
        if (exportSession == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            ExportJob job;
            exportTask = new EncodeTask();

            // For session values 103 and 104, the output goes to a temp path that is appended as
            // the last command argument, and is moved into the save folder when done.
            if (exportSession.getMode() == 103) {
                // Copying first means appending the temp path leaves the list returned by
                // getCommand untouched.
                ArrayList<String> cmd = new ArrayList(exportSession.getCommand());
                String format = exportSession.getOutputFormat();
                String temp = FileUtils.getTempBasePath() + "." + format;
                cmd.add(temp);
                // Mode 103 creates the temp file before the job runs; mode 104 does not.
                FileUtils.createFile(temp);
                // Duration is the trimmed span when trimmed, e.g. trim 2000 to 7000 gives 5000,
                // otherwise the full session duration; the save path uses the same format
                // extension as the temp file.
                job = new FfmpegJob(cmd.toArray(new String[cmd.size()]), exportSession.getSourcePath(), temp);
                ((FfmpegJob) job).setDuration(exportSession.isTrimmed() ?
                        exportSession.getTrimRight() - exportSession.getTrimLeft()
                        : exportSession.getDuration());
                ((FfmpegJob) job).setSavePath(FileUtils.getSaveFile("." + format).getPath());
            } else if (exportSession.getMode() == 104) {
                ArrayList<String> cmd = new ArrayList(exportSession.getCommand());
                String path = FileUtils.getTempBasePath() + "." + exportSession.getOutputFormat();
                cmd.add(path);
                // Same as mode 103 but always the full duration, with no trim check.
                job = new FfmpegJob(cmd.toArray(new String[cmd.size()]), exportSession.getSourcePath(), path);
                ((FfmpegJob) job).setDuration(exportSession.getDuration());
                ((FfmpegJob) job).setSavePath(FileUtils.getSaveFile("." + exportSession.getOutputFormat()).getPath());
            } else {
                // Any other mode hands the whole session to ExportSessionJob.
                job = new ExportSessionJob(exportSession);
            }
            job.setListener(this);
            exportTask.setListener(this);
            exportTask.execute(job);
        }
    }

    private void loadAd() {
        if (adEnabled) {
            FacebookAdLoader adLoader = new FacebookAdLoader(this, mAdView,
                    "YOUR_FACEBOOK_PLACEMENT_ID", R.layout.item_album_ad,
                    "YOUR_ADMOB_AD_UNIT_ID");
            adLoader.load(2, null);
        }
    }

    private void resetProgress() {
        circleProgressBar.setProgress(0);
    }

    @OnClick(R.id.btn_cancelexport)
    void cancelClick() {
        // Cancel stops the job if one was started, and RESULT_CANCELED is returned either way.
        if (exportTask != null) {
            exportTask.cancelJob();
            exportTask = null;
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress only moves forward: with the bar at 40, a report of 35 is ignored and a report
        // of 55 is shown.
        if (circleProgressBar.getProgress() < progress) {
            circleProgressBar.setProgress(progress);
        }
    }

    @Override
    public void onEncodeFinished(String path) {
        // The output path goes back to the caller under EXPORT_OUTPUT_KEY.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("EXPORT_OUTPUT_KEY", path);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
