/*
 * A key-value store of T values; get and both bulk reads are nullable, so callers must handle
 * null.
 */
package com.jalderex.analytics.provider.data.local.database;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

public interface Database<T> {
    int count();

    void flush();

    /**
     * Stored values by key.
     */
    @Nullable Map<String, T> getAllData();

    @Nullable List<T> getAllValues();

    void remove(@NotNull String key);

    @Nullable T get(@NotNull String key);

    void put(@NotNull String key, @NotNull T value);
}
