// Stand-in for the Guillotine menu library (not served by any registry here): a tap on the opening
// view shows the menu, a tap on the closing view or close() hides it. No animation.
package com.yalantis.guillotine.animation;

import android.view.View;

public class GuillotineAnimation {
    private final View menuView;

    private GuillotineAnimation(GuillotineBuilder builder) {
        menuView = builder.menuView;
        builder.openingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        builder.closingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        if (builder.closedOnStart) {
            close();
        }
    }

    public void open() {
        menuView.setVisibility(View.VISIBLE);
    }

    public void close() {
        menuView.setVisibility(View.GONE);
    }

    public static class GuillotineBuilder {
        private final View menuView;
        private final View closingView;
        private final View openingView;
        private boolean closedOnStart;

        public GuillotineBuilder(View menuView, View closingView, View openingView) {
            this.menuView = menuView;
            this.closingView = closingView;
            this.openingView = openingView;
        }

        /**
         * The delay is ignored here, while the library waits this long before starting its
         * animations.
         */
        public GuillotineBuilder setStartDelay(long delay) {
            return this;
        }

        /**
         * Ignored here. The library also animates this action-bar view.
         */
        public GuillotineBuilder setActionBarViewForAnimation(View actionBar) {
            return this;
        }

        public GuillotineBuilder setClosedOnStart(boolean closedOnStart) {
            this.closedOnStart = closedOnStart;
            return this;
        }

        public GuillotineAnimation build() {
            return new GuillotineAnimation(this);
        }
    }
}
