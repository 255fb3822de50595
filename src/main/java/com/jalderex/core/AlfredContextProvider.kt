/*
 * Supplies the main and IO coroutine contexts lazily; because the members are open, subclasses can
 * substitute other contexts.
 */
package com.jalderex.core

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

open class AlfredContextProvider {

    open val main: CoroutineContext by lazy { Dispatchers.Main }
    open val io: CoroutineContext by lazy { Dispatchers.IO }

}
