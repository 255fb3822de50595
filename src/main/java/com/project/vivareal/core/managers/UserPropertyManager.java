/*
 * Handles user actions on properties: adding and removing favorites through interactors, and
 * recording contacted properties in a repository. Results go out as EventBus events rather than
 * return values. A save posts PropertySavedEvent, a removal posts a sticky PropertyRemovedEvent,
 * and a contact posts ContactedPropertiesLoadedEvent and queues LoadContactedPropertiesJob.
 * Favorite calls run on the io scheduler and deliver on the main thread. Their subscriptions
 * collect in one CompositeDisposable until unsubscribe clears it. getInstance creates one shared
 * instance on first call, though the public constructor also allows separate ones.
 */
package com.project.vivareal.core.managers;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.jalderex.core.domain.interactor.favorite.DeleteFavoriteInteractor;
import com.jalderex.core.domain.interactor.favorite.FavoriteInteractor;
import com.path.android.jobqueue.JobManager;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.SystemLog;
import com.project.vivareal.core.common.events.ContactedPropertiesLoadedEvent;
import com.project.vivareal.core.common.events.PropertySavedEvent;
import com.project.vivareal.core.data.ContactedRepository;
import com.project.vivareal.core.events.PropertyRemovedEvent;
import com.project.vivareal.core.jobs.LoadContactedPropertiesJob;
import com.project.vivareal.pojos.Favorite;
import com.project.vivareal.pojos.Property;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class UserPropertyManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static UserPropertyManager mInstance;
    /**
     * Holds the bookmark and unbookmark subscriptions. Clearing it disposes pending ones, and the
     * container stays usable afterwards.
     */
    private CompositeDisposable disposables;
    private Lazy<ContactedRepository> contactedRepositoryLazy = KoinJavaComponent.inject(ContactedRepository.class);
    private Lazy<JobManager> jobManagerLazy = KoinJavaComponent.inject(JobManager.class);
    private Lazy<FavoriteInteractor> favoriteInteractorLazy = KoinJavaComponent.inject(FavoriteInteractor.class);
    private Lazy<DeleteFavoriteInteractor> deleteFavoriteInteractorLazy = KoinJavaComponent.inject(DeleteFavoriteInteractor.class);
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    public static UserPropertyManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserPropertyManager();
        }

        return mInstance;
    }

    public UserPropertyManager() {
        disposables = new CompositeDisposable();
    }

    /**
     * On success, marks the given Property as saved with the current time, then posts the event.
     * Errors are logged and recorded, not rethrown.
     */
    public void bookmarkProperty(Context context, Property property) {
        disposables.add(favoriteInteractorLazy.getValue().execute(property.getPropertyId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(favorite -> {
                    property.setSaved(true);
                    property.setSavedDate(Calendar.getInstance().getTimeInMillis());
                    EventBus.getDefault().post(new PropertySavedEvent(property));
                }, throwable -> logPropertySaveError(property, throwable)));
    }

    /**
     * The event is sticky, so subscribers that register later still receive the latest removal.
     * Errors only go to recordException.
     */
    public void unbookmarkProperty(Context context, Property property) {
        disposables.add(deleteFavoriteInteractorLazy.getValue().execute(property.getPropertyId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    EventBus.getDefault().postSticky(new PropertyRemovedEvent((new Favorite(property))));
                }, errorHandler.getValue()::recordException));
    }

    /**
     * The flags are set before the repository add so that the stored copy carries them. If add
     * throws, the flags stay set on the object, and the reload below runs either way.
     */
    public void contactProperty(Property property) {
        try {
            property.setContacted(true);
            property.setContactDate(Calendar.getInstance().getTimeInMillis());

            contactedRepositoryLazy.getValue().add(property);
        } catch (Exception e) {
            errorHandler.getValue().log("E/" + UserPropertyManager.class.getSimpleName() + ": " + e.getMessage());
            errorHandler.getValue().setCustomKey("Property", property.getPropertyId());
            errorHandler.getValue().recordException(e);
            SystemLog.showLog("BD ERROR AA", e.getMessage());
        }

        loadPropertiesByContacted();
    }

    /**
     * Posts the locally stored list only when it is non-empty, then always queues the background
     * job.
     */
    public void loadPropertiesByContacted() {
        List<Property> properties = contactedRepositoryLazy.getValue().getContactedProperties();
        if (properties != null && properties.size() > 0) EventBus.getDefault().post(new ContactedPropertiesLoadedEvent(properties));

        jobManagerLazy.getValue().addJobInBackground(new LoadContactedPropertiesJob());
    }

    public void unsubscribe(){
        disposables.clear();
    }

    /**
     * Logs to logcat and the error handler, and attaches the property id as a custom key before
     * the exception is recorded.
     */
    private void logPropertySaveError(Property property, Throwable throwable) {
        Log.e(UserPropertyManager.class.getSimpleName(), Log.getStackTraceString(throwable));
        errorHandler.getValue().log("E/Error Saving Property: " + throwable.getMessage() + " " + getClass().getSimpleName() + " " + new Pair<>("Property", property.getPropertyId()));
        errorHandler.getValue().log("E/" + UserPropertyManager.class.getSimpleName() + ": " + throwable.getMessage());
        errorHandler.getValue().setCustomKey("Property", property.getPropertyId());
        errorHandler.getValue().recordException(throwable);
    }
}
