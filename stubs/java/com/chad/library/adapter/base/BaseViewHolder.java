// Stand-in for the BaseRecyclerViewAdapterHelper library (2.x API).
package com.chad.library.adapter.base;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) { super(view); }

    /**
     * The library caches found views by id; this stub calls findViewById on every call.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) { return (V) itemView.findViewById(id); }
}
