/*
 * Shows a rating from 0 to 5 on five star images. Every star is first reset to the empty bitmap,
 * then the whole part is drawn as full stars, and the fraction can add one more star.
 */
package com.cybelio.gamemakerx.ugc;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.MainController;

class StarRatingBinder {
	final RelativeLayout layout;
	final ImageView[] views;
	
	StarRatingBinder(float val, RelativeLayout layout, ImageView[] starImgs) {
		this.layout = layout;
		this.views = starImgs;

		// The layout's tag is set to the rating shown, so each rebind, including a tap on an
		// editable star, replaces it.
		this.layout.setTag(Float.valueOf(val));
		
		for (int i = 0; i < 5; i++) {
			views[i].setImageBitmap(MainController.star1Bitmap);
		}
		int numFull = (int) val;
		for (int i = 0; i < numFull; i++) {
			views[i].setImageBitmap(MainController.star2Bitmap);
		}
		// For example, 3.6 gives three full stars and a half star fourth, and 4.8 fills all five.
		float fraction = val - numFull;
		if (fraction >= 0.5f) {
			// on the last star a high fraction shows as a full star, otherwise as a half star
			if (numFull == 4 && fraction >= 0.7f)
				views[numFull].setImageBitmap(MainController.star2Bitmap);
			else
				views[numFull].setImageBitmap(MainController.star3Bitmap);
		}
	}
}
