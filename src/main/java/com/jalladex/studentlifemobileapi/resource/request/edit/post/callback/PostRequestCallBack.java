package com.jalladex.studentlifemobileapi.resource.request.edit.post.callback;

import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;

/** Receives the result of a request that creates a resource. */
public abstract class PostRequestCallBack<T> extends RequestCallBack<T> {}
