/*
 * Switches a RelativeLayout between its own children, which hold the data, and one centered state
 * panel that shows an image and a text for the "no data" or the "error" case. The panel is loaded
 * by resource name through ReflectResource the first time a state is shown, and it stays a child
 * from then on. Every other child is hidden while the panel shows, and showDataView makes them
 * visible again. The image name and text for each case are only stored by the two setters and are
 * read when that case is shown, so the setters must run first.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;

/**
 * 列表外面的状态层: 显示数据(布局里原有的子 View), 或者"没有数据"、"加载失败"的图和文字
 */
public class PullableRelativeLayout extends RelativeLayout {

    /**
     * Null until the first showNoDataView or showErrDataView. showDataView checks for this, and
     * setDataVisibility uses it to leave the panel out of its loop.
     */
    private View stateView;
    private ImageView stateImage;
    private TextView stateText;

    private String noDataDrawable;
    private String noDataText;
    private String errorDrawable;
    private String errorText;

    public PullableRelativeLayout(Context context) {
        super(context);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataViewData(String drawableName, String text) {
        noDataDrawable = drawableName;
        noDataText = text;
    }

    public void setErrorViewData(String drawableName, String text) {
        errorDrawable = drawableName;
        errorText = text;
    }

    public void showDataView() {
        setDataVisibility(View.VISIBLE);
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
    }

    public void showNoDataView() {
        showStateView(noDataDrawable, noDataText);
    }

    public void showErrDataView() {
        showStateView(errorDrawable, errorText);
    }

    private void showStateView(String drawableName, String text) {
        if (stateView == null) {
            stateView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_pullable_state");
            stateImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(stateView, "mixsdk_pullable_state_iv");
            stateText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(stateView, "mixsdk_pullable_state_tv");
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(stateView, params);
        }
        setDataVisibility(View.GONE);
        // A null drawable name leaves the image as it was, so it keeps whatever an earlier state
        // put there.
        if (drawableName != null) {
            stateImage.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable(drawableName));
        }
        stateText.setText(text);
        stateView.setVisibility(View.VISIBLE);
    }

    private void setDataVisibility(int visibility) {
        // Runs over every child at call time, so children added after the panel are switched as
        // well.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != stateView) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }
}
