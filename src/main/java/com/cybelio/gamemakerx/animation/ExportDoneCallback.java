/*
 * Clears tempDir when a team upload reports back, whatever the result.
 */
package com.cybelio.gamemakerx.animation;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ResultCallback;

class ExportDoneCallback implements ResultCallback {
	ExportDoneCallback(ContentMenuListener menu)
	{}

	@Override
	public void onResult(Object result) {
		GameUtils.deleteContents(LocalizedStrings.tempDir);
	}
}
