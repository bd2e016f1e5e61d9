/*
 * Object picker whose confirmed selection becomes parameter objects of a behavior. Single add and
 * remove events do nothing. restoreSelection adds one parameter object per selected entry, then
 * rebuilds the rows.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.ObjectPickerLayout;

import java.util.Vector;

class ParameterObjectPickerView extends ObjectPickerLayout {
   final ParameterObjectAddDialogListener dialog;

   ParameterObjectPickerView(ParameterObjectAddDialogListener dialog, Context context, BackPressListener resizeListener) {
      super(context, resizeListener);
      this.dialog = dialog;
   }

   @Override
   public void onItemAdded(long parentType, int objectInstanceID, int layerIndex, int selectOrderIndex) {
   }

   @Override
   public void onItemRemoved(long objectInstanceID) {
   }

   @Override
   public void restoreSelection(Vector<Long> objectInstanceIDs, Vector<Integer> layerIndices, Vector<Integer> kinds, Vector<Integer> sceneIndices, Vector<Integer> selectionOrderIndices) {
      for(int i = 0; i < objectInstanceIDs.size(); ++i) {
         // A negative ID returns at once, so later entries are not added and the rows are not
         // rebuilt.
         if ((Long)objectInstanceIDs.elementAt(i) < 0L) {
            return;
         }

         long childType = objectInstanceIDs.elementAt(i);
         long sceneID = -1L;
         int childID = -1;
         // For kind 0 the ID is sent as a type, with no scene or instance. For any other kind the
         // ID is sent as an instance ID, with the scene ID looked up from the scene index, and the
         // type is sent as -1.
         if ((Integer)kinds.elementAt(i) != 0) {
            sceneID = MainController.SceneGetID((Integer)sceneIndices.elementAt(i));
            childID = (int)childType;
            childType = -1L;
         }

         MainController.GameObjectBehaviorAddParameterObject(this.dialog.listener.objectType, this.dialog.listener.behavior.iGameObjectAbsoluteBehaviorIndex, (Integer)kinds.elementAt(i), childType, sceneID, childID);
      }

      GameObjectBehaviorDialog.populateBehaviors(this.dialog.listener.container, this.dialog.listener.objectType);
   }
}
