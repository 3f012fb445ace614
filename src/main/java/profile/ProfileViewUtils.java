package profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.User;

import edu.solanocc.mobiletest.R;

import main.MainController;

/** Fills the header of the profile pages. */
public class ProfileViewUtils {

    public static class ProfileViews {
        private final TextView username;

        public ProfileViews(View pageView) {
            username = pageView.findViewById(R.id.profile_header_username);
        }
    }

    /** Shows the user in the header; a null user leaves it empty. */
    public static void populateProfileViews(MainController host, ProfileViews views, @Nullable User user, boolean isOtherUser) {
        views.username.setText(user == null ? "" : user.username);
    }
}
