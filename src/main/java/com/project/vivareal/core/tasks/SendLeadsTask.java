/*
 * Sends a contact lead for a property: it normalises the lead's contact fields on a worker thread,
 * adds a default message and queues a LeadJob that carries the property as JSON. A progress dialog
 * covers the run unless the task was started through sendBackgroundLead, which must set its flag
 * before execute so that onPreExecute can see it. onPostExecute closes the dialog and counts the
 * lead once the job has been queued, or logs the error if it failed.
 */
package com.project.vivareal.core.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.path.android.jobqueue.JobManager;
import com.project.vivareal.core.R;
import com.project.vivareal.core.analytics.enums.LeadSubjectOption;
import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.enums.PreferredContact;
import com.project.vivareal.core.ext.LeadExtensionsKt;
import com.project.vivareal.core.jobs.LeadJob;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SendLeadsTask
        extends AsyncTask<Lead, Void, Exception> {

    /**
     * Only created for foreground runs, so it is still null in background mode.
     */
    private ProgressDialog mProgress;

    private Property property;

    /**
     * Checked in onPreExecute, so it takes effect only if set before the task starts.
     */
    private boolean isBackGroundRequest;

    private Context mContext;

    private ScreenOption screenSource;

    private String phoneCall;

    private String type;

    private String buttonSource;

    private boolean isLastProperty;

    private String preferedContact;

    private boolean isScheduling;

    private LeadSubjectOption leadSubject;

    /**
     * Dependencies are resolved from Koin the first time they are used.
     */
    private final Lazy<JobManager> jobManagerLazy = KoinJavaComponent.inject(JobManager.class);
    private final Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private final Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    public SendLeadsTask(
            Context context, Property property, ScreenOption screenSource, LeadSubjectOption leadSubject, String phoneCall, String type,
            String buttonSource, boolean isLastProperty, String preferedContact, boolean isScheduling) {
        mContext = context;
        this.property = property;
        this.screenSource = screenSource;
        this.phoneCall = phoneCall;
        this.type = type;
        this.buttonSource = buttonSource;
        this.isLastProperty = isLastProperty;
        this.preferedContact = preferedContact;
        this.isScheduling = isScheduling;
        this.leadSubject = leadSubject;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (!isBackGroundRequest) {
            // The dialog uses an empty title and the sending label; mContext has to be able to
            // show a dialog.
            mProgress = ProgressDialog.show(mContext, "", mContext.getString(R.string.label_sending));
        }
    }

    public void sendBackgroundLead(Lead lead) {
        isBackGroundRequest = true;
        this.execute(lead);
    }

    @Override
    public Exception doInBackground(Lead... leads) {
        try {
            // Only the first lead is sent; an empty array throws here, and the catch below returns
            // that error.
            Lead lead = leads[0];

            LeadExtensionsKt.assignTransactionType(lead, property.getBusinessId());

            if (PreferredContact.EMAIL.equals(lead.getPreferredContactSource())) {
                // Email-preferred leads are sent without a phone number.
                lead.setPhoneNumber("");
            } else if (PreferredContact.PHONE.equals(lead.getPreferredContactSource())) {
                // Numbers shorter than 12 characters stay as they are. Longer ones lose every plus
                // sign, then one leading 55; for example, +5511987654321 becomes 11987654321.
                if (lead.getPhoneNumber().length() >= 12) {
                    String phoneNumber = lead.getPhoneNumber();
                    lead.setPhoneNumber(phoneNumber.replaceAll("\\+", "").replaceFirst("^55", ""));
                }
            }

            // A null or empty message is replaced by the default lead message string.
            if ((lead.getMessage() == null) || lead.getMessage().isEmpty()) {
                lead.setMessage(mContext.getString(R.string.label_lead_message));
            }

            // This only queues the job; success here means the LeadJob was added, and the actual
            // sending happens when the job manager runs it.
            jobManagerLazy.getValue()
                    .addJobInBackground(new LeadJob(
                            lead,
                            new Gson().toJson(property),
                            screenSource,
                            leadSubject,
                            phoneCall,
                            type,
                            buttonSource,
                            isLastProperty,
                            preferedContact,
                            isScheduling));

        } catch (Exception e) {
            // Every failure, null fields included, is returned rather than thrown, so
            // onPostExecute can handle it on the main thread.
            return e;
        }

        return null;
    }

    @Override
    public void onPostExecute(Exception exception) {
        super.onPostExecute(exception);
        // Null in background mode, where no dialog was shown.
        if (mProgress != null) {
            mProgress.dismiss();
        }

        if (exception == null) {
            // The stored lead count only grows when the job was queued without an exception.
            systemPreferencesLazy.getValue().incrementLeadCount();
        } else {
            errorHandler.getValue().log("E/Error Sending Lead: " + exception.getMessage());
        }
    }
}
