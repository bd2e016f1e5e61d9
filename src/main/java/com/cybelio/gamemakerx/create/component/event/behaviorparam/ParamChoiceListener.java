package com.cybelio.gamemakerx.create.component.event.behaviorparam;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.ObjectPickerSheet;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;

class ParamChoiceListener implements DialogInterface.OnClickListener
{
    final ParamClickListener paramListener;
    
    ParamChoiceListener(ParamClickListener paramListener)
    {
        super();
        this.paramListener = paramListener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        if (item >= 0)
        {
            // Every entry but the last selects directly, and item k is stored as k-1. So 0 becomes
            // -1 for the current object, and 1 becomes 0 for the first parameter object.
            if (item < paramListener.choices.length-1)
            {
                // Object selection.
                paramListener.owner.element.iLongData[1+paramListener.index] = (item-1); // -1 for the current object, or >= 0 for the corresponding parameter index
                paramListener.button.setText(paramListener.choices[item]);
            }
            else
            {
                // Object by selection.  Pop up a full object picker.
                // Make the value to use as the current selection.
                JNIEventValue currentObject = MainController.EventValueNew(0);
                // If there is an object picked already, initialize from it.
                if (paramListener.owner.element.iEventValueData[paramListener.index] != null)
                    currentObject.copy(paramListener.owner.element.iEventValueData[paramListener.index]);
                
                // iLongData is not touched here and only becomes -2 in ObjectPickCallback.onDone.
                // Cancelling the picker therefore keeps the earlier choice.
                ObjectPickerSheet picker = new ObjectPickerSheet(MainController.mainActivity, -1, currentObject, false, new ObjectPickCallback(this));
                picker.show();
            } // end if by selection
        } // end if choice okay
    }
    
}
