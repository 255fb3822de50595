package com.jalderex.core.domain.ext;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListExtensionsKt {
    /**
     * Gets a list and appends an item in it
     *
     * @param list the list that should get the item
     * @param item the item to add to the [list]
     * @return the list with the [item] appended inside
     */
    @NotNull
    public static final <T> List<T> append(@Nullable List<? extends T> list, T item) {
        // Only what this method itself does to the input is described here.
        List<T> mutableList = list == null ? null : CollectionsKt.toMutableList(list);
        if (mutableList == null) {
            // A null list yields a new list that holds just the item.
            mutableList = new ArrayList<>();
        }
        mutableList.add(item);
        return mutableList;
    }
}
