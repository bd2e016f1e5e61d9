/*
 * Computes shared layout sizes into static fields and offers helpers that place items in a grid
 * and in header rows. initLayout must run first: until then every field is 0, and columnLeft and
 * rowTop take index modulo or divided by columnCount, so they throw ArithmeticException. Most
 * sizes are fixed dp values converted by GameUtils.dpToPx, while grid cells come from the raw
 * pixel width.
 */
package com.cybelio.gamemakerx;

import android.app.Activity;
import android.util.DisplayMetrics;

public class LayoutMetrics {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
	public static int marginSmall = 0;
	public static int marginMedium = 0;
	public static int marginLarge = 0;
	public static int paddingSmall = 0;
	public static int paddingTiny = 0;
	public static int fontSize = 0;
	public static int buttonHeight = 0;
	public static int lineWidth = 0;
	public static int iconSize = 0;
	public static int rowGap = 0;
	public static int columnCount = 0;
	public static int cellWidth = 0;
	public static int cellInset = 0;
	public static int cellStride = 0;
	public static int gridLeft = 0;
	public static int headerHeight = 0;
	public static int headerInset = 0;
	public static int headerStride = 0;
	public static int headerTop = 0;
	public static int rowHeight = 0;
	public static int titleHeight = 0;
	public static int paddingMicro = 0;
	public static int footerHeight = 0;
	public static int spacing = 0;
	public static float halfControlSize = 0;
	public static int categoryTabTop = 0;
	public static int categoryTabWidth = 0;
	
	public static final void initLayout(Activity activity, int width, int height) {

		// A zero or negative size falls back to the display metrics of
		// MainController.mainActivity, not of the activity passed in.
		if(width <= 0 || height <= 0) {
			DisplayMetrics dm = MainController.mainActivity.getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
		
		screenWidth = width;
		screenHeight = height;
		float floatWidth = width;
		GameUtils.pxToDp(activity, floatWidth);
		GameUtils.pxToDp(activity, (float)height);
		
		marginSmall = GameUtils.dpToPx(activity, 5f);
		marginMedium = GameUtils.dpToPx(activity, 8.333333f);
		marginLarge = GameUtils.dpToPx(activity, 16.666666f);
		paddingSmall = GameUtils.dpToPx(activity, 4.6666665f);
		paddingTiny = GameUtils.dpToPx(activity, 5f);
		fontSize = 12;
		
		buttonHeight = GameUtils.dpToPx(activity, 31.666666f);
		lineWidth = 1;
		iconSize = GameUtils.dpToPx(activity, 28.333334f);
		rowGap = GameUtils.dpToPx(activity, 31.666666f);
		columnCount = 3;
		// cell width is derived from the raw pixel width
		cellWidth = (int)(floatWidth / 3.27f);
		// For a 1080-pixel width: cellWidth = (int)(1080 / 3.27) = 330, cellInset = (int)(0.3 *
		// 330) = 99, cellStride = 429, and gridLeft = (1080 - 990) / 4 = 22, four equal gaps
		// around three cells.
		cellInset = (int)((float)(3.0f / 10.0f * cellWidth));
		cellStride = cellWidth + cellInset;
		gridLeft = (int) (((float)(screenWidth - cellWidth * columnCount)) / (columnCount + 1));
		headerHeight = (int) GameUtils.dpToPx(activity, 60f);
		headerInset = (int) (4.0f / 10.0f * headerHeight);
		headerStride = headerHeight + headerInset;		
		// If headerHeight is 180, headerInset = 72, headerStride = 252 and headerTop = (int)(0.3 *
		// 72) = 21.
		headerTop = (int)(3.0f / 10.0f * headerInset);
		paddingMicro = GameUtils.dpToPx(activity, 3.3333333f);
		rowHeight = GameUtils.dpToPx(activity, 116.666664f);
		titleHeight = GameUtils.dpToPx(activity, 33.333332f);
		footerHeight = GameUtils.dpToPx(activity, 25f);
		categoryTabTop = GameUtils.dpToPx(activity, 1.6666666f);
		categoryTabWidth = GameUtils.dpToPx(activity, 86.666664f);
		halfControlSize = GameUtils.dpToPx(activity, 5f);
		spacing = GameUtils.dpToPx(activity, 5f);
		
	}
	public static final int zeroOffset(int level) {
		return 0;
	}

	/**
	 * Column from index % columnCount; with the 1080-pixel figures, index 4 is column 1, at 22 + 1
	 * * (330 + 22) = 374.
	 */
	public static final int columnLeft(int index) {
		return gridLeft + index % columnCount * (cellWidth + gridLeft);
	}

	/**
	 * Row from index / columnCount, stepping by cellStride plus gridLeft; index 4 is row 1, at 22
	 * + 1 * (429 + 22) = 473.
	 */
	public static final int rowTop(int index) {
		return gridLeft + index / columnCount * (cellStride + gridLeft);
	}

	public static final int scaledRowHeight(int factor) {
		return factor * rowHeight;
	}

	/**
	 * With headerTop 21 and headerHeight 180, header row 2 starts at 21 + 2 * 201 = 423.
	 */
	public static final int headerRowTop(int index) {
		return headerTop + index * (headerHeight + headerTop);
	}
	
	public static final int headerTopOffset(int level) {
		return headerTop;
	}
}
