/*
 * Drives MainActivity through AppDriver on another user's profile page and checks the page as
 * text: a title line, then one indented line for each shown item. Each test creates one AppDriver
 * through open, then switches pages with app.open on that same driver. Because the driver is
 * reused, a change made by a tap, such as a sent friend request, still shows when a page is opened
 * again. stopServer stops the driver's server after every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What another user's profile page does, through MainActivity on the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {
    private AppDriver app;

    @After
    public void stopServer() {
        app.server.stop();
    }

    /**
     * Creates the AppDriver that the rest of the test reuses, opens the first page and returns its
     * screen text.
     */
    private String open(int userId, boolean messagingEnabled) throws Exception {
        app = new AppDriver();
        app.open(userId, messagingEnabled);
        return app.screen();
    }

    @Test
    public void showsTheFooterOfEachStateAndAnEmptyPageForAnUnknownUser() throws Exception {
        // Per the expected screens: bea is a friend, cal has sent a request, dee has one pending
        // from us, and eli has none. fay also shows Add friend, though later tests treat her as
        // blocked. Id 99 is unknown, so only Options is left. Messaging is off, so no Message line
        // appears.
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

    @Test
    public void addFriendSendsTheRequestUnlessTheUserIsBlocked() throws Exception {
        open(5, false);
        app.tap("Add friend");
        app.waitUntil(true, "Friend request sent");
        // Reopening user 5 checks that the server kept the sent request, not only the page.
        app.open(5, false);
        assertTrue(app.screen().contains("Friend request sent"));

        // For user 6 the server refuses the request as blocked; once the dialog is dismissed, the
        // footer must still offer Add friend.
        app.open(6, false);
        app.tap("Add friend");
        app.waitUntil(true, "You blocked this user");
        app.tap("OK");
        assertTrue(app.waitUntil(true, "Add friend").endsWith("Add friend\n"));
    }

    @Test
    public void unfriendsAfterTheQuestion() throws Exception {
        open(2, false);
        app.tap("Friends");
        // Cancel on the first question leaves the friendship in place; only Unfriend on the second
        // removes it, and the footer falls back to Add friend.
        app.tap("Cancel");
        app.tap("Friends");
        app.tap("Unfriend");
        app.waitUntil(true, "Add friend");
    }

    @Test
    public void acceptsAReceivedRequest() throws Exception {
        open(3, false);
        app.tap("Accept");
        app.tap("Yes");
        assertFalse(app.waitUntil(true, "Friends").contains("Accept"));
    }

    @Test
    public void keepsTheRequestButtonsWhenAcceptingFails() throws Exception {
        open(3, false);
        // Keeps the first page, declines the request on a second page so the server drops it, then
        // accepts on the kept page. The server now finds no request and refuses, and the kept page
        // must still show Accept.
        MainActivity stalePage = app.activity;
        app.open(3, false);
        app.tap("Decline");
        app.tap("Yes");
        app.waitUntil(true, "Add friend");
        // Swapping the activity back makes the following taps act on the stale page.
        app.activity = stalePage;
        app.tap("Accept");
        app.tap("Yes");
        assertTrue(app.waitUntil(false, "(disabled)").contains("Accept"));
    }

    @Test
    public void declinesAReceivedRequest() throws Exception {
        open(3, false);
        app.tap("Decline");
        app.tap("Yes");
        assertFalse(app.waitUntil(true, "Add friend").contains("Decline"));
    }

    @Test
    public void blocksTheUserAndClosesThePage() throws Exception {
        open(5, false);
        app.tap("Options");
        app.tap("Block this user");
        app.tap("Block");
        // Blocking closes the profile, so the confirmation screen no longer shows eli; reopening
        // the profile shows the option flipped to Unblock this user.
        assertFalse(app.waitUntil(true, "Added to blocklist").contains("eli"));
        app.tap("OK");
        app.open(5, false);
        app.tap("Options");
        assertTrue(app.screen().contains("Unblock this user"));
    }

    @Test
    public void unblocksTheUserAndReloadsThePage() throws Exception {
        open(6, false);
        app.tap("Options");
        app.tap("Unblock this user");
        app.tap("Unblock");
        app.waitUntil(false, "(busy)");
        app.tap("Options");
        // With the server stopped, the block request fails, and the reloaded page must still show
        // fay behind the Error.
        app.server.stop();
        app.tap("Block this user");
        app.tap("Block");
        assertTrue(app.waitUntil(true, "Error").contains("fay"));
    }

    @Test
    public void reportsTheUserBehindTheProcessingIndicator() throws Exception {
        open(5, false);
        app.tap("Options");
        app.tap("Report this user");
        app.tap("Report");
        // Read right after the tap, while the report is still in flight, so the Processing
        // indicator is caught.
        assertTrue(app.screen().contains("Processing"));
        app.waitUntil(true, "eli has been reported");
    }

    @Test
    public void opensTheChatPageOnlyWhenMessagingIsEnabled() throws Exception {
        // With messaging off there is no Message item; with it on, tapping Message opens a chat
        // page for user 4.
        assertFalse(open(4, false).contains("Message"));
        app.open(4, true);
        app.tap("Message");
        assertEquals("title: Message\n  Chat with user 4\n", app.screen());
    }
}
