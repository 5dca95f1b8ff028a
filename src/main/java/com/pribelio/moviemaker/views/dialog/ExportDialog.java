/*
 * A dialog shown during an export, with a circular progress bar, a message and a container for an
 * ad. The generated binding class fills the annotated fields and routes the cancel button to
 * cancelClick, which closes the dialog and then notifies the listener.
 */
package com.pribelio.moviemaker.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.widget.circleprogressbar.CircleProgressBar;

public class ExportDialog
  extends Dialog
{
  @BindView(R.id.circle_progress)
  CircleProgressBar circleProgressBar;
  @BindView(R.id.export_message)
  TextView exportMessage;
  /**
   * The listener is called without a null check, so the caller must pass a non-null one.
   */
  private CancelListener listener;
  @BindView(R.id.adView)
  LinearLayout mAdView;
  
  protected ExportDialog(Context context, CancelListener listener)
  {
    super(context);
    this.listener = listener;
  }
  
  @OnClick({R.id.btn_cancelexport})
  void cancelClick()
  {
    // The dialog is dismissed before the callback runs, so the listener sees it already closed.
    dismiss();
    this.listener.onCancel();
  }
  
  public static abstract interface CancelListener
  {
    public abstract void onCancel();
  }
}
