/*
 * Shows the latest page of feedback records as a plain text list and opens a detail page for the
 * row tapped. initFragment finds the list view, wires the title, the back button and the row
 * clicks, and then starts the load. The loader's callback fills mRecords and the row strings in
 * the same loop. The detail page receives only the record's id, and the loader's task is cancelled
 * when the view is destroyed.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.servicecenter.FeedbackDetailsBean;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.feedback.FeedbackRecordLoader;
import com.norlatro.layout.ui.BaseFragment;

import java.util.ArrayList;

/**
 * 我的反馈: 最近一页(20 条)反馈记录, 新的在前; 点一条看它的详情(FeedbackDetailFragment)
 */
public class FeedbackRecordFragment extends BaseFragment {

    private ListView mListView;
    private FeedbackRecordLoader mLoader;
    /**
     * Filled in the same loop as the adapter's rows, so a row's list position is also its index
     * here.
     */
    private final ArrayList<FeedbackDetailsBean> mRecords = new ArrayList<>();

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_feedback_record");
    }

    @Override
    public void initFragment() {
        mListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_feedback_record_list");
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setTitleText("我的反馈");
        setBackToPrevious();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedbackDetailFragment detail = new FeedbackDetailFragment();
                Bundle args = new Bundle();
                // Only the numeric id goes to the detail page, not the bean itself.
                args.putInt("id", mRecords.get(position).getId());
                detail.setArguments(args);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForward(detail);
            }
        });
    }

    /**
     * 第 1 页, 20 条, 不分是否已回复(0), 按时间倒序(1)
     */
    @Override
    public void initData() {
        showLoading();
        mLoader = new FeedbackRecordLoader(mContext);
        mLoader.loadFeedbackRecords(1, 0, 20, 1, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Every result hides the empty layout; a failed code or a null list then leaves
                // the list without an adapter.
                hideEmptyLayout();
                if (code != 1 || ((FeedbackRecordBean) data).getList() == null) {
                    return;
                }
                ArrayList<String> rows = new ArrayList<>();
                for (FeedbackDetailsBean record : ((FeedbackRecordBean) data).getList()) {
                    mRecords.add(record);
                    // Example: type name "Bug", content "crash", time "t" and status "0" give
                    // "[Bug] crash\nt  待回复". Any other status, null included, reads as 已回复.
                    rows.add("[" + record.getTypeName() + "] " + record.getContent() + "\n" + record.getCreateTime()
                            + ("0".equals(record.getStatus()) ? "  待回复" : "  已回复"));
                }
                mListView.setAdapter(new ArrayAdapter<>(mContext,
                        ReflectResource.getInstance(mContext).getLayoutId("mixsdk_item_feedback_record"), rows));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // mLoader is null if the view is destroyed before initData ran; otherwise its task is
        // cancelled as the view goes away.
        if (mLoader != null) {
            mLoader.cancelTask();
        }
        super.onDestroyView();
    }
}
