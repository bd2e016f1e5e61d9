/*
 * Opens the detail dialog for one row of a UIBulletManagerView. Creating an instance starts a
 * fetchSummary with the loading overlay shown, and a non-null summary fills an ItemDetailDialog.
 */
package com.cybelio.gamemakerx.tab3_studio;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.account.ItemDetailDialog;
import com.cybelio.gamemakerx.account.UserSession;

class BulletDetailOpener {
    final UIBulletManagerView outerView;
    final int position;

    BulletDetailOpener(UIBulletManagerView outerView, final int position) {
        this.outerView = outerView;
        this.position = position;
        // The dialog gets the row's id and summary strings 1 to 5. A null summary shows nothing
        // further.
        UserSession.fetchSummary(outerView.bulletIds.elementAt(position), true, new ResultCallback() {
            @Override
            public void onResult(Object returnValue) {
                if (returnValue != null) {
                    String[] summary = (String[]) returnValue;
                    ItemDetailDialog dialog = new ItemDetailDialog(MainController.mainActivity, Long.valueOf((long) outerView.bulletIds.elementAt(position)).toString(), summary[1], summary[2], summary[3], summary[4], summary[5]);
                    dialog.show();
                }

            }
        });
    }
}
