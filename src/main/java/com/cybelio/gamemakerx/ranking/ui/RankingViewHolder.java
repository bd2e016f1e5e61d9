/*
 * Row holder for RankingAdapter, with public view fields filled in onCreateViewHolder and the id
 * of the latest bind, which the adapter's fetch callbacks check to ignore stale results.
 */
package com.cybelio.gamemakerx.ranking.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

final class RankingViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Set to the bind time in milliseconds, or -1 after recycling.
	 */
	public long boundRequestId;

	public TextView rankLabel;

	public ImageView avatarView;

	public TextView nameView;

	public TextView scoreView;

	public RankingViewHolder(View itemView) {
		super(itemView);
	}
}
