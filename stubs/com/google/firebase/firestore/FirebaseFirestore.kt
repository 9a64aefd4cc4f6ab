// Stand-in for Firebase Cloud Firestore, which no registry here serves: a small in-memory document
// store with just the members the app calls. It is seeded from stubs/data/firestore.json, keeps
// snapshot listeners live across writes, and answers through play-services Tasks on the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.util.UUID

/**
 * Keeps documents in memory by full path, seeded once from a JSON resource on the first
 * getInstance call. Each write replaces or removes a whole field map, then posts a refresh of
 * every registered Query to the main looper. Tasks come back already completed, unlike Firestore,
 * whose reads and writes finish asynchronously.
 */
class FirebaseFirestore private constructor() {
    internal val docs = LinkedHashMap<String, MutableMap<String, Any?>>()
    internal val listeners = mutableListOf<Query>()

    fun collection(path: String) = CollectionReference(this, path)
    fun batch() = WriteBatch(this)

    internal fun write(path: String, data: MutableMap<String, Any?>?) {
        synchronized(docs) { if (data == null) docs.remove(path) else docs[path] = data }
        main.post { listeners.toList().forEach { it.notifyListener() } }
    }

    companion object {
        internal val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
        internal val main = Handler(Looper.getMainLooper())
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore = instance ?: FirebaseFirestore().also { store ->
            instance = store
            val seed = FirebaseFirestore::class.java.getResourceAsStream("/stubs/firestore.json")?.reader()?.readText()
            if (seed != null) {
                val type = object : TypeToken<Map<String, MutableMap<String, Any?>>>() {}.type
                store.docs.putAll(gson.fromJson<Map<String, MutableMap<String, Any?>>>(seed, type))
            }
        }

        internal fun toMap(value: Any): MutableMap<String, Any?> {
            val type = object : TypeToken<MutableMap<String, Any?>>() {}.type
            return gson.fromJson(gson.toJson(value), type)
        }

        internal fun <T> done(result: T?): Task<T> = TaskCompletionSource<T>().apply { setResult(result) }.task
    }
}

open class Query internal constructor(internal val store: FirebaseFirestore, internal val path: String) {
    enum class Direction { ASCENDING, DESCENDING }

    internal var order: Pair<String, Direction>? = null
    internal val filters = mutableListOf<Pair<String, Comparable<Any>>>()
    private var listener: ((QuerySnapshot?, FirebaseFirestoreException?) -> Unit)? = null

    private fun copy() = Query(store, path).also { it.order = order; it.filters.addAll(filters) }

    /**
     * A second orderBy replaces the first here, while Firestore adds it as a further sort key.
     * Documents without the field are kept and placed first when ascending, while Firestore leaves
     * them out.
     */
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING) = copy().also { it.order = field to direction }

    @Suppress("UNCHECKED_CAST")
    fun whereGreaterThanOrEqualTo(field: String, value: Any) = copy().also { it.filters.add(field to (value as Comparable<Any>)) }

    internal fun snapshot(): QuerySnapshot {
        val prefix = "$path/"
        var rows = synchronized(store.docs) {
            store.docs.filterKeys { it.startsWith(prefix) && !it.removePrefix(prefix).contains('/') }.toList()
        }
        filters.forEach { (field, min) -> rows = rows.filter { compare(it.second[field], min) >= 0 } }
        order?.let { (field, dir) ->
            rows = rows.sortedWith { a, b -> compare(a.second[field], b.second[field]) }
            if (dir == Direction.DESCENDING) rows = rows.reversed()
        }
        return QuerySnapshot(rows.map { (p, data) -> DocumentSnapshot(p.substringAfterLast('/'), data) })
    }

    private fun compare(a: Any?, b: Any?): Int = when {
        a == null -> if (b == null) 0 else -1
        b == null -> 1
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        else -> a.toString().compareTo(b.toString())
    }

    internal fun notifyListener() { listener?.invoke(snapshot(), null) }

    fun get(): Task<QuerySnapshot> = FirebaseFirestore.done(snapshot())

    fun addSnapshotListener(listener: (QuerySnapshot?, FirebaseFirestoreException?) -> Unit): ListenerRegistration {
        this.listener = listener
        store.listeners.add(this)
        FirebaseFirestore.main.post { notifyListener() }
        return ListenerRegistration { store.listeners.remove(this); this.listener = null }
    }
}

class CollectionReference internal constructor(store: FirebaseFirestore, path: String) : Query(store, path) {
    fun document(id: String) = DocumentReference(store, "$path/$id")

    fun add(value: Any): Task<DocumentReference> {
        val ref = document(UUID.randomUUID().toString().replace("-", "").take(20))
        store.write(ref.path, FirebaseFirestore.toMap(value))
        return FirebaseFirestore.done(ref)
    }
}

class DocumentReference internal constructor(private val store: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(name: String) = CollectionReference(store, "$path/$name")

    fun get(): Task<DocumentSnapshot> = FirebaseFirestore.done(DocumentSnapshot(id, synchronized(store.docs) { store.docs[path]?.toMutableMap() }))

    fun set(value: Any): Task<Void> = set(value, SetOptions(false))

    fun set(value: Any, options: SetOptions): Task<Void> {
        val fields = FirebaseFirestore.toMap(value)
        // Merge copies only top-level fields, while Firestore's merge also merges nested maps
        // field by field.
        val merged = if (options.merge) (synchronized(store.docs) { store.docs[path]?.toMutableMap() } ?: mutableMapOf()).apply { putAll(fields) } else fields
        store.write(path, merged)
        return FirebaseFirestore.done<Void>(null)
    }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> {
        val current = synchronized(store.docs) { store.docs[path]?.toMutableMap() }
            ?: return TaskCompletionSource<Void>().apply { setException(FirebaseFirestoreException("No document to update: $path")) }.task
        current[field] = plain(value)
        moreFieldsAndValues.toList().chunked(2).forEach { (k, v) -> current[k as String] = plain(v) }
        store.write(path, current)
        return FirebaseFirestore.done<Void>(null)
    }

    fun delete(): Task<Void> {
        store.write(path, null)
        return FirebaseFirestore.done<Void>(null)
    }

    private fun plain(v: Any?): Any? = if (v == null || v is String || v is Number || v is Boolean) v
        else FirebaseFirestore.gson.fromJson(FirebaseFirestore.gson.toJson(v), Any::class.java)
}

class DocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any?>?) {
    fun exists() = data != null
    fun getString(field: String) = data?.get(field) as? String
    fun <T> toObject(type: Class<T>): T? = data?.let { FirebaseFirestore.gson.fromJson(FirebaseFirestore.gson.toJson(it), type) }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class WriteBatch internal constructor(private val store: FirebaseFirestore) {
    private val updates = mutableListOf<() -> Unit>()

    fun update(ref: DocumentReference, field: String, value: Any?): WriteBatch {
        updates.add { ref.update(field, value) }
        return this
    }

    /**
     * Each queued update is applied and notifies listeners on its own, not as one atomic write as
     * in Firestore.
     */
    fun commit(): Task<Void> {
        updates.forEach { it() }
        return FirebaseFirestore.done<Void>(null)
    }
}

fun interface ListenerRegistration { fun remove() }

class SetOptions internal constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic fun merge() = SetOptions(true)
    }
}

class FirebaseFirestoreException(message: String) : Exception(message)
