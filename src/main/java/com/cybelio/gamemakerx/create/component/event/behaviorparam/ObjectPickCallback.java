/*
 * Receives the result of the full object picker sheet that ParamChoiceListener opens from the last
 * choice entry, and records the picked object for that parameter.
 */
package com.cybelio.gamemakerx.create.component.event.behaviorparam;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.create.component.event.ObjectPickerSheet;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;

class ObjectPickCallback implements DialogSheetDelegate
{
    final ParamChoiceListener choiceListener;
    
    ObjectPickCallback(ParamChoiceListener choiceListener)
    {
        super();
        this.choiceListener = choiceListener;
    }
    
    // Callback for object picker sheet.
    @Override
    public boolean onDone(DialogSheet dialogSheet)
    {
        // Get the picked object.
        ObjectPickerSheet picker = (ObjectPickerSheet)dialogSheet;
        
        // A code of -2 makes buildParamViews label the button with the picked-object text. The
        // object's value goes into iEventValueData at the same index, because object-parameter
        // slots come first there.
        choiceListener.paramListener.owner.element.iLongData[1+choiceListener.paramListener.index] = -2; // picked by selection
        choiceListener.paramListener.owner.element.iEventValueData[choiceListener.paramListener.index] = picker.getObjectUID();
        choiceListener.paramListener.button.setText(LocalizedStrings.pickedObjectLabel);
        
        return true;
    }
    
    /**
     * Cancelling leaves the parameter's code and value as they were.
     */
    @Override
    public void onCancel(DialogSheet dialogSheet)
    {
    }
    
}
