package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;

import com.jalladex.middlewareapi.MWAPIBridge;
import com.jalladex.middlewareapi.MWAPICredentials;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * Client of the Student Life API. Each call runs through MWAPIBridge with the session's
 * credentials on a background thread, and calls back on that thread.
 */
public class ApiClient
{
    private static final Charset UTF8 = Charset.forName("UTF-8");
    // A body makes MWAPIBridge send a POST; these calls carry everything in their URL.
    private static final byte[] EMPTY_POST = "{}".getBytes(UTF8);

    private final String mBaseUrl;
    private final MWAPICredentials mCredentials;

    public ApiClient(@NonNull String baseUrl, @NonNull MWAPICredentials credentials)
    {
        mBaseUrl = baseUrl;
        mCredentials = credentials;
    }

    // ----------------------------------------------------------------------------------------------------------------
    public void getUser(int userId, RequestCallBack<User> callback)
    {
        request(userId, "", null, User.class, callback);
    }

    public void sendFriendRequest(int userId, RequestCallBack<FriendRequest> callback)
    {
        request(userId, "/friend_request", EMPTY_POST, FriendRequest.class, callback);
    }

    public void respondToFriendRequest(int userId, boolean accept, RequestCallBack<FriendRequest> callback)
    {
        request(userId, accept ? "/friend_request/accept" : "/friend_request/decline", EMPTY_POST, FriendRequest.class, callback);
    }

    public void removeFriend(int userId, RequestCallBack<User> callback)
    {
        request(userId, "/unfriend", EMPTY_POST, User.class, callback);
    }

    public void blockUser(int userId, RequestCallBack<User> callback)
    {
        request(userId, "/block", EMPTY_POST, User.class, callback);
    }

    public void unblockUser(int userId, RequestCallBack<User> callback)
    {
        request(userId, "/unblock", EMPTY_POST, User.class, callback);
    }

    // ----------------------------------------------------------------------------------------------------------------
    /** Calls back with the resource of a 2xx answer (else null), the HTTP code and the body's "message". */
    private <T> void request(final int userId, final String action, final byte[] data, final Class<T> type, final RequestCallBack<T> callback)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final MWAPIBridge.Response response = new MWAPIBridge.Builder().
                        url(mBaseUrl + "users/" + userId + action).
                        credentials(mCredentials).
                        data(data).
                        build();
                T result = null;
                String message = null;

                try
                {
                    final JSONObject json = new JSONObject(new String(response.data, UTF8));
                    message = json.optString("message", null);
                    if(response.httpCode / 100 == 2) { result = type.getConstructor(JSONObject.class).newInstance(json); }
                }
                catch(Exception exception) { /* No body, or not the resource: the result stays null */ }

                callback.deliver(result, response.httpCode, message);
            }
        }).start();
    }
}
