package app.chat;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A MutableLiveData that hands each new value to only one observer, and only once.
 * <p>
 * Registering more than one observer logs a warning, since only one of them will be notified.
 */
public final class SingleLiveEvent<T> extends MutableLiveData<T>
{
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NotNull LifecycleOwner owner, @NotNull final Observer<? super T> observer)
    {
        if (hasActiveObservers())
        {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        // Deliver a value only if it has not been consumed yet
        super.observe(owner, new Observer<T>()
        {
            @Override
            public final void onChanged(T t)
            {
                if (pending.compareAndSet(true, false))
                {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void postValue(T t)
    {
        pending.set(true);
        super.postValue(t);
    }
    @Override
    public void setValue(@Nullable T value)
    {
        pending.set(true);
        super.setValue(value);
    }


}
