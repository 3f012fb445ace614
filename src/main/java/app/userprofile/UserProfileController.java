package app.userprofile;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;
import com.jalladex.view.MainView;

import edu.solanocc.mobiletest.R;

import main.MainController;

/**
 * Opens the profile page of one user and keeps it in step with the API. Its methods may be called
 * from any thread: they reach the views on the UI thread.
 */
public class UserProfileController {
    private final MainController host;
    private final MainView mainView;
    private final int userId;
    private final UserProfileSubPage page;
    private View pageView;

    /** The loaded user; null until it is loaded, or when the API has no such user. */
    public @Nullable User user;

    public UserProfileController(MainController host, MainView mainView, int userId) {
        this.host = host;
        this.mainView = mainView;
        this.userId = userId;
        page = new OtherUserProfileSubPage(host, mainView, this);
    }

    /** Shows the page, then loads the user into it. */
    public void open() {
        pageView = page.open();
        refreshUI();
    }

    public void setWaitViewVisible(final boolean visible) {
        host.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageView.findViewById(R.id.subpage_wait_view).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Reloads the user from the API, then hands it to the page on the UI thread. */
    public void refreshUI() {
        setWaitViewVisible(true);
        host.getApiClient().getUser(userId, new RequestCallBack<User>() {
            @Override
            protected void requestResult(@Nullable final User result, int resultCode, String resultMessage) {
                host.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        user = result;
                        setWaitViewVisible(false);
                        page.loadData();
                    }
                });
            }
        });
    }

    /** Takes the page out of the main view. */
    public void closeSubPage() {
        host.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainView.closePage(pageView);
            }
        });
    }
}
