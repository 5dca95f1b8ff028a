/*
 * Binds the four views of a music row to MusicAdapter.ViewHolder: musicDuration, musicName and
 * musicAdd are looked up as TextViews, and equalizer as a plain View. unbind sets every one of
 * these fields to null; because target is cleared first, a repeated unbind throws
 * IllegalStateException.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class MusicAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MusicAdapter.ViewHolder target;

    public MusicAdapter$ViewHolder_ViewBinding(MusicAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mMusicDuration = Utils.findRequiredViewAsType(source, R.id.musicDuration, "field 'mMusicDuration'", TextView.class);
        target.mMusicName = Utils.findRequiredViewAsType(source, R.id.musicName, "field 'mMusicName'", TextView.class);
        target.mBtnSelect = Utils.findRequiredViewAsType(source, R.id.musicAdd, "field 'mBtnSelect'", TextView.class);
        // The equalizer is kept untyped because the adapter only toggles its visibility.
        target.mEqualizer = Utils.findRequiredView(source, R.id.equalizer, "field 'mEqualizer'");
    }

    @Override
    public void unbind() {
        MusicAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMusicDuration = null;
        target.mMusicName = null;
        target.mBtnSelect = null;
        target.mEqualizer = null;
    }
}
