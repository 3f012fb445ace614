package com.jalladex.studentlifemobileapi.resource;

import org.json.JSONObject;

/** A friend request that the server holds; the app reads none of its fields. */
public class FriendRequest
{
    public FriendRequest(JSONObject json) {}
}
