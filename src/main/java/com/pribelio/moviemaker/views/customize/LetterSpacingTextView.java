/*
 * A text view that widens the gaps between letters by putting no-break spaces between characters
 * and scaling those spaces horizontally. The raw text is kept in its own field and returned by
 * getText, while the displayed spannable is rebuilt whenever the text or the spacing changes.
 */
package com.pribelio.moviemaker.views.customize;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LetterSpacingTextView
  extends AppCompatTextView
{
  private float spacing = 0.0F;
  /**
   * Holds the caller's text without the inserted spaces; getText returns this and not what is
   * displayed.
   */
  private CharSequence text;
  
  public LetterSpacingTextView(Context context)
  {
    super(context);
  }
  
  public LetterSpacingTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  public float getSpacing()
  {
    return this.spacing;
  }
  
  public CharSequence getText()
  {
    return this.text;
  }
  
  public void setSpacing(float spacing)
  {
    this.spacing = spacing;
    applySpacing();
  }
  
  public void setText(CharSequence text, TextView.BufferType type)
  {
    this.text = text;
    applySpacing();
  }
  
  // Inserts a no-break space between characters and scales those spaces horizontally
  private void applySpacing()
  {
	  // With null text nothing is rebuilt, so the view keeps whatever it showed before.
	  if (this.text != null)
	  {
		  int i;
		  StringBuilder builder = new StringBuilder();
		  
		  for (i = 0; i < this.text.length(); i++) {
			  builder.append(this.text.charAt(i));
			  
			  if (i + 1 < this.text.length()) {
				  // Spaces go only between characters, so "abc" becomes a, space, b, space, c,
				  // five characters long with the spaces at the odd indices.
				  builder.append("\u00a0");
			  }
		  }
		  SpannableString spannable = new SpannableString(builder.toString());
		  
		  if (builder.toString().length() > 1) {
			  for (i = 1; i < builder.toString().length(); i += 2) {
				  // The scale is (spacing + 1) / 10, so a spacing of 0 shrinks each gap to a tenth
				  // of a space and a spacing of 9 gives a full-width space.
				  spannable.setSpan(new ScaleXSpan((this.spacing + 1.0F) / 10.0F), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			  }
		  }
		  // Calling the superclass skips this class's setText override, so the stored raw text is
		  // not overwritten with the spaced version.
		  super.setText(spannable, TextView.BufferType.SPANNABLE);
	  }
  }
}
