// Stand-in for Couchbase Lite 1.x: receives the rows a map function emits.
package com.couchbase.lite;

public interface Emitter {
    void emit(Object key, Object value);
}
