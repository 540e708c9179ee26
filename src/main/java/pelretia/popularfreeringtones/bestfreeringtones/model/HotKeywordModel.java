/*
 * Keyword entry whose equality is decided by name alone.
 */
package pelretia.popularfreeringtones.bestfreeringtones.model;

import android.text.TextUtils;

public class HotKeywordModel extends AbstractModel {

    public HotKeywordModel(long id, String name, String image) {
        super(id, name, image);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HotKeywordModel) {
            HotKeywordModel keywordModel = (HotKeywordModel) obj;
            // Names match ignoring case. If either name is null or empty the result is false, so
            // such a keyword does not even equal itself.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(keywordModel.getName())) {
                return name.equalsIgnoreCase(keywordModel.getName());
            }
        }
        return false;
    }

}
