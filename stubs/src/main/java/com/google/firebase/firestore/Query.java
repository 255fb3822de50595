// Stand-in for Firestore's Query (Firestore is not served here): filters, orders and limits the
// documents of one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> equalities;
    private final List<Object[]> orders;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> equalities, List<Object[]> orders, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.equalities = equalities;
        this.orders = orders;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(equalities);
        more.add(new Object[]{field, value});
        return new Query(firestore, collectionPath, more, orders, limit);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> more = new ArrayList<>(orders);
        more.add(new Object[]{field, direction});
        return new Query(firestore, collectionPath, equalities, more, limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid.");
        }
        return new Query(firestore, collectionPath, equalities, orders, limit);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    /** Tells the listener the matching documents now and after every write to the store. */
    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        return firestore.store.listen(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(Query.this.run(), null);
            }
        });
    }

    QuerySnapshot run() {
        List<DocumentSnapshot> matches = new ArrayList<>();
        for (String path : firestore.store.documentsIn(collectionPath)) {
            DocumentSnapshot snapshot = new DocumentReference(firestore, path).snapshot();
            if (snapshot.exists() && matches(snapshot)) {
                matches.add(snapshot);
            }
        }
        for (int i = orders.size() - 1; i >= 0; i--) {
            final String field = (String) orders.get(i)[0];
            final boolean descending = orders.get(i)[1] == Direction.DESCENDING;
            Collections.sort(matches, new Comparator<DocumentSnapshot>() {
                @Override
                public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                    int order = compareValues(a.get(field), b.get(field));
                    return descending ? -order : order;
                }
            });
        }
        if (matches.size() > limit) {
            matches = new ArrayList<>(matches.subList(0, (int) limit));
        }
        return new QuerySnapshot(matches);
    }

    private boolean matches(DocumentSnapshot snapshot) {
        for (Object[] equality : equalities) {
            Object value = snapshot.get((String) equality[0]);
            if (value instanceof Number && equality[1] instanceof Number) {
                if (((Number) value).doubleValue() != ((Number) equality[1]).doubleValue()) {
                    return false;
                }
            } else if (!Objects.equals(value, equality[1])) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

}
