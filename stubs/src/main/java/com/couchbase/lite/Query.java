// Stand-in for Couchbase Lite 1.x: a key-range query over a view. Rows come in key order (then by
// document id), reversed when descending, where the start key is then the high end; skip and
// limit (0 = none) apply last.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;

public class Query {
    private final View view;
    private Object startKey;
    private Object endKey;
    private boolean descending;
    private boolean mapOnly;
    private int limit;
    private int skip;

    Query(View view) {
        this.view = view;
    }

    public void setStartKey(Object startKey) {
        this.startKey = startKey;
    }

    public void setEndKey(Object endKey) {
        this.endKey = endKey;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    /**
     * Ignored in this stub, which has no reduce; Couchbase Lite skips a view's reduce when this is
     * set.
     */
    public void setMapOnly(boolean mapOnly) {
        this.mapOnly = mapOnly;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public QueryEnumerator run() throws CouchbaseLiteException {
        Object low = descending ? endKey : startKey;
        Object high = descending ? startKey : endKey;
        List<QueryRow> rows = new ArrayList<>();
        for (QueryRow row : view.emitAll()) {
            if (low != null && Collation.INSTANCE.compare(row.getKey(), low) < 0) continue;
            if (high != null && Collation.INSTANCE.compare(row.getKey(), high) > 0) continue;
            rows.add(row);
        }
        rows.sort((a, b) -> {
            int result = Collation.INSTANCE.compare(a.getKey(), b.getKey());
            return result != 0 ? result : a.getDocumentId().compareTo(b.getDocumentId());
        });
        if (descending) {
            java.util.Collections.reverse(rows);
        }
        int from = Math.min(Math.max(skip, 0), rows.size());
        int to = limit > 0 ? Math.min(rows.size(), from + limit) : rows.size();
        return new QueryEnumerator(new ArrayList<>(rows.subList(from, to)));
    }
}
