/*
 * A preference category header whose title is restyled each time its view is bound, using an
 * integer code from setTitleStyle. Codes 0 and 20 both give an all-caps title in the settings
 * title color, code 10 adds a 17sp size, and other codes leave the title as the superclass bound
 * it.
 */
package com.pribelio.moviemaker.views.customize;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.util.ResourceUtils;

public class APreferenceCategory extends PreferenceCategory {

    /**
     * Starts at 0, so headers whose style was never set get the default all-caps style.
     */
    private int titleStyle;

    public APreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    public APreferenceCategory(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public APreferenceCategory(Context context) {

        super(context);
    }

    @Override
    protected void onBindView(View view) {

        // The superclass runs first so the title view exists and holds its text before the style
        // changes are applied.
        super.onBindView(view);
        switch (titleStyle) {
            case 0:

                applyDefaultTitleStyle(view);
                break;

            case 10:

                applyLargeTitleStyle(view);
                break;

            case 20:

                applyCapsTitleStyle(view);
                break;

            default:
                break;

        }
    }

    private void applyCapsTitleStyle(View view) {

        TextView mTitle = (TextView) view.findViewById(android.R.id.title);
        mTitle.setTextColor(ResourceUtils.getColor(R.color.ve_setting_text_title));
        mTitle.setAllCaps(true);
    }

    private void applyLargeTitleStyle(View view) {

        TextView mTitle = (TextView) view.findViewById(android.R.id.title);
        mTitle.setTextColor(ResourceUtils.getColor(R.color.ve_setting_text_title));
        // At 17sp this header title is larger than the 15sp titles set by the other preference
        // classes here.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        mTitle.setAllCaps(true);
    }

    private void applyDefaultTitleStyle(View view) {

        TextView mTitle = (TextView) view.findViewById(android.R.id.title);
        mTitle.setTextColor(ResourceUtils.getColor(R.color.ve_setting_text_title));
        mTitle.setAllCaps(true);
    }

    /**
     * The setter only stores the code and does not trigger a rebind, so it affects the next bind
     * of the row rather than a view already shown.
     */
    public void setTitleStyle(int titleStyle) {

        this.titleStyle = titleStyle;
    }
}
