/*
 * Vertical list that forwards RecyclerView adapter callbacks to five abstract methods, so a
 * subclass supplies the item count and fills rows without writing its own adapter. Every row is a
 * new UIRecyclerViewHolder: the subclass builds its content in onCreateItem, fills it per position
 * in onBindItem and releases it in onRecycleItem. Vertical scrolling is allowed or blocked through
 * isVerticalScrollable.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class UIRecyclerView extends RecyclerView
{
    private final Adapter adapter;

    public UIRecyclerView(Context context)
    {
        super(context);
        // The scroll check is made on every call, so a subclass can switch scrolling at any time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context)
        {
            @Override
            public boolean canScrollVertically()
            {
                return isVerticalScrollable();
            }
        };

        adapter = new Adapter()
        {
            @Override
            public int getItemCount()
            {
                return UIRecyclerView.this.getItemCount();
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position)
            {
                // The cast holds because onCreateViewHolder only creates UIRecyclerViewHolder
                // instances.
                UIRecyclerView.this.onBindItem(((UIRecyclerViewHolder)holder), position);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                // viewType is ignored, so all rows share one kind of holder.
                UIRecyclerViewHolder holder = new UIRecyclerViewHolder();
                UIRecyclerView.this.onCreateItem(holder);
                return holder;
            }

            @Override
            public void onViewRecycled(ViewHolder holder)
            {
                UIRecyclerView.this.onRecycleItem(((UIRecyclerViewHolder)holder));
            }
        };
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public abstract void onBindItem(UIRecyclerViewHolder item, int itemIndex);
    public abstract void onCreateItem(UIRecyclerViewHolder item);
    public abstract void onRecycleItem(UIRecyclerViewHolder item);
    public abstract int getItemCount();
    public abstract boolean isVerticalScrollable();
}
