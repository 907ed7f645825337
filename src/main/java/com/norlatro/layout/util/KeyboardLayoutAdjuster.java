/*
 * Shrinks a view to the visible window height while the soft keyboard covers more than a quarter
 * of the root view, and restores it afterwards. addListener registers a global layout listener
 * that checks the visible height on each layout pass. removeListener unregisters the same listener
 * instance. Only views with RelativeLayout.LayoutParams are resized.
 */
package com.norlatro.layout.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class KeyboardLayoutAdjuster {

	private View contentView;

	private RelativeLayout.LayoutParams contentParams;
	/**
	 * Starts at 0, so the first layout pass always runs the adjustment.
	 */
	private int lastVisibleHeight;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	public KeyboardLayoutAdjuster(View content) {
		this.contentView = content;
        // For any other params type, contentParams stays null, and only requestLayout is called.
        if(contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        }
	}

	/**
	 * Calling this twice registers two listeners but keeps only the last in the field, so
	 * removeListener removes only that one.
	 */
	public void addListener() {
		this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				adjustContentHeight();
			}
		};

		contentView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
	}

	public void removeListener() {
		if (this.layoutListener != null) {
			contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
			this.layoutListener = null;
		}
	}

	// 软键盘占据超过根布局四分之一高度时，把内容高度缩到可见区域
	private void adjustContentHeight() {
		int currentVisibleHeight = getVisibleHeight();

		// Skipping unchanged heights stops the requestLayout below from re-triggering this
		// listener forever.
		if (currentVisibleHeight != this.lastVisibleHeight) {
			int rootHeight = this.contentView.getRootView().getHeight();
			int diff = rootHeight - currentVisibleHeight;

			// For example, with root 2000 and visible 1200, diff is 800, which is more than 500,
			// so the height becomes 1200. With visible 1900, diff is 100, and the height returns
			// to 2000.
			if (diff > rootHeight / 4) {
				if (this.contentParams != null)
					this.contentParams.height = (rootHeight - diff);
			} else {
				if (this.contentParams != null) {
					this.contentParams.height = rootHeight;
				}
			}

			this.contentView.requestLayout();

			this.lastVisibleHeight = currentVisibleHeight;
		}
	}

	private int getVisibleHeight() {
		Rect localRect = new Rect();
		contentView.getWindowVisibleDisplayFrame(localRect);
		// The height of the window area not covered by system UI such as the soft keyboard.
		return localRect.bottom - localRect.top;
	}
}
