/*
 * A text view that always reports itself focused, which lets TextView's marquee keep scrolling,
 * and that passes only focus gains to the superclass, never losses.
 */
package com.pribelio.moviemaker.views.customize;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView
{
  public MarqueeTextView(Context context)
  {
    super(context);
  }
  
  public MarqueeTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
  {
    // A loss of focus is dropped, so the superclass never runs its unfocus handling and the
    // marquee state is left running.
    if (focused) {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
  }
  
  // Always reports focus so the marquee keeps scrolling
  public boolean isFocused()
  {
    return true;
  }
  
  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    // Losing window focus is likewise swallowed, so the text keeps scrolling when another window
    // takes focus.
    if (hasWindowFocus) {
      super.onWindowFocusChanged(hasWindowFocus);
    }
  }
}
