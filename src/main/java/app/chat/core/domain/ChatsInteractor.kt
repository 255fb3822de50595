/*
 * Passes each call through to FirestoreHubRepository and moves delivery onto the main-thread
 * scheduler with observeOn, so subscribers can touch views, while the repository still does its
 * work on its own thread. messages fixes the page size at PAGE_SIZE.
 */
package app.chat.core.domain

import app.chat.SchedulersProvider
import app.chat.core.data.FirestoreHubRepository
import com.jalderex.chat.data.models.Info
import com.jalderex.chat.data.models.Message
import com.jalderex.chat.data.models.Role
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

/**
 * The chat's hubs and messages, delivered on the main thread.
 */
internal class ChatsInteractor(
    private val chatsRepository: FirestoreHubRepository,
    private val schedulers: SchedulersProvider
) : ChatsDomain {

    override fun hubInfoSingle(juid: String): Single<Info> =
        chatsRepository.hubInfo(juid).observeOn(schedulers.main())

    fun hubs(uid: String): Observable<List<Info>> =
        chatsRepository.hubs(uid).observeOn(schedulers.main())

    /** A page of messages older than [before], or the latest page when null; the newest first. */
    fun messages(hubId: String, before: Date?): Single<List<Message>> =
        chatsRepository.messages(hubId, before, PAGE_SIZE).observeOn(schedulers.main())

    fun newMessages(hubId: String, after: Date): Observable<List<Message>> =
        chatsRepository.newMessages(hubId, after).observeOn(schedulers.main())

    /**
     * observeOn only moves the completion or error signal; the write itself starts when the
     * repository's deferred Completable is subscribed.
     */
    fun sendMessage(hubId: String, from: String, role: Role, leadId: String, text: String): Completable =
        chatsRepository.sendMessage(hubId, from, role, leadId, text).observeOn(schedulers.main())

    fun markAsRead(hubId: String, participantId: String): Completable =
        chatsRepository.markAsRead(hubId, participantId).observeOn(schedulers.main())

    private companion object {
        // Twenty messages per page, passed to the repository's limit.
        const val PAGE_SIZE = 20L
    }
}
