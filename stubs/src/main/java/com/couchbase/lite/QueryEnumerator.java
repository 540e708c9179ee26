// Stand-in for Couchbase Lite 1.x: the rows a query returned.
package com.couchbase.lite;

import java.util.Iterator;
import java.util.List;

public class QueryEnumerator implements Iterable<QueryRow> {
    private final List<QueryRow> rows;

    QueryEnumerator(List<QueryRow> rows) {
        this.rows = rows;
    }

    public int getCount() {
        return rows.size();
    }

    public QueryRow getRow(int index) {
        return rows.get(index);
    }

    @Override
    public Iterator<QueryRow> iterator() {
        return rows.iterator();
    }
}
