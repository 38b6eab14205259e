// Stand-in for the BaseRecyclerViewAdapterHelper library (2.x API).
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }

    public int getItemViewType(T t) { return getItemType(t); }
    /**
     * An unregistered type gives 0 here, unlike the library's TYPE_NOT_FOUND.
     */
    public int getLayoutId(int type) { return mLayouts.get(type); }
}
