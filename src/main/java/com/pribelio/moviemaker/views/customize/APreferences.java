/*
 * A plain preference whose title gets the settings title color and a 15sp size each time its view
 * is bound. Codes 0, 10 and 20 each reach a method that applies that same color and size, and any
 * other code leaves the title as bound by the superclass.
 */
package com.pribelio.moviemaker.views.customize;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.util.ResourceUtils;

public class APreferences extends Preference{

    /**
     * Starts at 0, so an unset style still leads to the plain title style.
     */
    private int titleStyle;

    public APreferences(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    public APreferences(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public APreferences(Context context) {

        super(context);
    }

    @Override
    protected void onBindView(View view) {

        // The superclass bind must come first, so that these changes land on the title view after
        // it has been filled.
        super.onBindView(view);
        switch (titleStyle) {
            case 0:
                applyPlainTitleStyle(view);
                break;

            case 10:
                applyCompactTitleStyle(view);
                break;

            case 20:
                applyDefaultTitleStyle(view);
                break;

            default:
                break;

        }
    }

    private void applyDefaultTitleStyle(final View view) {

        // Expects the row layout to contain the standard title view, since the result is used
        // without a check.
        TextView mTitle = (TextView) view.findViewById(android.R.id.title);
        mTitle.setTextColor(ResourceUtils.getColor(R.color.ve_setting_text_title));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);


    }

    private void applyCompactTitleStyle(final View view) {

        TextView mTitle = (TextView) view.findViewById(android.R.id.title);
        mTitle.setTextColor(ResourceUtils.getColor(R.color.ve_setting_text_title));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);


    }

    private void applyPlainTitleStyle(final View view) {

        TextView mTitle = (TextView) view.findViewById(android.R.id.title);
        mTitle.setTextColor(ResourceUtils.getColor(R.color.ve_setting_text_title));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);


    }

}
