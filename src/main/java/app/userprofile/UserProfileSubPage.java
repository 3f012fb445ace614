package app.userprofile;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import analytics.AnalyticsAction;
import analytics.AnalyticsScreen;

import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickCompletion;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.MainView;

import edu.solanocc.mobiletest.R;

import main.MainController;

/**
 * A profile page. Its layout holds an options button; loadData runs each time the controller has
 * loaded the user.
 */
public abstract class UserProfileSubPage {
    protected final MainController host;
    protected final MainView mainView;
    protected final UserProfileController controller;

    protected UserProfileSubPage(MainController host, MainView mainView, UserProfileController controller) {
        this.host = host;
        this.mainView = mainView;
        this.controller = controller;
    }

    /** Inflates the page, wires its options button, binds its views and shows it with its title. */
    View open() {
        View pageView = LayoutInflater.from(host.getMainActivity()).inflate(getLayoutId(), mainView, false);
        pageView.findViewById(R.id.subpage_options_button).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.OPEN_OPTIONS_DIALOG) {
            @Override
            public void onClickImpl(View v, @NonNull ClickCompletion l) {
                // There are no options for a user who is not loaded.
                final User user = controller.user;
                if( user != null ) showOptionsDialog(user, l);
            }
        });
        bindViews(pageView);
        mainView.showPage(pageView, getTitleResId());
        return pageView;
    }

    protected abstract void showOptionsDialog(@NonNull User user, @NonNull ClickCompletion l);

    public abstract AnalyticsScreen getPageType();

    public abstract int getLayoutId();

    public abstract int getTitleResId();

    public abstract void bindViews(View pageView);

    public abstract void loadData();
}
