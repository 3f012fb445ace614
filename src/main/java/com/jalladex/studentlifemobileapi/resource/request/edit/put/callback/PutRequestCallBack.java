package com.jalladex.studentlifemobileapi.resource.request.edit.put.callback;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;

/**
 * Receives the result of a request that changes a resource. Override either form: by default the
 * full one hands the result alone to the short one.
 */
public abstract class PutRequestCallBack<T> extends RequestCallBack<T>
{
    @Override
    protected void requestResult(@Nullable T result, int resultCode, String resultMessage)
    {
        requestResult(result);
    }

    protected void requestResult(@Nullable T result) {}
}
