/*
 * Shows the user's collections as a list with an inflated header whose add button opens a
 * create-collection dialog. Rows open a collection's details, and the per-row menu opens a bottom
 * sheet offering play all, rename, and delete. Every change ends in notifyData, which refreshes
 * the list and then tells the hosting activity. Deletion asks for confirmation, removes the
 * collection from the cache on a background executor, and posts the refresh back to the UI thread
 * only if the removal succeeded.
 */
package pelretia.popularfreeringtones.bestfreeringtones.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.adapter.CollectionAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.model.CollectionModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;

import java.util.ArrayList;

public class FragmentMyCollection extends BestRingListFragment<CollectionModel> implements View.OnClickListener {

  private View mHeader;
  private BottomSheetMenuDialog mDialog;

  @Override
  public AppRecyclerViewAdapter<CollectionModel> createAdapter(ArrayList<CollectionModel> listObjects) {
    // mHeader is whatever setUpHeader last inflated, or null if setUpUI has not run yet.
    CollectionAdapter adapter = new CollectionAdapter(mContext, listObjects, mHeader);
    adapter.setListener(model -> {
      mContext.goToDetailCollection(model);
    });
    adapter.setOnCollectionListener((anchor, model) -> {
      showMenuForCollection(anchor, model);
    });
    return adapter;
  }

  @Override
  public ArrayList<CollectionModel> getDataFromCache() {
    // The cache is re-read only when the fragment is recreated from a saved state; on a fresh
    // start the base class reads it as is.
    if (mSavedInstanceState != null) {
      mContext.mTotalMng.readAllCache(mContext);
    }
    return super.getDataFromCache();
  }

  @Override
  public void setUpUI() {
    setUpHeader();
    mContext.setUpUIRecyclerView(mRecyclerView, 3, true);
  }

  public void setUpHeader() {
    // Inflated with no parent, so the adapter decides where the header goes.
    mHeader = LayoutInflater.from(mContext).inflate(R.layout.item_header_my_collection, null);
    mHeader.findViewById(R.id.btn_add_collection).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_add_collection) {
      // The completion callback ignores the new id and simply reloads the list.
      mContext.showDialogCreateCollection(false, null, null, id -> {
        notifyData();
      });
    }
  }

  @Override
  public void notifyData(int skip) {
    // Passes one more than it receives to the base class, e.g. a skip of 0 becomes 1.
    super.notifyData(skip + 1);
  }

  @Override
  public void notifyData() {
    // The activity is notified after the local refresh, and only while the fragment still has a
    // context.
    super.notifyData();
    if (mContext != null) {
      mContext.notifyDataCollection();
    }
  }

  @Override
  public ResultModel<CollectionModel> getListModelFromServer(int nextPage, int pageSize) {
    // Returns null for every page, so this list gets nothing from a server.
    return null;
  }

  private void showMenuForCollection(View v, CollectionModel collectionModel) {
    if (mContext != null) {
      BottomSheetBuilder mBottomSheetBuilder = new BottomSheetBuilder(mContext, R.style.AppTheme_BottomSheetDialog)
                                                   .setMode(BottomSheetBuilder.MODE_LIST)
                                                   .expandOnStart(true)
                                                   .setTitleTextColor(getResources().getColor(R.color.colorAccent))
                                                   .setItemClickListener(item -> {
                                                     int itemId = item.getItemId();
                                                     if (itemId == R.id.action_play_all) {
                                                       if (collectionModel != null) {
                                                         ArrayList<RingtoneModel> listRingtoneModel = collectionModel.getListRingtoneModels();
                                                         // Play all starts at the first ringtone, index 0; a
                                                         // null or empty list shows a toast instead.
                                                         if ((listRingtoneModel != null) && (listRingtoneModel.size() > 0)) {
                                                           mContext.onPlayMedia(listRingtoneModel, listRingtoneModel.get(0), true, false, false);
                                                         } else {
                                                           mContext.showToast(R.string.info_no_ringtone_collection);
                                                         }
                                                       }
                                                     } else if (itemId == R.id.action_rename_playlist) {
                                                       if (collectionModel != null) {
                                                         mContext.showDialogCreateCollection(true, collectionModel, null, id -> {
                                                           notifyData();
                                                         });
                                                       }
                                                     } else if (itemId == R.id.action_delete_playlist) {
                                                       if (collectionModel != null) {
                                                         showDialogDelete(collectionModel);
                                                       }
                                                     }
                                                   })
                                                   .addTitleItem(R.string.title_options)
                                                   .addDividerItem();
      mBottomSheetBuilder.addItem(R.id.action_play_all, R.string.title_play_collection, mContext.getSupportDrawable(R.drawable.ic_play_circle_outline_24dp));
      mBottomSheetBuilder.addItem(R.id.action_rename_playlist, R.string.title_rename_collection, mContext.getSupportDrawable(R.drawable.ic_edit_24dp));
      mBottomSheetBuilder.addItem(R.id.action_delete_playlist, R.string.title_delete_collection, mContext.getSupportDrawable(R.drawable.ic_delete_24dp));
      // The dialog is kept in mDialog so cancel and onDestroy can close it; opening a new menu
      // replaces the reference.
      mDialog = mBottomSheetBuilder.createDialog();
      mDialog.setOnCancelListener(dialog -> dismissMenu());
      mDialog.show();
    }
  }

  private void dismissMenu() {
    // dismiss is wrapped so a failure while closing is only logged, and mDialog stays set when it
    // throws.
    try {
      if (mDialog != null) {
        mDialog.dismiss();
        mDialog = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showDialogDelete(CollectionModel collectionModel) {
    if (mContext != null) {
      // Runs only after the user confirms, with the cache removal moved onto a background thread.
      mContext.showFullDialog(R.string.title_confirm, getString(R.string.info_delete_collection), R.string.title_ok, R.string.title_cancel,
          () -> AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            // 13 is the collection list in the cache
            if (mContext.mTotalMng.removeModelToCache(13, collectionModel)) {
              // The refresh touches views, so it is posted to the UI thread, and it is skipped
              // when removeModelToCache reports false.
              mContext.runOnUiThread(this::notifyData);
            }
          }));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes any open bottom sheet so it does not outlive the fragment.
    dismissMenu();
  }
}
