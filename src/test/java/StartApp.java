import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app on the stub API server on the profile of -Dapp.user (messaging with
 * -Dapp.messaging=true), taps the texts of -Dapp.taps in turn, and prints the screen after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.open(Integer.getInteger("app.user", 2), Boolean.getBoolean("app.messaging"));
        System.out.println(app.screen());
        for( String text : System.getProperty("app.taps", "").split(",") ) {
            if( text.isEmpty() ) continue;
            app.tap(text);
            // The screen has settled once it stays the same for half a second, with nothing busy.
            String screen = app.screen();
            for( int stable = 0, round = 0; (stable < 25 || screen.contains("(busy)")) && round < 500; round++ ) {
                Thread.sleep(20);
                String now = app.screen();
                stable = now.equals(screen) ? stable + 1 : 0;
                screen = now;
            }
            System.out.println("== tapped " + text + "\n" + screen);
        }
        app.server.stop();
    }
}
