/*
 * Lists twenty shader effects in a horizontal strip and applies the one the user taps to the video
 * preview. setupFilters builds TimelineItems from three parallel arrays and gives them to a
 * FilterAdapter, which calls back into onItemClick. Both that callback and resetEdit hand the
 * chosen effect to the ShaderManager singleton and then reset the renderer of the video view
 * reached through ToolManager. currentEffect records the last choice, so hasUnsavedChanges can
 * tell whether anything other than the pass-through entry is active.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.ShaderManager;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.model.TimelineItem;
import com.pribelio.moviemaker.shader.BaseFilter;
import com.pribelio.moviemaker.shader.BlackWhiteEffect;
import com.pribelio.moviemaker.shader.CircularEdgeFilter;
import com.pribelio.moviemaker.shader.CrossProcessEffect;
import com.pribelio.moviemaker.shader.DocumentaryEffect;
import com.pribelio.moviemaker.shader.FisheyeEffect;
import com.pribelio.moviemaker.shader.InvertColorsEffect;
import com.pribelio.moviemaker.shader.LamoishEffect;
import com.pribelio.moviemaker.shader.MultiplyBlendFilter;
import com.pribelio.moviemaker.shader.OverlayBlendFilter;
import com.pribelio.moviemaker.shader.GoldOverlayFilter;
import com.pribelio.moviemaker.shader.BrightnessOverlayFilter;
import com.pribelio.moviemaker.shader.SaturationOverlayFilter;
import com.pribelio.moviemaker.shader.PassthroughFilter;
import com.pribelio.moviemaker.shader.SharpenFilter;
import com.pribelio.moviemaker.shader.WarmOverlayFilter;
import com.pribelio.moviemaker.shader.WarmGradientFilter;
import com.pribelio.moviemaker.shader.GrayscaleEffect;
import com.pribelio.moviemaker.shader.BlendFilterEffect;
import com.pribelio.moviemaker.shader.VignetteEffect;
import com.pribelio.moviemaker.shader.StripsEdgeFilter;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.FilterAdapter;

import java.util.ArrayList;

public class FilterFragment extends BaseEditorFragment implements BaseItemAdapter.ItemClickListener {
    @BindView(R.id.filterRecycleView)
    RecyclerView mFilterRecycleView;
    private ArrayList<TimelineItem> filterItems = new ArrayList<>();
    private FilterAdapter adapter;

    /**
     * Set by setupFilters, onItemClick and resetEdit. While it is still null, hasUnsavedChanges
     * reports true, because null is never an instance of PassthroughFilter.
     */
    BaseFilter currentEffect = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned on later calls, so binding and
        // setupFilters run only for the first view of this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_filter, container, false);
            ButterKnife.bind(this, rootView);

            setupFilters(rootView);
        }
        return rootView;
    }

    private void setupFilters(View rootView) {
        // effectResId, effectNameResId and effects are parallel: entry i of each forms item i. A
        // new filter needs a drawable, a name and an effect at the same index, and index 0 must
        // stay the pass-through entry that resetEdit and hasUnsavedChanges depend on.
        final int[] effectResId = {
                R.drawable.effect_no, R.drawable.effect_blackandwhite, R.drawable.effect_crossprocess,
                R.drawable.effect_documentary, R.drawable.effect_invertcolors, R.drawable.effect_lamoish,
                R.drawable.effect_sharpness, R.drawable.effect_vignette, R.drawable.effect_warm,
                R.drawable.effect_manga, R.drawable.effect_van, R.drawable.effect_amaro,
                R.drawable.effect_earlybird, R.drawable.effect_hefe, R.drawable.effect_hudson,
                R.drawable.effect_mayfair, R.drawable.effect_toaster, R.drawable.effect_willow,
                R.drawable.effect_xpro, R.drawable.effect_fisheye

        };

        final int[] effectNameResId = {R.string.filter_none, R.string.filter_blackandwhite, R.string.filter_crossprocess,
                R.string.filter_documentary, R.string.filter_invertcolor, R.string.filter_lamoish, R.string.filter_sharpness,
                R.string.filter_vignette, R.string.filter_warm, R.string.filter_manga, R.string.filter_van,
                R.string.filter_amaro, R.string.filter_earlybird, R.string.filter_hefe, R.string.filter_hudson,
                R.string.filter_mayfair, R.string.filter_toaster, R.string.filter_willow, R.string.filter_xpro,
                R.string.filter_fisheye};

        BaseFilter[] effects = new BaseFilter[]{
                new PassthroughFilter(), new BlackWhiteEffect(), new CrossProcessEffect(),
                new DocumentaryEffect(), new InvertColorsEffect(), new LamoishEffect(),
                new SharpenFilter(), new VignetteEffect(), new WarmGradientFilter(),

                new StripsEdgeFilter(), new CircularEdgeFilter(),
                new OverlayBlendFilter(), new MultiplyBlendFilter(), new GoldOverlayFilter(),
                new BrightnessOverlayFilter(), new SaturationOverlayFilter(), new WarmOverlayFilter(),
                new GrayscaleEffect(), new BlendFilterEffect(), new FisheyeEffect()
        };

        // Cleared first so that a repeated setup does not append a second set of twenty items.
        filterItems.clear();
        mFilterRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterAdapter(filterItems, 0);
        adapter.setOnItemClickListener(this);
        mFilterRecycleView.setItemAnimator(new DefaultItemAnimator());
        mFilterRecycleView.setAdapter(adapter);
        // The loop bound is the length of the name array. The other two arrays must be at least as
        // long, or indexing them throws ArrayIndexOutOfBoundsException. The index i is also passed
        // into each item.
        for (int i = 0; i < effectNameResId.length; i++) {
            TimelineItem item = new TimelineItem(effectResId[i], effectNameResId[i], i, effects[i]);
            filterItems.add(item);
        }
        // Starts at the first item, the PassthroughFilter, so a fresh fragment reports no unsaved
        // change.
        currentEffect = filterItems.get(0).getEffect();
        // refresh is called after the list is filled, because the adapter was attached while the
        // list was still empty.
        adapter.refresh();

    }

    @Override
    public void onItemClick(RecyclerView.Adapter holder, Object data, int position) {
        // The cast assumes the adapter passes the TimelineItem of the tapped row as data.
        TimelineItem item = (TimelineItem) data;
        currentEffect = item.getEffect();
        // The shader manager gets the new effect before the video view's renderer is reset, so the
        // reset happens with the tapped effect in place.
        ShaderManager.getInstance().setEffect(item.getEffect());
        ToolManager.getInstance().getVideoViewFragment().getVideoView().resetRenderer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void previewEdit() {
    }

    /**
     * Returns to the pass-through entry at index 0. The effect, the adapter's selected position
     * and the renderer are all reset, with setEffect before resetRenderer as in onItemClick.
     */
    @Override
    public void resetEdit() {
        Logger.logInfo("Cancel filter");
        TimelineItem item = filterItems.get(0);
        currentEffect = item.getEffect();
        ShaderManager.getInstance().setEffect(item.getEffect());
        adapter.setSelectedPosition(0);
        adapter.refresh();
        ToolManager.getInstance().getVideoViewFragment().getVideoView().resetRenderer();
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // Only index 0 holds a PassthroughFilter, so choosing any other filter counts as a change.
        return !(currentEffect instanceof PassthroughFilter);
    }
}
