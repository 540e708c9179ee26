// Stand-in for ChipsLayoutManager (not served by the registries here): chips flow in rows, handed
// on to the served FlexboxLayoutManager.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

public class ChipsLayoutManager extends FlexboxLayoutManager {

    private ChipsLayoutManager(Context context) {
        super(context, FlexDirection.ROW, FlexWrap.WRAP);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public interface IChildGravityResolver {
        int getItemGravity(int position);
    }

    public static class Builder {
        private final ChipsLayoutManager layoutManager;

        private Builder(Context context) {
            layoutManager = new ChipsLayoutManager(context);
        }

        public Builder setChildGravity(int gravity) {
            layoutManager.setAlignItems(gravity == Gravity.BOTTOM ? AlignItems.FLEX_END
                    : gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL ? AlignItems.CENTER : AlignItems.FLEX_START);
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            return this;
        }

        /**
         * The cap is ignored and rows fill to the width, unlike ChipsLayoutManager, which wraps
         * after maxViewsInRow views.
         */
        public Builder setMaxViewsInRow(int maxViewsInRow) {
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            // Only position 0's gravity is read and applied to every row, whereas
            // ChipsLayoutManager resolves gravity per item.
            int gravity = resolver.getItemGravity(0);
            layoutManager.setJustifyContent(gravity == Gravity.END ? JustifyContent.FLEX_END
                    : gravity == Gravity.CENTER || gravity == Gravity.CENTER_HORIZONTAL ? JustifyContent.CENTER : JustifyContent.FLEX_START);
            return this;
        }

        public Builder setOrientation(int orientation) {
            layoutManager.setFlexDirection(orientation == 1 ? FlexDirection.ROW : FlexDirection.COLUMN);
            return this;
        }

        public Builder setRowStrategy(int rowStrategy) {
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            return layoutManager;
        }
    }
}
