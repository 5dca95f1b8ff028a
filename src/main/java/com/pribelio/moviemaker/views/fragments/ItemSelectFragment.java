/*
 * Lets the user pick an image from asset subfolders and preview it as an overlay on the video.
 * Each subfolder of assetFolder becomes a tab. Its files are listed into stickerCache as Tags and
 * handed to a horizontal StickerAdapter when that tab is selected. Each time the view is created,
 * an overlay is set up for editing: with no pending data a new one from createStickerView is added
 * to OverlayManager, otherwise the pending ClipItem is edited in place. Clicking an item swaps the
 * overlay's image, and previewEdit and resetEdit end the editing session differently for new and
 * reused overlays.
 */
package com.pribelio.moviemaker.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.model.Tag;
import com.pribelio.moviemaker.util.AssetUtils;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.StickerAdapter;
import com.pribelio.moviemaker.views.fragments.editor.BaseEditorFragment;
import com.pribelio.moviemaker.widget.sticker.ClipItem;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ItemSelectFragment extends BaseEditorFragment implements TabLayout.OnTabSelectedListener, BaseItemAdapter.ItemClickListener {
    /**
     * Maps a subfolder name to its Tags. loadStickers fills it, so a folder is listed again only
     * if an earlier listing returned null.
     */
    private HashMap<String, ArrayList<Tag>> stickerCache = new HashMap<>();
    /**
     * Indexed by tab position, because setupTabs adds the tabs in this array's order; stays null
     * if the asset folder cannot be listed.
     */
    String[] tabNames = null;
    @BindView(R.id.sticker_item_recycleview)
    RecyclerView mStickerRecyclerView;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    StickerAdapter adapter;
    protected String assetFolder;
    private ClipItem stickerView;
    /**
     * True when the overlay came from pending data. It picks commitEditing or endEditing in
     * previewEdit, and decides whether resetEdit removes the overlay.
     */
    boolean reusingView;

    @Override
    public void previewEdit() {
        // resultData is set before the null check, so it is null when no overlay exists.
        this.resultData = this.stickerView;
        if (stickerView != null) {
            if (reusingView) {
                stickerView.commitEditing();
            } else {
                stickerView.endEditing();
            }
        }
    }

    @Override
    public void resetEdit() {
        // A newly created overlay is removed and forgotten, so cancelling leaves no sticker
        // behind. A reused overlay stays in OverlayManager and only leaves editing.
        if (!reusingView) {
            OverlayManager.getInstance().removeOverlay(this.stickerView);
            this.stickerView = null;
        } else {
            stickerView.endEditing();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation, binding and adapter setup run
        // once. initStickerView still runs on every call, so each showing starts a fresh edit
        // session.
        if (null == this.rootView) {
            this.rootView = inflater.inflate(R.layout.fragment_sticker_select, container, false);
            ButterKnife.bind(this, this.rootView);
            setupRecyclerView();
        }
        initStickerView();
        return rootView;
    }

    private void setupRecyclerView() {
        // The listener is attached before setupTabs adds tabs. TabLayout selects the first tab it
        // adds and calls onTabSelected while adapter is still null, and onTabSelected's null check
        // skips that call.
        mTabLayout.setOnTabSelectedListener(this);
        setupTabs();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.mStickerRecyclerView.setLayoutManager(layoutManager);

        // Starts with the first folder's list, which setupTabs has already cached. This needs at
        // least one subfolder under assetFolder.
        this.adapter = new StickerAdapter(getActivity(), stickerCache.get(tabNames[0]));
        this.adapter.setOnItemClickListener(this);
        this.mStickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.mStickerRecyclerView.setAdapter(this.adapter);
    }

    private void initStickerView() {
        // Selecting tab 0 keeps the list in step with the new overlay, which starts on the first
        // image of the first folder.
        mTabLayout.getTabAt(0).select();
        ArrayList<Tag> stickers = stickerCache.get(tabNames[0]);
        // Non-null pending data is cast to ClipItem and treated as an existing overlay to edit.
        Object data = getPendingData();
        if (data == null) {
            this.reusingView = false;
            this.stickerView = createStickerView();
            // The first folder must contain at least one file, since its first Tag's value is used
            // as the starting image.
            stickerView.setAssetImage(stickers.get(0).getValue());
            OverlayManager.getInstance().addOverlay(this.stickerView);
        } else {
            this.stickerView = (ClipItem) data;
            this.reusingView = true;
        }
        this.stickerView.startEditing();
    }

    public abstract ClipItem createStickerView();

    private void setupTabs() {
        // Each entry listed under assetFolder becomes one tab, in listing order.
        tabNames = AssetUtils.listAssets(assetFolder);
        if (tabNames != null) {
            for (int i = 0; i < tabNames.length; i++) {
                // The custom tab shows only the title text and hides the icon.
                View tabView = getActivity().getLayoutInflater().inflate(R.layout.view_custom_tab, null);
                TextView textView = tabView.findViewById(R.id.tabTitle);
                textView.setText(tabNames[i]);
                textView.setVisibility(View.VISIBLE);
                tabView.findViewById(R.id.tabIcon).setVisibility(View.GONE);
                mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView));
            }
            // Only the first folder is listed up front. The others are listed when their tab is
            // first selected.
            ArrayList<Tag> stickers = loadStickers(tabNames[0]);
            stickerCache.put(tabNames[0], stickers);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pauses the video as soon as the picker attaches. pausePlayback uses the video fragment's
        // media controller directly, so that fragment must already have been set up with a path.
        ToolManager.getInstance().getVideoViewFragment().pausePlayback();
    }

    @Override
    protected boolean hasUnsavedChanges() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onItemClick(RecyclerView.Adapter holder, Object data, int position) {
        // data is one of the adapter's Tags. Its value is the asset path built in loadStickers,
        // for example "gif/cats/a.gif".
        Tag sticker = (Tag) data;
        stickerView.setAssetImage(sticker.getValue());
    }

    /**
     * Returns the cached list, or lists assetFolder/tabName and wraps each file in a Tag holding
     * its full asset path. For folder "gif", tab "cats" and file "a.gif" the value is
     * "gif/cats/a.gif". A failed listing returns null without caching, so the next call tries
     * again.
     */
    private ArrayList<Tag> loadStickers(String tabName) {
        ArrayList<Tag> stickers = stickerCache.get(tabName);
        if (stickers == null) {
            String pathStickers = assetFolder + "/" + tabName;
            String[] imageStickers = AssetUtils.listAssets(pathStickers);
            if (imageStickers == null) {
                return null;
            }
            stickers = new ArrayList<>();
            for (String s : imageStickers) {
                String path = pathStickers + "/" + s;
                stickers.add(new Tag(path));
            }
            stickerCache.put(tabName, stickers);
        }
        return stickers;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (this.adapter != null) {
            // The tab position indexes tabNames because the tabs were added in array order. The
            // adapter is then fully refreshed with the selected folder's list.
            this.adapter.setStickers(this.loadStickers(tabNames[position]));
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
