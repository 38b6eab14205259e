// Stand-in for the BaseRecyclerViewAdapterHelper library (2.x API).
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_TYPE = 0x111;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private List<T> mData;
    private MultiTypeDelegate<T> mDelegate;
    private View mHeader;
    private RequestLoadMoreListener mListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnabled, mLoading, mEnd;

    public BaseQuickAdapter(List<T> data) { mData = data == null ? new ArrayList<T>() : data; }

    protected abstract void convert(K helper, T item);

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> delegate) { mDelegate = delegate; }
    public MultiTypeDelegate<T> getMultiTypeDelegate() { return mDelegate; }

    /**
     * Each call replaces the single header here; the library adds every header to its header
     * layout, one below another.
     */
    public void addHeaderView(View header) { mHeader = header; notifyDataSetChanged(); }

    public List<T> getData() { return mData; }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = mEnd = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        if (data == null || data.isEmpty()) return;
        int start = headerCount() + mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void setEnableLoadMore(boolean enable) { mLoadMoreEnabled = enable; }

    /**
     * Only stores both here, while the library's version also enables load more, so here
     * setEnableLoadMore(true) is needed as well.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView rv) {
        mListener = listener; mRecyclerView = rv;
    }

    public void loadMoreComplete() { mLoading = false; }
    /**
     * No load-more footer exists in this stub, so failing only clears the flag, with no fail view
     * to tap for a retry as in the library.
     */
    public void loadMoreFail() { mLoading = false; }
    public void loadMoreEnd() { mLoading = false; mEnd = true; }
    private int headerCount() { return mHeader == null ? 0 : 1; }

    @Override
    public int getItemCount() { return headerCount() + mData.size(); }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) return HEADER_TYPE;
        return mDelegate == null ? 0 : mDelegate.getItemViewType(mData.get(position - headerCount()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != HEADER_TYPE) {
            return (K) new BaseViewHolder(getItemView(mDelegate == null ? 0 : mDelegate.getLayoutId(viewType), parent));
        }
        if (mHeader.getParent() instanceof ViewGroup) ((ViewGroup) mHeader.getParent()).removeView(mHeader);
        if (((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
            lp.setFullSpan(true); // MATCH_PARENT x WRAP_CONTENT, across all columns
            mHeader.setLayoutParams(lp);
        }
        return (K) new BaseViewHolder(mHeader);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int index = position - headerCount();
        if (index < 0) return;
        convert(holder, mData.get(index));
        if (index == mData.size() - 1 && mLoadMoreEnabled && mListener != null && mRecyclerView != null
                && !mLoading && !mEnd) {
            mLoading = true;
            mRecyclerView.post(mListener::onLoadMoreRequested);
        }
    }
}
