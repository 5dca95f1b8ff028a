/*
 * A list preference that restyles its row each time the row view is bound, choosing a style from
 * an integer code set through setTitleStyle. Code 0 gives an all-caps title in the settings title
 * color, 10 gives that color at 15sp, 20 makes the summary all caps, and any other code leaves the
 * default look.
 */
package com.pribelio.moviemaker.views.customize;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.util.ResourceUtils;

public class AListPreferences extends ListPreference {

    /**
     * Defaults to 0, so a row whose style was never set still gets the all-caps title style.
     */
    private int titleStyle;

    public AListPreferences(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public AListPreferences(Context context) {

        super(context);
    }

    @Override
    protected void onBindView(View view) {

        // The superclass binds first so that the title and summary views already hold their text
        // before they are restyled.
        super.onBindView(view);
        switch (titleStyle) {
            case 0:

                applyCapsTitleStyle(view);
                break;

            case 10:

                applyLargeTitleStyle(view);
                break;

            case 20:

                applySummaryStyle(view);
                break;

            default:
                break;

        }
    }

    public void setTitleStyle(int titleStyle) {

        this.titleStyle = titleStyle;
    }

    private void applySummaryStyle(View view) {

        // Expects the row layout to contain the standard summary view, since the result is used
        // without a check.
        TextView mSummary = (TextView) view.findViewById(android.R.id.summary);
        mSummary.setAllCaps(true);
    }

    private void applyLargeTitleStyle(View view) {

        TextView mTitle = (TextView) view.findViewById(android.R.id.title);
        mTitle.setTextColor(ResourceUtils.getColor(R.color.ve_setting_text_title));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
    }

    private void applyCapsTitleStyle(View view) {

        TextView mTitle = (TextView) view.findViewById(android.R.id.title);
        mTitle.setTextColor(ResourceUtils.getColor(R.color.ve_setting_text_title));
        mTitle.setAllCaps(true);

    }
}
