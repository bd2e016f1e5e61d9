/*
 * Holds public references to one RecyclerView cell's cover, title, author, count and icon views,
 * plus a DanmakuView for comments. It also loads shared icon bitmaps once, when the class is
 * initialized. Static initialization reads MainController.mainActivity and
 * LayoutMetrics.buttonHeight, so both must be set before this class is first touched.
 */
package com.cybelio.gamemakerx.ugc;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;

public class UgcCellView extends RecyclerView.ViewHolder {
	/**
	 * These bitmaps are static, so every cell shares the same instances.
	 */
	public static final Bitmap favorite1Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "favorite1.png");
	public static final Bitmap favorite2Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "favorite2.png");
	public static final Bitmap look1Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "look1.png");
	public static final Bitmap look2Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "look2.png");
	public static final Bitmap look3Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "look3.png");
	public static final Bitmap downloadBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "download.png");
	public static final Bitmap like1Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "like1.png");
	public static final Bitmap like2Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "like2.png");
	public static final Bitmap bullet1Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "bullet1.png");
	public static final Bitmap reviewBitmap;
	public static final Bitmap addBulletBitmap;
	public static final Bitmap addBulletRotatedBitmap;
	/**
	 * Side length in pixels of the add-comment icon: 1.5 times buttonHeight, truncated, so a
	 * buttonHeight of 41 gives 61. DanmakuView uses it for hit testing, drawing and clamping the
	 * icon.
	 */
	public static final int addBulletSize;
	
	static {
		GameUtils.loadAssetBitmap(MainController.mainActivity, "bullet2.png");
		reviewBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "review.png");
		
		addBulletSize = (int)(LayoutMetrics.buttonHeight * 1.5f);
		addBulletBitmap = GameUtils.scaleBitmapTo(GameUtils.loadAssetBitmap(MainController.mainActivity, "add_bullet.png"), addBulletSize, addBulletSize);
		// DanmakuView draws this 90-degree copy in orientation 1 and the unrotated one otherwise.
		addBulletRotatedBitmap = GameUtils.rotateBitmap(addBulletBitmap, 90);
	}
	
	public UgcCellView(View itemView) {
		super(itemView);
	}
	
	public ImageView coverImage;
	public TextView titleText;
	public ImageView typeImage;
	
	public int itemWidth;
	public int itemHeight;
	
	public RelativeLayout infoLayout;
	public ImageView avatarImage;
	public TextView authorText;
	public TextView timeText;
	
	public TextView descriptionText;
	public ImageView favoriteImage;
	public ImageView lookImage;
	public TextView lookCountText;
	public ImageView likeImage;
	public ImageView downloadImage;
	public TextView likeCountText;
	
	public ImageView bulletImage;
	public TextView bulletCountText;
	public int position;
	
	/**
	 * Each cell can carry its own comment view; DanmakuView.currentView decides which one actually
	 * draws.
	 */
	public DanmakuView danmakuView;
	public ImageView reviewImage;
	public TextView reviewCountText;
	
}
