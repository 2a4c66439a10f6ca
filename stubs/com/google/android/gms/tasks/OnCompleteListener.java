package com.google.android.gms.tasks;

/**
 * Stand-in for a Play services task listener (see Task).
 */
public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
