/*
 * Stand-in for the bottom bar library, which no registry reachable here serves; written from the
 * app's calls. Each child view is a tab, known by its id; the selected one is marked selected.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener listener;
    private int selectedPosition;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
        }
        select(0, false);
    }

    public void selectTabAtPosition(int position) {
        select(position, false);
    }

    public void setDefaultTab(int tabId) {
        select(indexOfChild(findViewById(tabId)), false);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener, boolean shouldFireInitially) {
        this.listener = listener;
        if (shouldFireInitially) {
            listener.onTabSelected(getChildAt(selectedPosition).getId());
        }
    }

    /**
     * Only a change of tab reaches the listener.
     */
    private void select(int position, boolean notify) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        if (notify && changed && listener != null) {
            listener.onTabSelected(getChildAt(position).getId());
        }
    }
}
