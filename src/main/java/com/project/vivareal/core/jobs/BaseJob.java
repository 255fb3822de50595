/*
 * Base for the queued jobs in this package: by default a job may run up to ten times, and a thrown
 * error is retried with exponential backoff only when it is a Retrofit 1 error that is not a
 * conversion failure. Subclasses override the lifecycle callbacks and may replace the retry rule.
 */
package com.project.vivareal.core.jobs;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import retrofit.RetrofitError;

public class BaseJob extends Job {

    public static final int MAX_RETRY_LIMIT = 10;
    private int mRetryLimit = MAX_RETRY_LIMIT;

    public BaseJob(Params params) {
        super(params);
    }

    private void setRetryLimit(int retryLimit) {
        this.mRetryLimit = retryLimit;
    }

    @Override
    public int getRetryLimit() {
        return mRetryLimit;
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        throwable.printStackTrace();

        // only retrofit errors other than conversion failures are retried
        if (throwable instanceof RetrofitError) {
            RetrofitError e = (RetrofitError) throwable;
            if (e.getKind() != RetrofitError.Kind.CONVERSION) {
                // The delay starts from a 1000 ms base and grows with runCount, so each later
                // attempt waits longer than the one before.
                return RetryConstraint.createExponentialBackoff(runCount, 1000L);
            }
        }

        return new RetryConstraint(false);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {

    }

    @Override
    public void onCancel() {

    }
}
