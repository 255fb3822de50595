/*
 * Fetches the signed-in account's profile from the account API and copies it into the given User.
 * The job is queued at priority 1, needs network and is persisted, so the queue can keep it across
 * restarts until it runs. onRun blocks on the service call, copies the name, the UUID, and the
 * first email and phone if any. It then saves the user to system preferences and posts a sticky
 * UpdateProfileEvent.
 */
package com.project.vivareal.job;

import com.path.android.jobqueue.Params;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.jobs.BaseJob;
import com.project.vivareal.core.net.responses.AccountResponse;
import com.project.vivareal.core.net.services.AccountService;
import com.project.vivareal.pojos.Email;
import com.project.vivareal.pojos.PhoneNumber;
import com.project.vivareal.pojos.User;
import com.project.vivareal.util.events.UpdateProfileEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoadProfileJob extends BaseJob {

    public static final int PRIORITY = 1;

    /**
     * Mutable user the job fills in and then saves; the caller's instance is changed in place.
     */
    private User user;

    public LoadProfileJob(User user) {
        super(new Params(PRIORITY).requireNetwork().persist());
        this.user = user;
    }

    @Override
    public void onRun() {
        // Synchronous call: onRun waits here for the response before touching the user.
        AccountResponse profileResponse = VivaApplication.getInstance().getAccountApiRestAdapter()
                .create(AccountService.class)
                .loadProfile();

        user.setName(profileResponse.getName());
        // The profile UUID becomes the user's id.
        user.setId(profileResponse.getUuid());

        List<Email> emails = profileResponse.getEmails();
        // Only the first email is kept; a null or empty list leaves the user's current email
        // unchanged.
        if (emails != null && emails.size() > 0) {
            user.setEmail(emails.get(0).getEmail());
        }

        List<PhoneNumber> phones = profileResponse.getPhones();
        // Same rule as emails: the first phone wins, and none leaves the old number in place.
        if (phones != null && phones.size() > 0) {
            user.setPhoneNumber(phones.get(0).getNumber());
        }
        VivaApplication.getInstance().getSystemPreferences().saveUser(user);
        // Posted sticky so a subscriber that registers after the save still receives the latest
        // profile update.
        EventBus.getDefault().postSticky(new UpdateProfileEvent());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onCancel() {

    }


}
