/*
 * Points Couchbase Lite's files directory at the root path given to the constructor and its temp
 * directory at a dot-named folder inside that root. Each getter creates its folder when it is
 * missing, so the database can open under a root that doesn't exist yet.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.couchbase;

import android.content.Context;

import com.couchbase.lite.android.AndroidContext;

import java.io.File;

class CouchBaseContext extends AndroidContext {
    private static final String TEMP_DIR = ".cache_temp_db";
    private final String mPathRoot;

    public CouchBaseContext(Context context, String pathRoot) {
        super(context);
        mPathRoot = pathRoot;
    }

    @Override
    public File getFilesDir() {
        File file = new File(mPathRoot);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public File getTempDir() {
        File tempFile = new File(mPathRoot, TEMP_DIR);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        return tempFile;
    }
}
