// Stand-in for the Play Core library (not the real library): the result of an asynchronous
// call. Listeners are always called on the main thread (posted to the main Looper), also when
// they are added after the task completed.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<ResultT> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<ResultT>> listeners =
            new ArrayList<OnCompleteListener<ResultT>>();
    private boolean complete;
    private ResultT result;
    private Exception exception;

    /** Stand-in only: a task that is still pending; setResult completes it. */
    public Task() {
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /** The result of a successful task; throws if the task is pending or failed. */
    public synchronized ResultT getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        boolean deliverNow;
        synchronized (this) {
            deliverNow = complete;
            if (!deliverNow) {
                listeners.add(listener);
            }
        }
        if (deliverNow) {
            deliver(listener);
        }
        return this;
    }

    /** Stand-in only: completes the task successfully. */
    public void setResult(ResultT value) {
        finish(value, null);
    }

    private void finish(ResultT value, Exception error) {
        List<OnCompleteListener<ResultT>> waiting;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            waiting = new ArrayList<OnCompleteListener<ResultT>>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<ResultT> listener : waiting) {
            deliver(listener);
        }
    }

    private void deliver(final OnCompleteListener<ResultT> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }
}
