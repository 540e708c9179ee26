/*
 * Base for the app's screens, where onCreate fetches the shared TotalDataManager, runs the
 * subclass hook, sets the layout and binds views, in that order. Helpers show toasts, one tracked
 * progress dialog and MaterialDialogs in the app's colours, and set up RecyclerViews as grids,
 * lists or horizontal strips. A single connectivity receiver can be registered at a time.
 * onDestroy unregisters that receiver, dismisses the progress dialog and unbinds the views before
 * the superclass runs.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;
import pelretia.popularfreeringtones.bestfreeringtones.libs.callback.IAppCallback;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;

/**
 * Base screen: sets the layout of getResId() after onDoBeforeSetView(), binds its views, and offers
 * toasts, dialogs, the action bar title, a network listener and the list set-ups the fragments use.
 */
public abstract class BestFragmentActivity extends AppCompatActivity {
    /**
     * Set before onDoBeforeSetView, so subclasses can use it in that hook and everything after it.
     */
    public TotalDataManager mTotalMng;
    private Unbinder mUnbinder;
    /**
     * Only the latest progress dialog is tracked; showProgressDialog dismisses the earlier one
     * first.
     */
    private ProgressDialog mProgressDialog;
    private BroadcastReceiver mNetworkReceiver;

    public abstract int getResId();

    /**
     * Runs after the data manager is set but before setContentView, so work that must come before
     * the content view exists belongs here.
     */
    protected void onDoBeforeSetView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTotalMng = TotalDataManager.getInstance(getApplicationContext());
        onDoBeforeSetView();
        setContentView(getResId());
        // Binding must follow setContentView, because the annotated views are looked up in the
        // layout that has just been set.
        mUnbinder = ButterKnife.bind(this);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes the resource id straight to Toast, unlike showToast, which resolves the string first.
     */
    public void showToastWithLongTime(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the builder without showing it, so callers can add content and callbacks; the title,
     * content and negative text share one colour and the positive text uses the accent colour.
     */
    public MaterialDialog.Builder createBasicDialogBuilder(int titleId, int positiveId, int negativeId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));
        builder.title(titleId);
        builder.titleColor(getResources().getColor(R.color.dialog_text_color));
        builder.contentColor(getResources().getColor(R.color.dialog_text_color));
        builder.positiveText(positiveId);
        builder.positiveColor(getResources().getColor(R.color.colorAccent));
        // Android resource ids are never 0, so 0 here means that no negative button is added.
        if (negativeId != 0) {
            builder.negativeText(negativeId);
            builder.negativeColor(getResources().getColor(R.color.dialog_text_color));
        }
        return builder;
    }

    /**
     * A message with two buttons; the positive one runs the callback.
     */
    public void showFullDialog(int titleId, String message, int positiveId, int negativeId, IAppCallback positiveCallback) {
        MaterialDialog.Builder builder = createBasicDialogBuilder(titleId, positiveId, negativeId);
        builder.content(message);
        builder.onPositive((dialog, which) -> {
            if (positiveCallback != null) {
                positiveCallback.onAction();
            }
        });
        builder.show();
    }

    public void showProgressDialog(int messageId) {
        // Dismissing first keeps a second call from leaving an earlier dialog on screen with no
        // reference left to close it.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(messageId));
        // The user cannot cancel the dialog, so it stays until dismissProgressDialog or onDestroy
        // closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void setActionBarTitle(String title) {
        // Null when the theme has no action bar; the title is then silently not set.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setActionBarTitle(int titleId) {
        setActionBarTitle(getString(titleId));
    }

    /**
     * Leaves the screen; true when the back press is used.
     */
    public boolean backToHome() {
        finish();
        return true;
    }

    /**
     * Tells the listener whether the device is online, now and at each connectivity change, until
     * the screen is destroyed.
     */
    public void registerNetworkBroadcastReceiver(INetworkListener listener) {
        // Unregistering first means that only the newest listener receives events.
        unregisterNetworkReceiver();
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A context-registered receiver with no handler runs on the main thread, so the
                // listener may touch views directly.
                listener.onNetworkState(ApplicationUtils.isOnline(context));
            }
        };
        // Stays registered until another registration or onDestroy removes it.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterNetworkReceiver() {
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }

    public int getScreenWidth() {
        // Width in pixels for the current orientation, so the value changes on rotation.
        return getResources().getDisplayMetrics().widthPixels;
    }

    public Drawable getSupportDrawable(int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    /**
     * A grid of the given columns, or a vertical list when isGrid is false.
     */
    public void setUpUIRecyclerView(RecyclerView recyclerView, int numberColumn, boolean isGrid) {
        recyclerView.setHasFixedSize(false);
        // numberColumn is read only when isGrid is true.
        recyclerView.setLayoutManager(isGrid ? new GridLayoutManager(this, numberColumn) : new LinearLayoutManager(this));
    }

    public void setUpRecyclerViewAsListView(RecyclerView recyclerView, Drawable divider) {
        setUpLinear(recyclerView, divider, RecyclerView.VERTICAL);
    }

    public void setUpRecyclerViewAsHorizontalView(RecyclerView recyclerView, Drawable divider) {
        setUpLinear(recyclerView, divider, RecyclerView.HORIZONTAL);
    }

    private void setUpLinear(RecyclerView recyclerView, Drawable divider, int orientation) {
        // false keeps the normal item order, so the first item is at the top or the left.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(this, orientation);
            decoration.setDrawable(divider);
            // Each call adds another decoration, so setting up the same RecyclerView twice with a
            // divider draws the dividers twice.
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and dismissing here keeps the receiver and the dialog window from
        // outliving the activity; the bindings are cleared last, before super.
        unregisterNetworkReceiver();
        dismissProgressDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    public interface INetworkListener {
        void onNetworkState(boolean isOnline);
    }
}
