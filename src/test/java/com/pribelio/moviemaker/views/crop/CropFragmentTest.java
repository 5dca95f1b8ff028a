/*
 * Drives the crop panel inside a running editor. It opens tool 20 and checks that the panel is a
 * CropFragment with its crop view shown. It then checks that the first aspect-ratio chip gives a
 * square rectangle. Finally it sets a 160x120 rectangle by hand, flips horizontally and confirms.
 * The confirm must carry the rectangle to the PlayerController singleton both as the crop and as
 * the export size. It must also put a mirrored x texture coordinate into ShaderManager's fragment
 * shader and hide the crop view.
 */
package com.pribelio.moviemaker.views.crop;

import static com.pribelio.moviemaker.views.activities.EditorActivityTest.idle;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.panel;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.putClip;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.codec.ExportSettings;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ShaderManager;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.views.activities.EditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropFragmentTest {

    @Test
    public void cropRectangleAndFlipsReachThePlayerAndTheShader() throws Exception {
        EditorActivity activity = startEditor(putClip("clip.mp4")).get();
        ToolManager.getInstance().openTool(20);
        idle(100);
        // panel() returns whatever fragment the editor shows for the open tool; the cast fails
        // unless tool 20 shows a CropFragment.
        CropFragment crop = (CropFragment) panel(activity);
        assertEquals(View.VISIBLE, crop.cropView.getVisibility());

        ViewGroup chips = activity.findViewById(R.id.layout_aspect_ratio);
        // The first chip must make the crop rectangle's width equal its height, whatever the
        // clip's own shape.
        chips.getChildAt(0).performClick();
        Rect square = crop.cropView.getCropRect();
        assertEquals(square.width(), square.height());

        // Setting the rectangle directly bypasses the chips, so the 160 and 120 checked below can
        // only come from this rectangle.
        crop.cropView.setCropRect(new Rect(0, 0, 160, 120));
        activity.findViewById(R.id.flipX).performClick();
        idle(100);
        activity.findViewById(R.id.tool_ok).performClick();
        idle(100);
        // These reads go to the PlayerController singleton, not the fragment, so they prove the OK
        // click copied the crop out of the panel.
        assertEquals(new Rect(0, 0, 160, 120), PlayerController.getInstance().getCropRect());
        ExportSettings export = PlayerController.getInstance().getExportInfo();
        assertEquals(160, export.getWidth());
        assertEquals(120, export.getHeight());
        // A horizontal flip shows up as x replaced by 1.0 - x in the texture lookup, while y is
        // left as it is.
        assertTrue(ShaderManager.getInstance().buildFragmentShader(null)
                .contains("vec2(1.0 - vTextureCoord.x, vTextureCoord.y)"));
        assertEquals(View.INVISIBLE, crop.cropView.getVisibility());
    }
}
