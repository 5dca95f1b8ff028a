/*
 * Registers the editor tools for the current screen mode and routes tool selection to a listener.
 * setMode resets the current tool and builds fresh fragments plus two lists. The first, tools,
 * holds the toolbar entries in display order. The second, toolItems, holds those same entries
 * followed by id-only entries without an icon. showTool looks up an id in toolItems, hands the
 * fragment its pending data and notifies the listener, which must already be set. Other classes
 * reach fragments through findToolItem, for example the format tool under id 15 in the converter
 * and merge modes.
 */
package com.pribelio.moviemaker.controller;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.model.Placement;
import com.pribelio.moviemaker.views.crop.CropFragment;
import com.pribelio.moviemaker.views.fragments.GifSelectFragment;
import com.pribelio.moviemaker.views.fragments.SelectedVideoFragment;
import com.pribelio.moviemaker.views.fragments.StickerFragment;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;
import com.pribelio.moviemaker.views.fragments.editor.AdjustFragment;
import com.pribelio.moviemaker.views.fragments.editor.DrawFormatFragment;
import com.pribelio.moviemaker.views.fragments.editor.FilterFragment;
import com.pribelio.moviemaker.views.fragments.editor.FormatFragment;
import com.pribelio.moviemaker.views.fragments.editor.FrameFragment;
import com.pribelio.moviemaker.views.fragments.editor.MusicFragment;
import com.pribelio.moviemaker.views.fragments.editor.SpeedFragment;
import com.pribelio.moviemaker.views.fragments.editor.StickerTimelineFragment;
import com.pribelio.moviemaker.views.fragments.editor.TextTimelineFragment;
import com.pribelio.moviemaker.views.fragments.editor.GifTimelineFragment;
import com.pribelio.moviemaker.views.fragments.editor.DrawTimelineFragment;
import com.pribelio.moviemaker.views.fragments.editor.TextFormatFragment;
import com.pribelio.moviemaker.views.fragments.editor.ToolFragment;
import com.pribelio.moviemaker.views.fragments.editor.TrimFragment;

import java.util.ArrayList;
import java.util.Collections;

public class ToolManager {
    /**
     * Receives the chosen Placement and requests to show or hide the panel. setListener must be
     * called before showTool or setPanelVisible.
     */
    public interface ToolListener {
        void onToolSelected(Placement tool);
        void onPanelVisibilityChanged(boolean visible);
    }
    private static ToolManager instance = null;

    ToolListener listener;
    Placement[] tools;

    /**
     * Searched by findToolItem. Each init method clears and refills it, so ids from a previous
     * mode do not linger.
     */
    ArrayList<Placement> toolItems = new ArrayList<>();


    private TrimFragment trimFragment;
    private SelectedVideoFragment selectedVideoFragment;
    private FilterFragment filterFragment;

    private AdjustFragment adjustFragment;

    private StickerTimelineFragment stickerFragment;
    private TextTimelineFragment textFragment;

    private FrameFragment frameFragment;
    private MusicFragment musicFragment;
    private FormatFragment formatFragment;

    private StickerFragment stickerSelectFragment;
    private GifSelectFragment gifSelectFragment;
    private TextFormatFragment textFormatFragment;
    private DrawFormatFragment drawFormatFragment;
    private SpeedFragment speedFragment;
    private CropFragment cropFragment;

    private DrawTimelineFragment drawFragment;

    private GifTimelineFragment gifFragment;

    private VideoViewFragment videoViewFragment;

    private ToolFragment toolFragment;

    /**
     * Set to -1 by setMode, so the first showTool in a mode never matches it and always proceeds.
     */
    private int currentToolId;
    private int previousToolId;



    private ToolManager() {
    }

    public void setListener(ToolListener listener) {
        this.listener = listener;
    }

    /**
     * Modes use the same constants as CommandBuilder.buildCommand. Any other mode leaves tools and
     * toolItems from the previous mode in place.
     */
    public void setMode(int mode) {
        currentToolId = -1;
        switch (mode){
            case 100:
                initEditorTools();
                break;
            case 103:
                initConverterTools();
                break;
            case 104:
                initMergeTools();
                break;
        }
    }

    public static ToolManager getInstance() {
        if (instance == null)
            instance = new ToolManager();
        return instance;

    }

    /**
     * Each call makes new fragment instances. Fields set only by other modes, such as
     * formatFragment and selectedVideoFragment, keep their old values.
     */
    public void initEditorTools() {
        videoViewFragment = new VideoViewFragment();
        filterFragment = new FilterFragment();
        adjustFragment = new AdjustFragment();
        stickerFragment = new StickerTimelineFragment();
        textFragment = new TextTimelineFragment();
        trimFragment = new TrimFragment();
        musicFragment = new MusicFragment();
        stickerSelectFragment = new StickerFragment();
        textFormatFragment = new TextFormatFragment();
        toolFragment = new ToolFragment();
        speedFragment = new SpeedFragment();
        drawFormatFragment = new DrawFormatFragment();
        drawFragment = new DrawTimelineFragment();
        gifFragment = new GifTimelineFragment();
        gifSelectFragment = new GifSelectFragment();
        frameFragment = new FrameFragment();
        cropFragment = new CropFragment();

        // Array order is the toolbar order. Ids 6 and 18 carry no fragment.
        tools = new Placement[]{
                new Placement(5, R.drawable.ic_tool_trim_black_24dp, R.string.str_trim, trimFragment, 1),
                new Placement(6, R.drawable.ic_rotate_black_24dp, R.string.str_rotate, null),
                new Placement(20, R.drawable.ic_tool_crop_24dp, R.string.str_crop, cropFragment, 2),
                new Placement(18, R.drawable.ic_tool_reverse_24dp, R.string.str_reverse, null),
                new Placement(1, R.drawable.ic_tool_adjust_24dp, R.string.str_adjust, adjustFragment),
                new Placement(10, R.drawable.ic_tool_speed_24dp, R.string.str_speed, speedFragment),
                new Placement(19, R.drawable.ic_tool_frame_24dp, R.string.str_frame, frameFragment),
                new Placement(7, R.drawable.ic_tool_music_black_24dp, R.string.music_label_activity, musicFragment),
                new Placement(0, R.drawable.ic_tool_effect_24dp, R.string.str_effect, filterFragment),
                new Placement(4, R.drawable.ic_tool_text_24dp, R.string.str_text, textFragment, 2),
                new Placement(3, R.drawable.ic_tool_sticker_24dp, R.string.str_sticker, stickerFragment, 2),
                new Placement(14, R.drawable.ic_tool_gif_24dp, R.string.str_gif, gifFragment, 2),
                new Placement(13, R.drawable.ic_draw_black_24dp, R.string.str_draw, drawFragment, 2)
        };

        toolItems.clear();
        Collections.addAll(toolItems, tools);
        // Items reachable by id only, without a toolbar icon
        toolItems.add(new Placement(8, -1, R.string.str_sticker, stickerSelectFragment, 2));
        toolItems.add(new Placement(17, -1, R.string.str_gif, gifSelectFragment, 2));
        toolItems.add(new Placement(9, -1, R.string.str_text, textFormatFragment, 2));
        // Id 1000 maps to toolFragment in every mode.
        toolItems.add(new Placement(1000, -1, R.string.str_editor, toolFragment));
        toolItems.add(new Placement(12, -1, R.string.str_editor, drawFormatFragment, 2));
    }

    public void initConverterTools() {
        videoViewFragment = new VideoViewFragment();
        trimFragment = new TrimFragment();
        formatFragment = new FormatFragment();
        toolFragment = new ToolFragment();

        // CommandBuilder looks up the format entry by id 15, so the converter and merge modes must
        // both register it.
        tools = new Placement[]{
                new Placement(15, R.drawable.ic_settings_black_24dp, R.string.str_format, formatFragment),
                new Placement(5, R.drawable.ic_tool_trim_black_24dp, R.string.str_trim, trimFragment, 1),
        };

        toolItems.clear();
        Collections.addAll(toolItems, tools);
        toolItems.add(new Placement(1000, -1, R.string.main_title_converter, toolFragment));
    }

    public void initMergeTools() {
        videoViewFragment = new VideoViewFragment();
        selectedVideoFragment = new SelectedVideoFragment();
        selectedVideoFragment.setEditMode(true);
        formatFragment = new FormatFragment();
        toolFragment = new ToolFragment();

        tools = new Placement[]{
                new Placement(16, R.drawable.ic_studio_white_24dp, R.string.str_videos, selectedVideoFragment),
                new Placement(15, R.drawable.ic_settings_black_24dp, R.string.str_format, formatFragment)
        };

        toolItems.clear();
        Collections.addAll(toolItems, tools);
        toolItems.add(new Placement(1000, -1, R.string.main_title_merge, toolFragment));
    }

    public Placement[] getTools() {
        return tools;
    }

    public VideoViewFragment getVideoViewFragment() {
        return videoViewFragment;
    }

    /**
     * Linear scan in which the first item with a matching id wins; returns null when there is
     * none.
     */
    public Placement findToolItem(int id) {
        for (Placement tool : toolItems) {
            if (tool.getId() == id) {
                return tool;
            }
        }
        return null;
    }

    public void openTool(int id) {
        showTool(id, null);
    }

    public void showTool(int id, Object data) {
        // Repeating the current id does nothing, so reopening an open tool does not replace its
        // pending data.
        if (currentToolId == id) {
            return;
        }

        Placement tool = findToolItem(id);
        if (tool == null) {
            Logger.logWarning("editor_dev" ,"Wrong fragment id " + id);
            return;
        }
        // The data is set on the fragment before the listener is notified.
        tool.getFragment().setPendingData(data);
        // Keeps the id shown before this one, which is -1 if nothing was shown since setMode.
        previousToolId = currentToolId;
        currentToolId = id;
        listener.onToolSelected(tool);
    }

    public void setPanelVisible(boolean visible) {
        listener.onPanelVisibilityChanged(visible);
    }
}
