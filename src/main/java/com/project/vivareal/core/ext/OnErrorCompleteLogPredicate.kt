/*
 * RxJava predicate that records every throwable through the ErrorHandler and then accepts it by
 * returning true.
 */
package com.project.vivareal.core.ext

import com.project.vivareal.core.common.ErrorHandler
import io.reactivex.functions.Predicate
import org.koin.java.KoinJavaComponent

object OnErrorCompleteLogPredicate : Predicate<Throwable> {
    override fun test(it: Throwable): Boolean {
        // Looked up through Koin anew on each call, so Koin must be started before the first error
        // arrives.
        val errorHandler: ErrorHandler by KoinJavaComponent.inject(ErrorHandler::class.java)

        errorHandler.recordException(it)

        return true
    }
}
