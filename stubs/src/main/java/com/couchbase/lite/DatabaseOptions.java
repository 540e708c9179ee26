// Stand-in for Couchbase Lite 1.x: how a database is opened. This store does not encrypt; the key
// is only kept.
package com.couchbase.lite;

public class DatabaseOptions {
    private boolean create;
    private Object encryptionKey;

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean isCreate() {
        return create;
    }

    public void setEncryptionKey(Object encryptionKey) {
        this.encryptionKey = encryptionKey;
    }
}
