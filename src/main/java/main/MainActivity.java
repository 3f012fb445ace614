package main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.userprofile.UserProfileController;

import com.jalladex.middlewareapi.MWAPICredentials;
import com.jalladex.studentlifemobileapi.ApiClient;
import com.jalladex.view.MainView;

/**
 * The app's start. Stand-in for sign-in: the launch Intent carries the session (the API's base
 * URL, the username, the session id, whether messaging is enabled) and the id of the user to show.
 */
public class MainActivity extends Activity {
    public static final String EXTRA_API_URL = "api_url";
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_SESSION_ID = "session_id";
    public static final String EXTRA_MESSAGING_ENABLED = "messaging_enabled";
    public static final String EXTRA_USER_ID = "user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        MainView mainView = new MainView(this);
        setContentView(mainView);

        MWAPICredentials credentials = new MWAPICredentials(intent.getStringExtra(EXTRA_USERNAME), intent.getStringExtra(EXTRA_SESSION_ID));
        MainController host = new MainController(this,
                new ApiClient(intent.getStringExtra(EXTRA_API_URL), credentials),
                new SessionManager(intent.getBooleanExtra(EXTRA_MESSAGING_ENABLED, false)));
        new UserProfileController(host, mainView, intent.getIntExtra(EXTRA_USER_ID, 0)).open();
    }
}
