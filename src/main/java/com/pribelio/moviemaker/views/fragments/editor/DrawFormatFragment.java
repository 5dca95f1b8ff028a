/*
 * Freehand drawing tool for the editor. Opening it adds a DrawingView overlay to the video view,
 * and three tabs drive it: a color list, a brush-size seekbar and an eraser-size seekbar. The
 * brush and eraser sizes are remembered separately. On confirm, the drawing's bitmap and layout
 * params become a BitmapOverlay that is registered with OverlayManager and returned as resultData,
 * and the temporary drawing view is removed. Reset only removes the drawing view and clears
 * resultData.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.model.IndexedLabel;
import com.pribelio.moviemaker.util.ResourceUtils;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.ColorAdapter;
import com.pribelio.moviemaker.widget.drawing.DrawingView;
import com.pribelio.moviemaker.widget.sticker.BitmapOverlay;

import java.util.ArrayList;

public class DrawFormatFragment extends BaseEditorFragment implements TabLayout.OnTabSelectedListener, SeekBar.OnSeekBarChangeListener, BaseItemAdapter.ItemClickListener {
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.mTextRecyclerView)
    RecyclerView mColorRecyclerView;

    @BindView(R.id.editSeekBar)
    SeekBar editSeekbar;

    @BindView(R.id.editFrame)
    LinearLayout editFrame;

    /**
     * Not bound from the layout; the video view supplies it on every onCreateView.
     */
    DrawingView drawView;

    @BindView(R.id.max_draw)
    View maxDrawView;

    private BaseItemAdapter colorAdapter;
    private ArrayList<IndexedLabel> colorItems = new ArrayList<>();

    /**
     * Brush and eraser sizes use the 10–110 range the seekbar maps to, and each starts at 10.
     */
    private int drawSize;
    private int eraseSize;

    /**
     * Only the length of this array is read, in setupTabs. Its length and order must match the
     * icon array there and the cases in onTabSelected.
     */
    int[] tabTitleIds = { R.string.color, R.string.str_draw, R.string.erase };

    public DrawFormatFragment() {
        // Both result codes are 13, so back and OK lead to the same place.
        backResultCode = okResultCode = 13;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the rootView check, so every onCreateView adds a fresh drawing view even
        // when the cached layout is reused. It must also precede setupViews, whose first tab
        // selection calls into drawView.
        drawView = ToolManager.getInstance().getVideoViewFragment().getVideoView().addOverlayView();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_draw, container, false);
            ButterKnife.bind(this, rootView);
            setupViews();
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void setupViews() {
        // The listener is registered before setupTabs adds the tabs, so the automatic selection of
        // the first added tab reaches onTabSelected and shows the color list.
        mTabLayout.setOnTabSelectedListener(this);
        editSeekbar.setOnSeekBarChangeListener(this);

        setupColorItems();
        setupTabs();

        maxDrawView.setBackground(ResourceUtils.createCircleDrawable(ResourceUtils.getColor(R.color.white)));
        // Seekbar progress runs 0–100; onProgressChanged turns it into a size of progress + 10.
        editSeekbar.setMax(100);
        drawSize = 10;
        eraseSize = 10;
    }


    private void setupTabs() {
        int[] icons = {R.drawable.ic_palette_black_24dp, R.drawable.ic_gesture_black_24dp, R.drawable.icon_eraser};
        View tabView;

        for (int i = 0; i < tabTitleIds.length; i++) {
            tabView = getActivity().getLayoutInflater().inflate(R.layout.view_custom_tab, null);

            ImageView tabIcon = tabView.findViewById(R.id.tabIcon);
            tabIcon.setImageResource(icons[i]);

            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView));
        }
    }

    private void setupColorItems() {
        colorItems.add(new IndexedLabel(R.color.white, "white"));
        colorItems.add(new IndexedLabel(R.color.yellow, "yellow"));
        colorItems.add(new IndexedLabel(R.color.fuchsia, "fuchsia"));
        colorItems.add(new IndexedLabel(R.color.red, "red"));
        colorItems.add(new IndexedLabel(R.color.silver, "silver"));
        colorItems.add(new IndexedLabel(R.color.gray, "gray"));
        colorItems.add(new IndexedLabel(R.color.olive, "olive"));
        colorItems.add(new IndexedLabel(R.color.purple, "purple"));
        colorItems.add(new IndexedLabel(R.color.maroon, "maroon"));
        colorItems.add(new IndexedLabel(R.color.aqua, "aqua"));
        colorItems.add(new IndexedLabel(R.color.lime, "lime"));
        colorItems.add(new IndexedLabel(R.color.teal, "teal"));
        colorItems.add(new IndexedLabel(R.color.green, "green"));
        colorItems.add(new IndexedLabel(R.color.blue, "blue"));
        colorItems.add(new IndexedLabel(R.color.navy, "navy"));
        colorItems.add(new IndexedLabel(R.color.black, "black"));

        colorAdapter = new ColorAdapter(colorItems, 0);
        colorAdapter.setOnItemClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColorRecyclerView.setLayoutManager(linearLayoutManager);
        mColorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mColorRecyclerView.setAdapter(colorAdapter);
    }

    @Override
    public void resetEdit() {
        ToolManager.getInstance().getVideoViewFragment().getVideoView().removeOverlayView();
        resultData = null;
    }

    @Override
    public void previewEdit() {
        // The bitmap and layout params are read before the drawing view is removed from the video
        // view.
        Bitmap bitmap= drawView.getBitmap();

        ViewGroup.LayoutParams params = drawView.getLayoutParams();

        BitmapOverlay overlay = new BitmapOverlay(getActivity());
        overlay.setBitmap(bitmap);
        overlay.setImageParams(params);
        overlay.setup();

        ToolManager.getInstance().getVideoViewFragment().getVideoView().removeOverlayView();
        OverlayManager.getInstance().addOverlay(overlay);

        resultData = overlay;
    }

    @Override
    protected boolean hasUnsavedChanges() {
        return false;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The eraser is toggled before setProgress because setProgress can fire onProgressChanged,
        // which stores the size in eraseSize or drawSize depending on isEraser. Example: switching
        // to erase with eraseSize 30 sets progress 20, which maps back to 30 and stays in
        // eraseSize.
        switch (tab.getPosition()) {
            case 0:
                drawView.disableEraser();
                mColorRecyclerView.setVisibility(View.VISIBLE);
                editFrame.setVisibility(View.GONE);
                break;
            case 1:
                drawView.disableEraser();
                editSeekbar.setProgress(drawSize - 10);
                drawView.setSize(drawSize);
                mColorRecyclerView.setVisibility(View.GONE);
                editFrame.setVisibility(View.VISIBLE);

                break;
            case 2:
                drawView.enableEraser();
                editSeekbar.setProgress(eraseSize - 10);
                drawView.setSize(eraseSize);
                mColorRecyclerView.setVisibility(View.GONE);
                editFrame.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object item, int position) {
        IndexedLabel label = (IndexedLabel) item;
        // The color resource id is passed to the drawing view, not a resolved color value.
        drawView.setColor(label.getColorResId());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 0 gives size 10 and progress 100 gives 110.
        int newValue = progress + 10;

        if (drawView.isEraser()) {
            eraseSize = newValue;
        } else {
            drawSize = newValue;
        }

        // The preview circle is resized to the same value in pixels, so it shows the current brush
        // or eraser size.
        maxDrawView.getLayoutParams().width = newValue;
        maxDrawView.getLayoutParams().height = newValue;
        maxDrawView.requestLayout();

        drawView.setSize(newValue);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
