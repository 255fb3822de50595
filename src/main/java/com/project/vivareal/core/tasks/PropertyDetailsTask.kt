/*
 * Fetches a property's full details off the main thread and merges in locally stored favorite and
 * contacted state before handing the property to a listener. Callers start it with
 * execute(property, listener), which stores both and launches the task. doInBackground replaces
 * mProperty with the service result, then onPostExecute, on the main thread, reads the
 * repositories and reports either success or the Retrofit error. destroy cancels the task.
 */
package com.project.vivareal.core.tasks

import android.os.AsyncTask
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.data.ContactedRepository
import com.project.vivareal.core.data.FavoriteRepository
import com.project.vivareal.core.net.services.PropertyService
import com.project.vivareal.pojos.Property
import org.koin.core.qualifier.StringQualifier
import org.koin.java.KoinJavaComponent
import retrofit.RestAdapter
import retrofit.RetrofitError

/**
 * Loads Property details AsyncTask.
 */
class PropertyDetailsTask : AsyncTask<Void, Void, Exception?>() {
    /**
     * Set by execute. onPostExecute dereferences it with !!, so the task must be started through
     * execute(property, listener).
     */
    private var mDetailsListener: LoadPropertyDetailsListener? = null

    /**
     * Dependencies are resolved lazily through Koin. The rest adapter is the one registered under
     * the GLUE_API_REST_ADAPTER qualifier.
     */
    private val glueApiRestAdapter: Lazy<RestAdapter> =
        KoinJavaComponent.inject(RestAdapter::class.java, StringQualifier("GLUE_API_REST_ADAPTER"))
    private val favoriteRepositoryLazy = KoinJavaComponent.inject(FavoriteRepository::class.java)
    private val contactedRepositoryLazy = KoinJavaComponent.inject(ContactedRepository::class.java)
    private val errorHandler = KoinJavaComponent.inject(ErrorHandler::class.java)

    /**
     * Holds the input property until doInBackground replaces it with the fetched one.
     */
    private lateinit var mProperty: Property

    /**
     * Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the listener gets
     * no callback.
     */
    fun destroy() {
        cancel(true)
    }

    fun execute(property: Property, listener: LoadPropertyDetailsListener) {
        mDetailsListener = listener
        mProperty = property
        // Passes an empty array because doInBackground uses no parameters.
        super.execute(*arrayOfNulls(0))
    }

    @SafeVarargs
    public override fun doInBackground(vararg params: Void): Exception? {
        try {
            // A task cancelled before it runs skips the request and reports success with null.
            if (isCancelled) {
                return null
            }

            val propertyService = glueApiRestAdapter.value.create(PropertyService::class.java)

            mProperty = propertyService.getProperty(mProperty.propertyId)

            return null
        } catch (error: RetrofitError) {
            // Only a RetrofitError is caught; it is logged and returned as the result instead of
            // being thrown.
            errorHandler.value.log("E/" + TAG + ": " + error.message)

            return error
        }
    }

    /**
     * A null result means success. When a local record exists, its contacted and saved flags and
     * dates overwrite the fetched values.
     */
    public override fun onPostExecute(error: Exception?) {
        super.onPostExecute(error)
        if (error == null) {
            val favoriteRepository = favoriteRepositoryLazy.value
            val contactedRepository = contactedRepositoryLazy.value
            val favorite = favoriteRepository.findFavoriteByProperty(mProperty)
            val contacted = contactedRepository.findContactedByProperty(mProperty)

            if (contacted != null) {
                mProperty.contactDate = contacted.contactDate
                mProperty.isContacted = contacted.isContacted
            }
            if (favorite != null) {
                mProperty.isSaved = favorite.listing.isSaved
                mProperty.savedDate = favorite.listing.savedDate
            }

            mDetailsListener!!.onDetailsLoad(mProperty)
        } else {
            // The cast holds because the only non-null result doInBackground returns is a
            // RetrofitError.
            mDetailsListener!!.onError(error as RetrofitError)
        }
    }

    interface LoadPropertyDetailsListener {
        fun onDetailsLoad(property: Property)

        fun onError(error: RetrofitError)
    }

    companion object {
        /**
         * Used as the log prefix, producing "E/PropertyDetailsTask: message".
         */
        private val TAG: String = PropertyDetailsTask::class.java.getSimpleName()
    }
}
