package com.pribelio.moviemaker.views.dialog;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.widget.circleprogressbar.CircleProgressBar;

/**
 * Dialog showing export progress with a cancel button that reports to a listener.
 */
public class ExportDialog
  extends Dialog
{
  @BindView(R.id.circle_progress)
  CircleProgressBar circleProgressBar;
  @BindView(R.id.export_message)
  TextView exportMessage;
  private CancelListener listener;
  @BindView(R.id.adView)
  LinearLayout mAdView;
  
  protected ExportDialog()
  {
    // Passing a null context to Dialog fails, so this constructor cannot build a working dialog.
    super(null);
  }
  
  @OnClick({R.id.btn_cancelexport})
  void cancelClick()
  {
    dismiss();
    // The listener must be set before the cancel button is clicked, otherwise this throws.
    this.listener.onCancel();
  }
  
  public static abstract interface CancelListener
  {
    public abstract void onCancel();
  }
}
