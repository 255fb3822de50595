/*
 * Binds the favorites screen to a FavoritesViewModel. Its isAnonymous and isLoading flags set the
 * visibility of the anonymous layout and the progress bar. Its favorites list sets the empty-state
 * layout and, through FavoritesViewModel.bindFavorites, the RecyclerView content. The three
 * observables sit in registration slots 0, 1 and 2; their change callbacks and setViewModel set
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the
 * lock, rereads only the groups whose masks match, re-registers those observables and applies the
 * matching view updates.
 */
package com.project.vivareal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.BR;
import com.project.vivareal.R;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.viewmodel.FavoritesViewModel;

public class FragmentFavoritesBindingImpl extends FragmentFavoritesBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have ids but no binding expression; each is mapped to its slot in the bindings
     * array so the superclass constructor receives it.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_favorites_results, 5);
        sViewsWithIds.put(R.id.btn_favorites_search, 6);
        sViewsWithIds.put(R.id.favorites_title, 7);
        sViewsWithIds.put(R.id.favorites_subtitle, 8);
        sViewsWithIds.put(R.id.favorites_login_button, 9);
        sViewsWithIds.put(R.id.fl_empty_list, 10);
        sViewsWithIds.put(R.id.btn_use_filters, 11);
    }
    // views
    public final FrameLayout rootLayout;
    // Guard Flag
    public long mDirtyFlags = -1;

    public FragmentFavoritesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The layout has twelve slots: 0 is the root, 1 to 4 hold the views with binding
        // expressions, and 5 to 11 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public FragmentFavoritesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (Button) bindings[9]
            , (ConstraintLayout) bindings[5]
            , (Button) bindings[11]
            , (TextView) bindings[8]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[2]
            , (RecyclerView) bindings[1]
            , (ProgressBar) bindings[4]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.anonymousLayout.setTag(null);
        this.emptyLayout.setTag(null);
        this.favoritesRecyclerView.setTag(null);
        this.loadingProgressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside each of the masks 0x19, 0x1a and 0x1c, so the first pass reads
                // all three observables and sets every bound view.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 9 is the only one accepted; setViewModel announces the same id.
        if (9 == variableId) {
            setViewModel((FavoritesViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(FavoritesViewModel viewModel) {
        // The view model itself is not observed, only the observables it returns. The 0x8 bit lies
        // in all three group masks, so executeBindings rereads and re-registers each of them.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These slot numbers match the updateRegistration calls in executeBindings: 0 is the
        // anonymous flag, 1 the loading flag and 2 the favorites list.
        switch (localFieldId) {
            case 0 :
                return onFirstFlagChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onSecondFlagChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onListChanged((ObservableArrayList<Property>) object, fieldId);
        }
        return false;
    }
    public final boolean onFirstFlagChanged(ObservableBoolean FirstFlag, int fieldId) {
        // ObservableBoolean reports a value change as BR._all; any other field id leaves the
        // bindings as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onSecondFlagChanged(ObservableBoolean SecondFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which reruns only the favorites group, meaning the empty layout and the
     * RecyclerView, not the other two views.
     */
    public final boolean onListChanged(ObservableArrayList<Property> List, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags together under the lock keeps any change that lands
            // during this pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int loadingVisibility = 0;
        FavoritesViewModel viewModel = mViewModel;
        int anonymousVisibility = 0;
        boolean favoritesEmpty = false;
        boolean isAnonymous = false;
        ObservableBoolean anonymousFlag = null;
        boolean isLoading = false;
        int emptyVisibility = 0;
        ObservableArrayList<Property> favorites = null;
        ObservableBoolean loadingFlag = null;

        // 0x1f is the union of the three group masks. Each mask is its own source bit plus 0x8
        // (view model replaced) and 0x10 (full invalidation).
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isAnonymous
                    anonymousFlag = viewModel.getIsAnonymous();
                }
                // Registering even a null flag drops the watch on an earlier view model's flag, so
                // a replaced or cleared view model stops triggering rebinds.
                updateRegistration(0, anonymousFlag);

                if (anonymousFlag != null) {
                    // read viewModel.isAnonymous.get()
                    isAnonymous = anonymousFlag.get();
                }
                // Bits 0x80 and 0x100 record which branch the visibility expression took; the view
                // updates below are gated by the group masks.
                if((dirtyFlags & 0x19L) != 0) {
                    if(isAnonymous) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // read viewModel.isAnonymous.get() ? View.VISIBLE : View.GONE
                anonymousVisibility = ((isAnonymous) ? (View.VISIBLE) : (View.GONE));
            }

            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading
                    loadingFlag = viewModel.getIsLoading();
                }
                updateRegistration(1, loadingFlag);

                if (loadingFlag != null) {
                    // read viewModel.isLoading.get()
                    isLoading = loadingFlag.get();
                }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(isLoading) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read viewModel.isLoading.get() ? View.VISIBLE : View.GONE
                loadingVisibility = ((isLoading) ? (View.VISIBLE) : (View.GONE));
            }

            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.favorites
                    favorites = viewModel.getFavorites();
                }
                updateRegistration(2, favorites);

                // A null list keeps favoritesEmpty false, so with no view model the empty layout
                // is hidden rather than shown.
                if (favorites != null) {
                    // read viewModel.favorites.isEmpty()
                    favoritesEmpty = favorites.isEmpty();
                }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(favoritesEmpty) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                // read viewModel.favorites.isEmpty() ? View.VISIBLE : View.GONE
                emptyVisibility = ((favoritesEmpty) ? (View.VISIBLE) : (View.GONE));
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.anonymousLayout.setVisibility(anonymousVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.emptyLayout.setVisibility(emptyVisibility);
            // The whole list, null when no view model is set, is passed each time the favorites
            // group reruns, whichever of its bits triggered it.
            FavoritesViewModel.bindFavorites(this.favoritesRecyclerView, favorites);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.loadingProgressBar.setVisibility(loadingVisibility);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.isAnonymous
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): viewModel.favorites
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.isLoading.get() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.isLoading.get() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.isAnonymous.get() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.isAnonymous.get() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.favorites.isEmpty() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.favorites.isEmpty() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
