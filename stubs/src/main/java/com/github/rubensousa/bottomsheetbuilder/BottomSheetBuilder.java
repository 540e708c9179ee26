// Stand-in for BottomSheetBuilder (not served by the registries here): collects a title, dividers
// and items, and builds a dialog that lists them.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetBuilder {
    public static final int MODE_LIST = 0;
    public static final int MODE_GRID = 1;
    private final Context context;
    private final int theme;
    private final MenuBuilder menu;
    /** In order: a String for a title, null for a divider, a MenuItem for an item. */
    final List<Object> entries = new ArrayList<>();
    int titleTextColor;
    BottomSheetItemClickListener itemClickListener;

    public BottomSheetBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
        this.menu = new MenuBuilder(context);
    }

    /**
     * The mode is ignored here, so MODE_GRID still gives a list, unlike BottomSheetBuilder.
     */
    public BottomSheetBuilder setMode(int mode) {
        return this;
    }

    public BottomSheetBuilder expandOnStart(boolean expand) {
        return this;
    }

    public BottomSheetBuilder setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public BottomSheetBuilder addTitleItem(int titleRes) {
        entries.add(context.getString(titleRes));
        return this;
    }

    public BottomSheetBuilder addDividerItem() {
        entries.add(null);
        return this;
    }

    public BottomSheetBuilder addItem(int id, int titleRes, Drawable icon) {
        MenuItem item = menu.add(0, id, entries.size(), titleRes);
        item.setIcon(icon);
        entries.add(item);
        return this;
    }

    public BottomSheetMenuDialog createDialog() {
        return new BottomSheetMenuDialog(context, theme, this);
    }
}
