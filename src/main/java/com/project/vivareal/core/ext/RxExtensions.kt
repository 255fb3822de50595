package com.project.vivareal.core.ext

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs the work on the io scheduler and delivers the result on the main thread.
 */
fun <T> Single<T>.mainThreadSafe(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.mainThreadSafe(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.mainThreadSafe(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Resubscribes up to the given number of times after an error, so 1 makes two attempts.
 */
fun <T> Single<T>.autoRetry(times: Int): Single<T> = retry(times.toLong())

fun <T> Observable<T>.autoRetry(times: Int): Observable<T> = retry(times.toLong())

/**
 * Adds the subscription to the given set, which disposes of it with the others.
 */
fun Disposable.disposedBy(disposables: CompositeDisposable) {
    disposables.add(this)
}

/**
 * Records the error and completes instead of failing.
 */
fun Completable.onErrorCompleteLog(): Completable = onErrorComplete(OnErrorCompleteLogPredicate)
