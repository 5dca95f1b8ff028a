package com.pribelio.moviemaker.model;

import com.pribelio.moviemaker.views.fragments.editor.BaseEditorFragment;

/**
 * A startFrame of -1 from the three-argument constructor means the start is unset, and the given
 * start becomes endFrame. Group defaults to 0.
 */
public class Placement {
    private int startFrame, endFrame, layer;

    private BaseEditorFragment type;
    int group;
    /**
     * Passing through shifts the arguments: startFrame goes into endFrame and the start is -1.
     */
    public Placement(int startFrame, int layer, BaseEditorFragment type) {
        this(-1, startFrame, layer, type);
    }

    public Placement(int startFrame, int endFrame, int layer, BaseEditorFragment type) {
        this(startFrame, endFrame, layer, type, 0);
    }

    public Placement(int startFrame, int endFrame, int layer, BaseEditorFragment type, int group) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.layer = layer;
        this.type = type;
        this.group = group;
    }

    public int getStartFrame() {
        return startFrame;
    }

    public int getEndFrame() {
        return endFrame;
    }

    public int getLayer() {
        return layer;
    }

    public BaseEditorFragment getType() {
        return type;
    }

    public int getGroup() {
        return group;
    }
}
