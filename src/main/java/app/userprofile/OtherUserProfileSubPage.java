/*
 * Shows another user's profile and a footer of friendship and messaging actions, plus an overflow
 * dialog for blocking and reporting. loadData copies the friend and request flags from the
 * controller's user into fields, and buildFooter turns those fields into one set of footer rows.
 * Each click handler sets a busy flag, rebuilds, calls the API client, then updates the flags in
 * the callback and rebuilds again. No data is re-fetched after an action; the footer reflects only
 * these locally updated flags. bindViews must run before loadData, because buildFooter uses the
 * views it looks up.
 */
package app.userprofile;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.AnalyticsAction;
import analytics.AnalyticsScreen;

import chat.ChatLauncher;

import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickCompletion;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator;
import com.jalladex.view.uicomponents.uiblock.UIBLeftNeutralColorIconRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import dialog.DialogUtils;

import edu.solanocc.mobiletest.R;

import main.MainController;

import profile.ProfileViewUtils;

import util.ResultCallback;
import util.ThreadUtils;

public class OtherUserProfileSubPage extends UserProfileSubPage {

    /**
     * Stays null until loadData sees a non-null user, and buildFooter does nothing while it is
     * null, so no action can send a null id.
     */
    private @Nullable Integer userId = null;
    private boolean isFriend = false;
    private boolean hasReceivedRequest;
    private boolean hasSentRequest;
    /**
     * Shared by the add-friend and remove-friend flows; while set, the add-friend handler ignores
     * further taps.
     */
    private boolean isRequestInProgress = false;
    /**
     * Set only while an accept or decline call is pending; buildFooter then shows the request
     * buttons disabled.
     */
    private boolean isRespondingToRequest = false;

    private ProfileViewUtils.ProfileViews profileHeader;
    /**
     * Holds the accept and decline buttons; every branch of buildFooter sets its visibility, so a
     * rebuild never leaves it in a stale state.
     */
    private View receiveRequestContainer;
    private View acceptButton;
    private View declineButton;
    /**
     * Refilled from scratch on each rebuild; each action adds a row plus a separator to it.
     */
    private LinearLayout otherOptionsContainer;

    OtherUserProfileSubPage(MainController host, MainView mainView, UserProfileController controller) {
        super(host, mainView, controller);
    }

    /** Rebuilds the footer actions on the UI thread to reflect the latest local state. */
    private void rebuildOnUiThread() {
        // API callbacks call this, so the view changes are sent to the UI thread whatever thread
        // the callback ran on.
        host.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buildFooter();
            }
        });
    }

    /**
     * Rebuilds the footer actions based on the user's friendship and request state.
     * Shows the correct action set: friends, pending work, received/sent request, or add friend,
     * followed by the message action when it is enabled.
     */
    private void buildFooter() {
        // A rebuild that comes before loadData has stored an id leaves the footer empty.
        if( userId == null ) return;

        // Without clearing, each rebuild would add its rows again below the old ones.
        otherOptionsContainer.removeAllViews();
        // The branches are checked in priority order: friend, responding, request in progress,
        // received request, sent request, then add friend. For example, after an accept succeeds,
        // both isFriend and hasReceivedRequest are true, and the friend branch wins.
        if( isFriend ) {
            receiveRequestContainer.setVisibility(View.GONE);
            addOptionRow(otherOptionsContainer, R.string.friends, R.drawable.ic_check, new AnalyticsClickListener(AnalyticsAction.OPEN_REMOVE_FRIEND_DIALOG) {
                @Override
                public void onClickImpl(View v, @NonNull ClickCompletion l) {
                    // The dialog needs the username, so the click does nothing until the
                    // controller has a user.
                    final User user = controller.user;
                    if( user == null ) return;

                    DialogUtils.showDialog(new DialogUtils.DialogParams(host.getMainActivity()).
                            setMessage(host.getMainActivity().getString(R.string.unfriend_x_question, user.username)).
                            setPositiveButtonText(host.getMainActivity().getString(R.string.unfriend)).
                            setNegativeButtonText(host.getMainActivity().getString(R.string.cancel)).
                            setPositiveButtonAction(new Runnable() {
                                @Override
                                public void run() {
                                    isRequestInProgress = true;
                                    rebuildOnUiThread();

                                    // A null result leaves isFriend true, so the friends row comes
                                    // back; a non-null result drops the footer to the received,
                                    // sent or add-friend state, based on the flags kept from
                                    // loadData.
                                    host.getApiClient().removeFriend(userId, new PutRequestCallBack<User>() {
                                        @Override
                                        protected void requestResult(@Nullable User result) {
                                            if( result != null ) {
                                                isFriend = false;
                                            }
                                            isRequestInProgress = false;
                                            rebuildOnUiThread();
                                        }
                                    });
                                }
                            }));
                    // The click completes as soon as the dialog is shown, not when the removal
                    // finishes.
                    l.complete();
                }
            });
        } else if( isRespondingToRequest ) {
            // Keeps the request visible but disables both buttons, so a second accept or decline
            // can't start while one is pending.
            receiveRequestContainer.setVisibility(View.VISIBLE);
            acceptButton.setEnabled(false);
            declineButton.setEnabled(false);
        } else if( isRequestInProgress ) {
            receiveRequestContainer.setVisibility(View.GONE);
            // The row has no listener, so taps are ignored until the send finishes.
            addOptionRow(otherOptionsContainer, R.string.working, R.drawable.ic_add, null);
        } else if( hasReceivedRequest ) {
            // Hides the option rows other than messaging and lets the user answer through the
            // accept and decline buttons.
            receiveRequestContainer.setVisibility(View.VISIBLE);
            acceptButton.setEnabled(true);
            declineButton.setEnabled(true);
        } else if( hasSentRequest ) {
            receiveRequestContainer.setVisibility(View.GONE);
            // The row has no listener, so a pending request can't be sent twice from this page.
            addOptionRow(otherOptionsContainer, R.string.friend_request_sent, R.drawable.ic_check, null);
        } else {
            receiveRequestContainer.setVisibility(View.GONE);
            AnalyticsClickListener addFriendListener = new AnalyticsClickListener(AnalyticsAction.ADD_FRIEND) {
                @Override
                public void onClickImpl(View v, @NonNull ClickCompletion l) {
                    // Guards against a second tap landing before the rebuild has replaced this row
                    // with the working row.
                    if( isRequestInProgress ) return;

                    isRequestInProgress = true;
                    rebuildOnUiThread();

                    host.getApiClient().sendFriendRequest(userId, new PostRequestCallBack<FriendRequest>() {
                        @Override
                        protected void requestResult(@Nullable FriendRequest result, int resultCode, String resultMessage) {
                            isRequestInProgress = false;
                            if( result == null ) {
                                // Only a 403 shows the blocked-user dialog; any other failure just
                                // returns to the add-friend row with no message.
                                if( resultCode == 403 ) {
                                    DialogUtils.showDialog(new DialogUtils.DialogParams(host.getMainActivity()).
                                            setTitleResId(R.string.error).
                                            setMessageResId(R.string.user_is_blocked_cannot_send_request));
                                }
                            } else {
                                // On success the footer moves to the request-sent row without
                                // reloading the user.
                                hasSentRequest = true;
                            }
                            rebuildOnUiThread();
                        }
                    });
                    l.complete();
                }
            };
            addOptionRow(otherOptionsContainer, R.string.add_friend, R.drawable.ic_add, addFriendListener);
        }
        
        // The message row is appended after whichever branch ran, including the responding and
        // working states.
        if (host.getSessionManager().getAppConfiguration().isMessagingEnabled()) {
            AnalyticsClickListener openMessageListener = new AnalyticsClickListener(AnalyticsAction.OPEN_OTHER_USER_CHAT) {
                @Override
                public void onClickImpl(View v, @NonNull ClickCompletion l) {
                    // Reads userId when the row is clicked, which the guard at the top of
                    // buildFooter has already made non-null.
                    ChatLauncher.openUserChat(mainView, userId, 1);
                    l.complete();
                }
            };
            addOptionRow(otherOptionsContainer, R.string.message, R.drawable.ic_all, openMessageListener);
        }
    }

    private void addBlockOption(@NonNull final User user, DialogUtils.MultiChoiceParams builder) {
        // A null is_blocked counts as blocked, because only an explicit FALSE gives false. So null
        // shows the unblock text and leads to the unblock call.
        final boolean blocked = !Boolean.FALSE.equals(user.is_blocked);
        builder.
            addOption(AnalyticsAction.DIALOG_OPTION_BLOCK).
            setTextResId(blocked ? R.string.unblock_this_user : R.string.block_this_user).
            setStyle(DialogUtils.OptionStyle.LIGHT_NO_BORDERS).
            setAction(new Runnable() {
                @Override
                public void run() {
                    confirmBlockToggle(user, blocked);
                }
            });
    }

    private void addReportOption(@NonNull final User user, DialogUtils.MultiChoiceParams builder) {
        builder.
            addOption(AnalyticsAction.DIALOG_OPTION_REPORT).
            setTextResId(R.string.report_this_user).
            setStyle(DialogUtils.OptionStyle.LIGHT_NO_BORDERS).
            setAnalyticsId(user.id).
            setAction(new Runnable() {
                @Override
                public void run() {
                    confirmReport(user);
                }
            });
    }

    private void addOptionRow(LinearLayout container, int nameResId, int iconResId, @Nullable AnalyticsClickListener clickListener) {
        // Builds the icon row first, then a separator, so each call adds two children to the
        // container.
        container.addView(UIBlocksContainer.createUIBlock(host.getMainActivity(), new UIBLeftNeutralColorIconRowItem.Params(host.getMainActivity()).
                setIconImageResId(iconResId).
                setTitle(nameResId).
                setOnClickListener(clickListener)).
                getInflatedView());
        container.addView(UIBlocksContainer.createUIBlock(host.getMainActivity(), new UIBHorizontalSeparator.Params(host.getMainActivity())).getInflatedView());
    }

    /**
     * Shows a confirmation dialog for block/unblock actions, then applies the change.
     */
    private void confirmBlockToggle(@NonNull final User user, final boolean blocked) {
        // The same blocked flag picks the question, the button text and, through setBlocked, the
        // API call. This keeps the dialog text and the action in step.
        DialogUtils.showDialog(new DialogUtils.DialogParams(host.getMainActivity()).
                setMessage(host.getMainActivity().getString(blocked ? R.string.unblock_x_question : R.string.block_x_question, user.username)).
                setPositiveButtonText(host.getMainActivity().getString(blocked ? R.string.unblock : R.string.block)).
                setNegativeButtonText(host.getMainActivity().getString(R.string.cancel)).
                setPositiveButtonAction(new Runnable() {
                    @Override
                    public void run() {
                        setBlocked(user, blocked);
                    }
                }));
    }

    /**
     * Calls the block or unblock API, then refreshes the page after unblocking
     * or closes it after blocking.
     */
    private void setBlocked(@NonNull final User user, final boolean blocked) {
        // Only a failed call hides the wait view here.
        controller.setWaitViewVisible(true);

        // The same callback serves both the block and unblock calls; blocked tells it which call
        // finished.
        PutRequestCallBack<User> cb = new PutRequestCallBack<User>() {
            @Override
            public void requestResult(User result, int resultCode, String resultMessage) {
                // A failed call leaves the page as it is and shows the error.
                if( result == null ) {
                    controller.setWaitViewVisible(false);
                    DialogUtils.showDialog(new DialogUtils.DialogParams(host.getMainActivity()).
                            setTitleResId(R.string.error).
                            setMessage(resultMessage));
                } else if( blocked ) {
                    // Success after unblocking reloads the page through the controller instead of
                    // leaving it.
                    controller.refreshUI();
                } else {
                    DialogUtils.showDialog(new DialogUtils.DialogParams(host.getMainActivity()).
                            setTitleResId(R.string.added_to_blocklist).
                            setMessageResId(R.string.how_to_unblock_message));
                    // Success after blocking shows how to undo it, then leaves the page.
                    controller.closeSubPage();
                }
            }
        };

        // blocked is the state before the action, so true sends unblock and false sends block.
        if( blocked ) {
            host.getApiClient().unblockUser(user.id, cb);
        } else {
            host.getApiClient().blockUser(user.id, cb);
        }
    }

    /**
     * Shows a confirmation dialog before reporting the user.
     */
    private void confirmReport(@NonNull final User user) {
        DialogUtils.showDialog(new DialogUtils.DialogParams(host.getMainActivity()).
                setMessage(host.getMainActivity().getString(R.string.report_user_x_question, user.username)).
                setPositiveButtonText(host.getMainActivity().getString(R.string.report_action)).
                setNegativeButtonText(host.getMainActivity().getString(R.string.cancel)).
                setPositiveButtonAction(new Runnable() {
                    @Override
                    public void run() {
                        reportUser(user);
                    }
                }));
    }

    /**
     * Waits briefly behind a processing indicator, then shows a confirmation message to the user.
     */
    private void reportUser(@NonNull final User user) {
        // The processing message is shown while the runnable below runs.
        host.runLongOperation(new MainController.LongOperationParams().
                setMessageResId(R.string.processing).
                setOperation(new Runnable() {
                    @Override
                    public void run() {
                        // The confirmation appears only after this fixed 300 ms wait.
                        ThreadUtils.sleep(300);
                        String message = host.getMainActivity().getString(R.string.report_user_x_confirmation, user.username);
                        DialogUtils.showDialog(new DialogUtils.DialogParams(host.getMainActivity()).setMessage(message));
                    }
                }));
    }

    @Override
    protected void showOptionsDialog(@NonNull final User user, @NonNull ClickCompletion l) {
        DialogUtils.MultiChoiceParams builder = new DialogUtils.MultiChoiceParams(host.getMainActivity(), DialogUtils.MultiChoiceStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_TOP_RIGHT);
        // The block option is added before the report option, so it is listed first.
        addBlockOption(user, builder);
        addReportOption(user, builder);

        DialogUtils.showMultiChoiceDialog(builder);

        // The click completes once the dialog is shown, before any option is picked.
        l.complete();
    }

    @Override
    public AnalyticsScreen getPageType() {
        return AnalyticsScreen.OTHER_USER_PROFILE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.subpage_other_user_profile;
    }

    @Override
    public int getTitleResId() {
        return R.string.profile;
    }

    @Override
    public void bindViews(View pageView) {
        // The header views are captured here and filled later by loadData.
        profileHeader = new ProfileViewUtils.ProfileViews(pageView);

        receiveRequestContainer = pageView.findViewById(R.id.component_other_profile_footer_receive_friendship_request_container);
        acceptButton = pageView.findViewById(R.id.component_other_profile_footer_receive_friendship_request_accept_button);
        declineButton = pageView.findViewById(R.id.component_other_profile_footer_receive_friendship_request_decline_button);
        otherOptionsContainer = pageView.findViewById(R.id.component_other_profile_footer_other_options_container);

        // The listeners are attached once when the views are bound. buildFooter only changes
        // whether these buttons are visible and enabled.
        acceptButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ACCEPT) {
            @Override
            public void onClickImpl(View view, @NonNull ClickCompletion l) {
                final User user = controller.user;
                if( user == null ) return;

                DialogUtils.showDialog(new DialogUtils.DialogParams(host.getMainActivity()).
                        setMessageResId(R.string.confirm_request_question).
                        setNegativeButtonTextResId(R.string.cancel).
                        setPositiveButtonTextResId(R.string.yes).
                        setPositiveButtonAction(new Runnable() {
                            @Override
                            public void run() {
                                isRespondingToRequest = true;
                                rebuildOnUiThread();
                                // true marks an acceptance. The result only sets isFriend, and the
                                // code below it never clears hasReceivedRequest.
                                FriendRequestHelper.respondToFriendRequest(host, user.id, true, new ResultCallback<Boolean>() {
                                    @Override
                                    public void result(@NonNull Boolean result) {
                                        isRespondingToRequest = false;
                                        // Only an accepted request makes a friend; the friend
                                        // branch then hides the request buttons.
                                        if( Boolean.TRUE.equals(result) ) {
                                            isFriend = true;
                                        }
                                        rebuildOnUiThread();
                                    }
                                });
                            }
                        }));

                l.complete();
            }
        });

        // Decline mirrors accept, except that success clears hasReceivedRequest instead of setting
        // isFriend.
        declineButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.DECLINE) {
            @Override
            public void onClickImpl(View view, @NonNull ClickCompletion l) {
                final User user = controller.user;
                if( user == null ) return;

                DialogUtils.showDialog(new DialogUtils.DialogParams(host.getMainActivity()).
                    setMessageResId(R.string.decline_request_question).
                    setNegativeButtonTextResId(R.string.cancel).
                    setPositiveButtonTextResId(R.string.yes).
                    setPositiveButtonAction(new Runnable() {
                        @Override
                        public void run() {
                            isRespondingToRequest = true;
                            rebuildOnUiThread();
                            FriendRequestHelper.respondToFriendRequest(host, user.id, false, new ResultCallback<Boolean>() {
                                @Override
                                public void result(@NonNull Boolean result) {
                                    isRespondingToRequest = false;
                                    // A failed decline keeps hasReceivedRequest set, so the
                                    // buttons come back enabled. A successful one falls through to
                                    // the sent-request or add-friend row.
                                    if( Boolean.TRUE.equals(result) ) {
                                        hasReceivedRequest = false;
                                    }
                                    rebuildOnUiThread();
                                }
                            });
                        }
                    }));

                l.complete();
            }
        });
    }

    @Override
    public void loadData() {
        final User user = controller.user;
        // The header is filled before the null check, so it is populated even when there is no
        // user.
        ProfileViewUtils.populateProfileViews(host, profileHeader, user, true);
        if( user == null ) return;

        // Storing the id here is what lets buildFooter produce rows.
        userId = user.id;
        // Boolean.TRUE.equals turns a null flag into false here, the opposite of how is_blocked is
        // read in addBlockOption.
        isFriend = Boolean.TRUE.equals(user.is_friend);
        hasReceivedRequest = Boolean.TRUE.equals(user.pending_friend_request_received);
        hasSentRequest = Boolean.TRUE.equals(user.pending_friend_request_sent);

        // Called directly, not through rebuildOnUiThread, so loadData is expected to run on the UI
        // thread.
        buildFooter();
    }
}
