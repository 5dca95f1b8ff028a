/*
 * Each test starts the editor on a small sample clip and lets its main looper settle. It then
 * drives the Effects strip or the Adjust list by creating, binding and clicking view holders by
 * hand, so any row can be reached whether or not it is on screen. Results are read from the
 * ShaderManager singleton the panels write to, through hasChanges and buildFragmentShader. Each
 * built shader passes through validGlsl, which runs glslangValidator as a child process. A nonzero
 * exit from that process fails the test, and the validator's output becomes the failure message.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import static com.pribelio.moviemaker.views.activities.EditorActivityTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.pribelio.moviemaker.SampleClip;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.ShaderManager;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.shader.ColorAdjustFilter;
import com.pribelio.moviemaker.shader.VignetteEffect;
import com.pribelio.moviemaker.views.activities.EditorActivity;
import com.pribelio.moviemaker.views.adapters.FilterAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Effects (tool 0) and Adjust (tool 1) panels of the editor, opened on a clip made with the
 * host's ffmpeg. GL draws nothing here, so each state is checked by the fragment shader that
 * ShaderManager builds from it, validated as GLSL ES 1.00 by glslangValidator (glslang-tools).
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPanelsTest {
    private EditorActivity editor;
    /**
     * The editor's panels change this same instance, so every check reads what the clicks left
     * there.
     */
    private final ShaderManager shaders = ShaderManager.getInstance();

    @Before
    public void openEditor() throws Exception {
        editor = startEditor(SampleClip.onDevice("clip.mp4", "160x120", 10, false, 2).getPath()).get();
        // Lets the editor finish loading the clip before any tool is opened.
        idle();
    }

    @Test
    public void eachEffectInTheStripReachesAValidShader() throws Exception {
        ToolManager.getInstance().openTool(0);
        idle();
        RecyclerView strip = editor.findViewById(R.id.filterRecycleView);
        RecyclerView.Adapter adapter = strip.getAdapter();
        // The strip must hold exactly 20 rows, which is the number of distinct shaders expected at
        // the end.
        assertEquals(20, adapter.getItemCount());
        // A view laid out at 640x360 makes each shader also get built for a sized, non-null view,
        // besides the null case.
        GLSurfaceView wide = new GLSurfaceView(editor);
        wide.layout(0, 0, 640, 360);

        Set<String> built = new HashSet<>();
        // Row 0 ("none") is selected at first and a tap on the selected row is ignored, so it
        // is tapped last.
        for (int i = 1; i <= adapter.getItemCount(); i++) {
            // With 20 items, i runs 1 to 20, so position goes 1, 2, ..., 19 and then 20 % 20 = 0,
            // which puts the "none" row last.
            int position = i % adapter.getItemCount();
            RecyclerView.ViewHolder row = adapter.createViewHolder(strip, 0);
            adapter.bindViewHolder(row, position);
            row.itemView.performClick();
            // Every row except "none" must register a change in ShaderManager.
            assertEquals(position != 0, shaders.hasChanges());
            // Only the shaders built without a view are collected. Twenty distinct strings means
            // no two rows, "none" included, give the same shader; the sized-view builds are only
            // validated.
            built.add(validGlsl(shaders.buildFragmentShader(null)));
            validGlsl(shaders.buildFragmentShader(wide));
        }
        assertEquals(20, built.size());
    }

    @Test
    public void discardedEffectLeavesNoUnsavedChange() throws Exception {
        ToolManager.getInstance().openTool(0);
        idle();
        RecyclerView strip = editor.findViewById(R.id.filterRecycleView);
        RecyclerView.ViewHolder row = strip.getAdapter().createViewHolder(strip, 0);
        // Any row but "none" gives a change, as the first test shows; row 7 just picks one.
        strip.getAdapter().bindViewHolder(row, 7);
        row.itemView.performClick();
        FilterFragment filter = (FilterFragment) editor.getSupportFragmentManager().findFragmentById(R.id.editor_container);
        assertTrue(filter.hasUnsavedChanges());
        // resetEdit must undo the pending selection, not merely hide it, for the flag to drop
        // back.
        filter.resetEdit();
        assertFalse(filter.hasUnsavedChanges());
    }

    @Test
    public void movingTheSelectionFromOutsideClearsTheOldFrame() {
        ToolManager.getInstance().openTool(0);
        idle();
        RecyclerView strip = editor.findViewById(R.id.filterRecycleView);
        FilterAdapter adapter = (FilterAdapter) strip.getAdapter();
        // The typed create and bind methods return a FilterViewHolder, so its focusView can be
        // read.
        FilterAdapter.FilterViewHolder row = adapter.createFilterHolder(strip, 0);
        adapter.bindFilterHolder(row, 0);
        // The selection moves without a click on this holder. Row 0 was bound as the selected row,
        // so its frame must be cleared here.
        adapter.setSelectedPosition(3);
        // The cast assumes the frame is drawn as a plain color; a transparent one means the old
        // selection is gone.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.focusView.getBackground()).getColor());
    }

    @Test
    public void adjustingEachValueChangesTheShaderAndConfirmKeepsThem() throws Exception {
        ToolManager.getInstance().openTool(1);
        idle();
        RecyclerView items = editor.findViewById(R.id.adjust_item);
        SeekBar slider = editor.findViewById(R.id.skProgress);
        // Six adjust rows are expected, matching the six value indexes checked after confirming.
        assertEquals(6, items.getAdapter().getItemCount());

        String shader = shaders.buildFragmentShader(null);
        for (int i = 0; i < 6; i++) {
            RecyclerView.ViewHolder row = items.getAdapter().createViewHolder(items, 0);
            items.getAdapter().bindViewHolder(row, i);
            row.itemView.performClick();
            // Each row gets slider position 80, then Done applies it; the shader must differ from
            // the one built before the row.
            slider.setProgress(80);
            editor.findViewById(R.id.btnDone).performClick();
            idle();
            String next = shaders.buildFragmentShader(null);
            assertNotEquals("adjust row " + i, shader, next);
            shader = next;
        }
        editor.findViewById(R.id.tool_ok).performClick();
        idle();

        ColorAdjustFilter adjust = shaders.getPrimaryEffect();
        for (int index = 0; index < 6; index++) {
            // A delta of 0 compares floats exactly against a fresh filter's defaults, so each of
            // the six values must have moved.
            assertNotEquals(new ColorAdjustFilter().getValue(index), adjust.getValue(index), 0f);
        }
        assertTrue(shaders.hasChanges());
        // Confirming with OK must keep the shader the last Done produced, and that shader must
        // pass validation.
        assertEquals(shader, validGlsl(shaders.buildFragmentShader(null)));

        // Backing out of Adjust later discards its values only: a chosen effect stays.
        VignetteEffect effect = new VignetteEffect();
        // The effect is set straight on ShaderManager, not through the Effects strip, so the check
        // below only depends on what backing out of Adjust discards.
        shaders.setEffect(effect);
        ToolManager.getInstance().openTool(1);
        idle();
        // Backing out asks for confirmation in an AlertDialog; its positive button accepts the
        // discard.
        editor.findViewById(R.id.tool_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The adjust values must go back to unchanged, while the chosen effect keeps hasChanges
        // true and stays in the shader.
        assertFalse(adjust.hasChanged());
        assertTrue(shaders.hasChanges());
        assertTrue(shaders.buildFragmentShader(null).contains(effect.getFragmentShader(null)));
    }

    /**
     * Returns the shader if glslangValidator accepts it as a fragment shader. GLSL ES 1.00 leaves
     * "filter" free, which glslang reserves in every version, so it is renamed for the check.
     */
    private static String validGlsl(String shader) throws Exception {
        // Each call makes a new temp file that is only removed when the JVM exits.
        File file = File.createTempFile("effect", ".frag");
        Files.write(file.toPath(), shader.getBytes(StandardCharsets.UTF_8));
        file.deleteOnExit();
        // -S frag sets the shader stage, -l links the single unit, and the -D macro renames the
        // reserved word for the check only.
        run("glslangValidator", "-l", "-Dfilter=blendLayer", "-S", "frag", file.getPath());
        return shader;
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The whole output is read before waitFor, so the validator cannot block on a full pipe;
        // merging stderr keeps its error text in that output.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    private static void idle() {
        // Advances the paused main looper by 500 ms of virtual time, running whatever the editor
        // posted or delayed within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
