package com.jalladex.studentlifemobileapi.resource.request;

import androidx.annotation.Nullable;

/**
 * Receives an API request's parsed resource (null on failure), its HTTP code and the server's
 * message, on the thread that ran the request.
 */
public abstract class RequestCallBack<T>
{
    protected abstract void requestResult(@Nullable T result, int resultCode, String resultMessage);

    /** The API client's way in, since requestResult is protected. */
    public final void deliver(@Nullable T result, int resultCode, String resultMessage)
    {
        requestResult(result, resultCode, resultMessage);
    }
}
