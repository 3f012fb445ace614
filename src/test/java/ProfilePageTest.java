import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of another user's profile page, through MainActivity on the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {
    private AppDriver app;

    @After
    public void stopServer() {
        app.server.stop();
    }

    private String open(int userId, boolean messagingEnabled) throws Exception {
        app = new AppDriver();
        app.open(userId, messagingEnabled);
        return app.screen();
    }

    @Test
    public void showsTheFooterOfEachStateAndAnEmptyPageForAnUnknownUser() throws Exception {
        assertEquals("title: Profile\n  bea\n  Options\n  Friends\n", open(2, false));
        app.open(3, false);
        assertEquals("title: Profile\n  cal\n  Options\n  Accept\n  Decline\n", app.screen());
        app.open(4, false);
        assertEquals("title: Profile\n  dee\n  Options\n  Friend request sent\n", app.screen());
        app.open(5, false);
        assertEquals("title: Profile\n  eli\n  Options\n  Add friend\n", app.screen());
        app.open(6, false);
        assertEquals("title: Profile\n  fay\n  Options\n  Add friend\n", app.screen());
        app.open(99, false);
        assertEquals("title: Profile\n  Options\n", app.screen());
    }
}
