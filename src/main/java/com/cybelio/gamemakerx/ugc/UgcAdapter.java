/*
 * Builds and fills the rows of a UgcListPanel's list from the panel's shared items vector, which
 * the adapter reads on every count and bind and never copies. The visible count is only the
 * leading run of items that have a title, so an item whose details arrived after a gap stays
 * hidden until the gap fills. Each cell is three rows of buttonHeight placed at absolute
 * positions: title, then author and time, then description, with the like and download columns on
 * the right. Binding fills a cell from its item and sends a like tap to the item's vote call.
 */
package com.cybelio.gamemakerx.ugc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.WidgetFactory;

/**
 * Rows of a UgcListPanel. Only the leading items whose details have arrived are shown, so the
 * count grows batch by batch as UgcListPanel.loadItemDetails fills panel.items.
 */
class UgcAdapter extends RecyclerView.Adapter<UgcCellView> {

	private final UgcListPanel panel;

	UgcAdapter(UgcListPanel panel) {
		this.panel = panel;
	}

	/**
	 * An item counts as loaded once its detail reply set the title. The panel starts the next
	 * batch at this count.
	 */
	@Override
	public int getItemCount() {
		// Counting stops at the first item with a null title. For titles [a, b, null, d] the count
		// is 2, and d stays hidden until the third item gets its title.
		int count = 0;
		while (count < panel.items.size() && panel.items.elementAt(count).title != null)
			count++;
		return count;
	}

	@Override
	public UgcCellView onCreateViewHolder(ViewGroup parent, int viewType) {
		RelativeLayout root = new RelativeLayout(MainController.mainActivity);
		UgcCellView cell = new UgcCellView(root);
		// The cell leaves one margin on each side, while the root spans the full screen width and
		// adds one marginMedium of height as the gap between rows.
		cell.itemWidth = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2;
		cell.itemHeight = LayoutMetrics.buttonHeight * 3;
		root.setLayoutParams(new RecyclerView.LayoutParams(LayoutMetrics.screenWidth, cell.itemHeight + LayoutMetrics.marginMedium));

		int x = LayoutMetrics.marginMedium;
		// Two buttonHeight columns are kept free on the right for an icon and its count. With
		// itemWidth 1000 and buttonHeight 100, textWidth is 800, author and time get 400 each, the
		// like icon sits at x+800 and its count at x+900.
		int textWidth = cell.itemWidth - LayoutMetrics.buttonHeight * 2;
		cell.titleText = WidgetFactory.createTextView(MainController.mainActivity, "");
		cell.titleText.setLines(1);
		GameUtils.alignViewTopLeft(cell.titleText, x, 0, textWidth, LayoutMetrics.buttonHeight);
		root.addView(cell.titleText);

		cell.authorText = WidgetFactory.createTextView(MainController.mainActivity, "");
		cell.authorText.setLines(1);
		GameUtils.alignViewTopLeft(cell.authorText, x, LayoutMetrics.buttonHeight, textWidth / 2, LayoutMetrics.buttonHeight);
		root.addView(cell.authorText);

		cell.timeText = WidgetFactory.createTextView(MainController.mainActivity, "");
		cell.timeText.setLines(1);
		GameUtils.alignViewTopLeft(cell.timeText, x + textWidth / 2, LayoutMetrics.buttonHeight, textWidth / 2, LayoutMetrics.buttonHeight);
		root.addView(cell.timeText);

		cell.descriptionText = WidgetFactory.createTextView(MainController.mainActivity, "");
		cell.descriptionText.setLines(1);
		// The description spans the full itemWidth on the third row, below the right-hand columns,
		// which use only the first two rows.
		GameUtils.alignViewTopLeft(cell.descriptionText, x, LayoutMetrics.buttonHeight * 2, cell.itemWidth, LayoutMetrics.buttonHeight);
		root.addView(cell.descriptionText);

		cell.likeImage = new ImageView(MainController.mainActivity);
		cell.likeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		GameUtils.alignViewTopLeft(cell.likeImage, x + textWidth, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		root.addView(cell.likeImage);

		cell.likeCountText = WidgetFactory.createTextView(MainController.mainActivity, "");
		GameUtils.alignViewTopLeft(cell.likeCountText, x + textWidth + LayoutMetrics.buttonHeight, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		root.addView(cell.likeCountText);

		cell.downloadImage = new ImageView(MainController.mainActivity);
		cell.downloadImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The download icon is the same for every item, so it is set once here, while the like
		// icon is set on each bind.
		cell.downloadImage.setImageBitmap(UgcCellView.downloadBitmap);
		GameUtils.alignViewTopLeft(cell.downloadImage, x + textWidth, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		root.addView(cell.downloadImage);

		cell.lookCountText = WidgetFactory.createTextView(MainController.mainActivity, "");
		GameUtils.alignViewTopLeft(cell.lookCountText, x + textWidth + LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		root.addView(cell.lookCountText);
		return cell;
	}

	@Override
	public void onBindViewHolder(final UgcCellView cell, int position) {
		final UgcVoting item = panel.items.elementAt(position);
		cell.position = position;
		cell.titleText.setText(item.title);
		cell.authorText.setText(item.authorName);
		cell.timeText.setText(GameUtils.formatDate(item.createdTime));
		cell.descriptionText.setText(item.description);
		// like1Bitmap shows when the user has liked the item, and like2Bitmap otherwise.
		cell.likeImage.setImageBitmap(item.hasLiked() ? UgcCellView.like1Bitmap : UgcCellView.like2Bitmap);
		cell.likeCountText.setText(Integer.valueOf(item.likedIds.size()).toString());
		cell.lookCountText.setText(Integer.valueOf(item.downloadCount).toString());
		// The listener is replaced on every bind, so a recycled cell votes on its current item and
		// not on the one it showed before.
		cell.likeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "1081" is the like request; vote swaps the icon when the server accepts it.
				item.vote("1081", cell.likeImage, UgcCellView.like1Bitmap, UgcCellView.like2Bitmap, cell.likeCountText);
			}
		});
	}
}
