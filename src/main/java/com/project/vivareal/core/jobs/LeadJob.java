/*
 * Sends a contact lead for one property and reports the outcome on the EventBus and to analytics.
 * onRun parses the stored property JSON, converts the lead with that property's id and a CUID, and
 * subscribes to the send interactor on the IO scheduler, with results delivered on the main
 * thread. Success goes through handleLeadId to sendSuccessEvent, which posts LeadSentEvent and
 * records analytics; failure goes to sendErrorEvent, which posts LeadValidationErrorEvent. Because
 * onRun returns once it has subscribed, the queue counts the job as finished, and a failed send
 * reaches sendErrorEvent instead of the retry rule.
 */
package com.project.vivareal.core.jobs;

import android.util.Log;

import com.google.android.gms.common.wrappers.InstantApps;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor;
import com.path.android.jobqueue.Params;
import com.project.vivareal.core.analytics.LeadClickedExtKt;
import com.project.vivareal.core.analytics.enums.LeadSubjectOption;
import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.VivaApplicationProxy;
import com.project.vivareal.core.common.events.LeadSentEvent;
import com.project.vivareal.core.common.events.LeadValidationErrorEvent;
import com.project.vivareal.core.ext.LeadExtKt;
import com.project.vivareal.core.net.responses.LeadErrorResponse;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit2.HttpException;
import retrofit2.Response;

public class LeadJob extends BaseJob {

    private Lead lead;
    private String propertyJson;
    private LeadSubjectOption subjectOption;
    private ScreenOption screenSource;
    private String buttonSource;
    private String type;
    private String preferedContact;
    private boolean isScheduling;

    private boolean isLastProperty;
    private String phoneCall;
    private Disposable disposable;
    /**
     * Static and lazy, so the Koin lookup is shared by every LeadJob and happens on first use in
     * onRun.
     */
    private static Lazy<GetCUIDInteractor> getCUIDInteractor = KoinJavaComponent.inject(GetCUIDInteractor.class);

    /**
     * The property is kept as a JSON string; onRun and sendSuccessEvent each parse it back into a
     * Property.
     */
    public LeadJob(Lead lead, String propertyJson, ScreenOption screenSource, LeadSubjectOption subjectOption, String phoneCall, String type, String buttonSource, boolean isLastProperty, String preferedContact, boolean isScheduling) {
        super(getParams());
        this.lead = lead;
        this.propertyJson = propertyJson;
        this.screenSource = screenSource;
        this.phoneCall = phoneCall;
        this.type = type;
        this.buttonSource = buttonSource;
        this.isLastProperty = isLastProperty;
        this.preferedContact = preferedContact;
        this.isScheduling = isScheduling;
        this.subjectOption = subjectOption;
    }

    private void handleLeadId(String leadId) {
        sendSuccessEvent(leadId, lead);
    }

    private static Params getParams() {
        // Priority Integer.MAX_VALUE ranks this job above the other jobs in this package, which
        // all use priority 1.
        Params params = new Params(Integer.MAX_VALUE);
        params.requireNetwork();

        // In an instant app the job is not persisted and lives only in memory; elsewhere it is
        // stored so it can outlast the process.
        if (!InstantApps.isInstantApp(VivaApplicationProxy.INSTANCE.getContextInstance())) {
            params.persist();
        }

        return params;
    }

    private void sendErrorEvent(Throwable throwable) {
        throwable.printStackTrace();

        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            // HTTP 400 is treated as a validation failure. The body is parsed as
            // LeadErrorResponse, a body that is not JSON giving a null payload, and analytics
            // always record "Invalid Email" whichever field failed.
            if (response != null && response.code() == 400) {
                LeadErrorResponse payload = null;
                try {
                    payload = new Gson().fromJson(response.errorBody().charStream(), LeadErrorResponse.class);
                } catch (JsonParseException e) {
                    // Left null, as for the other failures below.
                }
                EventBus.getDefault().post(new LeadValidationErrorEvent(payload));
                VivaApplicationProxy.INSTANCE.getAnalyticsManagerInstance().failedSendingLead("Invalid Email", screenSource.name());
                return;
            }
        }

        // Any other failure, whether a non-HTTP error or a status other than 400 such as 500,
        // posts the event with a null payload and sends the throwable's message to analytics.
        EventBus.getDefault().post(new LeadValidationErrorEvent(null));
        VivaApplicationProxy.INSTANCE.getAnalyticsManagerInstance().failedSendingLead(throwable.getMessage(), screenSource.name());
    }

    private void sendSuccessEvent(String leadId, Lead lead) {
        // The success event is posted before any parsing, so listeners hear of the sent lead even
        // if the analytics steps below throw; those errors are recorded and swallowed by the
        // catch.
        EventBus.getDefault().post(new LeadSentEvent());
        try {

            Property property = new Gson().fromJson(propertyJson, Property.class);
            // The server's lead id is written onto the job's lead before both analytics calls read
            // it.
            lead.setId(leadId);

            LeadClickedExtKt.sendLeadClicked(
                    VivaApplicationProxy.getAnalytics(),
                    property,
                    lead,
                    VivaApplicationProxy.getSystemPreferences().getBusinessTypeContext(),
                    screenSource,
                    subjectOption,
                    (exception) -> {
                        // Analytics failures are passed to the error recorder; returning null
                        // satisfies the Kotlin function type of the callback.
                        ErrorHandler.INSTANCE.recordException(exception);
                        return null;
                    }
            );

            VivaApplicationProxy.INSTANCE.getAnalyticsManagerInstance().userSendsLeadFromProperty(property, screenSource, phoneCall, type,
                    buttonSource, isLastProperty, preferedContact, isScheduling, leadId, lead);
        } catch (Exception e) {
            ErrorHandler.INSTANCE.recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onAdded() {
        Log.d("LeadJob", "onAdded()");
    }

    @Override
    public void onRun() {
        Log.d("LeadJob", "onRun()");

        final LeadJob job = this;
        // If propertyJson is null, fromJson returns null and getPropertyId throws a
        // NullPointerException; that is not a RetrofitError, so BaseJob does not retry it.
        Property property = new Gson().fromJson(propertyJson, Property.class);
        disposable = VivaApplicationProxy.getSendLeadInteractor().execute(LeadExtKt.toAlfredLead(lead, property.getPropertyId()), getCUIDInteractor.getValue().execute())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLeadId, job::sendErrorEvent);
    }

    @Override
    public void onCancel() {
        Log.d("LeadJob", "onCancel()");
        // disposable is still null when the job is cancelled before onRun has subscribed.
        if (disposable != null) {
            disposable.dispose();
        }
    }

}
