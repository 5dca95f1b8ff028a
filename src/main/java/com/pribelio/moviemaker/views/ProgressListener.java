/*
 * Callback pair bracketing a clip's progress with start and end events.
 */
package com.pribelio.moviemaker.views;

import com.pribelio.moviemaker.widget.sticker.ClipItem;

public interface ProgressListener {

    void onProgressStart(ClipItem clip);

    void onProgressEnd(ClipItem clip);
}
