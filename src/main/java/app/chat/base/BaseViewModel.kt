package app.chat.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.chat.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable

/**
 * Hands each event to the fragment once, through [viewState]; the streams behind them are kept in
 * [disposables].
 */
internal abstract class BaseViewModel<STATE : ViewEvent>(application: Application) : AndroidViewModel(application) {
    val viewState = SingleLiveEvent<STATE>()
    val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
