/*
 * Holds references to one publish row's icon, texts, buttons and layout rows as public fields; the
 * constructor only passes the row view to RecyclerView.ViewHolder, so every field stays null until
 * other code assigns it.
 */
package com.cybelio.gamemakerx.tab3_studio.publish;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class PublishItemHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView titleView;
    public Button openButton;
    public Button editButton;
    public Button publishButton;
    public Button previewButton;
    public Button uploadButton;
    public Button playButton;
    public Button saveButton;
    public TextView dateView;
    public Button shareButton;
    public TextView countView;
    public Button deleteButton;
    public TextView sizeView;
    public Button moreButton;
    public RelativeLayout topRow;
    public RelativeLayout bottomRow;
    public ImageView badge;
    public RelativeLayout footer;

    public PublishItemHolder(View itemView) {
        super(itemView);
    }
}
