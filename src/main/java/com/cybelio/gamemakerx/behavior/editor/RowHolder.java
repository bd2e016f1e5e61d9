/*
 * Holds the four text views of one behavior-list row. The constructor leaves them null, so whoever
 * creates the holder must assign them.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class RowHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView behaviorView;
    public TextView depthView;
    public TextView countView;

    public RowHolder(View view) {
        super(view);
    }
}
