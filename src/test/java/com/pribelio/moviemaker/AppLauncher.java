package com.pribelio.moviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * "Starts the app": gives the device its media and ffmpeg (DeviceHost) and the Graph and Instagram
 * API stand-ins over those media (WebHost), launches the manifest's LAUNCHER activity under
 * Robolectric inside the real application class, and lets the clock run (-Dseconds, default 8),
 * opening each activity the app starts, as Android would. -Dtap=a,b,... then taps, one after the
 * other, the shown views whose text, description or id (@name) is given ("row>@name": the one in
 * the row named row), scrolling the shown
 * lists step by step, as a swipe would, until one shows), or presses back for <back>, letting the
 * clock run -DtapSeconds (default 3) after each. Last it prints the activity in front and its
 * visible texts, writes target/screenshots/launch.png and copies the device's external storage
 * to target/device/.
 * Not matched by surefire's default includes (*Test), so `mvn test` skips it; run it with
 *   mvn -B -q test -Dtest=AppLauncher [-Dmedia=folder-or-files] [-Dseconds=8] [-Dtap=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceHost.WebViewThatLoads.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceHost.installFfmpeg(app);
        List<File> media = DeviceHost.putMedia(DeviceHost.mediaFromProperty());
        for (File f : media) System.out.println("Media: " + f);
        WebHost web = WebHost.start(media);
        web.pointApp();
        System.out.println("Graph and Instagram API stand-ins: " + web.base());

        String pkg = app.getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) throw new AssertionError("no LAUNCHER activity in the manifest");
        intent.setClassName(pkg, found.get(0).activityInfo.name);

        long seconds = Long.getLong("seconds", 8);
        started.add(intent);
        runClock(app, pkg, seconds);
        String taps = System.getProperty("tap", "");
        int toasts = ShadowToast.shownToastCount();
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            String target = tap.trim();
            if (target.equals("<back>")) {
                System.out.println("Back");
                front().onBackPressed();
            } else {
                Dialog dialog = ShadowDialog.getLatestDialog();
                View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : front().getWindow()).getDecorView();
                View view = locate(root, target);
                for (int direction : new int[] {1, -1}) {
                    for (int step = 0; view == null && step < 50 && scroll(root, direction); step++) {
                        shadowOf(Looper.getMainLooper()).idle();
                        view = locate(root, target);
                    }
                }
                if (view == null) throw new AssertionError("nothing to tap named '" + target + "' on "
                        + front().getClass().getSimpleName() + ": " + ScreenDump.visibleTexts(front()));
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
                System.out.println("Tap '" + target + "'");
                if (view.isClickable() || !(view.getParent() instanceof AdapterView)) {
                    view.performClick();
                } else { // a list's row: the list hears the tap
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                }
            }
            runClock(app, pkg, Long.getLong("tapSeconds", 3));
            System.out.println("  " + front().getClass().getSimpleName() + ": "
                    + String.join(" | ", ScreenDump.visibleTexts(front())));
            if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) System.out.println("  dialog: "
                    + String.join(" | ", ScreenDump.visibleTexts(dialog.getWindow().getDecorView())));
        }
        Activity front = front();
        System.out.println("Front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
        for (String t : ScreenDump.visibleTexts(front)) System.out.println("  | " + t);
        File png = ScreenDump.writePng(front, new File("target/screenshots/launch.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
        web.close();
        for (File f : keepStorage(new File("target/device"))) System.out.println("Kept: " + f.getAbsolutePath());
    }

    /**
     * Copies the device's external storage, which Robolectric deletes when the run ends, to a host
     * folder (emptied first); returns the copied files.
     */
    private static List<File> keepStorage(File to) throws IOException {
        if (to.exists()) {
            try (Stream<Path> old = Files.walk(to.toPath())) {
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Path root = Environment.getExternalStorageDirectory().toPath();
        List<File> kept = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                Path copy = to.toPath().resolve(root.relativize(p).toString());
                Files.createDirectories(copy.getParent());
                kept.add(Files.copy(p, copy).toFile());
            }
        }
        return kept;
    }

    /** An activity on the back stack: its controller, the intent that started it and its caller. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;

        Entry(ActivityController<? extends Activity> controller, Intent intent, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();

    private Activity front() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Lets the clock run as Android's activity manager would: opens each activity the app starts,
     * in the order it started them, stopping the one below; ends a finished one, hands its result
     * to its caller and brings the caller back.
     */
    private void runClock(Application app, String pkg, long seconds) throws Exception {
        for (long tick = 0; tick < seconds * 10; tick++) {
            for (Intent next : started) {
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(pkg)) {
                    System.out.println("Sent outside the app: " + next);
                    continue;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls =
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                Activity caller = stack.isEmpty() ? null : front();
                if (caller != null && !caller.isFinishing()) stack.get(stack.size() - 1).controller.pause().stop();
                stack.add(new Entry(Robolectric.buildActivity(cls, next).setup(), next, caller));
                System.out.println("Started " + cls.getName());
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
                Entry e = stack.get(i);
                if (!e.controller.get().isFinishing()) continue;
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                if (top) e.controller.pause().stop();
                e.controller.destroy();
                System.out.println("Finished " + e.controller.get().getClass().getName());
                Entry below = stack.get(stack.size() - 1);
                boolean back = top && !below.controller.get().isFinishing();
                if (back) below.controller.restart();
                if (e.caller != null && e.caller == below.controller.get()) {
                    try {
                        shadowOf(e.caller).receiveResult(e.intent, shadowOf(e.controller.get()).getResultCode(),
                                shadowOf(e.controller.get()).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started with startActivity: no result to hand back
                    }
                }
                if (back) below.controller.resume();
            }
            started.clear(); // Robolectric hands back the newest first
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i);
        }
    }

    /**
     * Scrolls each shown scrolling view (RecyclerView, ScrollView, HorizontalScrollView, list) half
     * its size onwards (direction 1) or back (-1), as a swipe would; false when none could move.
     */
    private static boolean scroll(View v, int direction) {
        if (!v.isShown()) return false;
        boolean moved = false;
        if (v instanceof RecyclerView || v instanceof ScrollView || v instanceof HorizontalScrollView
                || v instanceof AbsListView) {
            int dx = v.canScrollHorizontally(direction) ? direction * v.getWidth() / 2 : 0;
            int dy = v.canScrollVertically(direction) ? direction * v.getHeight() / 2 : 0;
            if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(dy);
            else v.scrollBy(dx, dy);
            moved = dx != 0 || dy != 0;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            moved |= scroll(((ViewGroup) v).getChildAt(i), direction);
        }
        return moved;
    }

    /** The target; for "row>target" the one nearest the view named row (a check in a list's row). */
    private static View locate(View root, String target) {
        int split = target.indexOf('>');
        if (split < 0) return find(root, target);
        View found = null;
        for (View v = find(root, target.substring(0, split)); found == null && v != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            found = find(v, target.substring(split + 1));
        }
        return found;
    }

    /** A shown view whose text, description or id name (after '@') is the target. */
    private static View find(View v, String target) {
        if (!v.isShown()) return null;
        boolean named = v.getId() > 0 && target.startsWith("@")
                && target.substring(1).equals(idName(v));
        if (named || (v instanceof TextView && target.contentEquals(((TextView) v).getText()))
                || target.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), target);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
