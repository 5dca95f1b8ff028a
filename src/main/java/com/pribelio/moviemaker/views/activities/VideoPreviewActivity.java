/*
 * Plays one video, named by the "video_path" extra, in a VideoViewFragment under a toolbar whose
 * OK button is hidden. While the screen exists it sets the shared PlayerController lock and the
 * ShaderManager default-shader flag. onDestroy clears both, so the two flags follow this
 * activity's lifetime.
 */
package com.pribelio.moviemaker.views.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ShaderManager;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;

public class VideoPreviewActivity extends BaseActivity {
    @BindView(R.id.tool_ok)
    ImageView okButton;

    @BindView(R.id.tool_title)
    TextView toolTitle;

    private VideoViewFragment videoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These singletons are set before the layout is inflated and reset in onDestroy, including
        // when openVideo finishes early for a missing path.
        PlayerController.getInstance().setLocked(true);
        ShaderManager.getInstance().setUseDefaultShader(true);
        setContentView(R.layout.activity_preview);

        ButterKnife.bind(this);

        openVideo();
    }


    @Override
    protected String getScreenName() {
        return "Video preview screen";
    }

    @Override
    public void onPermissionGranted(int requestCode) {}

    private void openVideo() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        okButton.setVisibility(View.INVISIBLE);
        toolTitle.setText(R.string.main_title_preview);
        
        String videoPath = getIntent().getStringExtra("video_path");
        // Without a path there is nothing to play, so the screen closes before any fragment is
        // created.
        if(videoPath == null) { finish(); return; }

        videoFragment = new VideoViewFragment();
        videoFragment.setVideoPath(videoPath);
        // The path itself serves as the displayed title.
        videoFragment.setVideoTitle(videoPath);

        transaction.add(R.id.video_container, videoFragment);
        transaction.commit();
    }

    @OnClick(R.id.tool_back)
    void onBackClick() { finish(); }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerController.getInstance().setLocked(false);
        ShaderManager.getInstance().setUseDefaultShader(false);
    }
}
