/*
 * Exposes an RxJava Observable of Long version values to subscribers.
 */
package com.jalderex.system.forceupdate.data.repositories;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public interface VersionRepository {
    @NotNull Observable<Long> observeVersion();
}
