/*
 * Pages ringtone models in a ViewPager. Each page inflates its own view with a gradient panel, a
 * tag, a file size, a download icon, a read-only star rating and a status text. instantiateItem
 * adds the view to the container and returns that same view as the page key. isViewFromObject
 * compares the key by identity, and destroyItem removes it. getItemPosition returns POSITION_NONE,
 * so notifyDataSetChanged (called from setListTrackObject) rebuilds every page. Download and rate
 * taps go to OnPlayListener.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import pelretia.popularfreeringtones.bestfreeringtones.BestRingFragmentActivity;
import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class PlaySongAdapter extends PagerAdapter implements IBestRingConstants {
    private final LayoutInflater mLayoutInflater;
    private ArrayList<RingtoneModel> listTrackObject;
    private final Context mContext;
    /**
     * Side length in pixels for the square top panel; zero or less keeps the layout's own size.
     */
    private final int mSize;
    /**
     * Status texts indexed by rating minus one, e.g. rating 1 reads index 0.
     */
    private final String[] mStringArray;


    private OnPlayListener onPlayListener;

    public PlaySongAdapter(Context context, ArrayList<RingtoneModel> listTrackObject, int size) {
        super();
        this.mContext = context;
        this.listTrackObject = listTrackObject;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mSize = size;
        this.mStringArray = context.getResources().getStringArray(R.array.arrays_status_ringtone);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return (listTrackObject != null) ? listTrackObject.size() : 0;
    }

    /**
     * Clears the old list in place before swapping, so any other holder of that same list object
     * sees it empty afterwards; the same list passed back is kept as it is.
     */
    public void setListTrackObject(ArrayList<RingtoneModel> listTrackObject) {
        if (this.listTrackObject != null && this.listTrackObject != listTrackObject) {
            this.listTrackObject.clear();
            this.listTrackObject = null;
        }
        this.listTrackObject = listTrackObject;
        // With POSITION_NONE every existing page is destroyed and recreated against the new list.
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the page view itself, so identity is the match.
        return view != null && view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_playing_ringtone, container, false);

        // PagerAdapter expects instantiateItem to add the page to the container itself.
        container.addView(itemView);

        final RelativeLayout mLayoutOne = itemView.findViewById(R.id.layout_one_ringtone);

        // The cast needs the panel's parent to be a RelativeLayout. For example, mSize 600 makes
        // the panel 600 by 600 pixels.
        if (mSize > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutOne.getLayoutParams();
            layoutParams.height = mSize;
            layoutParams.width = mSize;

            mLayoutOne.setLayoutParams(layoutParams);
        }

        final TextView tvTag = itemView.findViewById(R.id.tv_ringtone_tag);

        final MaterialRatingBar ratingBar = itemView.findViewById(R.id.ringtone_rate_ratingBar);
        // Indicator mode stops touches from changing the stars; rating goes through the
        // layoutAddReview tap instead.
        ratingBar.setIsIndicator(true);

        final LinearLayout layoutAddReview = itemView.findViewById(R.id.layout_add_review);
        final TextView tvSize = itemView.findViewById(R.id.tv_ringtone_file_size);

        final TextView tvResultReview = itemView.findViewById(R.id.tv_status_rate);

        final ImageView mIcon = itemView.findViewById(R.id.btn_download);

        // Needs a non-null list that covers the position, which getCount ensures as long as the
        // list is not changed under the pager.
        final RingtoneModel mRingtone = listTrackObject.get(position);
        GradientDrawable mGradientDrawable = mRingtone.getPlayGradientDrawable();
        // Cached on the model like the collection cards. mContext must be a
        // BestRingFragmentActivity, or the cast throws.
        if(mGradientDrawable == null) {
            mGradientDrawable = ((BestRingFragmentActivity)mContext).getGradientDrawable(mRingtone.getName());
            mRingtone.setPlayGradientDrawable(mGradientDrawable);
        }
        if(mGradientDrawable != null) {
            mLayoutOne.setBackground(mGradientDrawable);
        }
        String mTag = mRingtone.getTag();

        // A null or empty tag, or the literal "<unknown>" in any letter case, shows the
        // title_unknown string.
        if (TextUtils.isEmpty(mTag) || mTag.equalsIgnoreCase("<unknown>"))
            tvTag.setText(R.string.title_unknown);
        else
            tvTag.setText(mTag);

        String strSize = mRingtone.getSize();

        tvSize.setText(strSize);

        // The downloaded state is fixed when the page is built. A tap stays ignored until the page
        // is rebuilt, even if the model changes.
        final boolean mIsDownLoaded = mRingtone.isDownloaded();

        mIcon.setImageResource(mIsDownLoaded ? R.drawable.ic_download_check_36dp : R.drawable.ic_download_white_36dp);

        mIcon.setOnClickListener((v) -> {
            if(!mIsDownLoaded) {
                if(onPlayListener != null) {
                    onPlayListener.onDownloadItem(mRingtone);
                }
            }
        });

        int mReview = mRingtone.getRates();
        // A rating of 0 or below hides the status text; the stars are still set to that value.
        tvResultReview.setVisibility(mReview <= 0 ? View.GONE : View.VISIBLE);

        ratingBar.setRating(mReview);

        if(mReview > 0) {
            try {
                // Rating 3 shows mStringArray[2]. A rating past the array's end throws, and the
                // exception is logged, leaving the text unset but visible.
                tvResultReview.setText(mStringArray[mReview - 1]);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // Forwarded whether or not the ringtone already has a rating.
        layoutAddReview.setOnClickListener((v) -> {
            if(onPlayListener != null) {
                onPlayListener.onRateItem(mRingtone);
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            // The object is the view returned by instantiateItem. Any failure while removing it is
            // logged and not rethrown.
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks receive the model of the page that was tapped.
     */
    public interface OnPlayListener {
        void onRateItem(RingtoneModel ringtoneModel);

        void onDownloadItem(RingtoneModel ringtoneModel);
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }
}
