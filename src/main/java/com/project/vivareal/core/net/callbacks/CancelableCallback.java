package com.project.vivareal.core.net.callbacks;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A Retrofit callback that can be cancelled: once cancel() runs, the answer of the request is
 * dropped.
 */
public abstract class CancelableCallback<T> implements Callback<T> {

    private boolean canceled;

    public abstract void onSuccess(T result);

    public abstract void onError(RetrofitError retrofitError);

    public void cancel() {
        canceled = true;
    }

    @Override
    public void success(T result, Response response) {
        if (!canceled) {
            onSuccess(result);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (!canceled) {
            onError(error);
        }
    }
}
