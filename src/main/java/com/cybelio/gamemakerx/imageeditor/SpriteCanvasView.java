/*
 * Full-screen editor that shows one image, chosen by index, and lets the user mark rectangular
 * modules on it by touch. openImage must run first: it fits the image to the screen, registers the
 * view for back presses and attaches the GL view to the panel; until then imageIndex is -1 and the
 * touch handlers ignore input. A one-finger touch either grabs a corner handle of the selected
 * module, selects a module under the finger, or starts a rubber-band rectangle that becomes a new
 * module on release. Two fingers pan and pinch-zoom. Offset, scale, selection and drag rectangle
 * are shared by the touch callbacks and passed to MainController.SliceViewPaintContent on every
 * paint.
 */
package com.cybelio.gamemakerx.imageeditor;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.cybelio.gamemakerx.ui.ColorPicker;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class SpriteCanvasView extends RelativeLayout implements TouchListener,
    DialogSheetDelegate, BackPressListener {
  /**
   * Side length of the square hit area around each corner handle, in view pixels.
   */
  private static final int handleSize = LayoutMetrics.buttonHeight;
  public BaseScreen panel;
  private final Button backButton;
  private Button zoomButton;
  private ImageView colorSwatch;
  private ImageView deleteButton;
  private int imageIndex;
  /**
   * View transform: a point p in image pixels is drawn at offset + p * scale.
   */
  private float offsetX, offsetY, scale;
  private int canvasColor;
  /*
   * 0 nothing, 1 adding rectangle.
   */
  private int dragState;
  private float dragStartX, dragStartY, dragEndX, dragEndY;
  /**
   * 1 while a two-finger gesture is in progress; one-finger editing is blocked until touchesEnded
   * clears it and saves.
   */
  private int zoomPending;
  /**
   * Scale captured when the pinch began; pinch scale factors are applied to this value, not to the
   * current scale.
   */
  private float pinchStartScale;
  /**
   * Id of the selected module, or -1 when none is selected.
   */
  private long selectedModuleId;
  /*
   * -1 no selection, 0 move whole, 1 top left, 2 top right, 3 bottom right, 4
   * bottom left.
   */
  private int hitHandleIndex;
  /**
   * Kept as floats in image pixels, so small drag steps below one pixel still add up over several
   * moves.
   */
  private float[] moduleBounds;// left,top,right,bot
  ColorPicker colorPicker;

  public SpriteCanvasView(Context context) {
    super(context);
    setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));
    // Setting any click listener marks the layout clickable, so taps on empty areas are consumed
    // here.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    imageIndex = -1;
    offsetX = 0;
    offsetY = 0;
    scale = 1;
    canvasColor = 0xe6e6e600;
    dragState = 0;
    zoomPending = 0;
    moduleBounds = new float[4];

    panel = new BaseScreen(context, BaseScreen.ShowMode.ALLWITH_SHOW, new Marker() {
    });

    // Only the content area of the panel is used; its toggle button stays hidden.
    panel.toggleButton.setVisibility(INVISIBLE);
    GameUtils.alignViewTopLeft(panel.rootLayout, 0, 0,
        LayoutMetrics.screenWidth, LayoutMetrics.screenHeight);
    addView(panel.rootLayout);

    backButton = WidgetFactory.createPositionedSelectButton(
        context,
        LocalizedStrings.back,
        0,
        0,
        LayoutMetrics.iconSize * 2,
        LayoutMetrics.buttonHeight,
        LayoutMetrics.paddingTiny,
        0, 0, 0);
    GameUtils.layoutViewWithRules(backButton,
        RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM,
        0, 0, LayoutMetrics.iconSize * 2, LayoutMetrics.iconSize);
    backButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        exit();
      }
    });
    addView(backButton);

    zoomButton = WidgetFactory
        .createPositionedSelectButton(
            context,
            (int) (scale * 100) + "%",
            0,
            0,
            LayoutMetrics.iconSize * 2,
            LayoutMetrics.iconSize,
            0, 0, 0, 0);
    // The prompt starts with the current percentage; on OK the view returns to offset 0,0 at the
    // typed scale, so the image is no longer centred.
    zoomButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogBuilder.createPrompt(
            getContext(),
            zoomButton.getText().toString(),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface d, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  offsetX = 0;
                  offsetY = 0;
                  scale = GameUtils.parsePercent(DialogBuilder
                      .getInputText(d));
                  zoomButton.setText((int) (scale * 100) + "%");
                  GLRenderView.requestPaint();
                }
              }
            }).show();
      }
    });
    panel.addToContent(zoomButton);

    // The low byte is forced to 0xff before the colour is shown on the swatch.
    colorSwatch = WidgetFactory.createCornerOverlayButton(
        context,
        GameUtils.rotateRight8(canvasColor | 0xff),
        LayoutMetrics.iconSize * 2,
        0,
        LayoutMetrics.iconSize * 2,
        LayoutMetrics.iconSize,
        LayoutMetrics.paddingTiny,
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            colorPicker.setColor(canvasColor);
            colorPicker.show();
          }
        });
    panel.addToContent((View) colorSwatch.getParent());

    deleteButton = WidgetFactory.createStyledDeleteIconView(context, 0, 0, 0,
        LayoutMetrics.paddingTiny);
    // Asks for confirmation; on success the selection is cleared, and on an error the message is
    // shown and the module stays selected.
    deleteButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogBuilder.createAlert(getContext(),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface d, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                  String error = MainController
                      .XSpriteRemoveModule(selectedModuleId);
                  if (error != null) {
                    DialogBuilder.createNotice(getContext(), error).show();
                  } else {
                    selectedModuleId = -1;
                    updateControls();
                    GLRenderView.requestPaint();
                  }
                }
              }
            }).show();
      }
    });
    GameUtils.alignViewTopLeft(deleteButton, LayoutMetrics.screenWidth
        - LayoutMetrics.iconSize, 0, LayoutMetrics.iconSize,
        LayoutMetrics.iconSize);
    panel.addToContent(deleteButton);

    colorPicker = new ColorPicker(context, this);
  }

  /**
   * Reverses openImage: drops the back handler and removes this view.
   */
  private void exit() {
    MainController.instance.backHandler = null;
    MainController.instance.removeChildView(this);
    MainController.instance.maybeShowInterstitial();
  }

  /**
   * The delete button needs both an open image and a selected module; the zoom and colour controls
   * need only the image.
   */
  private void updateControls() {
    if (imageIndex >= 0) {
      panel.setVisibility2(VISIBLE);
      zoomButton.setVisibility(VISIBLE);
      zoomButton.setText((int) (scale * 100) + "%");
      ((View) colorSwatch.getParent()).setVisibility(VISIBLE);
    } else {
      panel.setVisibility2(INVISIBLE);
      zoomButton.setVisibility(INVISIBLE);
      ((View) colorSwatch.getParent()).setVisibility(INVISIBLE);
    }
    if (selectedModuleId == -1 || imageIndex < 0) {
      deleteButton.setVisibility(INVISIBLE);
    } else {
      deleteButton.setVisibility(VISIBLE);
    }
  }

  private void setCanvasColor(int color) {
    canvasColor = color;
    colorSwatch.setBackgroundColor(0xff000000 | GameUtils.rotateRight8(color));
  }

  @Override
  public void onCancel(DialogSheet sheet) {
  }

  @Override
  public boolean onDone(DialogSheet sheet) {
    ColorPicker picker = (ColorPicker) sheet;
    setCanvasColor(picker.getSelectedRGBA());
    GLRenderView.requestPaint();
    return true;
  }

  @Override
  public boolean backPressed() {
    exit();
    return true;
  }

  /**
   * Order matters: the back handler and selection are set before the view is added, so the first
   * paint sees a valid state.
   */
  public void openImage(int index) {
    GLRenderView.getInstance().attachTo(panel, this);
    MainController.instance.backHandler = this;
    imageIndex = index;
    selectedModuleId = -1;
    int[] imageSize = MainController.RomGetImageSize(imageIndex);
    // allowed region
    int dstHeight = LayoutMetrics.screenHeight - LayoutMetrics.buttonHeight
        - LayoutMetrics.marginSmall * 2;
    int dstWidth = LayoutMetrics.screenWidth;
    // use smaller scale value to fit width or height
    float widthScale = dstWidth / (float) imageSize[0];
    float heightScale = dstHeight / (float) imageSize[1];
    // Fits the image inside the free area. Example: a 200x100 image in a 1000x800 area gives
    // widthScale 5 and heightScale 8, so scale is 5, offsetX is 0 and offsetY is (800 - 500) / 2 =
    // 150.
    scale = (widthScale <= heightScale) ? widthScale : heightScale;
    // center image
    offsetX = (dstWidth - imageSize[0] * scale) / 2;
    offsetY = (dstHeight - imageSize[1] * scale) / 2;
    // set canvas color
    setCanvasColor(canvasColor);
    // update control visibilities
    updateControls();
    // self visible
    MainController.instance.addView(this);
    GLRenderView.requestPaintDelayed();
  }

  @Override
  public void paintContent() {
    // The order of values in both arrays is positional and must match what SliceViewPaintContent
    // reads.
    long matrix[] = { imageIndex, canvasColor, selectedModuleId, dragState,
        zoomPending };
    float off[] = { offsetX, offsetY, scale, dragStartX, dragStartY, dragEndX,
        dragEndY };
    MainController.SliceViewPaintContent(matrix, off);
  }

  @Override
  public void touchesBegan(int pointId, float x, float y, int pointsHeld) {
    // Any earlier rubber-band drag is dropped on every new touch, even one that is ignored below.
    dragState = 0;
    if (imageIndex == -1) {
      return;
    }
    if (pointsHeld > 2) {
      return;
    }
    // While a pinch is active, extra touches are ignored until touchesEnded resets zoomPending.
    if (zoomPending == 1) {
      return;
    }
    // A second finger turns the gesture into a pinch and clears the selection so no module gets
    // dragged.
    if (pointsHeld == 2) {
      zoomPending = 1;
      pinchStartScale = scale;
      selectedModuleId = -1;
      updateControls();
      GLRenderView.requestPaint();
      return;
    }
    // check if any of the control node on selected module is hit
    if (selectedModuleId != -1) {
      // check if there is intersection
      int[] rst = MainController.XSpriteGetModuleByID(selectedModuleId);
      int[] moduleBoundary = new int[] { rst[1], rst[2],
          rst[3], rst[4] };
      hitHandleIndex = -1;
      // compute the rect in view coordinates
      int moduleBoundaryOnView[] = new int[4];
      MainController.applyScaledRectInt(offsetX, offsetY, scale,
          moduleBoundary, moduleBoundaryOnView);
      for (int i = 0; i < 4; i++) {
        float[] out = new float[4];
        MainController.computeAnchorPosition(i, moduleBoundaryOnView,
            handleSize, out);
        if (MainController.PhysicToolkitsPointInRect(x, y, out[0], out[1],
            out[2], out[3]) == 1) {
          hitHandleIndex = i + 1;
          return;
        }
      }
    }
    // check intersection with existing module
    for (int i = 0; i < MainController.XSpriteGetModulesCount(); i++) {
      long[] rst = MainController.XSpriteGetModuleByIndex(i);
      long moduleId = rst[0];
      int moduleImageIndex = (int) rst[1];
      int[] moduleBoundary = new int[] { (int) rst[2], (int) rst[3],
          (int) rst[4], (int) rst[5] };
      if (moduleImageIndex == imageIndex) {
        // compute the rect in view coordinates
        int moduleBoundaryOnView[] = new int[4];
        MainController.applyScaledRectInt(offsetX, offsetY, scale,
            moduleBoundary, moduleBoundaryOnView);
        if (MainController.PhysicToolkitsPointInRect(x, y,
            moduleBoundaryOnView[0], moduleBoundaryOnView[1],
            moduleBoundaryOnView[2], moduleBoundaryOnView[3]) == 1) {
          selectedModuleId = moduleId;
          hitHandleIndex = 0;
          // Turns x,y,width,height into left,top,right,bottom: x=10, y=20, w=30, h=40 gives 10,
          // 20, 40, 60.
          moduleBounds[0] = moduleBoundary[0];
          moduleBounds[1] = moduleBoundary[1];
          moduleBounds[2] = moduleBoundary[0] + moduleBoundary[2];
          moduleBounds[3] = moduleBoundary[1] + moduleBoundary[3];
          updateControls();
          GLRenderView.requestPaint();
          return;
        }
      }
    }
    // nothing operated, so unselect the selection
    selectedModuleId = -1;
    updateControls();
    GLRenderView.requestPaint();
    // if no existing module selected, try to create a new one
    if (selectedModuleId == -1) {
      // Starts a rubber band with both corners at the touch point; touchesMoved moves the end
      // corner.
      dragState = 1;
      dragStartX = x;
      dragStartY = y;
      dragEndX = x;
      dragEndY = y;
    }
  }

  @Override
  public void touchesCancelled(int pointId, float x, float y, int pointsHeld) {
    // do nothing
  }

  @Override
  public void touchesEnded(int pointId, float x, float y, int pointsHeld) {
    if (imageIndex == -1) {
      return;
    }
    if (pointsHeld > 2) {
      return;
    }
    // With two fingers still down, the view is only refreshed; the save happens once a later end
    // event arrives with zoomPending set.
    if (pointsHeld == 2) {
      updateControls();
      GLRenderView.requestPaint();
    } else if (zoomPending == 1) {
      zoomPending = 0;
      // save
      MainController.XSpriteSave();
      GLRenderView.requestPaint();
    } else {
      // check if a rect region has been selected ?
      if (dragState == 1) {
        dragState = 0;
        float[] out = new float[4];
        MainController.computeRect(offsetX, offsetY, scale, dragStartX,
            dragStartY, dragEndX, dragEndY, out);
        // Rectangles narrower or shorter than 2 are taken as taps and create no module.
        if (out[2] >= 2 && out[3] >= 2) {
          // got a valid rect
          int boundary[] = new int[] { (int) (out[0] + 0.5f + 0), // to int
              (int) (out[1] + 0.5f + 0),
              (int) (out[2] + 0.5f + 0),
              (int) (out[3] + 0.5f + 0) };
          MainController.XSpriteAddModule(imageIndex, boundary);
          updateControls();
          GLRenderView.requestPaint();
        }
      }
    }
  }

  @Override
  public void touchesMoved(int pointId, float x, float y, float deltaX,
      float deltaY, int pointsHeld, float touchesCentroidX,
      float touchesCentroidY, float pinch0, float pinch) {
    if (imageIndex == -1) {
      return;
    }
    if (pointsHeld > 2) {
      return;
    }
    if (pointsHeld == 2) {
      offsetX += x;
      offsetY += y;
      float oldScale = scale;
      // Scales relative to the pinch start. Example: pinchStartScale 1, pinch0 100, pinch 50 gives
      // 1 * 150 / 100 = 1.5, then clamped to 0.0001..10000.
      scale = pinchStartScale * ((pinch + pinch0) / (pinch0));
      if (scale < 0.0001f) {
        scale = 0.0001f;
      } else if (scale > 10000) {
        scale = 10000;
      }
      // transform centroid to image coordinate and scale it
      float scaleFactorOffset = scale / oldScale;
      // Keeps the image point under the centroid fixed: new offset = c - (c - offset) * f. With
      // offset 0, c = 100 and f = 2, the offset becomes -100, and image point 100 still lands at
      // -100 + 100 * 2 = 100.
      offsetX = -((-offsetX + touchesCentroidX) * scaleFactorOffset - touchesCentroidX);
      offsetY = -((-offsetY + touchesCentroidY) * scaleFactorOffset - touchesCentroidY);
      updateControls();
      GLRenderView.requestPaint();
      return;
    }
    // allow zoom only
    if (zoomPending == 1) {
      return;
    }
    // handle moving selection
    if (selectedModuleId != -1 && hitHandleIndex != -1) {
      float moveX = deltaX;
      float moveY = deltaY;
      // compute offsets
      moveX /= scale;
      moveY /= scale;
      // Snapshot of the rectangle before this move, used to undo a step that would collapse the
      // module.
      float moduleBoundaryStartOnView[] = new float[4];
      moduleBoundaryStartOnView[0] = moduleBounds[0];
      moduleBoundaryStartOnView[1] = moduleBounds[1];
      moduleBoundaryStartOnView[2] = moduleBounds[2];
      moduleBoundaryStartOnView[3] = moduleBounds[3];
      // move the boundary points
      if (hitHandleIndex == 0) {
        // translate whole
        moduleBounds[0] += moveX;
        moduleBounds[1] += moveY;
        moduleBounds[2] += moveX;
        moduleBounds[3] += moveY;
      } else if (hitHandleIndex == 1) {
        // translate left top
        moduleBounds[0] += moveX;
        moduleBounds[1] += moveY;
      } else if (hitHandleIndex == 2) {
        // translate right top
        moduleBounds[2] += moveX;
        moduleBounds[1] += moveY;
      } else if (hitHandleIndex == 3) {
        // translate right bottom
        moduleBounds[2] += moveX;
        moduleBounds[3] += moveY;
      } else if (hitHandleIndex == 4) {
        // translate left bottom
        moduleBounds[0] += moveX;
        moduleBounds[3] += moveY;
      }
      // convert to intrect offsets
      int[] moduleBoundary = new int[4];
      moduleBoundary[0] = (int) moduleBounds[0];
      moduleBoundary[1] = (int) moduleBounds[1];
      moduleBoundary[2] = (int) (moduleBounds[2] - moduleBoundary[0]);
      moduleBoundary[3] = (int) (moduleBounds[3] - moduleBoundary[1]);
      // If a step makes the width 1 or less (for example left 10, right 11.5 gives width 1), both
      // horizontal edges go back to the snapshot. Modules therefore stay at least 2 pixels wide
      // and never flip.
      if (moduleBoundary[2] <= 1) {
        moduleBounds[0] = moduleBoundaryStartOnView[0];
        moduleBounds[2] = moduleBoundaryStartOnView[2];
        moduleBoundary[0] = (int) moduleBounds[0];
        moduleBoundary[2] = (int) (moduleBounds[2] - moduleBoundary[0]);
      }
      // Same guard for the vertical edges.
      if (moduleBoundary[3] <= 1) {
        moduleBounds[1] = moduleBoundaryStartOnView[1];
        moduleBounds[3] = moduleBoundaryStartOnView[3];
        moduleBoundary[1] = (int) moduleBounds[1];
        moduleBoundary[3] = (int) (moduleBounds[3] - moduleBoundary[1]);
      }
      MainController.XSpriteSetModuleBoundary(selectedModuleId, moduleBoundary);
    } else if (dragState == 1) {
      // handle drag
      dragEndX = x;
      dragEndY = y;
    } else {
      // With no selection and no rubber band, nothing changes and no repaint is requested.
      return;
    }
    updateControls();
    GLRenderView.requestPaint();
  }
}
