/*
 * Builds and runs the tile-painting panel for one layer of a scene. The panel has a grid of tiles
 * cut from the layer's tileset, a horizontal timeline of picked tiles, a row of tool buttons and a
 * resize dialog. Tapping a grid tile appends it to the timeline. A stroke on the scene goes
 * through applyToolStroke, which maps screen points to tile cells and calls applyTool on each;
 * applyTool then dispatches on toolMode to the MainController layer calls. rebuildTileGrid must
 * run before timeline entries are added, because it loads the tileset bitmap and sizes they are
 * cut from. Every layer call resolves its content through getContentId().
 */
package com.cybelio.gamemakerx.options;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.TouchListener;
import com.cybelio.gamemakerx.imageeditor.ImageFolderView;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.WidgetFactory;
import com.cybelio.gamemakerx.ui.reorder.MultiTouchScrollView;

import java.util.Vector;

public class TilePaletteEditor
{
    /**
     * Vertical scroller holding contentLayout, the grid of tileset tiles; populateToolPanel places
     * it as a square, screenWidth on each side.
     */
    public final ScrollView scrollView;
    public final RelativeLayout contentLayout;
    public final TextView sizeLabel;
    public OptionDialog tilesetResizer;
    public Button gridSizeButton;

    /**
     * Row of timeline entries, one per picked tile, laid out left to right by addTileIdToTimeline;
     * every place that clears chooseTilesWidgets also clears this row, so the two stay in step.
     */
    public RelativeLayout tilesTimeline;
    public final HorizontalScrollView scrollViewTimeline;
    
    /**
     * Static, so the value picked from the grid-size list is shared by every instance; within this
     * class it changes only through that list, to a multiple of 10 from 10 to 60, and is shown as
     * gridSizeButton's text.
     */
    public static int gridSize = 60; //Default
    /**
     * Tileset image, its column and row counts, and one tile's pixel width and height, all loaded
     * by rebuildTileGrid; addTileIdToTimeline cuts its icons from them, so they must be loaded
     * first.
     */
    private Bitmap tilesetBitmap;
    private int[] tilesetColsRows;
    private int[] tileWidthHeight;
    
    /**
     * When editor is null the fixed contentId is used; otherwise the editor's current selection is
     * read on each call, see getContentId.
     */
    private final FoldersView editor;
    private final long contentId;
    private final int layerIndex;
    
    /**
     * Creates the views once; populateToolPanel later positions them and adds them to a layout.
     * mainScroll is the outer scroller whose touch interception both inner scrollers turn off.
     */
    public TilePaletteEditor(final MultiTouchScrollView mainScroll, FoldersView editorView, long contentId, int layerIndex)
    {
        this.editor = editorView;
        this.contentId = contentId;
        this.layerIndex = layerIndex;
        
        contentLayout = new RelativeLayout(MainController.mainActivity);
        
        scrollView = new ScrollView(MainController.mainActivity) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Stops the outer MultiTouchScrollView from intercepting the rest of this gesture,
                // so a drag scrolls the tile grid instead of the whole screen.
                mainScroll.requestDisallowInterceptTouchEvent(true);
                return super.onTouchEvent(ev);
            }
        };
        
        scrollView.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));            

        tilesTimeline = new RelativeLayout(MainController.mainActivity);
        scrollViewTimeline = new HorizontalScrollView(MainController.mainActivity) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                mainScroll.requestDisallowInterceptTouchEvent(true);
                return super.onTouchEvent(ev);
            }
        };
        
        scrollViewTimeline.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, 0.0F, 0.0F,
                LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias), GameUtils.rotateRight8(Dimens.gapSmallAlias), 0));
        
        scrollViewTimeline.addView(tilesTimeline, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The delegate reads tilesetResizer, which is assigned by this same statement. This works
        // because onDone runs only later, after the user confirms the dialog opened by the resize
        // button.
        tilesetResizer = new OptionDialog(MainController.mainActivity, new DialogSheetDelegate() {
            @Override
            public boolean onDone(DialogSheet dialog) {
                // The dialog fills result with the chosen side's code and the count of columns or
                // rows, and the scene is repainted to show the resize.
                int[] result = new int[2];
                tilesetResizer.readSelection(result);
                // getContentId() is read at confirm time, so the new size goes to whichever
                // content is selected then.
                MainController.LayerModifySize(getContentId(), layerIndex, result[0], result[1]);
                GLRenderView.requestPaint();
                return true;
            }
            @Override
            public void onCancel(DialogSheet dialog) {}
        });

        sizeLabel = WidgetFactory.createTrimmedStyledTextView(MainController.mainActivity, LocalizedStrings.tileSizeLabel, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny, 
                GameUtils.rotateRight8(Dimens.gapSmallAlias3));        
        // Its text is set to gridSize later, in ToolRowBuilder.
        gridSizeButton = WidgetFactory.createStyledButton(MainController.mainActivity, null, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F);        
    }
    
    /**
     * Timeline entries in order. Each view's tag is {tile ID, transform, time label}, read back by
     * the getTile*FromTimeline helpers; the vector's size decides how applyPenTile paints.
     */
    public Vector<RelativeLayout> chooseTilesWidgets = new Vector<>();

    /**
     * Re-read on every layer call, so changing the editor's selection redirects all later edits
     * without rebuilding this panel.
     */
    private long getContentId()
    {
        if (editor==null)
        {
            return contentId;
        }
        return editor.getSelectedContentID();
    }
    
    /**
     * Appends one timeline entry: a clock icon over an editable time label on the left and the
     * tile's icon on the right. tileID is 1-based into the tileset, and negative IDs are ignored.
     * Requires rebuildTileGrid to have loaded the tileset fields.
     */
    private void addTileIdToTimeline(int tileID, int tileTransform, int tileTime)
    {
        if (tileID<0) return;
        final int blockHeight = (int)((float)LayoutMetrics.buttonHeight*1.5f);
        final int halfHeight = (int) ((float)LayoutMetrics.buttonHeight * 0.5f);
        final int tileWidth = LayoutMetrics.buttonHeight+ (int) ((float)LayoutMetrics.buttonHeight * 0.5f);
        // Entries are placed by count. With buttonHeight 100 and marginSmall 8, tileWidth is 150,
        // so the third entry (two already present) starts at 2 * 158 = 316.
        final int startLeft = chooseTilesWidgets.size() * (tileWidth + LayoutMetrics.marginSmall);
        TextView currentLabel = WidgetFactory.createTrimmedTextView(MainController.mainActivity, new Integer(tileTime).toString());        
        RelativeLayout tileLayout = new RelativeLayout(MainController.mainActivity);
        tileLayout.setBackgroundColor(GameUtils.rotateRight8(Dimens.padSmall));
        // Tag slots are read by getTileIDFromTimeline (0), getTileTransformFromTimeline (1) and
        // getTileTimeFromTimeline (2). The label is stored instead of the time so that edits made
        // through the prompt are picked up.
        tileLayout.setTag(new Object[]{new Integer(tileID), new Integer(tileTransform), currentLabel});
        // The block is 1.5 buttonHeight wide and one buttonHeight tall; this equals the tileWidth
        // step used for startLeft, so entries do not overlap.
        GameUtils.alignViewTopLeft(tileLayout, startLeft, 0, blockHeight, LayoutMetrics.buttonHeight);                
        tileLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Tapping the entry asks for a new time, prefilled with the current label.
                DialogBuilder.createEditPrompt(MainController.mainActivity, LocalizedStrings.time , currentLabel.getText().toString(), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try
                        {
                            // Input that does not parse as an integer throws, the exception is
                            // printed, and the label stays unchanged. Any integer is accepted,
                            // zero and negatives included.
                            int newID = new Integer(DialogBuilder.getInputText(dialog));
                            currentLabel.setText(new Integer(newID).toString());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).show();
            }
        });
        
        tilesTimeline.addView(tileLayout);
        
        ImageView clockIcon = new ImageView(MainController.mainActivity);
        Drawable clockIconDrawable = new BitmapDrawable(MainController.mainActivity.getResources(), GameUtils.loadAssetBitmap(MainController.mainActivity, "time.png"));        
        clockIcon.setBackground(clockIconDrawable);
        // The clock icon fills the top-left half-height square, and the label sits in the square
        // under it.
        GameUtils.alignViewTopLeft(clockIcon, 0, 0, halfHeight, halfHeight);        
        tileLayout.addView(clockIcon);
        
        GameUtils.alignViewTopLeft(currentLabel, 0, halfHeight, halfHeight, halfHeight);    
        tileLayout.addView(currentLabel);        
        
        //Right align for put in an icon of the tile.
        Bitmap tileBitmap = Bitmap.createBitmap(tilesetBitmap, ((tileID-1) % tilesetColsRows[0]) * tileWidthHeight[0], ((tileID-1) / tilesetColsRows[0]) * tileWidthHeight[1], tileWidthHeight[0], tileWidthHeight[1]);
        // The icon is the tile's cell in the tileset image, cut by the createBitmap call just
        // before this. With 8 columns and 32x32 tiles, ID 10 is index 9, column 1, row 1, so the
        // cut starts at (32, 32).
        ImageView tileIconImageView = new ImageView(MainController.mainActivity);
        tileIconImageView.setBackground(MainController.canvasBackgroundDrawable);
        tileIconImageView.setImageBitmap(tileBitmap);
        tileIconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Placed right of the clock column as a buttonHeight square, so the block's 1.5
        // buttonHeight width holds both.
        GameUtils.alignViewTopLeft(tileIconImageView, halfHeight, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        tileLayout.addView(tileIconImageView);

        chooseTilesWidgets.addElement(tileLayout);
    }
    
    /**
     * Reads the 1-based tile ID from the entry's tag; index must be within chooseTilesWidgets or
     * elementAt throws.
     */
    private int getTileIDFromTimeline(int index)
    {
        RelativeLayout currentLayout = chooseTilesWidgets.elementAt(index);
        Object[] valuesTag = (Object[]) currentLayout.getTag();
        return ((Integer)valuesTag[0]).intValue();
    }

    /**
     * Parses the entry's label text, so the result reflects any time edited through the prompt.
     */
    private int getTileTimeFromTimeline(int index)
    {
        RelativeLayout currentLayout = chooseTilesWidgets.elementAt(index);
        Object[] valuesTag = (Object[]) currentLayout.getTag();
        TextView currentLabel = (TextView) valuesTag[2];
        return new Integer(currentLabel.getText().toString()).intValue();
    }
    private int getTileTransformFromTimeline(int index)
    {
        RelativeLayout currentLayout = chooseTilesWidgets.elementAt(index);
        Object[] valuesTag = (Object[]) currentLayout.getTag();
        return ((Integer)valuesTag[1]).intValue();
    }        
    
    public Vector<Button> toolButtons = new Vector<Button>();
    /**
     * Selects pressedButton, clears the others, and stores pressedButton's position in buttons
     * into currentMode[0]; a button that is already selected changes nothing. That position is the
     * code applyTool switches on, so buttons must be added in case order.
     */
    private void selectTool(Button pressedButton, Vector<Button> buttons, int[] currentMode)
    {
        if (pressedButton.isSelected()) return;
            
        for (int t=0; t<buttons.size(); t++)
        {
            if (pressedButton==buttons.elementAt(t))
            {
                buttons.elementAt(t).setSelected(true);
                currentMode[0]=t;            
            }
            else
            {
                buttons.elementAt(t).setSelected(false);
            }
        }
    }    
    
    /**
     * One-element array so the click listeners can change the current tool through selectTool; it
     * holds the selected tool button's index, 0 (pencil) after setup.
     */
    public int[] toolMode = new int[1];
    
    /**
     * Maps one drag step, from (screenX, screenY) to that point plus the candidate deltas, onto
     * tile cells and applies the current tool along the line between them. Returns false, doing
     * nothing, when the layer has no tileset or either point falls outside the layer.
     */
    public boolean applyToolStroke(float screenX, float screenY, float candidateDeltaX, float candidateDeltaY, float originX, float originY, float tileSize)
    {
        if (MainController.LayerExistsTileset(getContentId(), layerIndex) == 0) return false;
        
        int[] selectedTilesetWH = MainController.LayerGetTilesetWidthHeight(getContentId(), layerIndex);
        int[] wh = MainController.LayerGetWidthHeight(getContentId(), layerIndex);
        
        // The point relative to the layer origin is divided by tileSize, checked against the layer
        // width and height, then divided by the tileset tile size to get a cell. With originX 100,
        // screenX 340, tileSize 2 and 32-pixel tiles: (340 - 100) / 2 = 120, and 120 / 32 gives
        // column 3.
        float xf1 = (-originX + screenX) / tileSize;
        float yf1 = (-originY + screenY) / tileSize;

        // A point exactly on the far edge passes this check; applyTool's column and row check then
        // drops the cell if it is out of range.
        if ((xf1 < 0) || (yf1 < 0) || (xf1 > wh[0]) || (yf1 > wh[1])) return false;

        // The cast applies to xf1 before the division, so this is integer division truncating
        // toward zero.
        int screenSampleX1 = (int) xf1 / selectedTilesetWH[0];
        int screenSampleY1 = (int) yf1 / selectedTilesetWH[1];
                
        float xf2 = (-originX + screenX+candidateDeltaX) / tileSize;
        float yf2 = (-originY + screenY+candidateDeltaY) / tileSize;

        if ((xf2 < 0) || (yf2 < 0) || (xf2 > wh[0]) || (yf2 > wh[1])) return false;

        int screenSampleX2 = (int) xf2 / selectedTilesetWH[0];
        int screenSampleY2 = (int) yf2 / selectedTilesetWH[1];                
                
        // When both points fall in the same cell, the tool is applied once.
        if ((screenSampleX1==screenSampleX2) && (screenSampleY1==screenSampleY2))
        {
            applyTool(screenSampleX1, screenSampleY1);
        }
        else
        {        
            // Integer line walk between the two cells. It steps along the longer axis and moves
            // one step on the other axis whenever twice the accumulated error reaches the longer
            // distance. The loop stops on reaching the end cell without applying the tool to it.
            // From (0,0) to (3,1), with dx 3 and dy 1, the cells (0,0), (1,0) and (2,1) are
            // applied.
            int error = 0;
            int dx = screenSampleX2 - screenSampleX1;
            int dy = screenSampleY2 - screenSampleY1;
            int ddx = (dx > 0) ? 1 : -1;
            int ddy = (dy > 0) ? 1 : -1;
            dx = Math.abs(dx);
	        dy = Math.abs(dy);

            if (dx > dy)
		    {
                while (screenSampleX1 != screenSampleX2)
                {                    
			        applyTool(screenSampleX1, screenSampleY1);
			        error += dy;
			        if ((error << 1) >= dx)
			        {
				        screenSampleY1 += ddy;
				        error -= dx;
			        }    

			        screenSampleX1 += ddx;
                }
		    }
		    else
            {
                // The same walk with y as the longer axis; ties, where dx equals dy, also take
                // this branch.
                while (screenSampleY1 != screenSampleY2)
                {
                    applyTool(screenSampleX1, screenSampleY1);

                    error += dx;
                    if ((error << 1) >= dy)
                    {
                        screenSampleX1 += ddx;
                        error -= dy;
                    }
                    screenSampleY1 += ddy;
                }
            }
        }
        
        return true;
    }
    
    /**
     * Applies the selected tool to one cell; cells at or beyond the layer's column or row count
     * are ignored. Cases follow the order of toolButtons: pencil, straw, eraser, horizontal
     * mirror, vertical mirror, rotate, rotate two. Any other mode value does nothing.
     */
    public void applyTool(int xTile, int yTile)
    {
        int[] cr = MainController.LayerGetColsRows(getContentId(), layerIndex);
        if ((xTile>=cr[0]) || (yTile>=cr[1])) return;
        switch (toolMode[0])
        {
            case 0: //Pencil            
                applyPenTile(xTile, yTile);
                break;
            case 1: //Sample/Straw                
                applyStrawPick(xTile, yTile);
                break;
            case 2: //Eraser                
                eraseTile(xTile, yTile);
                break;         
            case 3: //Mirror Hor
                applyHorMirror(xTile, yTile);
                break;        
            case 4: //Mirror Ver
                applyVerMirror(xTile, yTile);
                break;                    
            case 5: //Rotate
                applyRotateTransform(xTile, yTile);
                break;                    
            case 6: //Rotate two
                applyRotateTwoTransform(xTile, yTile);
                break;                                    
        }        
    }
    
    /**
     * The codes passed to LayerAddTileTransform are 6 here, 5 for rotate, 2 for horizontal mirror
     * and 1 for vertical mirror.
     */
    public void applyRotateTwoTransform(int xTile, int yTile)
    {
        MainController.LayerAddTileTransform(getContentId(), layerIndex, xTile, yTile, 6);
    }
    public void applyRotateTransform(int xTile, int yTile)
    {
        MainController.LayerAddTileTransform(getContentId(), layerIndex, xTile, yTile, 5);
    }    
    /**
     * Writes tile 0 with transform 0, the same values the pencil writes when the timeline is
     * empty.
     */
    public void eraseTile(int xTile, final int yTile)
    {
        MainController.LayerSetTile(getContentId(), layerIndex, xTile, yTile, 0, 0);
    }     
    public void applyHorMirror(int xTile, final int yTile)
    {
        MainController.LayerAddTileTransform(getContentId(), layerIndex, xTile, yTile, 2);
    }    
    public void applyVerMirror(int xTile, final int yTile)
    {
        MainController.LayerAddTileTransform(getContentId(), layerIndex, xTile, yTile, 1);
    }        
    /**
     * Paints from the timeline. An empty timeline writes tile 0. One entry writes that tile and
     * its transform. Several entries with the same ID write the first one as a static tile;
     * otherwise an animated sequence is painted. Whenever the timeline is non-empty, only the
     * first entry's transform is used.
     */
    public void applyPenTile(final int xTile, final int yTile)
    {
        if (chooseTilesWidgets.size()==0)
        {
            MainController.LayerSetTile(getContentId(), layerIndex, xTile, yTile, 0, 0);                    
        }
        else if (chooseTilesWidgets.size()==1)
        {
            MainController.LayerSetTile(getContentId(), layerIndex, xTile, yTile, getTileIDFromTimeline(0), getTileTransformFromTimeline(0)); 
        }
        else 
        {
            //Check if all the elements are the same so we create a static tile instead of animated tile
            boolean staticTile = true;
            // Only IDs are compared, so entries that differ in time or transform still give a
            // static tile.
            for (int t=1; t< chooseTilesWidgets.size(); t++)
            {
                if (getTileIDFromTimeline(t-1)!=getTileIDFromTimeline(t))
                {
                    staticTile=false;
                    break;
                }
            }
            
            if (staticTile==true)
            {
                MainController.LayerSetTile(getContentId(), layerIndex, xTile, yTile, getTileIDFromTimeline(0), getTileTransformFromTimeline(0));                    
            }
            else
            {
                // Sequence layout: the entry count, two zero fields, then one (ID, time) pair per
                // entry. Tile 4 for 5 followed by tile 7 for 3 gives {2, 0, 0, 4, 5, 7, 3}.
                int[] animationSequence = new int[3+(chooseTilesWidgets.size()*2)];
                animationSequence[0] = chooseTilesWidgets.size(); //Cantidad de tiles
                animationSequence[1] = 0;
                animationSequence[2] = 0;

                for (int t=0; t< chooseTilesWidgets.size(); t++)
                {
                    animationSequence[3+(t*2)] = getTileIDFromTimeline(t);  
                    animationSequence[3+(t*2)+1] = getTileTimeFromTimeline(t);
                }

                //Check if the sequence exists, otherwise create all new.
                int existingSequence = MainController.LayerIsAnimationTileSequenceExists(getContentId(), layerIndex, animationSequence);
                // A result of 0 means no matching sequence is stored, so the ID from
                // LayerGetLastestAnimationTileID is registered with this sequence and painted.
                // When a match exists its ID is reused, so repeated strokes with the same timeline
                // share one sequence.
                if (existingSequence==0)
                {
                    existingSequence = MainController.LayerGetLastestAnimationTileID(getContentId(), layerIndex);
                    MainController.LayerAddAnimationTile(getContentId(), layerIndex, existingSequence, animationSequence);
                }
                MainController.LayerSetTile(getContentId(), layerIndex, xTile, yTile, existingSequence, getTileTransformFromTimeline(0));
            }        
        }
    }    
    
    /**
     * Replaces the timeline with the cell's content and switches to the pencil. A positive value
     * is one tile, given time 5. A negative value names an animated sequence whose pairs are read
     * from index 3. A value of 0 leaves the timeline empty, so the pencil will then erase. Needs
     * at least two tool buttons, since it touches indexes 0 and 1 directly.
     */
    public void applyStrawPick(int xTile, int yTile)
    {    
        chooseTilesWidgets.removeAllElements();
        tilesTimeline.removeAllViews();
        int globalTile = MainController.LayerGetTile(getContentId(), layerIndex, xTile, yTile);
        int globalTileTransform = MainController.LayerGetTileTransform(getContentId(), layerIndex, xTile, yTile);
                
        if (globalTile>0)
        {
            addTileIdToTimeline(globalTile, globalTileTransform, 5);    
        }
        else if (globalTile<0)
        {
            int[] tileSequence = MainController.LayerGetAnimationTiles(getContentId(), layerIndex, globalTile);
            int tileIndex = 3;
            // tileSequence[0] is the pair count. Each pass reads an ID and then its time, both
            // post-incrementing tileIndex, as Java evaluates arguments left to right. With {2, 0,
            // 0, 4, 5, 7, 3} the entries become tile 4 for 5 and tile 7 for 3.
            for (int i=0; i< tileSequence[0]; i++)
            {
                addTileIdToTimeline(tileSequence[tileIndex++], globalTileTransform, tileSequence[tileIndex++]);
            }
        }
        // Sets the mode and the first two buttons directly instead of calling selectTool; the
        // other buttons keep their current selection state.
        toolMode[0]=0;
        toolButtons.elementAt(1).setSelected(false);
        toolButtons.elementAt(0).setSelected(true);        
    }
    
    /**
     * Clears the timeline and the grid. Then, when the layer has a tileset, it reloads the
     * tileset's image and sizes and lays out one captioned, tappable cell per tile. A negative
     * content ID leaves everything empty.
     */
    public void rebuildTileGrid()
    {
        chooseTilesWidgets.removeAllElements();
        tilesTimeline.removeAllViews();
        contentLayout.removeAllViews();
        if (getContentId()<0) return;
        if (MainController.LayerExistsTileset(getContentId(), layerIndex)==1)
        {
            // A non-negative index takes the bitmap from the image folder; otherwise the image is
            // built from ARGB pixels, and null pixels leave tilesetBitmap null.
            int tilesetImageId = MainController.LayerGetTilesetImageIndex(getContentId());
                    
            if (tilesetImageId>=0)
            {
                tilesetBitmap = ImageFolderView.instance.getBitmap(tilesetImageId);
            }
            else
            {
                int[] pixels = MainController.LayerGetTilesetImageARGB(getContentId());
                int[] widthAndHeightxx = MainController.LayerGetTilesetImageSize(getContentId());    
                tilesetBitmap = (pixels!=null ? Bitmap.createBitmap(pixels, widthAndHeightxx[0], widthAndHeightxx[1], Bitmap.Config.ARGB_8888) : null);
            }

            tilesetColsRows = MainController.LayerGetTilesetColsRows(getContentId());
            tileWidthHeight = MainController.LayerGetTilesetWidthHeight(getContentId(), -1);

            // Counts the columns that fit at buttonHeight plus margin, spreads the screen width
            // evenly over them, and keeps the tileset's aspect for the tile height. With screen
            // 1080, buttonHeight 100 and marginSmall 8: 1080 / 108 = 10 columns, width (1072 / 10)
            // - 8 = 99, and 32x16 tiles give height (99 / 32) * 16 = 49.
            int gridWidthSize = LayoutMetrics.screenWidth / (LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall);            
            int tilesAmount = tilesetColsRows[0] * tilesetColsRows[1];
            final int tileWidth = ((LayoutMetrics.screenWidth-LayoutMetrics.marginSmall) / gridWidthSize)-LayoutMetrics.marginSmall;
            final int tileHeight = (int) (((float)tileWidth / tileWidthHeight[0]) * tileWidthHeight[1]);
            
            for (int currentTileId=0; currentTileId<tilesAmount; )
            {
                // The grid index is 0-based, but the caption and the ID added on tap are 1-based,
                // which matches the tileID - 1 cut in addTileIdToTimeline.
                final int idDebug = currentTileId+1;
                int idHeight = (int) (LayoutMetrics.buttonHeight/2);
                final int positionLeft = LayoutMetrics.marginSmall + (currentTileId % gridWidthSize) * (tileWidth + LayoutMetrics.marginSmall);
                // Each grid row holds a half-buttonHeight caption, the tile image and a
                // marginMedium gap.
                int positionTop = LayoutMetrics.marginSmall + (currentTileId / gridWidthSize) * (idHeight+tileHeight+LayoutMetrics.marginMedium);
                String idCaption = "ID: " + new Integer(idDebug).toString();
                TextView id = WidgetFactory.createTrimmedStyledTextView(MainController.mainActivity, idCaption, 0.0F, 0.0F, 
                        0.0F, 0.0F, GameUtils.rotateRight8(Dimens.marginWide));
                // The shape lookup uses the 0-based index; tiles that have a shape get a bold
                // caption in a different color.
                if (MainController.LayerTilesetExistsShape(getContentId(), currentTileId)==1)
                {
                    id.getPaint().setFakeBoldText(true);
                    id.setTextColor(GameUtils.rotateRight8(9502719));
                }
                id.setTextSize(GameUtils.pxToDp(MainController.mainActivity, (int)((float)idHeight/1.5f)));
                GameUtils.alignViewTopLeft(id, positionLeft, positionTop, tileWidth, idHeight);
                contentLayout.addView(id);

                positionTop+=idHeight;
                
                ImageView bg = new ImageView(MainController.mainActivity);
                // The canvas background sits behind the tile image at the same bounds, so
                // transparent tile pixels show it.
                bg.setImageBitmap(MainController.canvasBackgroundBitmap);
                bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GameUtils.alignViewTopLeft(bg, positionLeft, positionTop, tileWidth, tileHeight);
                contentLayout.addView(bg);                
                
                Bitmap tileBitmap = Bitmap.createBitmap(tilesetBitmap, (currentTileId % tilesetColsRows[0]) * tileWidthHeight[0], (currentTileId / tilesetColsRows[0]) * tileWidthHeight[1], tileWidthHeight[0], tileWidthHeight[1]);
                ImageView tileIconImageView = new ImageView(MainController.mainActivity);
                tileIconImageView.setImageBitmap(tileBitmap);

                tileIconImageView.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // Tapping appends this tile to the timeline with transform 0 and time 5.
                        addTileIdToTimeline(idDebug, 0, 5);
                    }
                });
                GameUtils.alignViewTopLeft(tileIconImageView, positionLeft, positionTop, tileWidth, tileHeight);
                contentLayout.addView(tileIconImageView);
                currentTileId++;
            }
        }
    }
        
    /**
     * Places the panel into mainLayout from currentTop downward. In largeMode no views are added:
     * the grid is rebuilt, the pencil is reselected among the existing buttons and the render view
     * is reattached, so the views must already be placed. Otherwise the rows are built in one of
     * two orders, depending on whether a screen is given.
     */
    public void populateToolPanel(boolean largeMode, BaseScreen screen, TouchListener mainTouchListener, RelativeLayout mainLayout, int currentTop)
    {
        if (largeMode)
        {
            rebuildTileGrid();

            toolMode[0]=0;

            for (int t=0; t<toolButtons.size(); t++)
            {
                toolButtons.elementAt(t).setSelected((t==0));
            }

            if (screen != null)
            {
                GLRenderView.getInstance().attachTo(screen, mainTouchListener);        
            }

            return;
        }
        
        // Each local builder does its work in its constructor, and the instances are thrown away;
        // the builders use mainLayout and the outer fields directly.
        class ScrollRowBuilder
        {
            ScrollRowBuilder(TilePaletteEditor parentWidget, int top)
            {
                scrollView.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapSmallAlias));
                GameUtils.alignViewTopLeft(scrollView, 0, top, LayoutMetrics.screenWidth, LayoutMetrics.screenWidth);
                mainLayout.addView(scrollView);
                parentWidget.rebuildTileGrid();
            }
        }
        
        class TrashRowBuilder
        {
            TrashRowBuilder(int top, boolean isSmallMode)
            {
                // The timeline takes the width left after the trash button and two marginMedium
                // gaps.
                GameUtils.alignViewTopLeft(scrollViewTimeline, LayoutMetrics.marginMedium, top, LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - (LayoutMetrics.marginMedium * 2), LayoutMetrics.buttonHeight);
                mainLayout.addView(scrollViewTimeline);

                Button trash = WidgetFactory.createNamedIconButton(MainController.mainActivity, "trashbox_icon.png", 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F);
                GameUtils.alignViewTopLeft(trash, LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                trash.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // Emptying the timeline makes the pencil erase, see applyPenTile.
                        chooseTilesWidgets.removeAllElements();
                        tilesTimeline.removeAllViews();
                    }
                });
                mainLayout.addView(trash);

            }
        }

        class ToolRowBuilder
        {
            /**
             * Builds the tool buttons left to right. Each is appended to toolButtons in the order
             * applyTool's switch expects, so a new tool must go at the matching index. isSmallMode
             * hides the size controls and moves the bar next to the pencil.
             */
            ToolRowBuilder(int top, boolean isSmallMode)
            {
                final int padding = LayoutMetrics.marginMedium;

                // Resets to the pencil to match pencil.setSelected(true) that follows.
                toolMode[0] = 0;
                Button pencil = WidgetFactory.createLayeredButton(MainController.mainActivity, "pen_icon.png", (isSmallMode==true ? LayoutMetrics.paddingTiny : 0.0F), 0.0F, 0.0F, (isSmallMode==true ? 0.0F : LayoutMetrics.paddingTiny));
                pencil.setSelected(true);
                GameUtils.alignViewTopLeft(pencil, padding, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                pencil.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        selectTool((Button)v, toolButtons, toolMode);
                    }
                });
                mainLayout.addView(pencil);
                toolButtons.addElement(pencil);
                View barBg = new RelativeLayout(MainController.mainActivity);
                barBg.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapSmallAlias2));
                // The bar sits under the pencil in small mode and 2 * padding above it otherwise;
                // inserting it at index 0 puts it behind the buttons.
                GameUtils.alignViewTopLeft(barBg, padding, (isSmallMode==true ? LayoutMetrics.buttonHeight : (-padding*2)) + top, LayoutMetrics.buttonHeight, padding*2);
                mainLayout.addView(barBg, 0);

                Button strawPick = WidgetFactory.createLayeredButton(MainController.mainActivity, "straw_icon.png", 0, 0, 0, 0);
                GameUtils.alignViewTopLeft(strawPick, padding + LayoutMetrics.buttonHeight, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                strawPick.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        selectTool((Button)v, toolButtons, toolMode);
                    }
                });
                mainLayout.addView(strawPick);
                toolButtons.addElement(strawPick);

                Button eraser = WidgetFactory.createLayeredButton(MainController.mainActivity, "eraser_icon.png", 0, 0, 0, 0);
                GameUtils.alignViewTopLeft(eraser, padding + (LayoutMetrics.buttonHeight*2), top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                eraser.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        selectTool((Button)v, toolButtons, toolMode);
                    }
                });
                mainLayout.addView(eraser);
                toolButtons.addElement(eraser);

                Button horMirror = WidgetFactory.createBackedButton(MainController.mainActivity, "hor_mirror_button.png");
                GameUtils.alignViewTopLeft(horMirror, padding + (LayoutMetrics.buttonHeight*3), top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                horMirror.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {selectTool((Button)v, toolButtons, toolMode);}});
                mainLayout.addView(horMirror);
                toolButtons.addElement(horMirror);

                Button verMirror = WidgetFactory.createBackedButton(MainController.mainActivity, "ver_mirror_button.png");
                GameUtils.alignViewTopLeft(verMirror, padding + (LayoutMetrics.buttonHeight*4), top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                verMirror.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {selectTool((Button)v, toolButtons, toolMode);}});
                mainLayout.addView(verMirror);
                toolButtons.addElement(verMirror);      

                Button rotate = WidgetFactory.createBackedButton(MainController.mainActivity, "rotate_button.png");
                GameUtils.alignViewTopLeft(rotate, padding + (LayoutMetrics.buttonHeight*5), top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                rotate.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {selectTool((Button)v, toolButtons, toolMode);}});
                mainLayout.addView(rotate);
                toolButtons.addElement(rotate);

                Button rotate2 = WidgetFactory.createLayeredButton(MainController.mainActivity, "rotate2_button.png", 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F);
                GameUtils.alignViewTopLeft(rotate2, padding + (LayoutMetrics.buttonHeight*6), top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                rotate2.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {selectTool((Button)v, toolButtons, toolMode);}});
                mainLayout.addView(rotate2);
                toolButtons.addElement(rotate2);      

                Button resizeTilesetButton = WidgetFactory.createNamedIconButton(MainController.mainActivity, "resize_icon.png", LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
                // The resize button follows the seven tools after a 2 * marginSmall gap; the size
                // label and grid-size button that follow use a 4 * marginSmall gap.
                GameUtils.alignViewTopLeft(resizeTilesetButton, padding + (LayoutMetrics.buttonHeight*7)+(LayoutMetrics.marginSmall*2), top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                resizeTilesetButton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {                
                        // The dialog is preset with the layer's current column and row counts
                        // before it opens.
                        int[] wAndH = MainController.LayerGetColsRows(getContentId(), layerIndex);
                        tilesetResizer.setValues(wAndH[0], wAndH[1]);
                        tilesetResizer.show();
                    }
                });            
                mainLayout.addView(resizeTilesetButton);


                sizeLabel.setVisibility((isSmallMode) ? View.INVISIBLE : View.VISIBLE);
                GameUtils.alignViewTopLeft(sizeLabel, padding + (LayoutMetrics.buttonHeight*8)+(LayoutMetrics.marginSmall*4), top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                mainLayout.addView(sizeLabel);

                gridSizeButton.setText(new Integer(gridSize).toString());            
                gridSizeButton.setVisibility((isSmallMode) ? View.INVISIBLE : View.VISIBLE);
                gridSizeButton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        DialogBuilder.createUntitledNumberedList(MainController.mainActivity, new String[]{"10", "20", "30", "40", "50", "60"}, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // A negative position is ignored. Position p shows (p + 1) * 10,
                                // so 0 gives "10" and 5 gives "60"; the shared gridSize and the
                                // button text are set here.
                                if (which<0) return;
                                gridSize = (which+1)*10;
                                gridSizeButton.setText(new Integer(gridSize).toString());                        
                            }
                        }).show();
                    }
                });
                GameUtils.alignViewTopLeft(gridSizeButton, padding + (LayoutMetrics.buttonHeight*9)+(LayoutMetrics.marginSmall*4), top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                mainLayout.addView(gridSizeButton);
            }
        }
        
        // With a screen the order is: grid, timeline, tools, then the screen's root layout as a
        // screenWidth square with the render view attached, then a footer. currentTop advances by
        // each row's height plus marginMedium.
        if (screen!=null)
        {
            new ScrollRowBuilder(this, currentTop);
            currentTop += (LayoutMetrics.screenWidth + LayoutMetrics.marginMedium);
            new TrashRowBuilder(currentTop, false);
            currentTop += (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
            new ToolRowBuilder(currentTop, false);
            currentTop += (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);


            mainLayout.addView(screen.rootLayout);
            GameUtils.alignViewTopLeft(screen.rootLayout, 0, currentTop, LayoutMetrics.screenWidth, LayoutMetrics.screenWidth);


            GLRenderView.getInstance().attachTo(screen, mainTouchListener);        

            currentTop += LayoutMetrics.screenWidth;

            LinearLayout footer = new LinearLayout(MainController.mainActivity);
            GameUtils.alignViewTopLeft(footer, 0, currentTop, LayoutMetrics.screenWidth, LayoutMetrics.marginMedium);
            mainLayout.addView(footer);
        }
        else
        {
            // Without a screen the order is reversed (tools, timeline, then grid), and the footer
            // is only marginSmall tall.
            new ToolRowBuilder(currentTop, true);
            currentTop += (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
            new TrashRowBuilder(currentTop, true);
            currentTop += (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
            new ScrollRowBuilder(this, currentTop);
            currentTop += (LayoutMetrics.screenWidth + LayoutMetrics.marginMedium);

            LinearLayout footer = new LinearLayout(MainController.mainActivity);
            GameUtils.alignViewTopLeft(footer, 0, currentTop, LayoutMetrics.screenWidth, LayoutMetrics.marginSmall);
            mainLayout.addView(footer);
        }
    }    
}
