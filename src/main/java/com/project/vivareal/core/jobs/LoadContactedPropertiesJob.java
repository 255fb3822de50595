/*
 * Fetches the user's contact history from the glue API, turns each lead into a contacted property,
 * stores those in ContactedRepository, marks the ones also in FavoriteRepository as saved, and
 * posts the list as ContactedPropertiesLoadedEvent. The request runs synchronously inside onRun,
 * so a thrown Retrofit error goes through BaseJob's retry rule. When the response or its item list
 * is null, nothing is stored or posted.
 */
package com.project.vivareal.core.jobs;

import android.text.TextUtils;

import com.path.android.jobqueue.Params;
import com.project.vivareal.core.common.events.ContactedPropertiesLoadedEvent;
import com.project.vivareal.core.data.ContactedRepository;
import com.project.vivareal.core.data.FavoriteRepository;
import com.project.vivareal.core.net.responses.UserLeadResponse;
import com.project.vivareal.core.net.services.UserInterestService;
import com.project.vivareal.pojos.Favorite;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.UserLead;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;

import org.koin.core.qualifier.StringQualifier;
import org.koin.java.KoinJavaComponent;

import retrofit.RestAdapter;

public class LoadContactedPropertiesJob extends BaseJob {

    /**
     * Static, so these lookups are resolved once and shared by every instance of the job.
     */
    private static Lazy<FavoriteRepository> favoriteRepositoryLazy = KoinJavaComponent.inject(FavoriteRepository.class);

    /**
     * The qualifier selects the glue API adapter among the RestAdapter bindings; the save and
     * remove jobs use a different one.
     */
    private static Lazy<RestAdapter> glueApiRestAdapterLazy = KoinJavaComponent.inject(RestAdapter.class, new StringQualifier("GLUE_API_REST_ADAPTER"));
    private static Lazy<ContactedRepository> contactedRepositoryLazy = KoinJavaComponent.inject(ContactedRepository.class);

    public LoadContactedPropertiesJob() {
        super(getParams());
    }

    /**
     * Priority 1, needs network, and persisted so a queued load survives a restart.
     */
    private static Params getParams() {
        Params params = new Params(1);
        params.requireNetwork();
        params.persist();
        return params;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        UserLeadResponse userLeadResponse = glueApiRestAdapterLazy.getValue().create(UserInterestService.class).list();
        if (userLeadResponse != null && userLeadResponse.getItems() != null) {
            List<UserLead> items = userLeadResponse.getItems();
            List<Property> properties = new ArrayList<>();
            Set<String> listed = new HashSet<>();

            for (UserLead userLead : items) {
                Property listing = userLead.getListing();
                // Leads without a listing or property id are dropped, and so are further leads on a
                // listing already taken: the leads come newest first, and a listing is listed once.
                if (listing != null && !TextUtils.isEmpty(listing.getPropertyId())
                        && listed.add(listing.getPropertyId())) {
                    // The listing object from the response is changed in place: flagged contacted,
                    // given the lead's creation time in epoch millis when it has one, and given
                    // the lead's trace id.
                    listing.setContacted(true);
                    if (userLead.getCreatedAt() != null) {
                        listing.setContactDate(userLead.getCreatedAt().getTimeInMillis());
                    }

                    listing.setLeadId(userLead.getTraceId());

                    properties.add(listing);
                }
            }

            ContactedRepository contactedRepository = contactedRepositoryLazy.getValue();
            contactedRepository.set(properties);

            FavoriteRepository favoriteRepository = favoriteRepositoryLazy.getValue();
            List<Favorite> savedProperties = favoriteRepository.getFavorites();
            // The list read back from the repository, not the local one, is what gets flagged as
            // saved and posted.
            List<Property> contactedProperties = contactedRepository.getContactedProperties();
            // Nested scan comparing every contacted property with every favorite by property id,
            // so 3 contacted and 4 favorites make 12 comparisons; a match copies the favorite
            // listing's saved date.
            for (Property contacted : contactedProperties) {
                for (Favorite saved : savedProperties) {
                    String id1 = contacted.getPropertyId();
                    String id2 = saved.getListing().getPropertyId();

                    if (TextUtils.equals(id1, id2)) {
                        contacted.setSaved(true);
                        contacted.setSavedDate(saved.getListing().getSavedDate());
                    }
                }
            }

            EventBus.getDefault().post(new ContactedPropertiesLoadedEvent(contactedProperties));
        }
    }

    @Override
    public void onCancel() {

    }
}
