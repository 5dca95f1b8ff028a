package com.pribelio.moviemaker.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pribelio.moviemaker.model.IndexedLabel;
import com.pribelio.moviemaker.model.SourceInfo;
import com.pribelio.moviemaker.sticker.BitmapSticker;
import com.pribelio.moviemaker.util.ResourceUtils;

/**
 * A text overlay: one line typed straight into it while it is being edited, in a chosen font and
 * colour. It may not grow to twice its first size, and its width follows the text.
 */
public class ClampedStickerView extends ClipItem {

    // Made in getMainView, which ClipItem's constructor calls before field initialisers run.
    private EditText textView;

    public ClampedStickerView(Context context) {
        super(context);
        sizeLimited = true;
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fitText();
            }
        });
        setTypingEnabled(false);
        onScale(false);
    }

    @Override
    protected View getMainView() {
        if (textView == null) {
            textView = new EditText(getContext());
            textView.setBackground(null);
            textView.setPadding(0, 0, 0, 0);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
        }
        return textView;
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setColor(IndexedLabel color) {
        textView.setTextColor(ResourceUtils.getColor(color.getColorResId()));
    }

    public void setFont(SourceInfo font) {
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font.getSource()));
        fitText();
    }

    /**
     * Shows the controls and opens the text for typing, with the keyboard.
     */
    @Override
    public void startEditing() {
        showControls();
        setTypingEnabled(true);
        textView.requestFocus();
        textView.setSelection(textView.length());
        getInputManager().showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void endEditing() {
        getInputManager().hideSoftInputFromWindow(textView.getWindowToken(), 0);
        textView.clearFocus();
        setTypingEnabled(false);
        hideControls();
    }

    // Off, the text neither takes focus nor touches, so the frame can be dragged by it.
    private void setTypingEnabled(boolean enabled) {
        textView.setEnabled(enabled);
        textView.setFocusable(enabled);
        textView.setFocusableInTouchMode(enabled);
        textView.setClickable(enabled);
        textView.setLongClickable(enabled);
    }

    private InputMethodManager getInputManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The text size follows the frame's inner height.
     */
    @Override
    protected void onScale(boolean scaleUp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getLayoutParams().height - margin * 2) * 0.6f);
        fitText();
    }

    /**
     * Widens or narrows the frame to the text, keeping its height.
     */
    private void fitText() {
        Paint paint = textView.getPaint();
        int textWidth = (int) Math.ceil(paint.measureText(getText() + " "));
        int height = getLayoutParams().height;
        aspectRatio = (float) (textWidth + margin) / (height - margin);
        adjustWidth();
    }

    /**
     * Renders the text as it shows into the GL sticker and places that.
     */
    @Override
    public void transformPoints(float[] position, float[] size) {
        if (textView.getWidth() <= 0 || textView.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A centred single line is drawn at its scroll, as the parent draws the view.
        canvas.translate(-textView.getScrollX(), -textView.getScrollY());
        textView.draw(canvas);
        glSticker = new BitmapSticker(context, bitmap);
        glSticker.updateVertices(position, size);
        glSticker.setRotation(getRotation());
    }
}
