/*
 * A fragment base that ties its hooks to the lifecycle: initData runs in onCreate, before any view
 * exists; bindViews runs in onViewCreated, once the view is there; and releaseViews runs in
 * onDestroyView. getExtra reads the fragment's arguments.
 */
package app.chat.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseFragment extends Fragment
{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        releaseViews();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    public abstract void initData();

    /**
     * Called when the view is destroyed.
     */
    public void releaseViews() {}

    /**
     * Called when the view has been created.
     */
    public abstract void bindViews();


    /**
     * Returns the argument cast to the caller's type; a missing arguments bundle or a null value
     * throws NotImplementedError naming the key and the fragment class.
     */
    public final <T> T  getExtra(@NotNull String key)
    {
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            T item = (T) arguments.get(key);
            if (item != null) return item;
        }
        throw new kotlin.NotImplementedError("You must send "+key+" argument to " + this.getClass().getSimpleName());
    }

}
