/*
 * Loads one page of listings for the stored filter params on a worker thread and hands the result
 * to a PropertyTaskCallBack on the main thread. A caller starts it through
 * executeListLocationSearch, which records the page and the map flag and then runs the task on the
 * thread-pool executor. doInBackground fetches the filter params, sets the page window and
 * subscribes to the listings interactor, whose callbacks write the results or the error into
 * fields. onPostExecute reads those fields, disposes the subscriptions and calls either the
 * success or the error callback.
 */
package com.project.vivareal.core.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor;
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.SystemLog;
import com.project.vivareal.core.npv.ListingPropertyMapper;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyCount;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Loads listings for the stored filter params and delivers them to the {@link PropertyTaskCallBack}.
 */
public class AsyncPropertiesTask
        extends AsyncTask<String, Void, Exception> {

    /**
     * Called from onPostExecute, so every method runs on the main thread and only while the
     * activity is not finishing.
     */
    public interface PropertyTaskCallBack {

        /**
         * Map results get only the listings count as a plain int, not the full PropertyCount.
         */
        public void onMapPropertiesLoaded(List<Property> propertyList, int totalCount);

        /**
         * mixList is always a new, empty list when it comes from this task.
         */
        public void onListPropertiesLoaded(
                List<Property> propertyList, List<Property> mixList, PropertyCount totalCount);

        public void onPropertiesLoadError();
    }

    /**
     * Zero-based page index; it is set before the task runs and read in doInBackground to compute
     * the offset.
     */
    private int mPage = 0;

    /**
     * Built in the success callback of the search; it holds the total taken from the pagination
     * data.
     */
    private PropertyCount mPropertyCount;

    private Activity mActivity;

    private PropertyTaskCallBack mCallBack;

    /**
     * Picks which success callback onPostExecute calls; the list search always sets it to false.
     */
    private boolean mIsMapRequest;

    /**
     * Written by the stream callback on the worker thread and read in onPostExecute after the task
     * finishes.
     */
    private List<Property> mPropertyList;
    private List<Property> mMixList;

    /**
     * Stays null unless the listings stream signals an error; doInBackground returns it so that
     * onPostExecute takes the error branch.
     */
    private Exception mStreamError;

    /**
     * Each Lazy resolves its dependency from Koin on the first getValue call, not when the task is
     * built.
     */
    private final Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.inject(IAnalyticsManager.class);

    private final Lazy<GetListingsInteractor> getListingsInteractorLazy = KoinJavaComponent.inject(
            GetListingsInteractor.class);
    private final Lazy<LoadFilterParamsInteractor> loadFilterParamsInteractor = KoinJavaComponent.inject(
            LoadFilterParamsInteractor.class);
    private final Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    /**
     * Holds the search subscription until onPostExecute disposes it; a disposed composite disposes
     * anything added later, so it only serves one run.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public AsyncPropertiesTask(Activity activity, PropertyTaskCallBack propertyListCallBack) {
        mActivity = activity;
        mCallBack = propertyListCallBack;
    }

    public AsyncPropertiesTask(Activity activity, PropertyTaskCallBack propertyListCallBack, int i) {
        mActivity = activity;
        mCallBack = propertyListCallBack;
    }

    private void executeLocationSearch(LatLng northEast, LatLng southWest, int page, boolean isMapRequest,
            int avoidSuperHighlight) {
        // Page and map flag must be stored before executeOnExecutor, because doInBackground reads
        // them on the worker thread. An AsyncTask runs only once, so every search needs a new
        // instance.
        mPage = page;
        mIsMapRequest = isMapRequest;
        executeOnExecutor(THREAD_POOL_EXECUTOR);
        // Pagination is reported only for pages after the first, and right after starting, before
        // any result arrives.
        if (mPage > 0) {
            analyticsManagerLazy.getValue().paginationApplied(mPage);
        }
    }

    public void destroy() {
        // Interrupts the worker; if it has not reached the search yet, the isCancelled check in
        // doInBackground skips the search.
        cancel(true);
    }

    public void executeListLocationSearch(int page, boolean addAllToList, boolean checkIsOnScreenList) {
        // Always a list search, so a successful result goes to onListPropertiesLoaded.
        executeLocationSearch(null, null, page, false, 35);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        SystemLog.showLog(getClass().getSimpleName(), "START onPreExecute()");
    }

    @Override
    public Exception doInBackground(String... params) {
        SystemLog.showLog(getClass().getSimpleName(), "START doInBackground()");
        com.jalderex.core.domain.entity.filters.FilterParams filterParams = loadFilterParamsInteractor.getValue()
                .execute();
        // With no stored params, the search runs on default FilterParams.
        if (filterParams == null) {
            filterParams = new com.jalderex.core.domain.entity.filters.FilterParams();
        }
        // The page asked for (the builder edits these params in place), in pages of 35 as the
        // results list asks for them: page 2 starts at listing 70.
        new com.jalderex.core.domain.entity.filters.FilterParams.Builder(filterParams).withFrom(mPage * 35).withSize(35);
        // When cancelled before the search, the method returns null without querying anything.
        if (!isCancelled()) {
            try {


                // Effectively final copy, because the lambda below cannot capture filterParams
                // after it has been reassigned.
                com.jalderex.core.domain.entity.filters.FilterParams finalFilterParams = filterParams;
                // Subscribed on this background thread, so the search has answered before
                // onPostExecute hands its result on.
                disposables.add(getListingsInteractorLazy.getValue().execute(filterParams, false)
                        .subscribe(search -> {
                                    mMixList = new ArrayList<>();

                                    mPropertyCount = new PropertyCount();
                                    // The total comes from the pagination block of the response,
                                    // not from the size of the returned page.
                                    mPropertyCount.setListingsCount(search.getPage().getUriPagination().getTotal());
                                    mPropertyList = ListingPropertyMapper.INSTANCE.toProperties(search.getListings());

                                    // An empty result set is reported to analytics together with
                                    // the query map that produced it.
                                    if (mPropertyCount.getTotalCount() == 0) {
                                        analyticsManagerLazy.getValue()
                                                .sendResult(finalFilterParams.toQueryMap(), mPropertyCount);
                                    }
                                }
                                ,
                                throwable -> {
                                    errorHandler.getValue().recordException(throwable);
                                    // Throwables that are not Exceptions are wrapped, so they fit
                                    // the task's Exception result type.
                                    mStreamError = (throwable instanceof Exception) ? (Exception) throwable
                                            : new Exception(throwable);
                                }));


                SystemLog.showLog(getClass().getSimpleName(), "---> Get Property Result");
                if (mStreamError != null) {
                    return mStreamError;
                }

            } catch (Exception e) {
                // Exceptions thrown while building the request are returned, so onPostExecute
                // takes the error path. Errors emitted by the stream are recorded and returned
                // above.
                SystemLog.showLog(getClass().getName(), e.getMessage());
                errorHandler.getValue().recordException(e);
                return e;
            }
        }
        // Null means success, or a task that was cancelled before the search.
        return null;
    }

    @Override
    public void onPostExecute(Exception exception) {
        super.onPostExecute(exception);
        // Dispose before any callback runs, so the stream cannot write into the fields afterwards.
        disposables.dispose();
        if (!isCancelled()) {
            // Success needs all of these: no exception, a callback and a live activity; in every
            // other case control drops to the error branch.
            if ((exception == null) && (mCallBack != null) && (mActivity != null) && !mActivity.isFinishing()) {
                if (mIsMapRequest) {
                    mCallBack.onMapPropertiesLoaded(mPropertyList, mPropertyCount.getListingsCount());
                } else {
                    mCallBack.onListPropertiesLoaded(mPropertyList, mMixList, mPropertyCount);
                }
            } else {
                // A finishing activity gets no callback and no log at all.
                if ((mActivity != null) && !mActivity.isFinishing()) {
                    if (mCallBack != null) {
                        mCallBack.onPropertiesLoadError();
                    }
                    String errorMessage = "";
                    if (exception != null) {
                        errorMessage = exception.getMessage();
                        // Long messages are cut to their first 99 characters; a 150-character
                        // message keeps characters 0 to 98.
                        if ((errorMessage != null) && (errorMessage.length() > 99)) {
                            errorMessage = errorMessage.substring(0, 99);
                        }
                    }
                    errorHandler.getValue()
                            .log("E/Error Running Job: " + errorMessage + " " + getClass().getSimpleName() + " "
                                    + new Pair<String, String>("class", getClass().getSimpleName()));
                }
            }
        }
    }
}
