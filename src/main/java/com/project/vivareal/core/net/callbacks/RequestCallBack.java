/*
 * Reports the outcome of a request as a message string, through onSuccess or onError.
 */
package com.project.vivareal.core.net.callbacks;

public interface RequestCallBack {
    void onSuccess(String message);

    void onError(String message);
}
