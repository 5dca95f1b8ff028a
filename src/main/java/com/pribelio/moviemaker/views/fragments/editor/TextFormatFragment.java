/*
 * Panel for styling one text overlay. On view creation it loads font assets and a fixed colour
 * list into two adapters that share one horizontal RecyclerView, and the selected tab decides
 * which adapter is shown. It then takes the overlay passed in as pending data, or creates a new
 * one and registers it with OverlayManager. Font and colour clicks are applied to that overlay.
 * previewEdit() and resetEdit() keep or discard the overlay depending on whether it was new.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.model.IndexedLabel;
import com.pribelio.moviemaker.model.SourceInfo;
import com.pribelio.moviemaker.util.AssetUtils;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.ColorAdapter;
import com.pribelio.moviemaker.views.adapters.FontAdapter;
import com.pribelio.moviemaker.widget.sticker.ClampedStickerView;

import java.util.ArrayList;

public class TextFormatFragment extends BaseEditorFragment
        implements
        TabLayout.OnTabSelectedListener,
        BaseItemAdapter.ItemClickListener
 {

    @BindView(R.id.text_recycleview)
    RecyclerView mTextRecyclerView;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    int[] tabLabelIds =
            {
                    R.string.font,
                    R.string.color
            };
    /**
     * 0 shows fonts and 1 shows colours, matching the icon order in setupTabs().
     */
    private int currentTab = 0;

    private ArrayList<SourceInfo> fonts = new ArrayList<>();
    private ArrayList<IndexedLabel> colors = new ArrayList<>();

    /**
     * The overlay being styled. It is null after resetEdit() has discarded a new one.
     */
    private ClampedStickerView textEditor;

    /**
     * True when the overlay came from pending data. resetEdit() and previewEdit() use it to commit
     * an existing overlay rather than removing or ending a new one.
     */
    boolean editingExisting;

    private BaseItemAdapter fontAdapter;
    private BaseItemAdapter colorAdapter;

    /**
     * Both back and OK results go to tool id 4 together with resultData.
     */
    public TextFormatFragment()
    {
        backResultCode = 4;
        okResultCode = 4;
        overlayManager = OverlayManager.getInstance();
    }

    private OverlayManager overlayManager;

    @Override
    public void resetEdit()
    {
        if (!editingExisting)
        {
            OverlayManager.getInstance().removeOverlay(textEditor);
            textEditor = null;
        }
        else
        {
            textEditor.commitEditing();
        }
    }

    @Override
    public void previewEdit()
    {
        // Set before the null check, so resultData is null if the overlay was already discarded.
        resultData = textEditor;
        if (textEditor != null)
        {
            if (editingExisting)
            {
                textEditor.commitEditing();
            }
            else
            {
                textEditor.endEditing();
            }
        }
    }


    @Override
    protected boolean hasUnsavedChanges()
    {
        // Always false, so requestClose() closes without a confirm dialog.
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_text_format, container, false);
        ButterKnife.bind(this, rootView);
        // setupViews() must run before loadOrCreateText(), because a new overlay reads
        // fonts.get(0) and colors.get(0).
        setupViews(rootView);
        loadOrCreateText();
        return rootView;
    }

    private void setupViews(View source)
    {
        mTabLayout.setOnTabSelectedListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTextRecyclerView.setLayoutManager(layoutManager);

        loadFonts();
        loadColors();
        setupTabs();

        // Sets the adapter for the stored tab directly, so the list is filled even before any tab
        // event arrives.
        showTab(currentTab);
    }

    private void loadOrCreateText()
    {
        // Reading clears the pending data, so it is consumed once.
        Object existingEditor = getPendingData();

        if (existingEditor == null)
        {
            editingExisting = false;

            textEditor = new ClampedStickerView(getActivity());
            textEditor.setText("Input Text!!!");
            // A new overlay starts with the first colour and first font, so both lists need at
            // least one entry here.
            textEditor.setColor(colors.get(0));
            textEditor.setFont(fonts.get(0));

            OverlayManager.getInstance().addOverlay(textEditor);
        }
        else
        {
            textEditor = (ClampedStickerView) existingEditor;
            editingExisting = true;
        }
        // Runs on both paths, so a reused overlay also enters editing mode.
        textEditor.startEditing();
    }

    private void loadFonts()
    {
        String[] fontNames = AssetUtils.listAssets("fonts");
        fonts.clear();
        // fontAdapter is created only when the asset listing is not null.
        if (fontNames != null)
        {
            for (String fontName : fontNames)
            {
                // The label is the name up to its first dot, so each asset name must contain a
                // dot. For example, "a.b.ttf" gives path "fonts/a.b.ttf" and label "a".
                fonts.add(new SourceInfo("fonts/" + fontName, fontName.substring(0, fontName.indexOf("."))));
            }
            fontAdapter = new FontAdapter(fonts, 0);
            fontAdapter.setOnItemClickListener(this);
            mTextRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    private void loadColors()
    {
        colors.clear();
        // The list order is the order shown, and index 0 is the colour given to new text.
        colors.add(new IndexedLabel(R.color.white, "white"));
        colors.add(new IndexedLabel(R.color.yellow, "yellow"));
        colors.add(new IndexedLabel(R.color.fuchsia, "fuchsia"));
        colors.add(new IndexedLabel(R.color.red, "red"));
        colors.add(new IndexedLabel(R.color.silver, "silver"));
        colors.add(new IndexedLabel(R.color.gray, "gray"));
        colors.add(new IndexedLabel(R.color.olive, "olive"));
        colors.add(new IndexedLabel(R.color.purple, "purple"));
        colors.add(new IndexedLabel(R.color.maroon, "maroon"));
        colors.add(new IndexedLabel(R.color.aqua, "aqua"));
        colors.add(new IndexedLabel(R.color.lime, "lime"));
        colors.add(new IndexedLabel(R.color.teal, "teal"));
        colors.add(new IndexedLabel(R.color.green, "green"));
        colors.add(new IndexedLabel(R.color.blue, "blue"));
        colors.add(new IndexedLabel(R.color.navy, "navy"));
        colors.add(new IndexedLabel(R.color.black, "black"));

        colorAdapter = new ColorAdapter(colors, 0);
        colorAdapter.setOnItemClickListener(this);
        mTextRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void showTab(int tab)
    {
        switch (tab)
        {
            // Any tab other than 0 or 1 leaves the adapter as it is but is still stored in
            // currentTab.
            case 0:
                mTextRecyclerView.setAdapter(fontAdapter);
                break;
            case 1:
                mTextRecyclerView.setAdapter(colorAdapter);
                break;
        }
        currentTab = tab;
    }

    private void setupTabs()
    {
        int[] tabIcons = {R.drawable.ic_text_fields_black_24dp, R.drawable.ic_palette_black_24dp};

        // Each icon becomes one custom tab, so the tab positions line up with the cases in
        // showTab().
        for (int i = 0; i < tabIcons.length; i++)
        {
            View tabView = getActivity().getLayoutInflater().inflate(R.layout.view_custom_tab, null);
            ImageView tabIcon = tabView.findViewById(R.id.tabIcon);
            tabIcon.setImageResource(tabIcons[i]);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView));
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Playback is paused whenever this panel is attached, so the video stays still while text
        // is styled.
        ToolManager.getInstance().getVideoViewFragment().pausePlayback();

    }

    @Override
    public void onDetach()
    {
        super.onDetach();
     }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object item, int position)
    {
        // Font items are SourceInfo. Any other item is taken to be a colour and cast to
        // IndexedLabel.
        if (item instanceof SourceInfo)
        {
            textEditor.setFont((SourceInfo) item);
        }
        else
        {
            IndexedLabel colorInfo = (IndexedLabel) item;
            textEditor.setColor(colorInfo);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        // Only positions 0 and 1 react; other positions are ignored.
        switch (tab.getPosition())
        {
            case 0:
                showTab(0);
                break;
            case 1:
                showTab(1);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {
    }
}
