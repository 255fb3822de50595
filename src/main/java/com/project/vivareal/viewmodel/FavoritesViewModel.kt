/*
 * Keeps the user's favorite properties in an ObservableArrayList for data binding. start() reads
 * the user's anonymity, loads the saved listings, maps them to properties marked as saved and
 * replaces the list; addFavorite and removeFavorite edit it locally. The bindFavorites adapter
 * copies whatever list is bound into a RecyclerView's PropertyListAdapter.
 */
package com.project.vivareal.viewmodel

import android.app.Application
import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView
import com.jalderex.core.domain.interactor.favorite.GetFavoriteListingsInteractor
import com.project.vivareal.core.adapters.PropertyListAdapter
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.core.ext.autoRetry
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.pojos.Property
import io.reactivex.disposables.CompositeDisposable
import org.koin.java.KoinJavaComponent

class FavoritesViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Resolved through Koin only on first access to value, which happens in start().
     */
    private val favoriteListingsInteractor: Lazy<GetFavoriteListingsInteractor> =
        KoinJavaComponent.inject(GetFavoriteListingsInteractor::class.java)

    private val userController: Lazy<UserController> =
        KoinJavaComponent.inject(UserController::class.java)

    val favorites: ObservableArrayList<Property> = ObservableArrayList()

    private val isAnonymous = ObservableBoolean(false)

    private val isLoading = ObservableBoolean(false)

    private val disposables = CompositeDisposable()

    companion object {

        @JvmStatic
        @BindingAdapter(value = ["favorites"], requireAll = true)
        fun bindFavorites(view: RecyclerView, list: List<Property>){
            updateAdapterList(view, list)
        }

        // Does nothing unless the adapter is a PropertyListAdapter with a non-null propertyList;
        // items are copied in, so the adapter never shares the bound list.
        private fun updateAdapterList(view: RecyclerView, list: List<Property>){
            (view.adapter as? PropertyListAdapter)
                ?.propertyList?.let {
                    it.clear()
                    it.addAll(list)
                    view.adapter?.notifyDataSetChanged()
                }
        }
    }

    fun addFavorite(property: Property) {
        if (!this.favorites.contains(property)) {
            // New favorites go to the top; one already present by equality is skipped.
            this.favorites.add(0, property)
        }
    }

    fun clearFavorites() {
        this.favorites.clear()
    }

    fun getIsAnonymous(): ObservableBoolean {
        return isAnonymous
    }

    fun getIsLoading(): ObservableBoolean {
        return isLoading
    }

    fun removeFavorite(property: Property) {
        favorites.remove(property)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun start() {
        // With no user loaded, the screen is treated as anonymous.
        isAnonymous.set(userController.value.user?.isAnonymous ?: true)
        isLoading.set(true)
        favoriteListingsInteractor.value.execute()
            .mainThreadSafe()
            .autoRetry(1)
            .subscribe({ listings ->
                isLoading.set(false)
                // Clearing first makes a reload replace the list instead of appending; on error
                // the list is kept and only the loading flag resets.
                favorites.clear()
                favorites.addAll(ListingPropertyMapper.toProperties(listings).map {
                    it.apply {
                        isSaved = true
                    }
                })
            }, {
                isLoading.set(false)
            }).disposedBy(disposables)
    }
}
