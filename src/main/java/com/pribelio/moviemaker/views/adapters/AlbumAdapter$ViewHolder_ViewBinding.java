/*
 * Binds the three views of an album row to the public fields of AlbumAdapter.ViewHolder and clears
 * them again. The constructor looks each view up in the row by id and casts it to the field's
 * type, and unbind sets the fields back to null.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class AlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AlbumAdapter.ViewHolder target;

    public AlbumAdapter$ViewHolder_ViewBinding(AlbumAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mAlbumThumb = Utils.findRequiredViewAsType(source, R.id.view_album_thumb, "field 'mAlbumThumb'", ImageView.class);
        target.mAlbumName = Utils.findRequiredViewAsType(source, R.id.view_album_name, "field 'mAlbumName'", TextView.class);
        target.mAlbumLength = Utils.findRequiredViewAsType(source, R.id.view_album_length, "field 'mAlbumLength'", TextView.class);
    }

    @Override
    public void unbind() {
        AlbumAdapter.ViewHolder target = this.target;
        // target is cleared on the first unbind, so any later unbind on the same binding throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAlbumThumb = null;
        target.mAlbumName = null;
        target.mAlbumLength = null;
    }
}
