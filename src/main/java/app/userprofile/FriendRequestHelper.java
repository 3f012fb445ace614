package app.userprofile;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;

import main.MainController;

import util.ResultCallback;

public class FriendRequestHelper {

    /**
     * Accepts or declines the friend request received from the user. The callback gets, on the
     * request's thread, whether the server took the answer.
     */
    public static void respondToFriendRequest(MainController host, int userId, boolean accept, final ResultCallback<Boolean> callback) {
        host.getApiClient().respondToFriendRequest(userId, accept, new PutRequestCallBack<FriendRequest>() {
            @Override
            protected void requestResult(@Nullable FriendRequest result) {
                callback.result(result != null);
            }
        });
    }
}
