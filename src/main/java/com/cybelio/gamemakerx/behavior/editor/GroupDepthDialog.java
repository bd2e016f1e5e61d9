/*
 * Dialog that lists each depth of a scene group with a checkbox that shows or hides that depth.
 * MainController supplies the depth values and the visibility flags as two arrays that share one
 * index. Each click writes the new flag back for that index and asks the render view to repaint.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.elements.GameObjectPropertyPanel;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class GroupDepthDialog extends DialogSheet {
    private static final int titleRes = GameObjectPropertyPanel.dialogWidth;

    public GroupDepthDialog(Context context,final int groupId, DialogSheetDelegate parent) {
        super(context, titleRes, parent);
        setCancelButtonVisible(false);
        
        // Takes 60% of the width left after two medium margins and four button widths. For
        // example, 1080, 16 and 48 give (1080-32-192)*0.6 = 513, centred at x = (1080-513)/2 =
        // 283.
        int titleWidth=(int)((LayoutMetrics.screenWidth-(LayoutMetrics.marginMedium<<1)-LayoutMetrics.buttonHeight*4)*0.6f) ;

        TextView title=WidgetFactory.createTrimmedTextView(context, LocalizedStrings.depthGroup);
        GameUtils.alignViewTopLeft(title,(LayoutMetrics.screenWidth-titleWidth)/2,LayoutMetrics.marginMedium,titleWidth,LayoutMetrics.buttonHeight);
        addToButtonBar(title);

        ScrollView mainLayout=new ScrollView(context);
        GameUtils.alignViewTopLeft(mainLayout,0,0, -1, -1);
        addToBody(mainLayout);

        RelativeLayout scrollGroup =new RelativeLayout(context);
        // Match-parent width and wrap-content height, so the group grows with its rows and the
        // ScrollView can scroll it.
        mainLayout.addView(scrollGroup, new FrameLayout.LayoutParams(-1,-2));

        int posid=LayoutMetrics.marginMedium;

        final int[] groups=MainController.SceneGetGroupDepth(groupId);
        // Indexed like groups, and 1 means visible. The loop reads visibles[i] for every i in
        // groups, so visibles must be at least as long.
        final int[] visibles=MainController.SceneGetGroupDepthVisible(groupId);
        for (int i=0; i<groups.length; i++) {
            final Button button=WidgetFactory.createCheckboxButton(context);
            // A final copy of i, so each listener keeps its own row index.
            final int index=i;
            button.setSelected(visibles[index]==1);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox is toggled first and its new state is then sent, so the stored
                    // flag always matches what the checkbox shows.
                    button.setSelected(!button.isSelected());
                    MainController.SceneSetGroupDepthVisible(groupId,index,button.isSelected()?1:0);
                    GLRenderView.requestPaint();
                }
            });
            GameUtils.alignViewTopLeft(button,LayoutMetrics.marginMedium,posid,LayoutMetrics.buttonHeight,LayoutMetrics.buttonHeight);
            scrollGroup.addView(button);
            TextView label= WidgetFactory.createTrimmedTextView(context, LocalizedStrings.depth+" = "+groups[index]);
            label.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            GameUtils.alignViewTopLeft(label,LayoutMetrics.marginMedium*2+LayoutMetrics.buttonHeight,posid,LayoutMetrics.screenWidth,LayoutMetrics.buttonHeight);
            // Each row moves down by one button height plus a margin. With 48 and 16 the rows sit
            // at y = 16, 80, 144, and so on.
            posid+=LayoutMetrics.marginMedium+LayoutMetrics.buttonHeight;
            scrollGroup.addView(label);
        }
    }
}
