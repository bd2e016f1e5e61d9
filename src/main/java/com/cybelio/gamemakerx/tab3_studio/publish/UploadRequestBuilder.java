/*
 * Fills a caller-supplied field vector with four upload entries: the action, the session's user id
 * and token, and the item's info string.
 */
package com.cybelio.gamemakerx.tab3_studio.publish;

import com.cybelio.gamemakerx.account.UserSession;

import java.util.Vector;

class UploadRequestBuilder {
   UploadRequestBuilder(PublishItem item, Vector fields, String action) {
      fields.add(new String[]{action, "0"});
      fields.add(new String[]{UserSession.userId, "1066"});
      fields.add(new String[]{UserSession.token, "1068"});
      fields.add(new String[]{item.toInfoString(), "1098"});
   }
}
