package park.princeton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import park.princeton.server.ParkingServer;

/**
 * Runs the app under Robolectric as a user starts it: the stand-in backend is started, the
 * application and the launcher activity come from the manifest, and each activity the app starts
 * next is started in turn. For every screen shown it prints the texts on it and writes a PNG to
 * target/launch/ (or -Dlaunch.dir). -Dlaunch.remoteConfig=key=value,... publishes Remote Config
 * values first (for example min_version=1000 forces an upgrade). Not matched by surefire's default
 * includes, so it runs only on request:  mvn -q test -Dtest=LaunchApp   (or through main(), with
 * JUnitCore).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

  /** How long a screen may stay on before it counts as the one the app stops at. */
  private static final long SETTLE_MILLIS = Long.getLong("launch.settleMillis", 8_000);

  /** Screens shown at most, so a loop of screens still ends. */
  private static final int MAX_SCREENS = 10;

  /**
   * Exit status is 0 only when the test passed, so a script can check the run.
   */
  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(LaunchApp.class);
    result.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.out.println(result.wasSuccessful() ? "LaunchApp: OK" : "LaunchApp: FAILED");
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    // Stopped in the finally block even when a screen fails.
    ParkingServer server = ParkingServer.start();
    List<ActivityController<?>> shown = new ArrayList<>();
    File dir = new File(System.getProperty("launch.dir", "target/launch"));
    dir.mkdirs();
    Map<String, String> remoteConfig = new HashMap<>();
    // An unset property gives one empty pair, which has no '=' and is skipped. The value runs from
    // the first '=', so a=b=c sets a to b=c.
    for (String pair : System.getProperty("launch.remoteConfig", "").split(",")) {
      if (pair.contains("=")) remoteConfig.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
    }
    FirebaseRemoteConfig.publishTemplate(remoteConfig);
    try {
      Intent intent = launcherIntent();
      // Ends when a screen starts nothing within SETTLE_MILLIS, or after MAX_SCREENS screens.
      for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
            .asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so it is showing before it
        // is drawn.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shown.add(controller);
        Activity activity = controller.get();
        // Runs what the activity posted while starting, so the first picture shows its first
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        show(activity, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
        intent = nextStarted(activity);
        if (intent != null) {
          // The screen as it was when it handed over, if it changed while the app worked.
          show(activity, new File(dir, screen + "-" + type.getSimpleName() + "-last.png"));
        }
      }
    } finally {
      for (ActivityController<?> controller : shown) controller.close();
      server.stop();
    }
  }

  private static Intent launcherIntent() {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> launchers =
        RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
    if (launchers.isEmpty()) throw new IllegalStateException("The manifest names no launcher activity");
    // With several launcher activities, the first one found is used.
    ResolveInfo launcher = launchers.get(0);
    return main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
  }

  /** Runs the app's main thread until the activity starts another one, or the screen settles. */
  private static Intent nextStarted(Activity activity) throws InterruptedException {
    // The wait is bounded in real time. Each pass sleeps 10 ms and idles the main looper for 50
    // ms, so 8000 ms allows at most 800 passes, or about 40 s of looper time.
    long deadline = System.currentTimeMillis() + SETTLE_MILLIS;
    while (System.currentTimeMillis() < deadline) {
      Intent started = shadowOf(activity).getNextStartedActivity();
      // Started intents with no component are taken from the queue and skipped, so only an
      // explicit activity counts as the next screen.
      if (started != null && started.getComponent() != null) return started;
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
    return null;
  }

  private static void show(Activity activity, File png) throws Exception {
    View decor = activity.getWindow().getDecorView();
    System.out.println("=== screen of " + activity.getClass().getSimpleName() + " ===");
    if (!dump(decor, 0)) System.out.println("  (no text on this screen)");
    // Bitmap.createBitmap throws when the decor view has a zero width or height, as before its
    // first layout.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: " + png.getAbsolutePath());
  }

  /** Prints the visible texts (and hints) under the view; true when there was any. */
  private static boolean dump(View view, int depth) {
    // A hidden view's subtree is skipped, children included.
    if (view.getVisibility() != View.VISIBLE) return false;
    boolean any = false;
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      CharSequence hint = ((TextView) view).getHint();
      if (text.length() > 0 || hint != null) {
        System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + ": \"" + text + "\""
            + (hint != null ? " (hint \"" + hint + "\")" : ""));
        any = true;
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // With |= rather than ||, every child is printed even after an earlier one had text.
      for (int i = 0; i < group.getChildCount(); i++) any |= dump(group.getChildAt(i), depth + 1);
    }
    return any;
  }
}
