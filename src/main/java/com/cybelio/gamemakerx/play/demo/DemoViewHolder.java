/*
 * Holds the icon, title, info and button views that DemoViewAdapter builds once per row and
 * refills on each bind.
 */
package com.cybelio.gamemakerx.play.demo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DemoViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public TextView infoView;
    public Button openButton;

    public DemoViewHolder(View view) {
        super(view);
    }
}
