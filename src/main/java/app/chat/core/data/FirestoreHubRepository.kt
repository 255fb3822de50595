package app.chat.core.data

import app.chat.base.FirestoreRepository
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.jalderex.chat.data.models.Info
import com.jalderex.chat.data.models.Message
import com.jalderex.chat.data.models.MessageType
import com.jalderex.chat.data.models.Role
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import java.util.concurrent.Executors

/**
 * The hubs of the document store: "hubs/<id>" holds a hub (its participants' ids, names and unread
 * counts, its listing) and "hubs/<id>/messages" its messages. Results are read on a thread of
 * their own.
 */
internal class FirestoreHubRepository(store: FirebaseFirestore) : FirestoreRepository(store, Executors.newSingleThreadExecutor()) {

    private val hubCollection get() = firestore.collection("hubs")

    private fun messagesOf(hubId: String) = hubCollection.document(hubId).collection("messages")

    fun hubInfo(juid: String): Single<Info> = Single.create { emitter ->
        hubCollection.document(juid).get()
            .addOnSuccessListener(executor) { emitter.onSuccess(convertSnapshot(it, Info::class.java)) }
            .addOnFailureListener(executor) { emitter.onError(it) }
    }

    /** The hubs of the participant [uid], the latest active first, again after every change. */
    fun hubs(uid: String): Observable<List<Info>> =
        listen(hubCollection.whereArrayContains("participants", uid).orderBy("updatedAt", Query.Direction.DESCENDING), Info::class.java)

    /** Up to [count] messages sent before [before] (or the latest when null), the newest first. */
    fun messages(hubId: String, before: Date?, count: Long): Single<List<Message>> = Single.create { emitter ->
        val latest = messagesOf(hubId).orderBy("createdAt", Query.Direction.DESCENDING)
        (before?.let { latest.whereLessThan("createdAt", it) } ?: latest).limit(count).get()
            .addOnSuccessListener(executor) { emitter.onSuccess(convertSnapshots(it.documents, Message::class.java)) }
            .addOnFailureListener(executor) { emitter.onError(it) }
    }

    /** The messages sent after [after], the oldest first, again after every change. */
    fun newMessages(hubId: String, after: Date): Observable<List<Message>> =
        listen(messagesOf(hubId).whereGreaterThan("createdAt", after).orderBy("createdAt", Query.Direction.ASCENDING), Message::class.java)

    /** Stores the message and marks the hub active at its time, when subscribed. */
    fun sendMessage(hubId: String, from: String, role: Role, leadId: String, text: String): Completable = Completable.defer {
        val createdAt = Date()
        val message = mapOf(
            "createdAt" to createdAt, "data" to mapOf("text" to text), "from" to from,
            "role" to role.name, "leadId" to leadId, "type" to MessageType.TEXT.name
        )
        complete(messagesOf(hubId).add(message))
            .andThen(Completable.defer { complete(hubCollection.document(hubId).update(mapOf("updatedAt" to createdAt))) })
    }

    fun markAsRead(hubId: String, participantId: String): Completable =
        Completable.defer { complete(hubCollection.document(hubId).update(mapOf("unread.$participantId" to 0))) }

    private fun complete(task: Task<*>): Completable = Completable.create { emitter ->
        task.addOnSuccessListener(executor) { emitter.onComplete() }
            .addOnFailureListener(executor) { emitter.onError(it) }
    }

    private fun <T> listen(query: Query, clazz: Class<T>): Observable<List<T>> = Observable.create { emitter ->
        val registration = query.addSnapshotListener(executor) { snapshot, error ->
            if (snapshot != null) emitter.onNext(convertSnapshots(snapshot.documents, clazz)) else emitter.onError(error!!)
        }
        emitter.setCancellable { registration.remove() }
    }
}
