/*
 * A full-screen editor for a layer's temporary tileset. It lets the user pick a source image, set
 * the column and row counts, zoom and pan the tile grid, pick a canvas color and edit the physics
 * shape of each tile. All tileset data lives behind MainController's LayerTempTileset calls: open
 * creates the temporary tileset, the edit methods write to it, and confirmTileset commits it to
 * the selected layer before close hands rendering back. The layout math in updateLayout, the tap
 * hit-test in touchesEnded and the offset and scale passed to paintContent all share one geometry.
 * Each tile is spaced (width+height)/20 from the border and three times that from its neighbours.
 */
package com.cybelio.gamemakerx.options;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.Marker;
import com.cybelio.gamemakerx.TouchListener;
import com.cybelio.gamemakerx.imageeditor.ImageFolderView;
import com.cybelio.gamemakerx.jniclass.JNIShapeInfo;
import com.cybelio.gamemakerx.ui.ColorPicker;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.GalleryPicker;
import com.cybelio.gamemakerx.ui.ShapeSettingsPanel;
import com.cybelio.gamemakerx.ui.WidgetFactory;

/**
 * Acts as the render target and touch receiver for GLRenderView while open, and as the back
 * handler. open must run before close, because close restores the host that open saved.
 */
public class TilesetEditView extends RelativeLayout implements TouchListener, BackPressListener {
   private Button zoomButton;
   private ImageView colorButton;
   private ColorPicker colorPicker;
   private int canvasColor;
   private TextView sizeLabel;
   private ImageView openButton;
   private TextView colsLabel;
   private Button colsButton;
   private TextView rowsLabel;
   private Button rowsButton;
   private Button okButton;
   private ShapeSettingsPanel shapeEditor;
   private GalleryPicker tilesetPicker;
   /**
    * Set to 0 by open and to 1 once an image is picked in the gallery; confirmTileset passes it to
    * LayerSetTileset unchanged.
    */
   private int tilesetSlot;
   /**
    * 0 when idle, 1 while a two-finger gesture is active; it keeps the end of a pinch from being
    * read as a tap.
    */
   private int touchState;
   /**
    * The scale at the start of the current pinch, so that each move computes the zoom from that
    * start value rather than compounding.
    */
   private float baseScale;
   private float scale;
   private float minScale;
   private float offsetX;
   private float offsetY;
   /**
    * Reused on every paint rather than allocated per frame; paintContent writes only slot 0 of
    * colorBuffer and slots 0 to 2 of paintFloats.
    */
   private final long[] colorBuffer = new long[100];
   private final float[] paintFloats = new float[100];
   private final BaseScreen canvasView;
   private BaseScreen savedHost;
   /**
    * Index of the last tapped tile in row-major order, or -1 when no tile was hit; the shape
    * editor's onDone writes to this index.
    */
   int selectedIndex;

   public TilesetEditView(Context context) {
      super(context);
      this.canvasColor = -421075456;
      this.touchState = 0;
      this.selectedIndex = -1;
      new Handler();
      this.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));
      // The canvas view fills the screen; the zoom and color controls go into its content, while
      // the grid controls and OK button are added to this layout directly.
      this.canvasView = new BaseScreen(context, BaseScreen.ShowMode.ALLWITH_SHOW, new Marker() {
      });
      GameUtils.alignViewTopLeft(this.canvasView.rootLayout, 0, 0, LayoutMetrics.screenWidth, LayoutMetrics.screenHeight);
      this.addView(this.canvasView.rootLayout);
      this.zoomButton = WidgetFactory.createPositionedButton(context, "100%", 0, 0, LayoutMetrics.iconSize * 2, LayoutMetrics.iconSize, 0.0F, 0.0F, 0.0F, 0.0F);
      this.zoomButton.setOnClickListener(new android.view.View.OnClickListener() {
         @Override
         public void onClick(View v) {
            DialogBuilder.createPrompt(TilesetEditView.this.getContext(), TilesetEditView.this.zoomButton.getText().toString(), new android.content.DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                     // A result that is not a number also fails the >= test below, so it ends up
                     // clamped to minScale instead of reaching the renderer.
                     float newScale = GameUtils.parsePercent(DialogBuilder.getInputText(dialog));
                     if (!(newScale >= TilesetEditView.this.minScale)) {
                        newScale = TilesetEditView.this.minScale;
                     }
                     TilesetEditView.this.zoomButton.setText((int)(100.0F * newScale) + "%");
                     TilesetEditView.this.scale = newScale;
                     GLRenderView.requestPaint();
                  }

               }
            }).show();
         }
      });
      this.canvasView.addToContent(this.zoomButton);
      this.colorButton = WidgetFactory.createCornerOverlayButton(context, GameUtils.rotateRight8(-421075201), LayoutMetrics.iconSize * 2, 0, LayoutMetrics.iconSize * 2, LayoutMetrics.iconSize, LayoutMetrics.paddingTiny, new android.view.View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TilesetEditView.this.colorPicker.setColor(TilesetEditView.this.canvasColor);
            TilesetEditView.this.colorPicker.show();
         }
      });
      // The corner button is wrapped in a parent view, and that wrapper is what gets added and
      // later shown or hidden.
      this.canvasView.addToContent((View)this.colorButton.getParent());
      this.colorPicker = new ColorPicker(context, new DialogSheetDelegate() {
         @Override
         public boolean onDone(DialogSheet sheet) {
            ColorPicker picker = (ColorPicker)sheet;
            // The chosen color is stored, shown on the swatch, and pushed into the temporary
            // tileset so the next paint uses it.
            TilesetEditView.this.canvasColor = picker.getSelectedRGBA();
            // ORing with -16777216 sets the top byte, which is alpha in Android color ints, so the
            // swatch is always opaque whatever alpha the picked color has.
            TilesetEditView.this.colorButton.setBackgroundColor(-16777216 | GameUtils.rotateRight8(TilesetEditView.this.canvasColor));
            MainController.LayerSetTempTilesetCanvasColor(TilesetEditView.this.canvasColor);
            GLRenderView.requestPaint();
            return true;
         }

         @Override
         public void onCancel(DialogSheet sheet) {
         }
      });
      this.sizeLabel = WidgetFactory.createPositionedTextView(context, (String)null, 0, 0, (int)((float)LayoutMetrics.iconSize * 4.0F), LayoutMetrics.iconSize, 0.0F, 0.0F, 0.0F, (float)LayoutMetrics.paddingTiny);
      GameUtils.layoutViewWithRules(this.sizeLabel, 11, 10, 0, 0, (int)((float)LayoutMetrics.iconSize * 4.0F), LayoutMetrics.iconSize);
      this.canvasView.addToContent(this.sizeLabel);
      this.openButton = WidgetFactory.createPositionedAssetImageView(context, "open_icon.png", 0, 0, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize, 0.0F, (float)LayoutMetrics.paddingTiny, (float)LayoutMetrics.paddingTiny, 0.0F);
      this.openButton.setOnClickListener(new android.view.View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TilesetEditView.this.openTilesetPicker();
         }
      });
      GameUtils.layoutViewWithRules(this.openButton, 9, 12, 0, LayoutMetrics.iconSize * 2 + LayoutMetrics.paddingSmall * 2, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize);
      this.addView(this.openButton);
      // each row of controls sits one icon height plus a small gap below the one above
      int labelY = LayoutMetrics.iconSize * 2 + LayoutMetrics.paddingSmall * 2 - (LayoutMetrics.iconSize + LayoutMetrics.paddingSmall);
      this.colsLabel = WidgetFactory.createPositionedTextView(context, LocalizedStrings.columns, 0, 0, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize, 0.0F, 0.0F, 0.0F, 0.0F);
      GameUtils.layoutViewWithRules(this.colsLabel, 9, 12, 0, labelY, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize);
      this.addView(this.colsLabel);
      this.colsButton = WidgetFactory.createPositionedButton(context, "", 0, 0, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize, 0.0F, (float)LayoutMetrics.paddingTiny, (float)LayoutMetrics.paddingTiny, 0.0F);
      this.colsButton.setOnClickListener(new android.view.View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TilesetEditView.this.promptColumns();
         }
      });
      GameUtils.layoutViewWithRules(this.colsButton, 9, 12, (int)((float)LayoutMetrics.iconSize * 1.5F), labelY, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize);
      this.addView(this.colsButton);
      labelY -= LayoutMetrics.iconSize + LayoutMetrics.paddingSmall;
      this.rowsLabel = WidgetFactory.createPositionedTextView(context, LocalizedStrings.rows, 0, 0, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize, 0.0F, 0.0F, 0.0F, 0.0F);
      GameUtils.layoutViewWithRules(this.rowsLabel, 9, 12, 0, labelY, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize);
      this.addView(this.rowsLabel);
      this.rowsButton = WidgetFactory.createPositionedButton(context, "", 0, 0, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize, 0.0F, (float)LayoutMetrics.paddingTiny, 0.0F, 0.0F);
      this.rowsButton.setOnClickListener(new android.view.View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TilesetEditView.this.promptRows();
         }
      });
      GameUtils.layoutViewWithRules(this.rowsButton, 9, 12, (int)((float)LayoutMetrics.iconSize * 1.5F), labelY, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize);
      this.addView(this.rowsButton);
      this.okButton = WidgetFactory.createPositionedButton(context, LocalizedStrings.confirmAction, 0, 0, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize, (float)LayoutMetrics.paddingTiny, 0.0F, 0.0F, 0.0F);
      GameUtils.layoutViewWithRules(this.okButton, 11, 12, 0, 0, (int)((float)LayoutMetrics.iconSize * 1.5F), LayoutMetrics.iconSize);
      this.okButton.setOnClickListener(new android.view.View.OnClickListener() {
         @Override
         public void onClick(View v) {
            TilesetEditView.this.confirmTileset();
         }
      });

      this.addView(this.okButton);
      this.shapeEditor = new ShapeSettingsPanel(context, true, new DialogSheetDelegate() {
         @Override
         public boolean onDone(DialogSheet sheet) {
            // Writes the edited shape back to the tile chosen by the last tap; selectedIndex was
            // set in touchesEnded just before the panel was shown.
            JNIShapeInfo info = TilesetEditView.this.shapeEditor.getShapeInfo();
            MainController.LayerSetTempTilesetShapeInfo(TilesetEditView.this.selectedIndex, info);
            GLRenderView.requestPaint();
            return true;
         }

         @Override
         public void onCancel(DialogSheet sheet) {
         }
      });
      // The picker shows one folder, selected from the start, whose items are the image indices of
      // ImageFolderView; its id for each thumbnail is simply the position.
      this.tilesetPicker = new GalleryPicker(context, LayoutMetrics.screenHeight, false, this) {
         @Override
         public void onConfirm(long[] picked, int[] selectedPositions) {
            int[] colsRows = MainController.LayerGetTempTilesetColsRows();
            // A count of zero falls back to 10, so a fresh tileset starts as a 10 by 10 grid.
            if (colsRows[0] == 0) {
               colsRows[0] = 10;
            }

            if (colsRows[1] == 0) {
               colsRows[1] = 10;
            }

            // Only the first picked item is used, even if several come back.
            int imageId = (int)picked[0];
            MainController.LayerSetTempTilesetImage(imageId);
            int[] imageSize = MainController.RomGetImageSize(imageId);
            // never more columns or rows than the image has pixels
            if (colsRows[0] > imageSize[0]) {
               colsRows[0] = imageSize[0];
            }

            if (colsRows[1] > imageSize[1]) {
               colsRows[1] = imageSize[1];
            }

            TilesetEditView.this.setColsRows(colsRows[0], colsRows[1]);
            TilesetEditView.this.tilesetSlot = 1;
         }

         @Override
         public int getFolderCount() {
            return 1;
         }

         @Override
         public boolean isInitiallySelected(int folderIndex) {
            return folderIndex == 0;
         }

         @Override
         public String getFolderTitle(int folderIndex) {
            return null;
         }

         @Override
         public int getThumbCountForFolder(int folderIndex) {
            return ImageFolderView.instance.getImageCount();
         }

         @Override
         public long getItemId(int folderIndex, int thumbIndex) {
            return (long)thumbIndex;
         }

         @Override
         public String getItemLabel(long id) {
            return ImageFolderView.instance.getName((int)id);
         }

         @Override
         public View createItemView(long imageId) {
            // Stacks the shared canvas background under the thumbnail, both filling the frame, so
            // transparent pixels show against that background.
            FrameLayout layout = new FrameLayout(this.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            ImageView background = WidgetFactory.createRoundedView(this.getContext(), 0.0F, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
            background.setImageBitmap(MainController.canvasBackgroundBitmap);
            ImageView thumb = WidgetFactory.createRoundedView(this.getContext(), 0.0F, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
            thumb.setImageBitmap(ImageFolderView.instance.getImage((int)imageId));
            layout.addView(background, params);
            layout.addView(thumb, params);
            return layout;
         }

         @Override
         protected Bitmap getHintBitmap() {
            return null;
         }
      };
   }

   private void confirmTileset() {
      // Commits the temporary tileset to whichever content item is selected in TileLayerScreen,
      // then refreshes that screen before this view closes.
      MainController.LayerSetTileset(TileLayerScreen.instance.contentList.getSelectedContentID(), this.tilesetSlot);
      TileLayerScreen.instance.refresh();
      this.close();
   }

   private void openTilesetPicker() {
      this.tilesetPicker.showUnlimited(false, true, 0, null, null);
   }

   /**
    * Fits the whole grid on screen and centres it, resetting any zoom or pan. With empty width or
    * height it falls back to scale 1 at the origin.
    */
   private void updateLayout() {
      int[] wh = MainController.LayerGetTempTilesetWidthHeight();
      float wholeRegion;
      if (wh[0] > 0 && wh[1] > 0) {
         // The gap unit: for example, 32 by 32 tiles give (32+32)/20 = 3.2.
         wholeRegion = (float)(wh[0] + wh[1]) / 20.0F;
         int[] cols_rows = MainController.LayerGetTempTilesetColsRows();
         float tilesWidth = (float)(wh[0] * cols_rows[0]);
         float margins = 2.0F * wholeRegion;
         // The grid has one gap unit of margin on each side and three units between neighbours.
         // For 4 by 2 tiles of 32 by 32, the width is 128 + 6.4 + 3·3.2·3 = 163.2 and the height
         // is 64 + 6.4 + 3.2·3 = 80.
         float totalWidth = tilesWidth + margins + (float)(cols_rows[0] - 1) * wholeRegion * 3.0F;
         float totalHeight = (float)(wh[1] * cols_rows[1]) + margins + wholeRegion * (float)(cols_rows[1] - 1) * 3.0F;
         float fitScale = (float)LayoutMetrics.screenWidth / totalWidth;
         float fitScaleY = (float)LayoutMetrics.screenHeight / totalHeight;
         // Keeps the smaller of the two fits so both axes fit. On a 1080 by 1920 screen,
         // 1080/163.2 ≈ 6.62 beats 1920/80 = 24.
         if (!(fitScale <= fitScaleY)) {
            fitScale = fitScaleY;
         }

         this.scale = fitScale;
         this.minScale = 0.01F;
         this.baseScale = fitScale;
         // Centres the scaled grid. In the example above offsetX is 0 and offsetY is (1920 −
         // 80·6.62)/2 ≈ 695.
         this.offsetX = ((float)LayoutMetrics.screenWidth - totalWidth * fitScale) / 2.0F;
         this.offsetY = ((float)LayoutMetrics.screenHeight - totalHeight * fitScale) / 2.0F;
      } else {
         this.scale = 1.0F;
         this.minScale = 0.01F;
         this.baseScale = 1.0F;
         this.offsetX = 0.0F;
         this.offsetY = 0.0F;
      }

      this.refreshControls();
      GLRenderView.requestPaint();
   }

   private void setColsRows(int cols, int rows) {
      MainController.LayerSetTempTilesetColsRows(cols, rows);
      // Width and height are read back after the write so the label shows the temporary tileset's
      // values once the new counts are set.
      int[] wh = MainController.LayerGetTempTilesetWidthHeight();
      this.sizeLabel.setText(LocalizedStrings.width + "x" + wh[0] + " " + LocalizedStrings.height + "x" + wh[1]);
      this.colsButton.setText((new Integer(cols)).toString());
      this.rowsButton.setText((new Integer(rows)).toString());
      // Changing the grid always refits the view, so any zoom the user set is lost.
      this.updateLayout();
   }

   private void promptColumns() {
      DialogBuilder.createPrompt(this.getContext(), this.colsButton.getText().toString(), new android.content.DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
               try {
                  // Text that is not an integer throws inside the try and is only printed; the
                  // column count stays as it was.
                  int value = (new Integer(DialogBuilder.getInputText(dialog))).intValue();
                  // Zero or negative counts are ignored; the current row count is kept and only
                  // the columns change.
                  if (value > 0) {
                     int[] colsRows = MainController.LayerGetTempTilesetColsRows();
                     TilesetEditView.this.setColsRows(value, colsRows[1]);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

         }
      }).show();
   }

   private void promptRows() {
      DialogBuilder.createPrompt(this.getContext(), this.rowsButton.getText().toString(), new android.content.DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
               try {
                  int value = (new Integer(DialogBuilder.getInputText(dialog))).intValue();
                  // Mirrors promptColumns: only a positive value is applied, and the column count
                  // is kept.
                  if (value > 0) {
                     int[] colsRows = MainController.LayerGetTempTilesetColsRows();
                     TilesetEditView.this.setColsRows(colsRows[0], value);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

         }
      }).show();
   }

   /**
    * Rebuilds every control from the scale field and the temporary tileset, so it is safe to call
    * after any change to either.
    */
   private void refreshControls() {
      this.zoomButton.setVisibility(View.VISIBLE);
      ((View)this.colorButton.getParent()).setVisibility(View.VISIBLE);
      this.sizeLabel.setVisibility(View.VISIBLE);
      this.colsLabel.setVisibility(View.VISIBLE);
      this.rowsLabel.setVisibility(View.VISIBLE);
      this.zoomButton.setText((int)(100.0F * this.scale) + "%");
      this.colorButton.setBackgroundColor(-16777216 | GameUtils.rotateRight8(this.canvasColor));
      int[] wh = MainController.LayerGetTempTilesetWidthHeight();
      int[] cols_rows = MainController.LayerGetTempTilesetColsRows();
      this.colsButton.setText((new Integer(cols_rows[0])).toString());
      this.rowsButton.setText((new Integer(cols_rows[1])).toString());
      this.sizeLabel.setText(LocalizedStrings.width + "x" + wh[0] + " " + LocalizedStrings.height + "x" + wh[1]);
      // A zero count both disables and hides its button; INVISIBLE keeps the button's space, so
      // the layout does not shift.
      this.colsButton.setEnabled(cols_rows[0] > 0);
      this.rowsButton.setEnabled(cols_rows[1] > 0);
      this.colsButton.setVisibility(cols_rows[0] > 0 ? View.VISIBLE : View.INVISIBLE);
      this.rowsButton.setVisibility(cols_rows[1] > 0 ? View.VISIBLE : View.INVISIBLE);
   }

   @Override
   public boolean backPressed() {
      // Back commits the edit rather than discarding it.
      this.confirmTileset();
      return true;
   }

   /**
    * Clears the back handler and gives the renderer back to the host saved by open, then detaches
    * this view.
    */
   public void close() {
      MainController.instance.backHandler = null;
      GLRenderView.getInstance().attachTo(this.savedHost, TileLayerScreen.instance);
      MainController.instance.removeChildView(this);
      this.setVisibility(View.INVISIBLE);
      GLRenderView.getInstance().setRenderMode(1);
      MainController.instance.maybeShowInterstitial();
   }

   @Override
   public void paintContent() {
      // The offset and scale are in screen pixels and match the geometry that touchesEnded uses
      // for hit-testing.
      this.colorBuffer[0] = (long)this.canvasColor;
      this.paintFloats[0] = this.offsetX;
      this.paintFloats[1] = this.offsetY;
      this.paintFloats[2] = this.scale;
      MainController.LayerTempTilesetPaintContent(this.colorBuffer, this.paintFloats);
   }

   @Override
   public void touchesBegan(int touchCount, float x, float y, int numberOfTouches) {
      if (numberOfTouches <= 2) {
         // Entering a pinch snapshots the current scale into baseScale; a second touchesBegan
         // during the same pinch does not reset it.
         if (this.touchState != 1) {
            if (numberOfTouches == 2) {
               this.touchState = 1;
               this.baseScale = this.scale;
               this.refreshControls();
               GLRenderView.requestPaint();
            }

         }
      }
   }

   @Override
   public void touchesCancelled(int touchCount, float x, float y, int numberOfTouches) {
   }

   @Override
   public void touchesEnded(int touchCount, float x, float y, int numberOfTouches) {
      if (numberOfTouches <= 2) {
         // Two fingers still down only triggers a repaint.
         if (numberOfTouches == 2) {
            GLRenderView.requestPaint();
         } else if (numberOfTouches == 1 && this.touchState == 1) {
            this.touchState = 0;
            GLRenderView.requestPaint();
         } else {
            // hit-test the tapped tile and open its shape settings
            int[] wh = MainController.LayerGetTempTilesetWidthHeight();
            int[] cols_rows = MainController.LayerGetTempTilesetColsRows();
            // Any other end is a tap. The selection is cleared first, so a tap between tiles
            // leaves it at -1 and no panel opens.
            this.selectedIndex = -1;
            float itemW = (float)wh[0] * this.scale;
            float itemH = (float)wh[1] * this.scale;
            // Recomputes the updateLayout gap at the current scale, so hits still line up after
            // zooming or panning.
            float spacing = (float)(wh[0] + wh[1]) / 20.0F * this.scale;

            for(int iy = 0; iy < cols_rows[1]; ++iy) {
               float itemY = this.offsetY + spacing + (float)iy * (itemH + 3.0F * spacing);

               for(int ix = 0; ix < cols_rows[0]; ++ix) {
                  float itemX = this.offsetX + spacing + (float)ix * (itemW + 3.0F * spacing);
                  float[] shape = new float[]{itemX, itemY, itemW, itemH};
                  if (1 == MainController.PhysicToolkitsPointInRect(x, y, shape[0], shape[1], shape[2], shape[3])) {
                     // Row-major index: for example, in a 4-column grid, column 2 of row 1 is 2 +
                     // 4·1 = 6. The break ends only the column loop.
                     this.selectedIndex = ix + cols_rows[0] * iy;
                     JNIShapeInfo info = MainController.LayerGetTempTilesetShapeInfo(this.selectedIndex);
                     // Passes the tile's own width and height so the panel can size the shape
                     // relative to the tile.
                     this.shapeEditor.populate(info.iCreateShape, info.iShapeMode, info.iWidth, info.iHeight, wh[0], wh[1], 0, info.iTag, info.iShowShape, info.iShowShapeColor, info.iAsGhost, info.iFriction, info.iRestitution);
                     this.shapeEditor.show();
                     break;
                  }
               }
            }

         }
      }
   }

   @Override
   public void touchesMoved(int touchCount, float lastX, float lastY, float origX, float origY, int numberOfTouches, float centerX, float centerY, float dist1, float dist2) {
      if (numberOfTouches <= 2) {
         if (numberOfTouches == 2) {
            // two-finger pan and pinch zoom around the gesture center
            this.offsetX += lastX;
            this.offsetY += lastY;
            // For example, with baseScale 2, dist1 100 and dist2 50, the new scale is 2·150/100 =
            // 3.
            float scaleDelta = this.baseScale * ((dist2 + dist1) / dist1);
            float oldScale = this.scale;
            this.scale = scaleDelta;
            // The scale is clamped to between minScale and 10000.
            if (this.scale < this.minScale) {
               this.scale = this.minScale;
            } else if (this.scale > 10000.0F) {
               this.scale = 10000.0F;
            }

            float ratio = this.scale / oldScale;
            // Keeps the point under the gesture centre fixed. With centerX 500, offsetX 100 and
            // ratio 1.5, the new offsetX is 500 − 400·1.5 = −100.
            this.offsetX = centerX - (centerX + -this.offsetX) * ratio;
            this.offsetY = centerY - (centerY + -this.offsetY) * ratio;
            this.refreshControls();
            GLRenderView.requestPaint();
         }

      }
   }

   public void open() {
      MainController.instance.backHandler = this;
      GLRenderView.getInstance().setRenderMode(0);
      // The temporary tileset must exist before any of the LayerGetTempTileset reads below.
      MainController.LayerCreateTempTileset(TileLayerScreen.instance.contentList.getSelectedContentID());
      this.tilesetSlot = 0;
      this.canvasColor = MainController.LayerGetTempTilesetCanvasColor();
      int[] wh = MainController.LayerGetTempTilesetWidthHeight();
      int[] cols_rows = MainController.LayerGetTempTilesetColsRows();
      this.colsButton.setText((new Integer(cols_rows[0])).toString());
      this.rowsButton.setText((new Integer(cols_rows[1])).toString());
      this.sizeLabel.setText(LocalizedStrings.width + "x" + wh[0] + " " + LocalizedStrings.height + "x" + wh[1]);
      this.updateLayout();
      // The view is added once and then reused; later opens only bring it to the front.
      if (this.getParent() == null) {
         MainController.instance.addView(this);
      }

      this.bringToFront();
      this.setVisibility(View.VISIBLE);
      // The current container is saved before attachTo moves the renderer here, so close can hand
      // it back.
      this.savedHost = GLRenderView.getInstance().container;
      GLRenderView.getInstance().attachTo(this.canvasView, this);
      this.refreshControls();
      GLRenderView.requestPaintDelayed();
   }
}
