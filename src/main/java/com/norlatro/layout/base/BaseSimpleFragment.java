/*
 * Base fragment that keeps its content view in a public field and makes that view clickable once
 * the subclass has built it.
 */
package com.norlatro.layout.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 功能说明 : 简单 Fragment 基类。The subclass builds mContentView itself in onCreateView and then
 * calls initBaseView.
 */
public abstract class BaseSimpleFragment extends Fragment {

    public View mContentView;

    /**
     * The content view takes the touches on its empty parts, so they do not reach the views of a
     * page stacked below the fragment.
     */
    protected void initBaseView() {
        // Does nothing if called before mContentView is assigned, so the order of steps in
        // onCreateView matters.
        if (mContentView != null) {
            mContentView.setClickable(true);
        }
    }
}
