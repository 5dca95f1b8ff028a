/*
 * Hosts the video editor: it resolves a video path from the launching intent, mounts the video
 * fragment held by ToolManager, and swaps tool fragments into the editor container whenever
 * showTool is called. The top-level tool has id 1000 and is opened 200 ms after the video is
 * mounted unless the screen was paused. Confirm either finishes the current sub-tool or, at the
 * top level, builds the export command and opens ShareActivity, while back closes the sub-tool or
 * the screen. pendingRefresh links confirm to the later onResume and onStop calls that pause
 * playback, and pendingTool holds a tool until the expanded panel's collapse animation ends.
 */
package com.pribelio.moviemaker.views.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.controller.CommandBuilder;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ShaderManager;
import com.pribelio.moviemaker.controller.StorageDirectories;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.external.ads.loader.FacebookAdLoader;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.model.Placement;
import com.pribelio.moviemaker.presenter.LoadingPresenter;
import com.pribelio.moviemaker.views.EditorView;
import com.pribelio.moviemaker.views.fragments.SelectedVideoFragment;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;
import com.pribelio.moviemaker.views.fragments.editor.BaseEditorFragment;

import java.util.ArrayList;

public class EditorActivity extends BaseActivity implements EditorView {
    @BindView(R.id.tool_title)
    TextView mToolTitle;
    @BindView(R.id.tool_back)
    ImageView mToolBack;
    @BindView(R.id.tool_ok)
    ImageView mToolOk;
    @BindView(R.id.adContainer)
    LinearLayout mAdView;
    @BindView(R.id.editor_container)
    View editContainer;

    private VideoViewFragment videoFragment;
    private Placement currentTool;
    private Placement pendingTool;
    private LoadingPresenter presenter;
    boolean pendingRefresh;
    private FacebookAdLoader adLoader;

    ToolManager editorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage is prepared and the shared controllers are reset before the layout and fragments
        // are built, so the video fragment created later starts against freshly reset controllers.
        StorageDirectories.getInstance().prepareDirectories();
        PlayerController.getInstance().reset();
        ShaderManager.getInstance().reset();
        OverlayManager.getInstance().reset();
        // paused is cleared here because the delayed tool opening in openVideo checks it.
        paused = false;
        setContentView(R.layout.activity_editor);
        ButterKnife.bind(this);
        initPresenter();
        initContainer();
        initAd();
    }

    @Override
    protected String getScreenName() {
        return "Editor screen";
    }

    @Override
    public void onAdError(int code) {
        // Do nothing for now
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    private void initPresenter() {
        presenter = new LoadingPresenter();
        presenter.attachView(this);
        presenter.registerListener();
    }

    @Override
    protected void onStart() {
        // If starting or registering the event bus throws, the screen closes instead of carrying
        // on.
        try {
            super.onStart();
            presenter.registerEventBus();
        } catch (Exception e) {
            finish();
        }
    }

    private void initContainer() {
        // Hands the editor container to the inherited expand logic, then loads the video.
        expandView = editContainer;
        openVideo();
    }

    /**
     * Reads the DATA column of the first row for the uri; any failure, such as a null cursor or a
     * missing column, returns null, and the cursor is closed in every case.
     */
    public String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void initAd() {
        adLoader = new FacebookAdLoader(this, mAdView,
                "YOUR_FACEBOOK_PLACEMENT_ID", R.layout.item_album_ad,
                "YOUR_ADMOB_AD_UNIT_ID");
        adLoader.load(2, null);
    }

    private void openVideo() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intent intent = getIntent();
        // Path sources are tried in order: the video_path extra, then the intent data uri, then
        // EXTRA_STREAM, with a uri turned into a file path through getPathFromUri.
        String path = getIntent().getStringExtra("video_path");
        if (path == null) {
            Uri uri = intent.getData();
            if (uri == null && intent.getExtras() != null) {
                uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
            }
            if (uri != null) {
                path = getPathFromUri(this, uri);
            }
        }
        ArrayList<MediaSource> selectedMedia = null;
        // For action type 104 with at least two selected items, the first item's path replaces any
        // path from the intent; with fewer, the intent path stands.
        if (actionType == 104) {
            selectedMedia = SelectedVideoFragment.getSelectedItems();
            if (selectedMedia != null && selectedMedia.size() >= 2) {
                path = selectedMedia.get(0).getPath();
            }
        }

        // Without any path there is nothing to edit, so the screen closes.
        if (path == null) {
            finish();
        } else {
            editorManager = ToolManager.getInstance();
            editorManager.setMode(actionType);
            videoFragment = editorManager.getVideoViewFragment();
            videoFragment.setVideoPath(path);
            videoFragment.setVideoTitle(path);

            if (actionType == 104) {
                // Gives the fragment the whole selection, which may be null or hold fewer than two
                // items.
                videoFragment.setVideoItems(selectedMedia);
            }
            transaction.add(R.id.video_container, videoFragment);
            transaction.commit();
            pendingRefresh = false;

            // Opens the top-level tool 200 ms later, but only if paused has not become true in the
            // meantime.
            new Handler().postDelayed(() -> {
                if (!paused) {
                    editorManager.openTool(1000);
                }
            }, 200);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set only by the export branch of onConfirm; on return the video is paused once and the
        // flag cleared so later resumes leave playback alone.
        if (pendingRefresh) {
            pendingRefresh = false;
            videoFragment.pausePlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; pendingRefresh is not cleared here, so onResume
        // still pauses playback on return.
        presenter.unregisterEventBus();
        if (pendingRefresh) {
            videoFragment.pausePlayback();
        }
    }

    @OnClick(R.id.tool_ok)
    public void onConfirm() {
        // Tool id 1000 marks the top-level tool, where confirm exports; any other tool applies its
        // own edit and returns. Before the first tool opens there is nothing to confirm.
        if (currentTool == null) {
            return;
        }
        if (currentTool.getId() == 1000) {
            // With no edits, confirm only shows a toast and stays on the editor.
            if (!hasChanges()) {
                Toast.makeText(this, R.string.no_change, Toast.LENGTH_LONG).show();
            } else {
                // For action type 100, overlays are drawn before the command is built, and
                // pendingRefresh marks that playback must be paused when this screen comes back.
                if (actionType == 100) {
                    pendingRefresh = true;
                    OverlayManager.getInstance().drawOverlays();
                }
                CommandBuilder.getInstance().buildCommand(actionType);
                startActivity(new Intent(this, ShareActivity.class));
            }
        } else {
            // A sub-tool previews its edit first, then sends its result back.
            BaseEditorFragment editor = currentTool.getFragment();
            editor.previewEdit();
            editor.sendBackResult();
        }
    }

    /**
     * Action type 100 counts as changed if any one edit exists, e.g. playback speed 1.5 with
     * nothing else is enough; 103 and 104 always count as changed, and any other type never does,
     * so confirm only shows the no-change toast.
     */
    private boolean hasChanges() {
        boolean result = false;

        switch (actionType) {
            case 100:
                PlayerController player = PlayerController.getInstance();
                result = player.hasEdits() || player.isTrimmed()
                        || player.getPlaybackSpeed() != 1f
                        || player.hasMusic() || player.isReversed();
                break;
            case 103:
            case 104:
                result = true;
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // videoFragment stays null when openVideo finished for lack of a path, hence the check.
        if (videoFragment != null) {
            videoFragment.stopPlayback();
        }
        super.onDestroy();
    }

    @OnClick(R.id.tool_back)
    public void onBack() {
        // With no tool yet, or at the top-level tool, back leaves the screen; otherwise the
        // sub-tool is asked to close, and if that throws the screen closes instead.
        if (currentTool == null || currentTool.getId() == 1000) {
            Logger.logInfo("this case");
            finish();
        } else {
            try {
                currentTool.getFragment().requestClose();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    public void showTool(Placement placement) {
        if (placement != null) {
            // While the panel is expanded, the tool is parked in pendingTool and the panel
            // collapsed; onAnimationEnd shows it once the animation ends.
            if (expanded && expandedButton != null) {
                pendingTool = placement;
                onExpand(expandedButton);
            } else {
                FragmentTransaction transaction;
                try {
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.editor_container, placement.getFragment());
                    transaction.commit();
                } catch (Exception e) {
                    return;
                }
                currentTool = placement;
                // The top-level tool shows a back arrow and sub-tools a cancel icon, matching
                // onBack's finish-or-close behaviour.
                if (placement.getId() == 1000) {
                    showBackIcon();
                } else {
                    showCancelIcon();
                }
                mToolTitle.setText(placement.getTitleResId());
                videoFragment.setControllerVisibilityState(placement.getControllerState());
            }
        }
    }

    @Override
    public void setOkVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout does not
        // shift.
        mToolOk.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void showCancelIcon() {
        mToolBack.setImageResource(R.drawable.ic_cancel_white_24dp);
    }

    public void showBackIcon() {
        mToolBack.setImageResource(R.drawable.ic_keyboard_backspace_white_24dp);
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rules as the toolbar back button.
        onBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.video_container)
    void onContainerClick() {
        // Tapping the video area notifies the current tool, if any, through onEditorReady.
        if (currentTool != null) {
            currentTool.getFragment().onEditorReady();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Shows the tool deferred by showTool during the collapse; clearing it afterwards stops
        // later animations from reopening it.
        if (pendingTool != null) {
            showTool(pendingTool);
            pendingTool = null;
        }
    }
}
