import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Uses the app as a person would, on the stub API server: reads the screen and taps its texts. */
public class AppDriver {
    final StubApiServer server = new StubApiServer("alex", "session-1", Paths.get("stubs/users.txt"));
    MainActivity activity;

    AppDriver() throws IOException {}

    /** Starts the app on the profile of the user, and waits until the user is loaded. */
    void open(int userId, boolean messagingEnabled) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).
                putExtra(MainActivity.EXTRA_API_URL, server.url()).
                putExtra(MainActivity.EXTRA_USERNAME, "alex").
                putExtra(MainActivity.EXTRA_SESSION_ID, "session-1").
                putExtra(MainActivity.EXTRA_MESSAGING_ENABLED, messagingEnabled).
                putExtra(MainActivity.EXTRA_USER_ID, userId);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil(false, "(busy)");
    }

    /** Runs the UI thread, then gives the title and each text that shows, the top dialog's last. */
    String screen() {
        return look(new HashMap<String, Runnable>());
    }

    /** Taps the enabled text, or list item, that shows the text; on the top dialog if one shows. */
    void tap(String text) {
        Map<String, Runnable> taps = new HashMap<>();
        String screen = look(taps);
        assertTrue("nothing to tap shows " + text + " on\n" + screen, taps.containsKey(text));
        taps.get(text).run();
    }

    private String look(Map<String, Runnable> taps) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder screen = new StringBuilder("title: " + activity.getTitle() + "\n");
        look(activity.findViewById(android.R.id.content), taps, screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if( dialog != null && dialog.isShowing() ) {
            taps.clear();
            look(dialog.getWindow().getDecorView(), taps, screen.append("dialog:\n"));
        }
        return screen.toString();
    }

    private static void look(View view, Map<String, Runnable> taps, StringBuilder screen) {
        if( view.getVisibility() != View.VISIBLE ) return;
        if( view instanceof AdapterView ) {
            AdapterView<?> list = (AdapterView<?>) view;
            for( int i = 0; i < list.getCount(); i++ ) {
                int position = i;
                screen.append("  ").append(list.getItemAtPosition(i)).append('\n');
                taps.put(String.valueOf(list.getItemAtPosition(i)), () -> list.performItemClick(null, position, position));
            }
        } else if( view instanceof ViewGroup ) {
            for( int i = 0; i < ((ViewGroup) view).getChildCount(); i++ ) look(((ViewGroup) view).getChildAt(i), taps, screen);
        } else if( view instanceof ProgressBar ) {
            screen.append("  (busy)\n");
        } else if( view instanceof TextView && ((TextView) view).length() > 0 ) {
            screen.append("  ").append(((TextView) view).getText()).append(view.isEnabled() ? "\n" : " (disabled)\n");
            if( view.isEnabled() && view.hasOnClickListeners() ) taps.put(((TextView) view).getText().toString(), view::performClick);
        }
    }

    /** Runs the UI thread until the screen shows the text (or no longer does), for 10 s at most. */
    String waitUntil(boolean shows, String text) {
        for( long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if( screen().contains(text) == shows ) return screen();
            try { Thread.sleep(20); } catch( InterruptedException e ) { break; }
        }
        throw new AssertionError((shows ? "never showed " : "still shows ") + text + " on\n" + screen());
    }
}
