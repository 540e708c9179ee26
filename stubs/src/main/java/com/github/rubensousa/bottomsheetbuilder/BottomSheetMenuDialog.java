// Stand-in for BottomSheetBuilder (not served by the registries here): a dialog at the bottom of
// the screen listing the builder's title, dividers and items; a tap on an item closes it and
// reports the item.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * This is a plain AppCompatDialog pinned to the bottom, not the library's BottomSheetDialog, so it
 * cannot be dragged or swiped away.
 */
public class BottomSheetMenuDialog extends AppCompatDialog {

    BottomSheetMenuDialog(Context context, int theme, BottomSheetBuilder builder) {
        super(context, theme);
        int padding = dp(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(38, 50, 56));
        for (Object entry : builder.entries) {
            if (entry == null) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.rgb(84, 110, 122));
                layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
            } else if (entry instanceof String) {
                TextView title = new TextView(context);
                title.setText((String) entry);
                title.setTextColor(builder.titleTextColor != 0 ? builder.titleTextColor : Color.WHITE);
                title.setPadding(padding, padding, padding, padding);
                layout.addView(title);
            } else {
                MenuItem item = (MenuItem) entry;
                TextView row = new TextView(context);
                row.setText(item.getTitle());
                row.setTextColor(Color.WHITE);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                row.setCompoundDrawablePadding(padding);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    icon.setBounds(0, 0, dp(24), dp(24));
                    row.setCompoundDrawables(icon, null, null, null);
                }
                row.setOnClickListener(v -> {
                    dismiss();
                    if (builder.itemClickListener != null) {
                        builder.itemClickListener.onBottomSheetItemClick(item);
                    }
                });
                layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        setContentView(scrollView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
