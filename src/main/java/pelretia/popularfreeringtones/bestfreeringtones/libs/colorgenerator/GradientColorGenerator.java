package pelretia.popularfreeringtones.bestfreeringtones.libs.colorgenerator;

import android.graphics.drawable.GradientDrawable;

import pelretia.popularfreeringtones.bestfreeringtones.libs.colorgenerator.model.GradientColorModel;

import java.util.ArrayList;
import java.util.Random;

/**
 * Maps any key to one of a fixed set of start/end colour pairs, so the same key always gets the
 * same gradient.
 */
public class GradientColorGenerator {

    private final Random mRandom = new Random(System.currentTimeMillis());
    private ArrayList<GradientColorModel> listColorModels;

    public GradientColorGenerator(int[] startColors, int[] endColors, GradientDrawable.Orientation orientation) {
        int start_len = startColors != null ? startColors.length : 0;
        int end_len = endColors != null ? endColors.length : 0;

        // Mismatched or empty arrays leave the list null, and every later lookup then returns
        // null.
        if (end_len > 0 && end_len == start_len) {
            listColorModels = new ArrayList<>();

            for (int i = 0; i < start_len; i++) {
                GradientColorModel colorModel = new GradientColorModel(startColors[i], endColors[i]);
                if (orientation != null) {
                    colorModel.setOrientation(orientation);
                }
                listColorModels.add(colorModel);
            }
        }
    }

    /**
     * @param key The object used to generate the color. Can be anything
     *            (generally you will use a string or an integer).
     * @return a random color that will be always the same for a given key object.
     */
    public GradientColorModel getColorModel(Object key) {
        if (listColorModels != null && listColorModels.size() > 0 && null != mRandom) {
            // The index comes from the key's hash, not from mRandom, which makes the result stable
            // per key. A hash of Integer.MIN_VALUE stays negative under Math.abs and would give a
            // negative index. A null key throws.
            int index = Math.abs(key.hashCode()) % listColorModels.size();
            return listColorModels.get(index);
        }
        return null;
    }

}
