package com.pribelio.moviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts the app": gives the device its media and ffmpeg (DeviceHost) and the Graph and Instagram
 * API stand-ins over those media (WebHost), launches the manifest's
 * LAUNCHER activity under Robolectric inside the real application class, lets the clock run
 * (-Dseconds, default 8) and opens each activity the app starts, as Android would. Then prints
 * the activity in front and its visible texts, and writes target/screenshots/launch.png.
 * Not matched by surefire's default includes (*Test), so `mvn test` skips it; run it with
 *   mvn -B -q test -Dtest=AppLauncher [-Dmedia=folder-or-files] [-Dseconds=8]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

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
        List<Activity> stack = new ArrayList<>();
        List<Intent> started = new ArrayList<>();
        started.add(intent);
        for (long tick = 0; tick < seconds * 10; tick++) {
            for (Intent next : started) { // in the order the app started them
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(pkg)) {
                    System.out.println("Sent outside the app: " + next);
                    continue;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls =
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                stack.add(Robolectric.buildActivity(cls, next).setup().get());
                System.out.println("Started " + cls.getName());
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            stack.removeIf(a -> a.isFinishing() && stack.size() > 1);
            started.clear(); // Robolectric hands back the newest first
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i);
        }
        Activity front = stack.get(stack.size() - 1);
        System.out.println("Front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
        for (String t : ScreenDump.visibleTexts(front)) System.out.println("  | " + t);
        File png = ScreenDump.writePng(front, new File("target/screenshots/launch.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
        web.close();
    }
}
