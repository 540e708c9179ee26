/*
 * Base for stored models: it holds the document id, which getDocId returns without using its
 * Context, and subclasses supply the property map that gets saved.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.couchbase.model;

import android.content.Context;

import java.util.Map;

public abstract class CouchBaseModel {

    private String docId;

    public String getDocId(Context mContext) {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public abstract Map<String, Object> getPropertiesToImport();


}
