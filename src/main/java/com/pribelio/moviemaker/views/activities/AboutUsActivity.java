/*
 * Shows a two-page swipeable about screen, AboutAppFragment then AboutFeedbackFragment, with a row
 * of dot indicators and skip and next buttons. onCreate fills a local pager adapter with the two
 * fragments before attaching it, then draws the dots for page 0. Page changes flow through
 * pageChangeListener, which redraws the dots and, on the last page, relabels next as the start
 * action and hides skip. Next advances one page until it would run past the last, when it calls
 * closeActivity just as skip does.
 */
package com.pribelio.moviemaker.views.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.views.fragments.AboutAppFragment;
import com.pribelio.moviemaker.views.fragments.AboutFeedbackFragment;

import java.util.ArrayList;
import java.util.List;

public class AboutUsActivity extends BaseActivity {
    private ViewPager viewPager;
    private AboutPagerAdapter adapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private Button nextButton;
    private Button skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw behind the system bars on Lollipop and later; the stable flag keeps
        // the layout from jumping when the bars toggle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_welcome);
        viewPager = findViewById(R.id.view_pager);
        // pageChangeListener is a field initializer, so it is already set when onCreate runs even
        // though it is declared further down.
        viewPager.addOnPageChangeListener(pageChangeListener);

        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        adapter = new AboutPagerAdapter(getSupportFragmentManager());

        AboutAppFragment sliderFragment = new AboutAppFragment();
        AboutFeedbackFragment feedbackFragment = new AboutFeedbackFragment();

        // The order of addFragment sets the page order, and both are added before setAdapter so
        // the pager sees a count of two when it attaches.
        adapter.addFragment(sliderFragment);
        adapter.addFragment(feedbackFragment);
        viewPager.setAdapter(adapter);

        updateDots(0);

        skipButton.setOnClickListener(view -> closeActivity());
        nextButton.setOnClickListener(view -> {
            // On page 0 of 2 this yields 1 and the pager moves on; on page 1 it yields 2, which is
            // not below the count, so the screen closes.
            int nextPage = getOffsetItem(1);
            if (nextPage < adapter.getCount()) {
                viewPager.setCurrentItem(nextPage);
            } else {
                closeActivity();
            }
        });
    }

    @Override
    protected String getScreenName() {
        return "About screen";
    }

    @Override
    public void onAdError(int code) {
        // Do nothing for now
    }

    @Override
    public void onPermissionGranted(int requestCode) {}

    /**
     * Rebuilds every dot on each page change instead of recolouring the old ones; removeAllViews
     * keeps the row from growing with each call.
     */
    private void updateDots(int currentPage) {
        dots = new TextView[adapter.getCount()];
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            // Every dot takes the inactive colour stored for the current page, so both colour
            // arrays must hold at least one entry per page or the lookup throws.
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }
        // With no pages there is no dot to highlight, so the active colour step is skipped.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(colorsActive[currentPage]);
        }
    }

    private int getOffsetItem(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // Last page: next shows the start label and skip is hidden; any other page restores
            // the next label and skip.
            if (position == adapter.getCount() - 1) {
                nextButton.setText(getString(R.string.intro_start));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(getString(R.string.intro_next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Do nothing for now
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Do nothing for now
        }
    };

    /**
     * Serves fragments by position from an insertion-ordered list, so getCount equals the number
     * of fragments added.
     */
    class AboutPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public AboutPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }
}
