/*
 * Checks FolderListActivity's folder browser in its two action types, 1 picking the scan folder
 * and 2 the save folder, each stored under its own preference key. open starts the screen for a
 * type. row forces a measure and layout so the RecyclerView creates its rows, then finds one by
 * its folder name, and checked reads that row's radio. Preferences persist, so the @After method
 * clears both keys.
 */
package com.pribelio.moviemaker.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.util.PrefUtils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest {

    /** The folders picked here stay in preferences; later screens start from the defaults. */
    @After
    public void forgetFolders() {
        PrefUtils.saveString(RuntimeEnvironment.getApplication().getString(R.string.pref_scan_folder), null);
        PrefUtils.saveString(RuntimeEnvironment.getApplication().getString(R.string.setting_pref_save_path), null);
    }

    private static FolderListActivity open(int actionType) {
        return Robolectric.buildActivity(FolderListActivity.class,
                new Intent().putExtra("action_type", actionType)).setup().get();
    }

    private static View row(FolderListActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_listdirectory);
        // An explicit 480x2000 measure and layout makes the list create and bind its visible rows
        // before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.folder_name)).getText().toString().equals(name)) return row;
        }
        // Only rows laid out within those 2000 px are searched.
        throw new AssertionError("no row " + name);
    }

    private static boolean checked(FolderListActivity activity, String name) {
        return ((RadioButton) row(activity, name).findViewById(R.id.folder_checked)).isChecked();
    }

    @Test
    public void listsStorageFolders_tapEnters_radioPicksTheModesOwnFolder() {
        File root = Environment.getExternalStorageDirectory();
        File movies = new File(root, "Movies"), pictures = new File(root, "Pictures");
        new File(movies, "Trips").mkdirs();
        pictures.mkdirs();
        String scanKey = RuntimeEnvironment.getApplication().getString(R.string.pref_scan_folder);
        String saveKey = RuntimeEnvironment.getApplication().getString(R.string.setting_pref_save_path);
        // Scan and save point at different folders so each mode must check its own key.
        PrefUtils.saveString(scanKey, pictures.getPath());
        PrefUtils.saveString(saveKey, movies.getPath());

        FolderListActivity scan = open(1);
        // The list starts at the storage root.
        assertEquals(root.getPath(), ((TextView) scan.findViewById(R.id.txt_save_path)).getText().toString());
        assertTrue(checked(scan, "Pictures"));
        assertFalse(checked(scan, "Movies"));
        // Clicking a radio stores that folder under the scan key at once.
        row(scan, "Movies").findViewById(R.id.folder_checked).performClick();
        assertEquals(movies.getPath(), PrefUtils.getString(scanKey, null));

        PrefUtils.saveString(saveKey, pictures.getPath());
        FolderListActivity save = open(2);
        assertTrue(checked(save, "Pictures"));
        assertFalse(checked(save, "Movies"));

        // Tapping the row itself enters the folder: the path shows Movies and its Trips subfolder
        // is listed.
        row(save, "Movies").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(movies.getPath(), ((TextView) save.findViewById(R.id.txt_save_path)).getText().toString());
        row(save, "Trips");
        // Clicks are re-enabled so the back click is not dropped by the debounce after the row
        // tap.
        ExportActivityTest.clickable();
        save.findViewById(R.id.btn_folder_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back returns to the root.
        assertEquals(root.getPath(), ((TextView) save.findViewById(R.id.txt_save_path)).getText().toString());
    }

    @Test
    public void afterRowsAreRecycledCheckingAFolderUnchecksTheOneShownChecked() {
        for (String name : new String[]{"A", "B", "C"}) new File(Environment.getExternalStorageDirectory(), name).mkdirs();
        RecyclerView list = open(1).findViewById(R.id.recyclerview_listdirectory);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Holders are created and bound by hand so two of them can be rebound to each other's
        // positions, as recycling does.
        RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(rows[i], i);
        }
        // Checks position 0 through the holder that shows it.
        rows[0].itemView.findViewById(R.id.folder_checked).performClick();
        // Swapping bindings puts position 0, the checked folder, in rows[2].
        adapter.bindViewHolder(rows[0], 2);
        adapter.bindViewHolder(rows[2], 0);
        // Checking position 1 must clear the radio on rows[2], the holder now showing the old
        // pick, not on the holder that first showed it.
        rows[1].itemView.findViewById(R.id.folder_checked).performClick();
        assertFalse(((RadioButton) rows[2].itemView.findViewById(R.id.folder_checked)).isChecked());
    }
}
