/*
 * Lists the built-in filters as text tiles and marks at most one of them as selected. A tap
 * records the new position, rebinds only the old and new tiles so just those two change their
 * look, then passes the filter's name to the listener. The choice lives only in selectedPosition.
 */
package com.qiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.qiniu.impl.OnFilterSelectedListener;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * The recorder's built-in filters by name; a tap marks the filter and hands its name to the screen.
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterHolder> {

    private final PLBuiltinFilter[] filters;
    private final Context context;
    private OnFilterSelectedListener mFilterSelectedListener;
    /**
     * -1 means no tile is marked; only a tap changes it.
     */
    private int selectedPosition = -1;

    public FilterListAdapter(PLBuiltinFilter[] filters, Context context) {
        // A null array becomes an empty one, so getItemCount returns 0 instead of failing.
        this.filters = filters == null ? new PLBuiltinFilter[0] : filters;
        this.context = context;
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        mFilterSelectedListener = listener;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.qiniu_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        holder.name.setText(filters[position].getName());
        holder.name.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int previous = selectedPosition;
                // Read from the holder at tap time, because the position passed to bind may be
                // stale by then.
                selectedPosition = holder.getAdapterPosition();
                // On the first tap nothing was marked before, so there is no old tile to refresh.
                if (previous >= 0) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(selectedPosition);
                if (mFilterSelectedListener != null) {
                    mFilterSelectedListener.onFilterSelected(filters[selectedPosition].getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
