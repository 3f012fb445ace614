/*
 * Builds a user from an API JSON answer: id and username are required, and each of the four
 * relationship flags is read through flag, which gives null when the object lacks the name or
 * holds JSON null there.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/** A user as the signed-in user sees them; the flags stay null when the server leaves them out. */
public class User
{
    public final int id;
    public final String username;
    public final @Nullable Boolean is_blocked;
    public final @Nullable Boolean is_friend;
    public final @Nullable Boolean pending_friend_request_received;
    public final @Nullable Boolean pending_friend_request_sent;

    public User(JSONObject json) throws JSONException
    {
        // getInt and getString throw JSONException when id or username is missing, so ApiClient's
        // catch leaves its result null.
        id = json.getInt("id");
        username = json.getString("username");
        is_blocked = flag(json, "is_blocked");
        is_friend = flag(json, "is_friend");
        pending_friend_request_received = flag(json, "pending_friend_request_received");
        pending_friend_request_sent = flag(json, "pending_friend_request_sent");
    }

    @Nullable
    private static Boolean flag(JSONObject json, String name) throws JSONException
    {
        return json.isNull(name) ? null : json.getBoolean(name);
    }
}
