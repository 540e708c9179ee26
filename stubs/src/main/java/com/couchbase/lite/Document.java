// Stand-in for Couchbase Lite 1.x: one stored document; its properties are null until written and
// after a delete.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

public class Document {
    private final Database database;
    private final String id;

    Document(Database database, String id) {
        this.database = database;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getProperties() {
        return database.read(id);
    }

    /**
     * Writes never check _rev, whereas Couchbase Lite rejects a stale revision with a conflict
     * error.
     */
    public Map<String, Object> putProperties(Map<String, Object> properties) throws CouchbaseLiteException {
        Map<String, Object> copy = new HashMap<>(properties);
        copy.put("_id", id);
        database.write(id, copy);
        return copy;
    }

    public boolean delete() throws CouchbaseLiteException {
        if (database.read(id) == null) {
            throw new CouchbaseLiteException("Document not found: " + id);
        }
        return database.remove(id);
    }
}
