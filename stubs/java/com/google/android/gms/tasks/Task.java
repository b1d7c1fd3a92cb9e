// Stand-in for Play services' tasks API: the outcome of an operation (here always already finished);
// listeners get it on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception exception;

    Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    private Task<T> post(boolean when, Runnable r) {
        if (when) {
            new Handler(Looper.getMainLooper()).post(r);
        }
        return this;
    }

    /**
     * Activity ignored; Play services drops such listeners when it stops.
     */
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return post(exception == null, () -> listener.onSuccess(result));
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return post(exception != null, () -> listener.onFailure(exception));
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return post(true, () -> listener.onComplete(this));
    }
}
