/*
 * Defines the preference keys that BestSettingManager saves and reads settings under. The string
 * values are the stored keys, so changing one leaves a value saved under the old text unreachable
 * by its getter.
 */
package pelretia.popularfreeringtones.bestfreeringtones.setting;

public interface ISettingConstants {

	//filter
		
	String KEY_TOP_CHART_FILTER = "filter";
	String KEY_GENRE_FILTER = "genre_filter";
	String KEY_COUNT_OPEN_APP = "count_open_app";
	/**
	 * getNewRepeat and setNewRepeat read and write this key as an int.
	 */
	String KEY_REPEAT1 = "repeat1";
	String KEY_SHOW_HELP_FILTER = "filter_helps";
	/**
	 * Holds the int passed to setFilterAudio, which reads back as 0 when it was never saved.
	 */
	String KEY_FILTER_AUDIO = "arrange";
	
	//time update
	String KEY_PIVOT_TIME_UPDATE = "pivot_time";
	String KEY_PIVOT_TIME_ADS = "pivot_time_ads";
	
	String KEY_RATE_APP = "rate_app";
	String KEY_DONT_SHOW_AGAIN = "dont_show_again";
	
	String KEY_AGREE_TERM = "agree_term";
	
	String KEY_VERSION_CODE = "version_code";
	String KEY_UPDATE_MSG = "update_message";
	String KEY_LINK_UPDATE = "link_update";
	String KEY_ALLOW_COUNT_LISTEN = "allowCountListen";	
	String KEY_IS_BAN = "isBanned";
	
	String KEY_SHOW_DIALOG_REMOVE_ADS = "dialog_remove_ads1";
	
	String KEY_COUNT_CLICK_CAT_ADS = "count_click_cat_open_ads";
	String KEY_COUNT_CLICK_RING_ADS= "count_click_ring_open_ads";
	String KEY_COUNT_CLICK_COLLECTION_ADS= "count_click_collect_open_ads";
	String KEY_COUNT_OTHER_ADS = "count_other_ads";
	
	String KEY_PIVOT_REWARD_ADS ="pivot_reward_ads1";
	String KEY_INTRO = "intro";
}
