/*
 * Dialog sheet for choosing which object an event value reads from and which of that object's
 * properties it reads. The object can be self, a numbered parameter object, or a specific object
 * picked by UID. The constructor loads the current choice from the owner field's eventValue arrays
 * at eventIndex, builds a fixed header holding the owner button, and adds a scroll view that
 * buildPropertyList fills with one radio row per property. Picking a different owner rewrites
 * parameterIndex, objectType, objectUID and propertyName, then clears and rebuilds the list.
 * selectProperty tracks the chosen row, and confirming the sheet runs applyChanges, which writes
 * these fields back to the owner and refreshes it.
 */
package com.cybelio.gamemakerx.create.component.event;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class ObjectParameterSheet extends DialogSheet
{
  /** Records */
  private final ScrollView scrollView;
  private final RelativeLayout propertyContainer;
  private final EventValueView ownerField;
  private int parameterIndex;
  private JNIEventValue objectUID;
  private long objectType;
  private String propertyName;
  private TextView valueLabel, tagLabel;
  private EventValueView valueField, tagField;
  private int eventIndex;
  private Button selectedButton;

  /** Statics */
  private static final int DIALOG_HALF_WIDTH = (int) (LayoutMetrics.screenHeight * 0.5);

  /** Constructor */
  public ObjectParameterSheet(Context context, final EventValueView object, int eventIndex, String string)
  {
    /*
     * Super;
     * Set callbacks;
     * Set initial properties;
     */
    super(context, DIALOG_HALF_WIDTH, null);
    this.setUISheetDelegate(new DialogSheetDelegate()
    {
      @Override
      public boolean onDone(DialogSheet uisheet)
      {
        // Returning true from onDone after applyChanges; cancelling leaves the owner's eventValue
        // untouched because nothing is written until this point.
        applyChanges();
        
        return true;
      }
      @Override
      public void onCancel(DialogSheet uisheet)
      {
        
      }
    });
    
    this.ownerField = object;
    this.eventIndex = eventIndex;
    // parameterIndex -1 means self, -2 means a specific object chosen by UID (see the button text
    // built further down), and 0 or more selects parameter object n+1.
    this.parameterIndex = object.eventValue.iEventObjectsFromParameterObjectIndex[eventIndex];
    
    this.objectUID = object.eventValue.iEventObjectsGameObjectUID[eventIndex];
    if(parameterIndex == -1)
    {
      // For self the type comes from the owner view; in every other case it is read from the
      // per-event type array.
      this.objectType = object.objectTypeId;
    }
    else
    {
      if(parameterIndex==-2)
        { this.objectType = object.eventValue.iEventObjectsGameObjectType[eventIndex]; }
      else
        { this.objectType = object.eventValue.iEventObjectsGameObjectType[eventIndex]; }
    }
    this.propertyName = string;
    
    // MARK:build header

    /*
     * Create header background and object selection button;
     * Create and position separator line;
     */
    LinearLayout headerBackground = new LinearLayout(getContext());
    headerBackground.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
    // Header height is one button plus a medium margin above and below, so the owner button sits
    // centred in it.
    GameUtils.alignViewTopLeft(headerBackground, 0,0, LayoutMetrics.screenWidth,LayoutMetrics.buttonHeight+(LayoutMetrics.marginMedium*2));
    addToBody(headerBackground);
    
    int spacerY = LayoutMetrics.marginMedium;
    final Button ownerButton = WidgetFactory.createSimpleButton(context, "");
    // Only when contextType is 1 does the owner button open the chooser; otherwise it just shows
    // the current owner.
    if(object.contextType == 1)
    {
      ownerButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // string holds raw object names used to resolve types, and string2 holds the matching
          // display labels; both have parameter count + 2 entries. Example with 2 parameter
          // objects: index 0 self, 1 and 2 the parameters, 3 the specific-UID entry.
          String[] string;
          if(BehaviorView.sBehaviorInfo.iParameterObjectName!=null)
          {
            string = new String[BehaviorView.sBehaviorInfo.iParameterObjectName.length + 1 + 1];
          }
          else
          {
            string = new String[1 + 1];
          }
          string[0] = MainController.GameObjectGetName(object.behaviorInfo.iCurrentGameObjectType);
          for(int i=0; i<string.length-2; i++)
          {
            string[i+1] = object.behaviorInfo.iParameterObjectName[i];
          }
          string[string.length-1] = LocalizedStrings.specificIdObject;

          String[] string2 = new String[string.length];
          string2[0] = LocalizedStrings.self+": "+MainController.GameObjectGetName(object.behaviorInfo.iCurrentGameObjectType);
          for(int i=0; i<string2.length-2; i++)
          {
            string2[i+1] = LocalizedStrings.parameterObject+(i+1)+": "+object.behaviorInfo.iParameterObjectName[i];
          }
          string2[string2.length-1] = LocalizedStrings.specificUidObject;

          DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              // A negative which is ignored; any index below the last one selects self or a
              // parameter object, and the last index opens the UID picker.
              if(which<0)
              {
                return;
              }
              else if(which<string.length-1)
              {
                // List index 0 becomes -1 (self), index 1 becomes 0 (parameter object 1), and so
                // on, matching the convention read in the constructor.
                parameterIndex = which-1;
                objectType = MainController.GameObjectGetType(string[which]);
                // The property selection is reset to whatever name property id -1 resolves to for
                // the new type, since the old name may not exist on it.
                propertyName = MainController.GameObjectGetPropertyNameByID(objectType, -1);
                
                ownerButton.setText(string2[which]);
                // buildPropertyList appends rows starting at the top margin, so the old rows must
                // be removed first or the new ones would overlap them.
                propertyContainer.removeAllViews();
                scrollView.setScrollY(0);
                buildPropertyList();
              }
              else 
              { 
                // The picker edits a separate value object seeded from the current UID, so
                // objectUID itself changes only when the picker's onDone runs.
                JNIEventValue object = MainController.EventValueNew(0);
                if(objectUID!=null)
                {
                  object.copy(objectUID);
                }
                (new ObjectPickerSheet(MainController.mainActivity, objectType, object, true, new DialogSheetDelegate()
                {
                  @Override
                  public void onCancel(DialogSheet uisheet)
                  {
                    
                  }
                  @Override
                  public boolean onDone(DialogSheet uisheet)
                  {
                    // A confirmed pick switches the owner to the specific-UID mode and takes both
                    // the type and the UID from the picker.
                    parameterIndex = -2;
                    objectType = ((ObjectPickerSheet)uisheet).getObjectType();
                    objectUID = ((ObjectPickerSheet)uisheet).getObjectUID();
                    propertyName = MainController.GameObjectGetPropertyNameByID(objectType, -1);
                    
                    ownerButton.setText(LocalizedStrings.specificIdObject+": "+MainController.GameObjectGetName(objectType));
                    propertyContainer.removeAllViews();
                    scrollView.setScrollY(0);
                    buildPropertyList();

                    return true;
                  }
                })).show();
              }
            }
          };
          DialogBuilder.createUntitledNumberedList(context, string2, onClickListener).show();
        }
      });
    }
    GameUtils.alignViewTopLeft(ownerButton, LayoutMetrics.marginMedium,spacerY, LayoutMetrics.screenWidth-(LayoutMetrics.marginMedium*2),LayoutMetrics.buttonHeight);
    addToBody(ownerButton);
    // After this step spacerY equals the header height; for example, buttonHeight 80 and
    // marginMedium 10 give 10 + 80 + 10 = 100, so the separator and scroll view start right below
    // the header.
    spacerY += LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;

    LinearLayout separatorLine = new LinearLayout(getContext());
    separatorLine.setBackgroundColor(GameUtils.rotateRight8(255));
    GameUtils.alignViewTopLeft(separatorLine, 0,spacerY, LayoutMetrics.screenWidth, 2);
    addToBody(separatorLine);

    // MARK:build scroll view
    
    /*
     * Create and position scroll view;
     * Create and position property list container;
     */
    scrollView = new ScrollView(getContext());
    // The scroll view fills the rest of the sheet height: DIALOG_HALF_WIDTH minus the header and a
    // bottom margin.
    GameUtils.alignViewTopLeft(scrollView, LayoutMetrics.marginMedium,spacerY, LayoutMetrics.screenWidth,DIALOG_HALF_WIDTH-spacerY-LayoutMetrics.marginMedium);
    addToBody(scrollView);
    
    propertyContainer = new RelativeLayout(context);
    GameUtils.alignViewTopLeft(propertyContainer, 0,0, -1,-2);
    scrollView.addView(propertyContainer);
    
    /*
     * Set initial object or parameter selection;
     * Display precondition list;
     */
    ownerButton.setText((this.parameterIndex==-1? LocalizedStrings.self : (this.parameterIndex==-2? LocalizedStrings.specificIdObject : LocalizedStrings.parameterObject+(this.parameterIndex+1))) +": "+MainController.GameObjectGetName(objectType));
    // Fills the list for the starting owner; the call returns without adding rows when objectType
    // is -1.
    buildPropertyList();
  }

  // MARK:private
  
  private void applyChanges()
  {
  	// The object choice is written before the property, and the property id is resolved by name
  	// against the newly chosen type, so propertyName must name a property of objectType.
  	ownerField.eventValue.setEventObjectAt(eventIndex, objectType, parameterIndex, objectUID==null? null : objectUID);
  	// The tile column and row values are passed only when the map-layer fields were built;
  	// otherwise null is passed for both.
  	ownerField.eventValue.setObjectPropertyIDAt(eventIndex, MainController.GameObjectGetPropertyIDByName(objectType, propertyName), valueField==null? null : valueField.eventValue, tagField==null? null : tagField.eventValue);
  	ownerField.refresh();
  }
  
  /*
   * Return the property id at the given index of the current object type;
   */
  private long propertyIdAt(int x)
  {
    return MainController.GameObjectGetPropertyIDByIndex(objectType, x);
  }

  /*
   * Return the property index of the given list position;
   */
  private int toPropertyIndex(int x)
  {
    // Maps a list position to a property index. Positions 0 to 13 become -1 to -14 and positions
    // from 14 become 0 upward; for example 13 maps to -14 and 16 maps to 2.
    return x<14? -x-1 : x-14;
  }
  
  /*
   * Action performed when a precondition property is selected;
   */
  private void selectProperty(Button x, int propertyIndex, String newPropertyName)
  {
    // Tapping the row that is already selected changes nothing.
    if(selectedButton==x)
    {
      return;
    }
    propertyName = newPropertyName;
    
    /*
     * Show/Hide value field according to what was selected on the list;
     */
    int index = propertyIndex;
    // Index -14 (list position 13) is the tile entry shown only for map layers, and only it shows
    // the column and row fields.
    if(index == -14)
    {
      valueLabel.setVisibility(View.VISIBLE);
      valueField.setVisibility(View.VISIBLE);
      tagLabel.setVisibility(View.VISIBLE);
      tagField.setVisibility(View.VISIBLE);
    }
    else if(valueLabel!=null)
    {
      valueLabel.setVisibility(View.INVISIBLE);
      valueField.setVisibility(View.INVISIBLE);
      tagLabel.setVisibility(View.INVISIBLE);
      tagField.setVisibility(View.INVISIBLE);
    }
    
    // Keeps exactly one radio button selected by clearing the previous one before marking the new
    // one.
    if(selectedButton!=null)
    {
      selectedButton.setSelected(false);
    }
    x.setSelected(true);
    selectedButton = x;
  }

  /*
   * Generates a list of positioned buttons according to the properties from the current chosen object;
   */
  private void buildPropertyList()
  {
    // No rows are built when the object type is -1.
    if(objectType == -1)
    {
      return;
    }
    
    /*
     * Position the properties;
     */
    int spacerY = LayoutMetrics.marginMedium;
    int propertyCount = MainController.GameObjectGetGenerationPropertiesCount(objectType);
    // Runs from -1 (the UID row) through the 14 fixed positions and then the generated properties.
    // The loop has no update clause, so every path increments i itself; a path that skipped the
    // increment would never end.
    for(int i = -1; i<14+propertyCount ;)
    {
      // Position 13 is the tile entry, which exists only for map layers.
      if(MainController.GameObjectIsMaplayer(objectType) == 0 && i == 13)
      {
        i++;
        continue;
      }
      if(MainController.GameObjectIsMaplayer(objectType) == 1)
      {
        // Map layers hide list positions 3, 6, 7 and 8.
        if(i == 3 || i == 6 || i == 7 || i == 8)
        {
          i++;
          continue;
        }
        else if(i == 13)
        {
          // The tile entry is built as three rows: the radio button and its label, then a column
          // label with its field, then a row label with its field. Each row is indented one button
          // width plus a margin.
          int spacerX = LayoutMetrics.marginMedium;
          Button button = WidgetFactory.createRadioButton(getContext());
          if(propertyName!=null && propertyName.equalsIgnoreCase(LocalizedStrings.tileId))
          {
            button.setSelected(true);
            selectedButton = button;
          }
          GameUtils.alignViewTopLeft(button, spacerX,spacerY, LayoutMetrics.buttonHeight,LayoutMetrics.buttonHeight);
          button.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              selectProperty((Button)v, -14, LocalizedStrings.tileId);
            }
          });
          propertyContainer.addView(button);
          spacerX += LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;
          
          TextView textView = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.tileId); 
          textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
          GameUtils.alignViewTopLeft(textView, spacerX,spacerY, LayoutMetrics.screenWidth-spacerX,LayoutMetrics.buttonHeight);
          propertyContainer.addView(textView);
          spacerY += LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;
          
          spacerX = LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;
          valueLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.column, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
          // The column and row fields start visible only if the tile entry is the current
          // selection; selectProperty toggles them later.
          valueLabel.setVisibility(button.isSelected()? View.VISIBLE : View.INVISIBLE);
          GameUtils.alignViewTopLeft(valueLabel, spacerX,spacerY, LayoutMetrics.buttonHeight,LayoutMetrics.buttonHeight);
          propertyContainer.addView(valueLabel);
          
          // The owner's existing tile column is cloned only when the tile entry is selected;
          // otherwise the field starts from a new EventValueNew(0) value.
          JNIEventValue object = button.isSelected()? ownerField.eventValue.iTileCol[eventIndex].clone() : MainController.EventValueNew(0);
          spacerX += LayoutMetrics.buttonHeight;
          valueField = new EventValueView(getContext(), null,object, spacerX,spacerY, LayoutMetrics.screenWidth-spacerX,LayoutMetrics.buttonHeight);
          valueField.setVisibility(button.isSelected()? View.VISIBLE : View.INVISIBLE);
          propertyContainer.addView(valueField);
          spacerY += LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;
          
          spacerX = LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;
          tagLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.row, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
          tagLabel.setVisibility(button.isSelected()? View.VISIBLE : View.INVISIBLE);
          GameUtils.alignViewTopLeft(tagLabel, spacerX,spacerY, LayoutMetrics.buttonHeight,LayoutMetrics.buttonHeight);
          propertyContainer.addView(tagLabel);
          
          object = button.isSelected()? ownerField.eventValue.iTileRow[eventIndex].clone() : MainController.EventValueNew(0);
          spacerX += LayoutMetrics.buttonHeight;
          tagField = new EventValueView(getContext(), null,object, spacerX,spacerY, LayoutMetrics.screenWidth-spacerX,LayoutMetrics.buttonHeight);
          tagField.setVisibility(button.isSelected()? View.VISIBLE : View.INVISIBLE);
          propertyContainer.addView(tagField);
          spacerY += LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;
          i++;
          continue;
        }
      }
      
      /*
       * Resolve the property name and skip it if its tag type does not fit;
       */
      String string = null;
      int propertyIndex;
      int strType = 0;
      if(i==-1)
      {
        string = LocalizedStrings.uidLabel;
        propertyIndex = -1;
      }
      else
      {
        propertyIndex = toPropertyIndex(i);
        long propertyId = propertyIdAt(propertyIndex);
        strType = MainController.GameObjectGetPropertyFloatStringTagByID(objectType, propertyId);
        string = MainController.GameObjectGetPropertyNameByIndex(objectType, propertyIndex);
      }
      
      // When the owner's iNumberOrStringTag is 0, properties whose float/string tag is 1 are left
      // out of the list.
      if(ownerField.eventValue.iNumberOrStringTag==0 && strType==1)
      {
        i++;
        continue;
      }
      /*
       * Check if is the edited item, set if necessary;
       */
      int spacerX = LayoutMetrics.marginMedium;
      Button button = WidgetFactory.createRadioButton(getContext());
      // A row is marked selected when its name matches propertyName, ignoring case; this is how
      // the stored choice is restored on open.
      if(propertyName!=null && propertyName.equalsIgnoreCase(string))
      {
        button.setSelected(true);
        selectedButton = button;
      }
      GameUtils.alignViewTopLeft(button, spacerX,spacerY, LayoutMetrics.buttonHeight,LayoutMetrics.buttonHeight);
      button.setOnClickListener(new View.OnClickListener()
      {
        int propertyIndex;
        String propertyName;
        
        // setIndex stores this row's property index and name in the listener and returns it, so
        // each button reports its own values when clicked.
        public View.OnClickListener setIndex(int x, String string)
        {
          propertyIndex = x;
          propertyName = string;
          return this;
        }
        @Override
        public void onClick(View view)
        {
          selectProperty((Button)view, propertyIndex, propertyName);
        }
      }.setIndex(propertyIndex, string));
      propertyContainer.addView(button);
      spacerX += LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;
      
      TextView textView = WidgetFactory.createTrimmedTextView(getContext(), string); 
      textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
      GameUtils.alignViewTopLeft(textView, spacerX,spacerY, LayoutMetrics.screenWidth-spacerX,LayoutMetrics.buttonHeight);
      propertyContainer.addView(textView);
      spacerY += LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;
      i++;
    }  
  }
}
