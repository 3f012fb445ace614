package com.jalladex.middlewareapi;

/** The signed-in user and session that authenticate the calls to the API. */
public class MWAPICredentials
{
    private final String mUser;
    private final String mSessionId;

    public MWAPICredentials(String user, String sessionId)
    {
        mUser = user;
        mSessionId = sessionId;
    }

    public String getUser() { return mUser; }

    public String getSessionId() { return mSessionId; }
}
