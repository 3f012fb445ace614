package chat;

import android.widget.TextView;

import com.jalladex.view.MainView;

import edu.solanocc.mobiletest.R;

/**
 * Stand-in for the chat feature, which would outgrow its one caller: it opens a plain chat page
 * that names the user.
 */
public class ChatLauncher {

    public static void openUserChat(MainView mainView, int userId, int origin) {
        TextView page = new TextView(mainView.getContext());
        page.setText(mainView.getContext().getString(R.string.chat_with_user_x, userId));
        mainView.showPage(page, R.string.message);
    }
}
