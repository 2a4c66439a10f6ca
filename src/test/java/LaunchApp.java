/*
 * Under Robolectric, takes the launcher intent, builds and sets up the activity it names, runs
 * pending main-thread work and prints the view tree. It then polls up to five seconds for an
 * activity that screen starts and repeats with that intent, visiting at most two screens.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the manifest's launcher, then each screen it opens, printing
 * what each screen shows. Run with: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // intent becomes null when the package has no launcher or the poll timed out, which ends
        // the walk.
        for (int screen = 0; screen < 2 && intent != null; screen++) {
            // setup drives the activity through create, start, resume and visible, so its window
            // has content to print.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
            long start = System.currentTimeMillis();
            // getNextStartedActivity removes what it returns, so each start is seen once; the loop
            // checks every 50 ms and idles the looper between checks.
            while ((intent = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() - start < 5000) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static void print(View view, String indent) {
        // Views without an id (View.NO_ID is -1) have no resource name to look up, so they print
        // none.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " " + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
