// Stand-in for Couchbase Lite 1.x (its storage needs native SQLite libraries that Robolectric on
// Arm or x86 Linux cannot load): where a manager keeps its files.
package com.couchbase.lite;

import java.io.File;

public interface Context {
    File getFilesDir();

    File getTempDir();
}
