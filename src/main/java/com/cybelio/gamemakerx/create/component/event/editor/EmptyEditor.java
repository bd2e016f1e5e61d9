/*
 * An event element editor with no data and no widgets: resetting and updating leave the element
 * untouched, and its layout adds nothing.
 */
package com.cybelio.gamemakerx.create.component.event.editor;

import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;

public class EmptyEditor extends EventElementView {

   public EmptyEditor(BehaviorPickerView parent, long id, JNIEventElement eventElement) {
      super(parent, id, eventElement);
   }

   @Override
   public int getObjectCount() {
      return 1;
   }

   @Override
   public void updateValues() {
   }

   @Override
   public void resetObjectSelection() {
   }

   @Override
   public int layoutDetails(RelativeLayout container) {
      // Zero tells the caller that this editor used no height in the container.
      return 0;
   }


}
