/*
 * Keeps small app settings as strings in one private SharedPreferences file, "app_prefs". Each
 * typed setter turns its value into text with String.valueOf and passes it to saveSetting. Each
 * typed getter reads the text back through getSetting, with a default given as text, and parses it
 * to a boolean, int or long. All members are static, the only state they share is that preferences
 * file, and the key names come from ISettingConstants.
 */
package pelretia.popularfreeringtones.bestfreeringtones.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class BestSettingManager implements ISettingConstants {

	public static final String TAG = "BestSettingManager";
	
	/**
	 * Every read and write here uses this file name, so renaming it leaves values saved earlier in
	 * the old file.
	 */
	public static final String NAME_SHARED_PREFS = "app_prefs";
	
	/**
	 * Does nothing when context is null. apply() updates the in-memory preferences at once and
	 * writes to disk in the background, so a getSetting right afterwards sees the new value.
	 * Exceptions are printed and swallowed, so the caller never learns that a write failed.
	 */
	public static void saveSetting(Context context, String key, String value) {
		if (context == null) {
			return;
		} 
		
		try {
			
			 SharedPreferences prefs =  context.getSharedPreferences(NAME_SHARED_PREFS , Context.MODE_PRIVATE);
			
			if (prefs != null) {
			
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(key, value);
				editor.apply();
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns defValue for a null context, a null preferences object or any exception while
	 * reading, which is printed rather than thrown. A key that holds a non-string value counts as
	 * such an exception.
	 */
	public static String getSetting(Context context, String key, String defValue) {
		if(context != null) {
			try {
				
				SharedPreferences prefs = context.getSharedPreferences(NAME_SHARED_PREFS , Context.MODE_PRIVATE);
				if(prefs != null) {					
					
					return prefs.getString(key, defValue);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		} 
		return defValue;		
	}
	
	public static void setRateApp(Context context,boolean value){
		saveSetting(context, KEY_RATE_APP, String.valueOf(value));
	}
	
	public static boolean getRateApp(Context context){
	
		// parseBoolean gives true only for the text "true" in any case, so a missing key or any
		// other text reads as false.
		return Boolean.parseBoolean(getSetting(context, KEY_RATE_APP, "false"));
	}
	
	public static void setDontShowAgain(Context context,boolean value){
		saveSetting(context, KEY_DONT_SHOW_AGAIN, String.valueOf(value));
	}
	
	public static boolean getDontShowAgain(Context context){
		return Boolean.parseBoolean(getSetting(context, KEY_DONT_SHOW_AGAIN, "false"));
	}
	
	public static void setPivotTimeUpdate(Context context,long value){
		saveSetting(context, KEY_PIVOT_TIME_UPDATE, String.valueOf(value));
	}
	
	public static long getPivotTimeUpdate(Context context){
		// An unsaved key reads as 0. Stored text that is not a decimal long makes parseLong throw
		// NumberFormatException to the caller, because getSetting only catches its own errors.
		return Long.parseLong(getSetting(context, KEY_PIVOT_TIME_UPDATE, "0"));
	}
	
	public static void setFilterTopChart(Context context,String value){
		// String.valueOf turns a null value into the text "null" and saves it, so
		// getFilterTopChart then returns "null" instead of the default "most_popular".
		saveSetting(context, KEY_TOP_CHART_FILTER, String.valueOf(value));
	}
	
	public static String getFilterTopChart(Context context){
		return getSetting(context, KEY_TOP_CHART_FILTER, "most_popular");
	}
	
	public static void setFilterGenre(Context context,String value){
		saveSetting(context, KEY_GENRE_FILTER, String.valueOf(value));
	}
	
	public static String getFilterGenre(Context context){
		return getSetting(context, KEY_GENRE_FILTER, "most_popular");
	}
	
	public static void setCountOpenApp(Context context,int value){
		saveSetting(context, KEY_COUNT_OPEN_APP, String.valueOf(value));
	}
	
	public static int getCountOpenApp(Context context){
		// For example, setCountOpenApp(ctx, 3) saves "3" and this method returns 3, while an
		// unsaved key gives 0.
		return Integer.parseInt(getSetting(context, KEY_COUNT_OPEN_APP, "0"));
	}
	
	public static void setNewRepeat(Context context,int value){
		saveSetting(context, KEY_REPEAT1, String.valueOf(value));
	}
	
	public static int getNewRepeat(Context context){
		 
		return Integer.parseInt(getSetting(context, KEY_REPEAT1, "0"));
	}
	
	public static void setFilterHelp(Context context,boolean value){
		saveSetting(context, KEY_SHOW_HELP_FILTER, String.valueOf(value));
	}
	
	public static boolean getFilterHelp(Context context){
		return Boolean.parseBoolean(getSetting(context, KEY_SHOW_HELP_FILTER, "false"));
	}
	
	public static void setAgreeTerm(Context context,boolean value){
		saveSetting(context, KEY_AGREE_TERM, String.valueOf(value));
	}
	
	public static boolean getAgreeTerm(Context context){
		return Boolean.parseBoolean(getSetting(context, KEY_AGREE_TERM, "false"));
	}
	
	public static void setFilterAudio(Context context,int value){
		saveSetting(context, KEY_FILTER_AUDIO, String.valueOf(value));
	}
	
	public static int getFilterAudio(Context context){
		return Integer.parseInt(getSetting(context, KEY_FILTER_AUDIO, "0"));
	}
	
	public static void setPivotTimeAds(Context context,long value){
		saveSetting(context, KEY_PIVOT_TIME_ADS, String.valueOf(value));
	}
	
	public static long getPivotTimeAds(Context context){
		return Long.parseLong(getSetting(context, KEY_PIVOT_TIME_ADS, "0"));
	}
	
	public static void setPivotShowDialogRemoveAds(Context context,long value){
		saveSetting(context, KEY_SHOW_DIALOG_REMOVE_ADS, String.valueOf(value));
	}
	
	public static long getPivotShowDialogRemoveAds(Context context){
		return Long.parseLong(getSetting(context, KEY_SHOW_DIALOG_REMOVE_ADS, "0"));
	}
	
	public static void setCountAdClickCat(Context context,long value){
		// Getting and setting are separate calls, so adding one to a click count means calling the
		// getter, adding, then calling the setter.
		saveSetting(context, KEY_COUNT_CLICK_CAT_ADS, String.valueOf(value));
	}
	
	public static long getCountAdClickCat(Context context){
		return Long.parseLong(getSetting(context, KEY_COUNT_CLICK_CAT_ADS, "0"));
	}
	
	public static void setCountAdClickRing(Context context,long value){
		saveSetting(context, KEY_COUNT_CLICK_RING_ADS, String.valueOf(value));
	}
	
	public static long getCountAdClickRing(Context context){
		return Long.parseLong(getSetting(context, KEY_COUNT_CLICK_RING_ADS, "0"));
	}
	
	public static void setCountAdClickCol(Context context,long value){
		saveSetting(context, KEY_COUNT_CLICK_COLLECTION_ADS, String.valueOf(value));
	}
	
	public static long getCountAdClickCol(Context context){
		return Long.parseLong(getSetting(context, KEY_COUNT_CLICK_COLLECTION_ADS, "0"));
	}
	
	public static void setCountAdClickOtherAds(Context context,long value){
		saveSetting(context, KEY_COUNT_OTHER_ADS, String.valueOf(value));
	}
	
	public static long getCountAdClickOtherAds(Context context){
		return Long.parseLong(getSetting(context, KEY_COUNT_OTHER_ADS, "0"));
	}
	
	public static void setPivotRewardAds(Context context,long value){
		saveSetting(context, KEY_PIVOT_REWARD_ADS, String.valueOf(value));
	}
	
	public static long getPivotRewardAds(Context context){
		return Long.parseLong(getSetting(context, KEY_PIVOT_REWARD_ADS, "0"));
	}
}
