/*
 * Base for Firestore-backed repositories that turns document snapshots into model objects by a
 * JSON round trip. A snapshot's map gets its document id added and its Timestamps turned into
 * Dates. The map is then serialized with JSONObject and parsed back by the shared Gson, whose
 * registered deserializers build Message, Listing, Date and Info. The executor is only stored
 * here, for subclasses.
 */
package app.chat.base

import app.chat.json.DateDeserializer
import app.chat.json.InfoDeserializer
import app.chat.json.ListingDeserializer
import app.chat.json.MessageDeserializer
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jalderex.chat.data.models.Info
import com.jalderex.chat.data.models.Listing
import com.jalderex.chat.data.models.Message
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.Executor

internal abstract class FirestoreRepository (
    val firestore: FirebaseFirestore, protected val executor: Executor
) {
    val gson: Gson =
        GsonBuilder().apply {
            // Same pattern as DateDeserializer, so dates are read the same way by both paths.
            setDateFormat("EEE MMM d HH:mm:ss z yyyy")
            registerTypeAdapter(Message::class.java, MessageDeserializer)
            registerTypeAdapter(Listing::class.java, ListingDeserializer)
            registerTypeAdapter(Date::class.java, DateDeserializer)
            registerTypeAdapter(Info::class.java, InfoDeserializer)
        }.create()

    /**
     * When snapshot.data is null the map stays empty, so Gson parses "{}" and no documentId is
     * added; documentId is put before putAll, so a stored field of that name would replace it.
     */
    fun <T> convertSnapshot(snapshot: DocumentSnapshot, clazz: Class<T>): T = gson.fromJson(JSONObject(hashMapOf<String, Any?>().apply {
        snapshot.data?.let {
            put("documentId", snapshot.id)
            putAll(convertTimestamps(it))
        }
    } as Map<*, *>).toString(), clazz)

    /**
     * Converts each snapshot in order; an empty input gives an empty list.
     */
    fun <T> convertSnapshots(snapshots: MutableList<DocumentSnapshot>, clazz: Class<T>): MutableList<T> {
        return ArrayList<T>().apply {
            snapshots.forEach {
                add(convertSnapshot(it, clazz))
            }
        }
    }

    /**
     * Copies the map recursively, turning each Timestamp into a Date and descending into nested
     * HashMaps; values inside lists or other map types pass through unchanged.
     */
    fun convertTimestamps(map: Map<String, Any?>): Map<String, Any?> = HashMap<String, Any?>().apply {
        map.forEach {
            put(it.key, when (it.value) {
                is HashMap<*, *> -> convertTimestamps(it.value as Map<String, Any?>)
                is Timestamp -> (it.value as Timestamp).toDate()
                else -> it.value
            })
        }
    }
}
