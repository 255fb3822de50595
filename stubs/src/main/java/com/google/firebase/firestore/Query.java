// Stand-in for Firestore's Query (Firestore is not served here): filters, orders and limits the
// documents of one collection of the in-memory store, and tells listeners of every change.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    private interface Filter {
        boolean matches(DocumentSnapshot snapshot);
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final Comparator<DocumentSnapshot> order;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, Collections.<Filter>emptyList(), null, Long.MAX_VALUE);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters,
                  Comparator<DocumentSnapshot> order, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.order = order;
        this.limit = limit;
    }

    private Query where(Filter filter) {
        List<Filter> more = new ArrayList<>(filters);
        more.add(filter);
        return new Query(firestore, collectionPath, more, order, limit);
    }

    public Query whereArrayContains(final String field, final Object value) {
        return where(snapshot -> snapshot.get(field) instanceof List
                && ((List<?>) snapshot.get(field)).contains(DocumentStore.toValue(value)));
    }

    /** Like Firestore, a document without the field, or with a value of another type, never matches. */
    public Query whereGreaterThan(final String field, final Object value) {
        return where(snapshot -> compare(snapshot.get(field), DocumentStore.toValue(value)) > 0);
    }

    public Query whereLessThan(final String field, final Object value) {
        return where(snapshot -> compare(snapshot.get(field), DocumentStore.toValue(value)) < 0);
    }

    public Query orderBy(final String field, final Direction direction) {
        Comparator<DocumentSnapshot> byField = (a, b) -> {
            int order = compare(a.get(field), b.get(field));
            return direction == Direction.DESCENDING ? -order : order;
        };
        return new Query(firestore, collectionPath, filters, order == null ? byField : order.thenComparing(byField), limit)
                .where(snapshot -> snapshot.get(field) != null);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid.");
        }
        return new Query(firestore, collectionPath, filters, order, limit);
    }

    public Task<QuerySnapshot> get() {
        // The task is already complete when it is returned, holding the in-memory results.
        // Firestore's task completes later, from the server or the local cache.
        return Tasks.forResult(run());
    }

    /** Tells the listener, on the executor, the matching documents now and after every write. */
    public ListenerRegistration addSnapshotListener(final Executor executor, final EventListener<QuerySnapshot> listener) {
        // The listener reruns the query and is called after every write to any document in this
        // project's store, even when its results are unchanged. Firestore raises an event only
        // when the query's results or their metadata change.
        return firestore.store.listen(() -> {
            final QuerySnapshot snapshot = run();
            executor.execute(() -> listener.onEvent(snapshot, null));
        });
    }

    private QuerySnapshot run() {
        List<DocumentSnapshot> matches = new ArrayList<>();
        for (String path : firestore.store.documentsIn(collectionPath)) {
            DocumentSnapshot snapshot = new DocumentReference(firestore, path).snapshot();
            if (matchesAll(snapshot)) {
                matches.add(snapshot);
            }
        }
        if (order != null) {
            matches.sort(order);
        }
        return new QuerySnapshot(matches.size() > limit ? new ArrayList<>(matches.subList(0, (int) limit)) : matches);
    }

    private boolean matchesAll(DocumentSnapshot snapshot) {
        for (Filter filter : filters) {
            if (!filter.matches(snapshot)) {
                return false;
            }
        }
        return true;
    }

    /** Values of one type by their order; a missing value or a mix of types gives 0 (no order). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        // Values of different types count as equal here, so they keep the store's path order.
        // Firestore instead orders values of mixed types by a fixed order of types.
        return 0;
    }
}
