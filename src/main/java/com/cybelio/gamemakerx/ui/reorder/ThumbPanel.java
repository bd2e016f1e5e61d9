/*
 * An abstract panel that shows a subclass's items either as a multi-column grid or as a horizontal
 * strip inside a scroll container. The constructor picks the container and item sizes from the
 * mode. It builds a DragReorderLayout whose reorder and selection callbacks forward to onTouch and
 * onItemSelected, and registers that layout with the container so it receives touches. Nothing is
 * laid out until refresh() is called. refresh() rebuilds every child from the abstract getters
 * using getThumbX and getThumbY, which ThumbItem also calls to find its own position.
 */
package com.cybelio.gamemakerx.ui.reorder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public abstract class ThumbPanel extends LinearLayout
{
	public static final int MODE_GRID = 0;
	public static final int MODE_DEFAULT_PICKER = 1;
	public static final int MODE_IMAGE_PICKER = 2;
	
	/**
	 * ThumbItem reads this field to choose label padding, background and selection behaviour.
	 */
	public int mode;

	private FrameLayout scrollContainer;
	/**
	 * This is set only by layoutGrid.
	 */
	private int contentHeight;

	/**
	 * thumbHeight is the height of the label row inside each item, while rowHeight is the full
	 * cell height used to place items.
	 */
	private int thumbHeight;
	private int rowHeight;
	private int itemWidth;
	
	private DragReorderLayout contents;
	private boolean selectionEnabled;
	private boolean buttonEnabled;
	private boolean showAddButton;
	/**
	 * The separator is built only by layoutStrip. ThumbItem raises it when an item's selection
	 * changes.
	 */
	public LinearLayout separator;
	
	public ThumbPanel(Context context, int mode, boolean enableDrag, boolean selectionEnabled,
			          boolean buttonEnabled, boolean showAddButton)
	{
		super(context);

		this.mode = mode;
		
		this.selectionEnabled = selectionEnabled;

		this.buttonEnabled = buttonEnabled;

		this.showAddButton = showAddButton;
		
		if (mode == MODE_GRID)
		{
			scrollContainer = new MultiTouchScrollView(context);

			itemWidth = LayoutMetrics.cellWidth;
			rowHeight = LayoutMetrics.cellStride;
			thumbHeight = LayoutMetrics.cellInset;		
		}
		else if (mode == MODE_DEFAULT_PICKER)
		{
			scrollContainer = new DragScrollView(context);

			itemWidth = LayoutMetrics.headerHeight;
			rowHeight = LayoutMetrics.headerStride;
			thumbHeight = LayoutMetrics.headerInset;		
		}
		else if (mode == MODE_IMAGE_PICKER)
		{
			scrollContainer = new DragScrollView(context);

			itemWidth = LayoutMetrics.rowHeight;
			rowHeight = LayoutMetrics.titleHeight;
			// In image-picker mode the label row fills the whole cell height.
			thumbHeight = rowHeight;
		}

		addView(scrollContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The anonymous subclass turns the layout's reorder and selection events into calls to
		// this panel's abstract hooks.
		contents = new DragReorderLayout(context)
		{
			@Override
			public void onThumbsReordered(int[] order, int selectedIndex)
			{
				ThumbPanel.this.onTouch(order, selectedIndex);
			}

			@Override
			public void onThumbSelected(int selectedIndex)
			{
				ThumbPanel.this.onItemSelected(selectedIndex);
			}
		};
		
		contents.setEnableDrag(enableDrag);
		// The second flag is true only in default-picker mode.
		contents.setSelectionMode(selectionEnabled, mode == MODE_DEFAULT_PICKER);

		contents.setParentScrolView(scrollContainer);
		
		// Each cast matches the container type created above for the same mode, and registration
		// is what routes touch events to the contents.
		if (mode == MODE_GRID)
			((MultiTouchScrollView)scrollContainer).addTouchTarget(contents);
		else if (mode == MODE_DEFAULT_PICKER || mode == MODE_IMAGE_PICKER)
			((DragScrollView)scrollContainer).addDragLayout(contents);
		
		// The contents match the parent until layoutGrid replaces this with a fixed contentHeight.
		contents.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		scrollContainer.addView(contents);
	}	
	
	/**
	 * This is a ceiling division of the slot count by columnCount, with one extra slot for the add
	 * button. For example, with 4 columns, 8 items plus the add button give 9/4 = 2 rows plus 1
	 * for the remainder, so 3 rows.
	 */
	private int getRows() { return (showAddButton) ? ((getThumbCount()+1) / LayoutMetrics.columnCount + ((getThumbCount()+1) % LayoutMetrics.columnCount > 0 ? 1 : 0)) : (getThumbCount() / LayoutMetrics.columnCount + (getThumbCount() % LayoutMetrics.columnCount > 0 ? 1 : 0)); }
	
	public int getThumbX(int index)
	{
		// In image-picker mode, index 4 is shifted by 4 × 0.075 = 0.3 × rowHeight before
		// truncating to int.
		if (mode == MODE_GRID)
			return LayoutMetrics.columnLeft(index);
		else if (mode == MODE_DEFAULT_PICKER)
			return LayoutMetrics.headerRowTop(index);
		else if (mode == MODE_IMAGE_PICKER)
			// shift each item left in proportion to its index
			return (int)(LayoutMetrics.scaledRowHeight(index) - ((index*LayoutMetrics.rowHeight)*0.075f));
		// A mode outside the three yields -1, and getThumbY does the same.
		return -1;
	}
	
	public int getThumbY(int index)
	{
		if (mode == MODE_GRID)
			return LayoutMetrics.rowTop(index);
		else if (mode == MODE_DEFAULT_PICKER)
			return LayoutMetrics.headerTopOffset(index);
		else if (mode == MODE_IMAGE_PICKER)
			return LayoutMetrics.zeroOffset(index);
		return -1;
	}

	/**
	 * The cast holds because only ThumbItems go through addThumb; add buttons and separators use
	 * addView.
	 */
	public ThumbItem getThumbItem(int index) { return (ThumbItem)contents.getThumb(index); }
	
	public boolean isButtonEnabled() { return buttonEnabled; }
	
	private final void layoutGrid()
	{
		if (mode != MODE_GRID)
			return;
		
		// Every previous child is discarded, and items are recreated from the abstract getters.
		contents.removeAllViews();
		
		// The content height is rows × (cellStride + gridLeft), for example 3 × (cellStride +
		// gridLeft).
		contentHeight = getRows() * (LayoutMetrics.cellStride + LayoutMetrics.gridLeft);

		contents.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));

		int rows = getRows();
		for (int y=0; y<rows; y++)
		{
			for (int x=0; x<LayoutMetrics.columnCount; x++)
			{
				// Slots are numbered row by row, so with 4 columns, y=1 and x=2 is slot 6.
				int thumbIndex = (y * LayoutMetrics.columnCount) + x;

				if (thumbIndex < getThumbCount())
				{
					ThumbItem thumb = new ThumbItem(getContext(), this, thumbIndex, itemWidth, thumbHeight, getThumbName(thumbIndex), getThumbView(thumbIndex));
					thumb.setTag(this);

					GameUtils.alignViewTopLeft(thumb, getThumbX(thumbIndex), getThumbY(thumbIndex), itemWidth, rowHeight);
					contents.addThumb(thumb);
				}
				else if (thumbIndex == getThumbCount() && showAddButton)
				{
					ImageView addButton = WidgetFactory.createLogoView(getContext(), LayoutMetrics.footerHeight);
					
					addButton.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View click)
						{
							ThumbPanel.this.onAddRequested();
						}				
					});

					// The add button is centered in its cell. For example, itemWidth 100 and
					// footerHeight 40 give a 30 offset.
					GameUtils.alignViewTopLeft(addButton, getThumbX(thumbIndex) + (itemWidth-LayoutMetrics.footerHeight)/2, getThumbY(thumbIndex) + (rowHeight-LayoutMetrics.footerHeight)/2, LayoutMetrics.footerHeight, LayoutMetrics.footerHeight);
					contents.addView(addButton);
				}
				else if (thumbIndex > getThumbCount())
					break;				
			}
		}

		LinearLayout line = new LinearLayout(getContext());

		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutMetrics.titleHeight, LayoutMetrics.gridLeft);

		lineParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The line's top margin is the Y of the first slot past the last row, i.e. index rows ×
		// columnCount.
		lineParams.setMargins(getThumbX(0), getThumbY(getRows()*LayoutMetrics.columnCount), 0, 0);
		
		contents.addView(line, lineParams);
	}

	/**
	 * The count sizes both layouts and getRows, and is read again for each slot.
	 */
	protected abstract int getThumbCount();

	protected abstract String getThumbName(int index);
	
	/**
	 * This receives the new item order and the selected index after a drag reorder.
	 */
	public abstract void onTouch(int[] indices, int selectedIndex);

	protected abstract void onItemSelected(int index);

	protected abstract void onItemClicked(int index);

	protected abstract View getThumbView(int index);

	protected abstract void onAddRequested();
	
	/**
	 * Only the picker modes report their container's horizontal scroll; grid mode always returns
	 * 0.
	 */
	public int getScrollX_()
	{
		if (mode == MODE_DEFAULT_PICKER || mode == MODE_IMAGE_PICKER)
			return scrollContainer.getScrollX();
		else
			return 0;
	}

	public DragReorderLayout getContentsView() { return contents; }

	private final void layoutStrip()
	{
		if (mode != MODE_DEFAULT_PICKER && mode != MODE_IMAGE_PICKER)
			return;
		
		contents.removeAllViews();
		
		// The loop runs one past the count so that the extra slot can hold the add button.
		for (int i=0; i<getThumbCount()+1; i++)
		{
			if (i < getThumbCount())
			{
				ThumbItem thumb = new ThumbItem(getContext(), this, i, itemWidth, thumbHeight, getThumbName(i), getThumbView(i));
				thumb.setTag(this);
				GameUtils.alignViewTopLeft(thumb, getThumbX(i), getThumbY(i), itemWidth, rowHeight);
				contents.addThumb(thumb);
			}
			else if (i == getThumbCount() && showAddButton)
			{
				// An empty view fills the add slot's full cell before the button is placed over
				// it.
				LinearLayout add = new LinearLayout(getContext());
				GameUtils.alignViewTopLeft(add, getThumbX(i), getThumbY(i), itemWidth, rowHeight);
				contents.addView(add);

				//
				// add button
				//
				ImageView addButton = WidgetFactory.createLogoView(getContext(), LayoutMetrics.footerHeight);

				addButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View click)
					{
						ThumbPanel.this.onAddRequested();
					}				
				});

				// In image-picker mode the button is top-aligned; in the other modes it is also
				// centered vertically in the cell.
				if (mode == MODE_IMAGE_PICKER)
					GameUtils.alignViewTopLeft(addButton, getThumbX(i) + (itemWidth-LayoutMetrics.footerHeight)/2, getThumbY(i), LayoutMetrics.footerHeight, LayoutMetrics.footerHeight);
				else
					GameUtils.alignViewTopLeft(addButton, getThumbX(i) + (itemWidth-LayoutMetrics.footerHeight)/2, getThumbY(i) + (rowHeight-LayoutMetrics.footerHeight)/2, LayoutMetrics.footerHeight, LayoutMetrics.footerHeight);
				
				contents.addView(addButton);
			}
		}

		if (mode == MODE_IMAGE_PICKER || mode == MODE_DEFAULT_PICKER)
		{
			// The separator is rebuilt on each layout. It is 2 pixels high at the bottom and
			// stretches to the right edge of the slot after the last item, but never narrower than
			// the screen. For example, slot X 900 plus itemWidth 120 on a 720-wide screen gives
			// 1020.
			separator = new LinearLayout(getContext());
			separator.setBackgroundColor(GameUtils.rotateRight8(255));
			int right = getThumbX(getThumbCount()) + itemWidth;
			int width = right < LayoutMetrics.screenWidth ? LayoutMetrics.screenWidth : right;
			GameUtils.layoutViewWithRules(separator, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, width, 2);
			contents.addView(separator);
		}		
	}
	
	public boolean isSelectionEnabled() { return selectionEnabled; }
	
	/**
	 * This must be called after the item data changes, since the constructor adds no items.
	 */
	public void refresh()
	{
		if (mode == MODE_GRID)
			layoutGrid();
		else if (mode == MODE_DEFAULT_PICKER || mode == MODE_IMAGE_PICKER)
			layoutStrip();

        // A repaint is requested after each rebuild.
        GLRenderView.requestPaint();
	}

	public int getClickedThumbIndex() { return contents.getClickedThumbIndex(); }
	
	/**
	 * The name is prefixed with its index, so index 3 and "Hero" give "3: Hero". Names from
	 * getThumbName in a layout get no prefix.
	 */
	public void setThumbName(int index, String name)
	{
		((ThumbItem)contents.getThumb(index)).setName(index + ": " + name);
	}
	
	/**
	 * Negative indices are ignored.
	 */
	public void scrollToThumb(int index)
	{
		if (index >= 0 && contents != null)
			contents.selectThumb(index);
	}

	protected void setClickedThumbIndex(int index) { contents.setClickedThumbIndex(index); }
	
	/**
	 * In the picker modes, scrolling goes to the container rather than the panel; in grid mode the
	 * call does nothing.
	 */
	@Override
	public void setScrollX(int position)
	{
		if (mode == MODE_DEFAULT_PICKER || mode == MODE_IMAGE_PICKER)
			scrollContainer.setScrollX(position);
	}	
}
