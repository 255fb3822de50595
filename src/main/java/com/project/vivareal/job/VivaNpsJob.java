/*
 * Sends one NPS answer to the NPS API as a background job. The job has the highest possible
 * priority and needs network, but unlike the profile job it is not persisted. onRun hands the
 * request to Retrofit's asynchronous callback form and returns at once, so the job's run does not
 * wait for the outcome. Errors reach only the callback, which logs and records them through a
 * lazily injected ErrorHandler.
 */
package com.project.vivareal.job;

import com.path.android.jobqueue.Params;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.jobs.BaseJob;
import com.project.vivareal.core.net.callbacks.CancelableCallback;
import com.project.vivareal.pojos.VivaNps;
import com.project.vivareal.service.NpsService;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit.RetrofitError;

public class VivaNpsJob extends BaseJob {

    private VivaNps mNps;
    /**
     * Resolved from Koin on the first getValue(), which here happens only when a request fails.
     */
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    public VivaNpsJob(VivaNps nps) {
        // Integer.MAX_VALUE puts this job ahead of any lower-priority work in the same queue;
        // without persist() it is not kept across restarts.
        super(new Params(Integer.MAX_VALUE).requireNetwork());
        this.mNps = nps;
    }

    @Override
    public void onRun() {
        VivaApplication.getInstance().getNpsApiRestAdapter()
                .create(NpsService.class)
                .create(this.mNps, new CancelableCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onError(RetrofitError retrofitError) {
                        // Logs the Retrofit message with an "E/VivaNps" prefix, then records the
                        // full error so its stack trace is kept.
                        errorHandler.getValue().log("E/VivaNps " + retrofitError.getMessage());
                        errorHandler.getValue().recordException(retrofitError);
                    }
                });
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onCancel() {

    }
}
