/*
 * Gets a chat token for the chat fragment by exchanging the app account's access token through
 * ChatInteractor.login. It reports progress, the resulting token and any failure through three
 * LiveData fields. Each login subscription is held in a CompositeDisposable, which is cleared
 * together with the view model.
 */
package com.project.vivareal.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.project.vivareal.VivaApplication
import com.project.vivareal.chat.domain.ChatInteractor
import io.reactivex.disposables.CompositeDisposable
import org.koin.java.KoinJavaComponent

class ChatContactedViewModel(application: Application) : AndroidViewModel(application) {
    private val disposables = CompositeDisposable()

    /**
     * Koin's inject is lazy, so the interactor is resolved on first use in requestChatLogin.
     */
    private val chatInteractorLazy = KoinJavaComponent.inject(ChatInteractor::class.java)

    private val chatInteractor
        get() = chatInteractorLazy.value

    /**
     * Values are assigned with .value, which LiveData accepts only on the main thread.
     */
    val tokenLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<Throwable>()
    val loadingLiveData = MutableLiveData<Boolean>()

    // Access token of the logged user, or null when nobody is logged in
    private fun fetchAccessToken(): String? {
        var accessToken: String? = null
        VivaApplication.getInstance().userController.run {
            if (isUserLogged) {
                accessToken = VivaApplication.getInstance().userController.accountToken.accessToken
            }
        }
        return accessToken
    }

    fun requestChatLogin() {
        val accessToken = fetchAccessToken()
        // With no logged-in user nothing is requested and no LiveData changes, so the fragment's
        // spinner stays as it was.
        if (accessToken != null) {
            chatInteractor.login(accessToken)
                .doOnSubscribe {
                    loadingLiveData.value = true
                }
                .doFinally {
                    loadingLiveData.value = false
                }
                .subscribe(
                    { token ->
                        tokenLiveData.value = token
                    },
                    { error ->
                        errorLiveData.value = error
                    }
                )
                .run {
                    // Kept so onCleared can dispose a login that is still running.
                    disposables.add(this)
                }
        }
    }

    override fun onCleared() {
        // Disposing here stops a pending login from writing to LiveData after the view model is
        // gone.
        disposables.clear()
        super.onCleared()
    }
}
