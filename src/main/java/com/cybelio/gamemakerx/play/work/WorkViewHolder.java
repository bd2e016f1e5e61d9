package com.cybelio.gamemakerx.play.work;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder for the fields filled in by WorkViewAdapter.onCreateViewHolder.
 */
public class WorkViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * Adapter position from the last bind. onViewRecycled uses it to clear that item's preview.
	 */
	public int position;
	//Display the name of the work.
	public TextView nameText;
	//Launch the author page if applicable.
	public Button authorIcon;
	//The subtitle of the work.
	public TextView subtitleText;
	//Dlsplay some other information.
	public TextView descriptionText;
	//Display other infos
	public TextView infoText;
	public TextView scoreText;
	//Display the thumbnail
	public ImageView thumbnail;
	//The indicator of the choosed work.
	public ImageView selectedOverlay;
	public ImageView rateIcon;
	/**
	 * Always five entries, indexed from left to right and created in onCreateViewHolder.
	 */
	public ImageView stars[];
	//Execute the work
	public Button playButton;
	//Execute the work
	public Button startButton;
	//Icon beside the version text.
	public ImageView badge;
	//Display whether the work is downloaded or not.
	public TextView versionText;
	//Execute the work
	public Button updateButton;
	//Easy button for deletion
	public ImageView deleteIcon;
	//Execute the work.
	public Button shareButton;

	/** Constructor of WorkViewHolder
	 *  @param aView: The view to provide the data of the game.
	 */
	public WorkViewHolder(View aView)
	{
		super(aView);
	}
}
