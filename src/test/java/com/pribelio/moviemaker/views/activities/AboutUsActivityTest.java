/*
 * Walks the two-page about screen in one test. The first page shows the app name and an update
 * button that starts a store intent. Next moves to the feedback page, whose button starts a mail
 * chooser, and next on that last page finishes the activity. Main looper idles after the clicks
 * let posted work run before the started intent or page is read.
 */
package com.pribelio.moviemaker.views.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribelio.moviemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void appPageThenFeedbackPageThenStartCloses() {
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Button next = activity.findViewById(R.id.btn_next);

        // Two dots, one per page of the pager.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildCount());
        assertEquals("Movie Maker 1.0", ((TextView) activity.findViewById(R.id.about_app_name)).getText().toString());
        activity.findViewById(R.id.about_check_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.pribelio.moviemaker",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // On the last page the next button reads Start and skip is hidden.
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Start", next.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_skip).getVisibility());

        activity.findViewById(R.id.about_send_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is a chooser, so the mail intent sits in its EXTRA_INTENT with the
        // rfc822 type and a single recipient.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Start on the last page closes the screen instead of moving the pager.
        next.performClick();
        assertTrue(activity.isFinishing());
    }
}
