package com.cybelio.gamemakerx.tab3_studio.admin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.gamemakerx.ui.RoundedImageView;

/**
 * Row of the admin review list. The constructor sets none of these views; AdmAdapter assigns each
 * one while it builds the row.
 */
class ItemViewHolder extends RecyclerView.ViewHolder {

    public RoundedImageView avatar;
    public TextView titleText;
    public RoundedImageView previewImage;
    public TextView placeholderLabel;
    public Button scoreButton;
    public Button reviewButton;
    public Button categoryLabel;
    public Button line1Button;
    public Button line2Button;
    public Button line3Button;
    public Button line4Button;
    public TextView statusLabel;
    public Button urlButton;
    public TextView flagLabel;
    public Button checkBox;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
