/*
 * Reads one hub's info by its id, as a single result.
 */
package app.chat.core.domain

import com.jalderex.chat.data.models.Info
import io.reactivex.Single

internal interface ChatsDomain {
    fun hubInfoSingle(juid: String): Single<Info>
}
