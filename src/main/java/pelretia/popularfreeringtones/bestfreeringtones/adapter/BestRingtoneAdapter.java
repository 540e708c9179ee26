/*
 * Fills a RecyclerView with ringtone cards, and swaps in a 300x250 dp MREC ad container at
 * positions whose model asks for an ad. getItemViewType returns 1 for ad rows,
 * onCreateNormalViewHolder inflates the matching layout, and onBindNormalViewHolder fills
 * whichever holder it gets. Ringtone rows read the shared BestMusicDataMng singleton to choose
 * their loading, play or pause icon and the equalizer state. They pass favorite, play and menu
 * taps to an OnRingtoneListener, while a tap on the whole row goes to the base adapter's listener.
 * The context is cast to BestRingFragmentActivity for playback and gradients, and to Activity for
 * ads, so it must be such an activity.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.like.LikeButton;
import com.like.OnLikeListener;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.bestfreeringtones.BestRingFragmentActivity;
import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.MaterialIconView;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng;

import java.util.ArrayList;

public class BestRingtoneAdapter extends AppRecyclerViewAdapter<RingtoneModel> implements IBestRingConstants {
    /**
     * Stays null until setOnRingtoneListener is called; every callback checks for null, so
     * favorite, play and menu taps do nothing without it.
     */
    private OnRingtoneListener onRingtoneListener;
    public BestRingtoneAdapter(Context context, ArrayList<RingtoneModel> listObjects) {
        // Builds the list with no header view.
        this(context, listObjects, null);
    }

    public BestRingtoneAdapter(Context context, ArrayList<RingtoneModel> listObjects, View headerView) {
        super(context, listObjects, headerView);
    }

    @Override
    public void onBindNormalViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The model is read before the holder type is checked, so ad rows also need a model at
        // this index, which carries the cached ad view.
        final RingtoneModel ringtoneModel = mListObjects.get(position);
        if (viewHolder instanceof RingtoneHolder) {
            RingtoneHolder ringtoneHolder = (RingtoneHolder) viewHolder;
            ringtoneHolder.mTvName.setText(ringtoneModel.getName());
            String tag = ringtoneModel.getTag();
            // A null or empty tag, or the literal "<unknown>" in any letter case, falls back to
            // the app name.
            if (!TextUtils.isEmpty(tag)) {
                if (tag.equalsIgnoreCase("<unknown>")) {
                    ringtoneHolder.mTvTag.setText(R.string.app_name);
                } else {
                    ringtoneHolder.mTvTag.setText(ringtoneModel.getTag());
                }
            } else {
                ringtoneHolder.mTvTag.setText(R.string.app_name);
            }
            // There are three states. If this row's track is the current one and still loading, it
            // shows the loading icon and hides the equalizer. If the current track has loaded, the
            // equalizer shows, bars animate only while playing, and the icon is pause or play. Any
            // other row shows the play icon with the equalizer hidden.
            boolean isPlayingTrack = BestMusicDataMng.getInstance().isPlayingTrack(ringtoneModel.getId());
            if (isPlayingTrack) {
                if (BestMusicDataMng.getInstance().isLoading()) {
                    ringtoneHolder.mIconPlay.setImageResource(R.drawable.ic_loading_white_60dp);
                    ringtoneHolder.mEqualizerView.setVisibility(View.GONE);
                } else {
                    boolean isPlaying = BestMusicDataMng.getInstance().isPlayingMusic();
                    ringtoneHolder.mEqualizerView.setVisibility(View.VISIBLE);
                    if (isPlaying) {
                        ringtoneHolder.mEqualizerView.animateBars();
                    } else {
                        ringtoneHolder.mEqualizerView.stopBars();
                    }
                    ringtoneHolder.mIconPlay.setImageResource(isPlaying ? R.drawable.ic_pause_white_60dp : R.drawable.ic_play_white_60dp);
                }
            } else {
                ringtoneHolder.mIconPlay.setImageResource(R.drawable.ic_play_white_60dp);
                ringtoneHolder.mEqualizerView.setVisibility(View.GONE);
            }
            ringtoneHolder.mTvFileSize.setText(ringtoneModel.getSize());
            ringtoneHolder.mBtnFavorite.setLiked(ringtoneModel.isFavorite());
            // Holders are recycled, so the listener is replaced on every bind and captures the
            // model for this position, not an earlier one.
            ringtoneHolder.mBtnFavorite.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if (onRingtoneListener != null) {
                        onRingtoneListener.onFavorite(ringtoneModel, true);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if (onRingtoneListener != null) {
                        onRingtoneListener.onFavorite(ringtoneModel, false);
                    }
                }
            });
            // isPlayingTrack is captured when the row is bound, so a tap uses the playback state
            // as of the last bind. A prepared current track sends the toggle action to the music
            // service; every other case asks the listener to play this model.
            ringtoneHolder.mIconPlay.setOnClickListener(view -> {
                // The current track only toggles playback once it is prepared
                if (isPlayingTrack && BestMusicDataMng.getInstance().isPrepareDone()) {
                    ((BestRingFragmentActivity) mContext).startMusicService(".action.TOGGLE_PLAYBACK");
                } else if (onRingtoneListener != null) {
                    onRingtoneListener.onPlay(ringtoneModel);
                }
            });
            ringtoneHolder.mIconMenu.setOnClickListener(view -> {
                if (onRingtoneListener != null) {
                    onRingtoneListener.onShowMenu(view, ringtoneModel);
                }
            });

            // The gradient is cached on the model, so the activity builds it once per model. If
            // the activity returns null, nothing is cached, it is asked again on the next bind,
            // and the background is left unchanged.
            GradientDrawable gradientDrawableBackground = ringtoneModel.getGradientDrawable();
            if (gradientDrawableBackground == null) {
                gradientDrawableBackground = ((BestRingFragmentActivity) mContext).getGradientDrawable(ringtoneModel.getName());
                ringtoneModel.setGradientDrawable(gradientDrawableBackground);
            }
            if (gradientDrawableBackground != null) {
                ringtoneHolder.mLayoutTop.setBackground(gradientDrawableBackground);
            }

            ringtoneHolder.mLayoutRoot.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onViewDetail(ringtoneModel);
                }
            });
        } else if (viewHolder instanceof ViewNativeHolder) {
            ViewNativeHolder viewNativeHolder = (ViewNativeHolder) viewHolder;
            // A recycled ad holder may still hold another model's ad view, so its container is
            // emptied first.
            viewNativeHolder.mRootLayoutAds.removeAllViews();
            // The ad view is created once per model and stored on it, so scrolling back reuses the
            // same view instead of making a new ad request.
            if (ringtoneModel.getNativeExpressAdView() == null) {
                final MaxAdView adView = new MaxAdView("YOUR_AD_UNIT_ID", MaxAdFormat.MREC, (Activity)(mContext));
                // Converts 300 by 250 dp to pixels for the current density, and the layout rules
                // center the ad inside the RelativeLayout container.
                int widthPx = AppLovinSdkUtils.dpToPx(mContext, 300);
                int heightPx = AppLovinSdkUtils.dpToPx( mContext, 250 );
                RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams ( widthPx, heightPx );
                rel_btn.addRule( RelativeLayout.CENTER_IN_PARENT );
                adView.setLayoutParams( rel_btn );
                adView.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(final MaxAd maxAd) {}

                    @Override
                    public void onAdDisplayed(final MaxAd maxAd) {}

                    @Override
                    public void onAdHidden(final MaxAd maxAd) {}

                    @Override
                    public void onAdClicked(final MaxAd maxAd) {}

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                        // On a load or display failure the slot is hidden and auto refresh is
                        // started. Any exception from these calls is printed and swallowed so the
                        // bind is not interrupted.
                        Log.e("DCM", "=======>onAdLoadFailed=" + error);
                        try {
                            adView.setVisibility(View.GONE);
                            adView.startAutoRefresh();
                        } catch (Exception e) {e.printStackTrace();}
                    }

                    @Override
                    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                        Log.e("DCM", "=======>errorCode=" + error);
                        try {
                            adView.setVisibility(View.GONE);
                            adView.startAutoRefresh();
                        } catch (Exception e) {e.printStackTrace();}
                    }

                    @Override
                    public void onAdExpanded(final MaxAd maxAd) {}

                    @Override
                    public void onAdCollapsed(final MaxAd maxAd) {}
                });
                ringtoneModel.setNativeExpressAdView(adView);
                adView.loadAd();
            }
            try {
                // A view can have only one parent. If the cached ad view is still attached to
                // another holder's container, that container is emptied first, or addView would
                // throw IllegalStateException.
                View nativeExpressAdView = ringtoneModel.getNativeExpressAdView();
                if (nativeExpressAdView != null && nativeExpressAdView.getParent() != null) {
                    ((ViewGroup) (nativeExpressAdView.getParent())).removeAllViews();
                }
                if (nativeExpressAdView != null) {
                    viewNativeHolder.mRootLayoutAds.addView(nativeExpressAdView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(final ViewGroup viewGroup, final int viewType) {
        RecyclerView.ViewHolder recyclerViewHolder;
        // Type 0 inflates the ringtone card; every other type, including the 1 returned for ad
        // rows, inflates the ad container.
        if (viewType == 0) {
            final View view = mInflater.inflate(R.layout.item_list_card_ringtone, viewGroup, false);
            recyclerViewHolder = new RingtoneHolder(view);
        } else {
            final View view = mInflater.inflate(R.layout.item_native_ads, viewGroup, false);
            recyclerViewHolder = new ViewNativeHolder(view);
        }

        return recyclerViewHolder;
    }

    public void setOnRingtoneListener(OnRingtoneListener onRingtoneListener) {
        this.onRingtoneListener = onRingtoneListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, the list is shifted by one, so position 3 reads model 2. Position 0 with
        // a header falls through to the base type. Without a header, the position indexes the list
        // directly. Rows whose model does not ask for an ad use the base adapter's type.
        if (position > 0 && mHeaderView != null) {
            RingtoneModel ringtoneModel = mListObjects.get(position - 1);
            if (ringtoneModel.isShowAds()) {
                return 1;
            }
        } else if (mHeaderView == null) {
            RingtoneModel ringtoneModel = mListObjects.get(position);
            if (ringtoneModel.isShowAds()) {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Its fields are filled through ButterKnife when it is constructed, and they must match ids in
     * item_list_card_ringtone.
     */
    public static class RingtoneHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        public TextView mTvName;
        @BindView(R.id.tv_file_size)
        public TextView mTvFileSize;
        @BindView(R.id.tv_tag)
        public TextView mTvTag;
        @BindView(R.id.icon_menu)
        public MaterialIconView mIconMenu;
        @BindView(R.id.icon_play)
        public ImageView mIconPlay;
        @BindView(R.id.song_equalizer)
        public EqualizerView mEqualizerView;
        @BindView(R.id.btn_favourite)
        public LikeButton mBtnFavorite;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;
        @BindView(R.id.layout_top)
        public RelativeLayout mLayoutTop;

        public RingtoneHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * Holds only the container that the ad view is added to; it looks the container up by id
     * rather than through ButterKnife.
     */
    public static class ViewNativeHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRootLayoutAds;
        public ViewNativeHolder(final View itemView) {
            super(itemView);
            mRootLayoutAds = itemView.findViewById(R.id.layout_ad_root);
        }
    }

    /**
     * onShowMenu receives the tapped menu icon view, onFavorite receives the new liked state, and
     * onPlay fires for any play tap that is not a toggle of the prepared current track.
     */
    public interface OnRingtoneListener {
        void onShowMenu(final View view, final RingtoneModel ringtoneModel);
        void onFavorite(final RingtoneModel ringtoneModel, final boolean isFavorite);
        void onPlay(final RingtoneModel ringtoneModel);
    }
}
