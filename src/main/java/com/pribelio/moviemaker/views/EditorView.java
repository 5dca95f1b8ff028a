/*
 * Lets callers display a tool placement and show or hide confirmation.
 */
package com.pribelio.moviemaker.views;

import com.pribelio.moviemaker.model.Placement;

public interface EditorView {
    void showTool(Placement placement);

    void setOkVisible(boolean visible);
}
