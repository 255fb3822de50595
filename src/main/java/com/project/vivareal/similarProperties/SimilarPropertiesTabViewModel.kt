/*
 * Loads properties inside a map bounding box and steps through them one by one, publishing each
 * step as a SimilarPropertiesTabState. checkLocationPermission decides whether to post
 * RequestProperties, fetchProperties fills propertiesList, and moveToNextProperty walks it; all
 * updates go through postValue.
 */
package com.project.vivareal.similarProperties

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.project.vivareal.core.net.request.RequestProperties
import com.project.vivareal.pojos.Property
import com.project.vivareal.similarProperties.SimilarPropertiesTabState.NeedLocationPermission
import com.project.vivareal.similarProperties.SimilarPropertiesTabState.NextProperty
import com.project.vivareal.similarProperties.SimilarPropertiesTabState.NoPropertiesFound
import com.project.vivareal.similarProperties.SimilarPropertiesTabState.PropertiesFetchError
import io.reactivex.disposables.CompositeDisposable

@Suppress("unused")
class SimilarPropertiesTabViewModel : ViewModel() {

    private val mutableState = MutableLiveData<SimilarPropertiesTabState>()
    val state : LiveData<SimilarPropertiesTabState> get() = mutableState

    var propertiesList : MutableList<Property> = mutableListOf()

    private val disposables = CompositeDisposable()

    fun fetchProperties(southWest: LatLng, northEast: LatLng) {
        // Added to disposables so that onCleared cancels an in-flight request and its callbacks
        // stop posting states.
        disposables.add(
            RequestProperties().requestPropertiesFilters(
                northEast = northEast,
                southWest = southWest,
                page = 0,
                isMapRequest = true
            ).subscribe(
                {
                    // The combined list is propertyList followed by propertyMix, with either
                    // treated as empty when null; e.g. 3 plus 2 items gives 5 and posts
                    // NextProperty(first, 5).
                    propertiesList = it.propertyList?.toMutableList() ?: mutableListOf()
                    propertiesList.addAll(it.propertyMix ?: emptyList())
                    if (propertiesList.size > 0){
                        mutableState.postValue(NextProperty(propertiesList[0], propertiesList.size))
                    }else{
                        mutableState.postValue(NoPropertiesFound)
                    }
                },
                {
                    // Every failure is reported with this same NotFoundException; the throwable
                    // from the request is not passed on.
                    mutableState.postValue(PropertiesFetchError(Resources.NotFoundException("error fetching properties")))
                }
            )
        )
    }

    fun hasNextProperty(currentProperty: Property?): Boolean {
        // indexOf returns the first equal entry, so a property present twice is always located at
        // its first position; a null or unknown property yields -1.
        val currentIndex = this.propertiesList.indexOf(currentProperty)
        if (currentIndex != -1){
            return (currentIndex +1) < this.propertiesList.size
        }
        return false
    }

    fun moveToNextProperty(lastLoadedProperty : Property?){
        val currentIndex = this.propertiesList.indexOf(lastLoadedProperty)
        // An unknown property posts nothing, leaving the current state unchanged.
        if(currentIndex == -1){
            return
        }else if ((currentIndex + 1) < this.propertiesList.size){
            mutableState.postValue(NextProperty(propertiesList[currentIndex +1], propertiesList.size))
        }else{
            // Past the last item it wraps to the start: with 3 items, index 2 posts
            // propertiesList[0].
            mutableState.postValue(NextProperty(propertiesList[0], propertiesList.size))
        }
    }

    fun checkLocationPermission(context: Context) {
        val permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        if ( permissionCheck == PackageManager.PERMISSION_GRANTED){
            // Fully qualified because the imported request class has the same name.
            mutableState.postValue(SimilarPropertiesTabState.RequestProperties)
        }else{
            mutableState.postValue(NeedLocationPermission)
        }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
