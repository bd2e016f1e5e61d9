/*
 * Row holder whose item view is a new RelativeLayout that fills the parent's width and wraps its
 * height. It is built on MainController.mainActivity, which must be set first.
 */
package com.cybelio.gamemakerx.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.gamemakerx.MainController;

import java.util.Vector;

public class UIRecyclerViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Starts empty; nothing here adds to it.
     */
    public final Vector<View> views;

    public UIRecyclerViewHolder()
    {
        super(new RelativeLayout(MainController.mainActivity));
        this.views = new Vector<>();
        itemView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
    }
}
