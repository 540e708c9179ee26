/*
 * Base fragment whose onCreateView inflates the subclass layout and binds its views, after which
 * onViewCreated reads the arguments and then calls findView. Screen name and first-tab flag come
 * from the arguments, and a loaded-data flag is kept for subclasses. Hooks for loading,
 * refreshing, network changes and back handling do nothing by default. The view bindings are
 * released in onDestroyView.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment: inflates its layout, binds its views, reads its arguments with onExtractData,
 * then sets itself up in findView.
 */
public abstract class AppFragment extends Fragment implements IFragmentConstants {
    /**
     * Argument key read in onExtractData; it is false when absent.
     */
    public static final String KEY_FIRST_IN_TAB = "first_in_tab";
    /**
     * Null on first creation; holds the state passed to the latest onCreateView.
     */
    protected Bundle mSavedInstanceState;
    protected String mNameScreen;
    /**
     * The base class never sets this flag; only setLoadedData changes it.
     */
    private boolean isLoadedData;
    private boolean isFirstInTab;
    private Unbinder mUnbinder;

    public abstract View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void findView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        View view = onInflateLayout(inflater, container, savedInstanceState);
        // Binds to the inflated view, since the fragment's own view is not set until this method
        // returns.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before findView, so findView can rely on mNameScreen and
        // isFirstInTab; with no arguments, both keep their defaults.
        onExtractData(getArguments());
        findView();
    }

    public void onExtractData(Bundle data) {
        if (data != null) {
            mNameScreen = data.getString(KEY_NAME_SCREEN);
            isFirstInTab = data.getBoolean(KEY_FIRST_IN_TAB, false);
        }
    }

    public void startLoadData() {
    }

    public boolean isLoadedData() {
        return isLoadedData;
    }

    public void setLoadedData(boolean loadedData) {
        isLoadedData = loadedData;
    }

    public boolean isFirstInTab() {
        return isFirstInTab;
    }

    public void notifyData() {
    }

    public void notifyData(int position) {
    }

    public void onNetworkChange(boolean isOnline, boolean isFirstTime) {
    }

    /**
     * True when the fragment used the back press itself.
     */
    public boolean isCheckBack() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // A fragment's view can be destroyed while the fragment lives on, for example on the back
        // stack, so bindings are released here, and the next onCreateView binds again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }
}
