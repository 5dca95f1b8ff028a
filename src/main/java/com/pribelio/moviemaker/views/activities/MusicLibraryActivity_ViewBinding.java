/*
 * Binds the music library screen's views into a MusicLibraryActivity's fields and routes their
 * click and checked-change events to the activity's methods. The constructor finds each view by id
 * under the given root view. If a view is missing or has the wrong type, it throws, and the
 * description string names the field or method involved. The play button and the two radio buttons
 * are also kept in this binding, so that unbind can detach their listeners later. unbind clears
 * everything and may run only once.
 */
package com.pribelio.moviemaker.views.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

/**
 * {@link Unbinder} for {@link MusicLibraryActivity}
 */
public class MusicLibraryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and kept until unbind. Null means the bindings are already cleared.
   */
  private MusicLibraryActivity target;

  private View playButton;
  private View assetsRadio;
  private View libraryRadio;

  public MusicLibraryActivity_ViewBinding(MusicLibraryActivity target, View view) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(view, R.id.musicViewPager, "field 'mViewPager'", ViewPager.class);
    // One lookup serves both the mBtnPlay field and the click handler, so the error text mentions
    // both uses.
    View view1 = Utils.findRequiredView(view, R.id.musicPlay, "field 'mBtnPlay' and method 'onPlayClick'");
    target.mBtnPlay = Utils.castView(view1, R.id.musicPlay, "field 'mBtnPlay'", ImageView.class);
    playButton = view1;
    // The debouncing listener filters out rapid repeated clicks before doClick reaches
    // onPlayClick.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPlayClick();
      }
    });
    target.mMusicTime = Utils.findRequiredViewAsType(view, R.id.musicTime, "field 'mMusicTime'", TextView.class);
    target.mMusicPlayer = Utils.findRequiredView(view, R.id.musicPlayer, "field 'mMusicPlayer'");
    target.mMusicProgressBar = Utils.findRequiredViewAsType(view, R.id.musicProgressBar, "field 'mMusicProgressBar'", SeekBar.class);
    // The assets radio is bound only to a method and gets no activity field of its own. It is kept
    // here only so unbind can remove its listener.
    view1= Utils.findRequiredView(view, R.id.radio_button_assets, "method 'onSegmentedChecked'");
    assetsRadio = view1;
    ((CompoundButton) view1).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both radios call the same onSegmentedChecked. castParam converts the CompoundButton to
        // that method's first parameter type, so the activity can tell the buttons apart by the
        // one passed in.
        target.onSegmentedChecked(Utils.castParam(button, "onCheckedChanged", 0, "onSegmentedChecked", 0, RadioButton.class), isChecked);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.radio_button_library, "method 'onSegmentedChecked'");
    libraryRadio = view1;
    ((CompoundButton) view1).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onSegmentedChecked(Utils.castParam(button, "onCheckedChanged", 0, "onSegmentedChecked", 0, RadioButton.class), isChecked);
      }
    });
    // Both radio buttons are looked up again by type and passed to Utils.listOf in a fixed order,
    // library first and assets second. The result is stored in segmentedControls.
    target.segmentedControls = Utils.listOf(Utils.findRequiredViewAsType(view, R.id.radio_button_library, "field 'segmentedControls'", RadioButton.class),
        Utils.findRequiredViewAsType(view, R.id.radio_button_assets, "field 'segmentedControls'", RadioButton.class));
  }

  @Override
  public void unbind() {
    MusicLibraryActivity target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.mBtnPlay = null;
    target.mMusicTime = null;
    target.mMusicPlayer = null;
    target.mMusicProgressBar = null;
    target.segmentedControls = null;

    // Detaching the listeners stops the views from calling into an activity whose bindings are
    // gone.
    playButton.setOnClickListener(null);
    playButton = null;
    ((CompoundButton) assetsRadio).setOnCheckedChangeListener(null);
    assetsRadio = null;
    ((CompoundButton) libraryRadio).setOnCheckedChangeListener(null);
    libraryRadio = null;
  }
}
