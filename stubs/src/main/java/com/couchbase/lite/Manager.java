// Stand-in for Couchbase Lite 1.x (its storage needs native SQLite libraries that Robolectric on
// Arm or x86 Linux cannot load): opens databases kept as folders of JSON files under the
// context's files folder.
package com.couchbase.lite;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Manager {
    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();
    private final Context context;
    private final Map<String, Database> databases = new HashMap<>();

    public Manager(Context context, ManagerOptions options) {
        this.context = context;
    }

    public Database getDatabase(String name) throws CouchbaseLiteException {
        DatabaseOptions options = new DatabaseOptions();
        options.setCreate(true);
        return openDatabase(name, options);
    }

    /**
     * Any name is accepted in this stub; Couchbase Lite rejects invalid database names.
     */
    public Database openDatabase(String name, DatabaseOptions options) throws CouchbaseLiteException {
        Database database = databases.get(name);
        if (database == null) {
            File folder = new File(context.getFilesDir(), name + ".cblite2");
            if (!folder.isDirectory() && !(options.isCreate() && folder.mkdirs())) {
                throw new CouchbaseLiteException("Database not found: " + name);
            }
            database = new Database(name, folder);
            databases.put(name, database);
        }
        return database;
    }

    public void close() {
        for (Database database : databases.values()) {
            database.close();
        }
        databases.clear();
    }

    public static class ManagerOptions {
    }
}
