/*
 * Exposes an RxJava Observable of Long version values to subscribers.
 */
package com.jalderex.system.forceupdate.data.datasources;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public interface VersionDataSource {
    @NotNull Observable<Long> observeVersion();
}
