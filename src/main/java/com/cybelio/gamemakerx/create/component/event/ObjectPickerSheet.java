/*
 * Small dialog sheet for editing an object reference: a UID field and, optionally, an object-type
 * button that opens an ObjectPickerLayout. The chosen type is kept in the button's tag, and the
 * UID is the value edited by the EventValueView. The caller's delegate reads both back through
 * getObjectType and getObjectUID, as ObjectParameterSheet does in its onDone.
 */
package com.cybelio.gamemakerx.create.component.event;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.ObjectPickerLayout;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class ObjectPickerSheet extends DialogSheet
{
  /**
   * Edits the JNIEventValue passed to the constructor, so the value returned by getObjectUID is
   * the same object the caller supplied.
   */
  private final EventValueView uidField;
  private final Button objectButton;

  /** Statics */
  private static final int WIDTH_WITH_PICKER = LayoutMetrics.buttonHeight*2 + LayoutMetrics.marginMedium*3;
  private static final int WIDTH_WITHOUT_PICKER = LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium*2;
  
  /** Constructor */
  public ObjectPickerSheet(Context context, long objectType, JNIEventValue object, boolean hasObjectPicker, DialogSheetDelegate uisheetdelegate)
  {
    super(context, (hasObjectPicker? WIDTH_WITH_PICKER : WIDTH_WITHOUT_PICKER), uisheetdelegate);
    
    /*
     * Position views;
     */
    int labelWidth = (int) (LayoutMetrics.buttonHeight*2.0F);
    int spacerX = LayoutMetrics.marginMedium;
    int spacerY;
    
    if(hasObjectPicker)
    {
      TextView objectLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.object, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
      GameUtils.alignViewTopLeft(objectLabel, spacerX,spacerX, labelWidth,LayoutMetrics.buttonHeight);
      addToBody(objectLabel);
      int buttonX = spacerX + labelWidth;

      objectButton = WidgetFactory.createStyledButton(context, MainController.GameObjectGetName(objectType), 0,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0);
      // The button's tag holds the selected type as a Long; getObjectType reads it back, and
      // restoreSelection overwrites it.
      objectButton.setTag(new Long(objectType));
      GameUtils.alignViewTopLeft(objectButton, buttonX,spacerX, LayoutMetrics.screenWidth-buttonX-LayoutMetrics.marginMedium,LayoutMetrics.buttonHeight);
      objectButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          ObjectPickerLayout objectPickerView;
          objectPickerView = new ObjectPickerLayout(getContext(), BehaviorPickerView.instance)
          {
            @Override
            public void restoreSelection(Vector<Long> tagsUsed, Vector<Integer> types, Vector<Integer> propertyTypes, Vector<Integer> ids, Vector<Integer> ids2)
            {
              // Only the first entry of tagsUsed is used as the new type, and both the tag and the
              // button text are updated from it.
              long objectType = tagsUsed.elementAt(0);
              objectButton.setTag(new Long(objectType));
              objectButton.setText(MainController.GameObjectGetName(objectType));
            }

            @Override public void onItemAdded(long id, int first, int second, int third) {}
            @Override public void onItemRemoved(long id) {}
          };
          objectPickerView.configure(false, false, false,  true, false, false,  0);
        }
      });
      addToBody(objectButton);
      
      int marginTop = LayoutMetrics.marginMedium;
      // Places the UID row one button height plus a margin below the object row.
      spacerY = spacerX + (LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium);
      spacerX = marginTop;
    }
    else
    {
      objectButton = null;
      spacerY = spacerX;
    }
    
    TextView uidLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.uidLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
    GameUtils.alignViewTopLeft(uidLabel, spacerX,spacerY, labelWidth,LayoutMetrics.buttonHeight);
    addToBody(uidLabel);
    spacerX += labelWidth;
    
    uidField = new EventValueView(getContext(), null,object, spacerX,spacerY, LayoutMetrics.screenWidth-spacerX,LayoutMetrics.buttonHeight);
    uidField.refresh();
    addToBody(uidField);
  }

  // MARK:public
  
  public long getObjectType()
  {
    // Returns -1 when the sheet was built without the object picker, because objectButton is then
    // null.
    return objectButton!=null? ((Long)objectButton.getTag()).longValue() : -1;
  }
  
  public JNIEventValue getObjectUID()
  {
    return uidField.eventValue;
  }
}
