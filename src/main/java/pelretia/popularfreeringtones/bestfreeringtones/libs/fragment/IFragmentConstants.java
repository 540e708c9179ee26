/*
 * Shared string keys naming a fragment's id, name and screen name.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.fragment;

public interface IFragmentConstants {
    String KEY_ID_FRAGMENT = "id_fragment";
    String KEY_NAME_FRAGMENT = "name_fragment";
    String KEY_NAME_SCREEN = "name_screen";

}
