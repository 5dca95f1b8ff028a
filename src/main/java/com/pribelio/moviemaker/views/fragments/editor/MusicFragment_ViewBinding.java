/*
 * Connects MusicFragment's annotated fields and handlers to the views of an inflated layout, and
 * undoes that link on unbind. The constructor looks up each view by id, stores it in the
 * fragment's field, and installs listeners that forward clicks to addMusic and onMusicActionClick
 * and checked changes to onSoundChange. The views that carry listeners are also kept here, so
 * unbind can detach those listeners after clearing the fragment's fields.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class MusicFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call sees this and throws.
   */
  private MusicFragment target;

  private View btnAddMusicView;

  private View musicActionView;

  private View musicSoundSwitchView;

  public MusicFragment_ViewBinding(final MusicFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the layout lacks this id, so a
    // missing view shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.btnAddMusic, "field 'mBtnAddMusic' and method 'addMusic'");
    target.mBtnAddMusic = view;
    btnAddMusicView = view;
    // The debouncing listener ignores clicks fired in quick succession, so a double tap opens the
    // music library once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addMusic();
      }
    });
    target.mMusicTitle = Utils.findRequiredViewAsType(source, R.id.musicTitle, "field 'mMusicTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.musicAction, "field 'mMusicAction' and method 'onMusicActionClick'");
    target.mMusicAction = Utils.castView(view, R.id.musicAction, "field 'mMusicAction'", ImageView.class);
    musicActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMusicActionClick();
      }
    });
    // The checked-change listener goes on the switch itself, so programmatic setChecked calls
    // reach onSoundChange as well as user taps.
    view = Utils.findRequiredView(source, R.id.musicSoundSwitch, "field 'mMusicSwitch' and method 'onSoundChange'");
    target.mMusicSwitch = Utils.castView(view, R.id.musicSoundSwitch, "field 'mMusicSwitch'", SwitchCompat.class);
    musicSoundSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onSoundChange(buttonView, isChecked);
      }
    });
    target.mMusicVolumeIcon = Utils.findRequiredViewAsType(source, R.id.musicVolumeIcon, "field 'mMusicVolumeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnAddMusic = null;
    target.mMusicTitle = null;
    target.mMusicAction = null;
    target.mMusicSwitch = null;
    target.mMusicVolumeIcon = null;

    ((CompoundButton) musicSoundSwitchView).setOnCheckedChangeListener(null);
    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the fragment after unbinding.
    musicSoundSwitchView = null;
    musicActionView.setOnClickListener(null);
    musicActionView = null;
    btnAddMusicView.setOnClickListener(null);
    btnAddMusicView = null;
  }
}
