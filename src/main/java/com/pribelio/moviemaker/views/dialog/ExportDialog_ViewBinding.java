/*
 * Generated Butter Knife binding that looks up ExportDialog's annotated views inside a source
 * view, assigns them to the dialog's fields and wires the cancel button to cancelClick. Calling
 * unbind clears those fields and the click listener, and a second call is rejected.
 */
package com.pribelio.moviemaker.views.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.widget.circleprogressbar.CircleProgressBar;

public class ExportDialog_ViewBinding
  implements Unbinder
{
  private ExportDialog target;
  private View cancelExportView;
  
  public ExportDialog_ViewBinding(final ExportDialog target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", LinearLayout.class);
    target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgressBar'", CircleProgressBar.class);
    target.exportMessage = Utils.findRequiredViewAsType(source, R.id.export_message, "field 'exportMessage'", TextView.class);
    this.cancelExportView = Utils.findRequiredView(source, R.id.btn_cancelexport, "method 'cancelClick'");
    // The debouncing listener drops repeated clicks that arrive before it re-enables, so a rapid
    // double tap calls cancelClick only once.
    this.cancelExportView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.cancelClick();
      }
    });
  }
  
  public void unbind()
  {
    ExportDialog dialog = this.target;
    if (dialog == null) {
      // The target is nulled on the first unbind, so a second call lands here and throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    dialog.mAdView = null;
    dialog.circleProgressBar = null;
    dialog.exportMessage = null;
    // Removing the listener releases the anonymous listener's reference to the dialog.
    this.cancelExportView.setOnClickListener(null);
    this.cancelExportView = null;
  }
}
