/*
 * Shows the "my ringtones" tab: a grid whose header holds count labels and shortcut buttons for
 * favorites, recently played, collections, and device music. createAdapter builds the ringtone
 * adapter, routes row clicks, play, menu, and favorite actions to the hosting activity, and then
 * refreshes all four header counts. getDataFromCache counts device audio files and re-reads the
 * cache before the base class loads the list, so the counts written next use current data. Each
 * count label picks a singular or plural string and is set on the UI thread.
 */
package pelretia.popularfreeringtones.bestfreeringtones.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.adapter.BestRingtoneAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingNetUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.model.CollectionModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;

import java.util.ArrayList;

public class FragmentMyRingtone extends BestRingListFragment<RingtoneModel> implements View.OnClickListener {

  private View mHeader;
  private TextView mTvNumberFavoriteMusic, mTvNumberHistoryMusic, mTvNumberCollection, mTvNumberMusic;
  /**
   * Set in getDataFromCache and only read by updateNumberMyMusic, so the music label shows the
   * count from the most recent cache load.
   */
  private int mNumberAudios;

  @Override
  public AppRecyclerViewAdapter<RingtoneModel> createAdapter(ArrayList<RingtoneModel> listObjects) {
    BestRingtoneAdapter adapter = new BestRingtoneAdapter(mContext, listObjects, mHeader);
    adapter.setListener(model -> {
      mContext.goToDetailRingtone(listObjects, model);
    });
    adapter.setOnRingtoneListener(new BestRingtoneAdapter.OnRingtoneListener() {
      @Override
      public void onPlay(RingtoneModel ringtoneModel) {
        mContext.onPlayMedia(listObjects, ringtoneModel, true, false, false);
      }

      @Override
      public void onShowMenu(View v, RingtoneModel ringtoneModel) {
        mContext.showMenu(v, ringtoneModel, null, false);
      }

      @Override
      public void onFavorite(RingtoneModel ringtoneModel, boolean isFavorite) {
        mContext.updateFavorite(ringtoneModel, isFavorite);
      }
    });
    // The labels exist only after setUpHeader, and each update method silently does nothing while
    // its TextView is still null.
    updateFavoriteInfo();
    updateHistoryInfo();
    updateCollectionInfo();
    updateNumberMyMusic();
    return adapter;
  }

  @Override
  public void setUpUI() {
    setUpHeader();
    mContext.setUpUIRecyclerView(mRecyclerView, 3, true);
  }

  public void setUpHeader() {
    mHeader = LayoutInflater.from(mContext).inflate(R.layout.item_grid_header_my_ringtone, null);
    int px = mContext.getResources().getDimensionPixelOffset(R.dimen.small_margin);
    // Column width from the screen width minus six small margins, split in three, e.g. 1080 px
    // wide with 8 px margins gives (1080 - 48) / 3 = 344.
    int width = (mContext.getScreenWidth() - (6 * px)) / 3;

    LinearLayout layoutMyRingtone = mHeader.findViewById(R.id.layout_header_my_ringtone);
    LinearLayout layoutMyMusic = mHeader.findViewById(R.id.layout_header_my_music);

    LinearLayout.LayoutParams paramsMyRingtone = (LinearLayout.LayoutParams) layoutMyRingtone.getLayoutParams();
    // Both header tiles get a height equal to that column width, so they match the grid cells
    // below.
    paramsMyRingtone.height = width;
    layoutMyRingtone.setLayoutParams(paramsMyRingtone);

    LinearLayout.LayoutParams paramsMyMusic = (LinearLayout.LayoutParams) layoutMyMusic.getLayoutParams();
    paramsMyMusic.height = width;
    layoutMyMusic.setLayoutParams(paramsMyMusic);

    mTvNumberFavoriteMusic = mHeader.findViewById(R.id.tv_number_favorite);
    mTvNumberHistoryMusic = mHeader.findViewById(R.id.tv_number_history);
    mTvNumberCollection = mHeader.findViewById(R.id.tv_number_collection);
    mTvNumberMusic = mHeader.findViewById(R.id.tv_number_music);
    mHeader.findViewById(R.id.btn_recent_added).setOnClickListener(this);
    mHeader.findViewById(R.id.btn_favorite).setOnClickListener(this);
    mHeader.findViewById(R.id.btn_my_collection).setOnClickListener(this);
    mHeader.findViewById(R.id.btn_my_music).setOnClickListener(this);
  }

  /**
   * Reads the favorites list from the data manager and treats a null list as zero entries.
   */
  public void updateFavoriteInfo() {
    if ((mTvNumberFavoriteMusic != null) && (mContext != null)) {
      // 7: favorite ringtones
      ArrayList<RingtoneModel> listFavorites = (ArrayList<RingtoneModel>) mContext.mTotalMng.getListData(7);
      int size = 0;
      if (listFavorites != null) {
        size = listFavorites.size();
      }
      // Counts of 0 and 1 use the singular format and 2 or more the plural, e.g. 0 gives
      // format_number_ringtone with "0".
      String text = (size <= 1) ? String.format(mContext.getString(R.string.format_number_ringtone), String.valueOf(size)) : String.format(mContext.getString(R
          .string.format_number_ringtones), String.valueOf(size));
      // The text is built on the calling thread and only setText is posted, so this may be called
      // from a background thread.
      mContext.runOnUiThread(() -> {
        mTvNumberFavoriteMusic.setText(text);
      });
    }
  }

  public void updateHistoryInfo() {
    if ((mTvNumberHistoryMusic != null) && (mContext != null)) {
      // 8: recently played ringtones
      ArrayList<RingtoneModel> listHistory = (ArrayList<RingtoneModel>) mContext.mTotalMng.getListData(8);
      int size = 0;
      if (listHistory != null) {
        size = listHistory.size();
      }
      String text = (size <= 1) ? String.format(mContext.getString(R.string.format_number_ringtone), String.valueOf(size)) : String.format(mContext.getString(R
          .string.format_number_ringtones), String.valueOf(size));
      mContext.runOnUiThread(() -> {
        mTvNumberHistoryMusic.setText(text);
      });
    }
  }

  public void updateCollectionInfo() {
    if ((mTvNumberCollection != null) && (mContext != null)) {
      // 13: collections
      ArrayList<CollectionModel> listCollections = (ArrayList<CollectionModel>) mContext.mTotalMng.getListData(13);
      int size = 0;
      if (listCollections != null) {
        size = listCollections.size();
      }
      String text = (size <= 1) ? String.format(mContext.getString(R.string.format_number_collection), String.valueOf(size)) : String.format(mContext.getString(R
          .string.format_number_collections), String.valueOf(size));
      mContext.runOnUiThread(() -> {
        mTvNumberCollection.setText(text);
      });
    }
  }

  /**
   * Uses the stored mNumberAudios instead of a cache lookup, so it reflects the count taken in
   * getDataFromCache.
   */
  public void updateNumberMyMusic() {
    if ((mTvNumberMusic != null) && (mContext != null)) {
      String text = (mNumberAudios <= 1) ? String.format(mContext.getString(R.string.format_number_music), String.valueOf(mNumberAudios)) : String.format(mContext
      .getString(R.string.format_number_musics), String.valueOf(mNumberAudios));
      mContext.runOnUiThread(() -> {
        mTvNumberMusic.setText(text);
      });
    }
  }

  @Override
  public void onClick(View v) {
    // Each header shortcut opens its list through the activity, and a click after the context is
    // gone does nothing.
    int id = v.getId();
    if (id == R.id.btn_recent_added) {
      if (mContext != null) {
        mContext.goToDetailListInMyRingToneTab(8);
      }
    } else if (id == R.id.btn_favorite) {
      if (mContext != null) {
        mContext.goToDetailListInMyRingToneTab(7);
      }
    } else if (id == R.id.btn_my_collection) {
      if (mContext != null) {
        mContext.goToMyCollection();
      }
    } else if (id == R.id.btn_my_music) {
      if (mContext != null) {
        // 18: audio files on the device
        mContext.goToDetailListInMyRingToneTab(18);
      }
    }
  }

  @Override
  public void notifyData(int skip) {
    // Passes one more than it receives to the base class, e.g. a skip of 2 becomes 3.
    super.notifyData(skip + 1);
  }

  @Override
  public ArrayList<RingtoneModel> getDataFromCache() {
    // Counted before the cache read, so both the audio count and the cached lists are fresh when
    // the adapter's header labels update.
    mNumberAudios = BestRingNetUtils.getNumberLibraryAudios(mContext);
    mContext.mTotalMng.readAllCache(mContext, true);
    return super.getDataFromCache();
  }

  @Override
  public ResultModel<RingtoneModel> getListModelFromServer(int nextPage, int pageSize) {
    // Returns null for every page, so this list gets nothing from a server.
    return null;
  }
}
