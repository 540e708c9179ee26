// Stand-in for Couchbase Lite 1.x: a view runs its map function over every document when queried.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class View {
    private final Database database;
    private final String name;
    private Mapper mapper;
    private String version;

    View(Database database, String name) {
        this.database = database;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Returns true when the map function or its version changed. */
    public boolean setMap(Mapper mapper, String version) {
        boolean changed = this.version == null || !this.version.equals(version);
        this.mapper = mapper;
        this.version = version;
        return changed;
    }

    public Query createQuery() {
        return new Query(this);
    }

    List<QueryRow> emitAll() {
        List<QueryRow> rows = new ArrayList<>();
        if (mapper == null) {
            return rows;
        }
        for (String documentId : database.allDocumentIds()) {
            Map<String, Object> properties = database.read(documentId);
            if (properties == null) {
                continue;
            }
            // The key is copied at emit time: a map function may change its list afterwards.
            mapper.map(properties, (key, value) -> rows.add(new QueryRow(database, documentId, Collation.copy(key), value)));
        }
        return rows;
    }
}
