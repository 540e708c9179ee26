/*
 * User collection of ringtones kept as two parallel lists: ringtone ids, serialized by Gson under
 * "datas", and transient cloned models held only in memory. Adding and removing change these
 * lists, while the count comes from the ids and the duplicate check from the models. The two lists
 * can therefore differ, for example after deserialization, when only ids are present.
 */
package pelretia.popularfreeringtones.bestfreeringtones.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

public class CollectionModel extends AbstractModel {
    @SerializedName("datas")
    private ArrayList<Long> listRingtoneIds = new ArrayList<>();

    /**
     * Transient, so it is null after deserialization, and getListRingtoneModels returns null until
     * an add calls checkPlaylistData.
     */
    private transient ArrayList<RingtoneModel> listRingtoneModels;

    public CollectionModel(String name) {
        // The creation time in milliseconds serves as the id, and a collection has no image.
        super(System.currentTimeMillis(), name, null);
    }

    private void checkPlaylistData() {
        if (listRingtoneModels == null) {
            listRingtoneModels = new ArrayList<>();
        }

        if (listRingtoneIds == null) {
            listRingtoneIds = new ArrayList<>();
        }
    }

    public ArrayList<RingtoneModel> getListRingtoneModels() {
        return listRingtoneModels;
    }

    public RingtoneModel addRingtoneModel(RingtoneModel audioModel, boolean addToTop) {
        checkPlaylistData();

        if (listRingtoneModels != null && audioModel != null) {
            // Duplicates are rejected only when inserting at the top. Appending with addToTop
            // false neither checks for a duplicate nor records the id.
            if (addToTop && isRingtoneAlreadyExisted(audioModel.getId())) {
                return null;
            }
            // A clone is stored, so later changes to the caller's object do not touch the
            // collection. cloneObject returns null for ad entries, so those are refused.
            RingtoneModel ringtoneModel = (RingtoneModel) audioModel.cloneObject();
            if (ringtoneModel == null) {
                return null;
            }
            if (!addToTop) {
                listRingtoneModels.add(ringtoneModel);
            } else {
                listRingtoneModels.add(0, ringtoneModel);
                if (listRingtoneIds != null) {
                    listRingtoneIds.add(0, audioModel.getId());
                }
            }
            return ringtoneModel;
        }
        return null;
    }

    public RingtoneModel removeRingtoneModel(RingtoneModel searchAudioModel) {
        RingtoneModel foundModel = null;
        if (listRingtoneModels != null && listRingtoneModels.size() > 0 && searchAudioModel != null) {
            Iterator<RingtoneModel> iterator = listRingtoneModels.iterator();
            while (iterator.hasNext()) {
                RingtoneModel ringtoneModel = iterator.next();
                if (ringtoneModel.equals(searchAudioModel)) {
                    iterator.remove();
                    foundModel = ringtoneModel;
                    break;
                }
            }

            // The id is removed separately from the model search, so it is removed even when no
            // equal model was found.
            if (listRingtoneIds != null && listRingtoneIds.size() > 0) {
                Iterator<Long> iterator2 = listRingtoneIds.iterator();
                while (iterator2.hasNext()) {
                    long ringtoneId = iterator2.next();
                    if (ringtoneId == searchAudioModel.getId()) {
                        iterator2.remove();
                        break;
                    }
                }
            }
        }
        return foundModel;
    }

    public boolean isRingtoneAlreadyExisted(long ringtoneId) {
        // Looks only at the in-memory models, not at the serialized ids.
        if (listRingtoneModels != null && listRingtoneModels.size() > 0) {
            for (RingtoneModel ringtoneModel : listRingtoneModels) {
                if (ringtoneModel.getId() == ringtoneId) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getNumberRingtone() {
        return listRingtoneIds != null ? listRingtoneIds.size() : 0;
    }

    public ArrayList<Long> getListRingtoneIds() {
        return listRingtoneIds;
    }
}
