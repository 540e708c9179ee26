// Stand-in for BottomSheetBuilder (not served by the registries here): hears the tapped item.
package com.github.rubensousa.bottomsheetbuilder;

import android.view.MenuItem;

public interface BottomSheetItemClickListener {
    void onBottomSheetItemClick(MenuItem item);
}
