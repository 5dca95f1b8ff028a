/*
 * Color-adjustment panel for the editor. A horizontal list of six tools (brightness, contrast,
 * saturation, hue, vibrance, shadow) picks which parameter of the ColorAdjustFilter the 0–100
 * seekbar edits. Choosing a tool swaps the list for the seekbar panel. Each progress change is
 * written into the filter, and the video view's renderer is reset so the preview redraws. Done
 * keeps the values and Cancel reverts only the current parameter. The editor-level confirm and
 * reset refresh ShaderManager's state.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.controller.ShaderManager;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.model.Placement;
import com.pribelio.moviemaker.model.scan.ScanEvent;
import com.pribelio.moviemaker.shader.ColorAdjustFilter;
import org.greenrobot.eventbus.EventBus;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.ToolAdapter;

import java.util.ArrayList;

public class AdjustFragment extends BaseEditorFragment implements SeekBar.OnSeekBarChangeListener, BaseItemAdapter.ItemClickListener {
    @BindView(R.id.skProgress)
    SeekBar mAdjustSeekbar;

    @BindView(R.id.adjust_item)
    RecyclerView editItemsView;

    @BindView(R.id.viewSeekBar)
    LinearLayout mEditFrame;

    @BindView(R.id.adjust_value)
    TextView adjustValue;

    /**
     * showAnimation plays when the seekbar panel appears.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    private ColorAdjustFilter filter;

    private ArrayList<Placement> editItems = new ArrayList<>();
    private Context appContext = MainApplication.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched before the rootView check, so a reused view still edits the manager's current
        // primary effect.
        filter = ShaderManager.getInstance().getPrimaryEffect();

        // The inflated view is cached across onCreateView calls, so binding, listener setup and
        // the six tool items happen once. Without this check, editItems would gain duplicate
        // entries on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_adjust, container, false);
            ButterKnife.bind(this, rootView);
            setupViews();
            setupItemList();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupViews() {
        // Construct animation
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_hide);

        mAdjustSeekbar.setOnSeekBarChangeListener(this);
        // Progress runs 0–100. The filter maps it to the value shown in the label.
        mAdjustSeekbar.setMax(100);
        mEditFrame.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * fromUser is ignored, so the setProgress in refreshAdjustUi also lands here: it pushes that
     * progress back into the filter and redraws. The label shows the filter's current value with
     * two decimals, e.g. 0.5 becomes "0.50".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        filter.setProgress(progress);

        adjustValue.setText(String.format("%.2f", filter.getCurrentValue()));

        ToolManager.getInstance().getVideoViewFragment().getVideoView().resetRenderer();
    }

    /**
     * Icon ids double as tool identifiers in onItemClick, so each entry's icon must be unique.
     */
    private void setupItemList() {
        editItems.add(new Placement(R.drawable.ic_adjust_brightness_24dp, R.string.str_brightness, null));
        editItems.add(new Placement(R.drawable.ic_adjust_contrast_24dp, R.string.str_contrast, null));
        editItems.add(new Placement(R.drawable.ic_adjust_saturation_24dp, R.string.str_saturation, null));
        editItems.add(new Placement(R.drawable.ic_adjust_hue, R.string.str_hue, null));
        editItems.add(new Placement(R.drawable.ic_adjust_vibrance, R.string.str_vibrance, null));
        editItems.add(new Placement(R.drawable.ic_adjust_shadow, R.string.str_shadow, null));

        editItemsView.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));
        BaseItemAdapter<ToolAdapter.ToolViewHolder> itemAdapter = new ToolAdapter(editItems, 0);
        itemAdapter.setOnItemClickListener(this);
        editItemsView.setItemAnimator(new DefaultItemAnimator());
        editItemsView.setAdapter(itemAdapter);
    }

    /**
     * A START ScanEvent is posted on the default EventBus each time the user begins dragging;
     * nothing is posted when the drag ends.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EventBus.getDefault().post(new ScanEvent(ScanEvent.ScanState.START, null));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Confirming keeps the filter values; the shader manager only records whether they differ from
     * the defaults, which the export reads.
     */
    @Override
    public void previewEdit() {
        ShaderManager.getInstance().refreshShaderState();
        setEditPanelVisible(false);
    }

    /**
     * Reset clears the filter values before the manager's state, then redraws so the preview drops
     * the adjustment; the chosen effect and flips stay.
     */
    @Override
    public void resetEdit() {
        filter.resetValues();
        ShaderManager.getInstance().refreshShaderState();
        setEditPanelVisible(false);

        ToolManager.getInstance().getVideoViewFragment().getVideoView().resetRenderer();
    }

    /**
     * Delegates to the filter, so any parameter left off its default counts as unsaved.
     */
    @Override
    protected boolean hasUnsavedChanges() {
        return filter.hasChanged();
    }

    /**
     * getIconResId holds the drawable id given in setupItemList, so each case must match one of
     * those icons.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object item, int position) {
        Placement placement = (Placement) item;

        // The filter index follows this switch, not the list position. Vibrance is 3, shadow 4 and
        // hue 5, although hue comes fourth in the list. An icon with no matching case leaves the
        // index as it was, yet the panel still opens.
        switch (placement.getIconResId()) {
            case R.drawable.ic_adjust_brightness_24dp:
                filter.setCurrentIndex(0);
                break;
            case R.drawable.ic_adjust_contrast_24dp:
                filter.setCurrentIndex(1);
                break;
            case R.drawable.ic_adjust_saturation_24dp:
                filter.setCurrentIndex(2);
                break;
            case R.drawable.ic_adjust_vibrance:
                filter.setCurrentIndex(3);
                break;
            case R.drawable.ic_adjust_hue:
                filter.setCurrentIndex(5);
                break;
            case R.drawable.ic_adjust_shadow:
                filter.setCurrentIndex(4);
                break;
        }

        refreshAdjustUi();
    }

    /**
     * Progress is set before the panel shows. This moves the seekbar to the stored value and,
     * through onProgressChanged, writes it back into the filter.
     */
    private void refreshAdjustUi() {
        mAdjustSeekbar.setProgress(filter.getProgress());
        setEditPanelVisible(true);
        adjustValue.setText(String.format("%.2f", filter.getCurrentValue()));
    }

    /**
     * Done only hides the panel; the adjusted value stays in the filter.
     */
    @OnClick(R.id.btnDone)
    public void saveClick() {
        setEditPanelVisible(false);
    }


    /**
     * Only the parameter being edited is reset, and others keep their values. The renderer reset
     * makes the preview drop the change at once.
     */
    @OnClick(R.id.btnCancel)
    public void cancelClick() {
        filter.resetCurrent();
        setEditPanelVisible(false);
        ToolManager.getInstance().getVideoViewFragment().getVideoView().resetRenderer();
    }

    /**
     * Showing hides the tool list and animates the panel in; hiding restores the list without
     * animation. The list and the panel are never visible together.
     */
    private void setEditPanelVisible(boolean visible) {
        if (visible) {
            editItemsView.setVisibility(View.GONE);
            mEditFrame.setVisibility(View.VISIBLE);
            mEditFrame.startAnimation(showAnimation);
        } else {
            mEditFrame.setVisibility(View.GONE);
            editItemsView.setVisibility(View.VISIBLE);
        }
    }
}
