package com.pribelio.moviemaker.model;

import com.pribelio.moviemaker.views.fragments.editor.BaseEditorFragment;

/**
 * An id of -1 from the three-argument constructor means the tool has no id, and the first
 * argument becomes iconResId. The controller state defaults to 0.
 */
public class Placement {
    private int id, iconResId, titleResId;

    private BaseEditorFragment fragment;
    int controllerState;
    /**
     * Passing through shifts the arguments: the first goes into iconResId and the id is -1.
     */
    public Placement(int iconResId, int titleResId, BaseEditorFragment fragment) {
        this(-1, iconResId, titleResId, fragment);
    }

    public Placement(int id, int iconResId, int titleResId, BaseEditorFragment fragment) {
        this(id, iconResId, titleResId, fragment, 0);
    }

    public Placement(int id, int iconResId, int titleResId, BaseEditorFragment fragment, int controllerState) {
        this.id = id;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.fragment = fragment;
        this.controllerState = controllerState;
    }

    public int getId() {
        return id;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public BaseEditorFragment getFragment() {
        return fragment;
    }

    public int getControllerState() {
        return controllerState;
    }
}
