/*
 * A relative layout that always measures itself square, with the width spec also passed as the
 * height spec.
 */
package com.pribelio.moviemaker.views.customize;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout
  extends RelativeLayout
{
  public SquareLayout(Context context)
  {
    super(context);
  }
  
  public SquareLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  /**
   * This four-argument constructor exists only from Lollipop onward, which is why it is marked
   * with that target API.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
  
  // Uses the width spec for both dimensions to keep the layout square
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // A width that resolves to 300px also gives a height of 300px whatever the parent asked for,
    // and children are measured against that square.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
