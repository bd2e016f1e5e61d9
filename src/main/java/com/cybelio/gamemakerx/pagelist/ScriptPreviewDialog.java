/*
 * Builds a dialog sheet showing a script's full text in its body, with the title centred in the
 * button bar and a single OK button.
 */
package com.cybelio.gamemakerx.pagelist;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.WidgetFactory;

class ScriptPreviewDialog extends DialogSheet {
  /**
   * Computed once when the class loads, as three quarters of the screen height.
   */
  private static final int dialogWidth = (int) (LayoutMetrics.screenHeight * 0.75);
  
  public ScriptPreviewDialog(final Context context, final String title, final String fullText) {
    super(context, dialogWidth, null, true, true);
    setCancelButtonVisible(false);
    setDoneButtonText(LocalizedStrings.ok);
    // Sixty percent of the space left after small margins and four button heights. For a 1000-wide
    // screen, marginSmall 10 and buttonHeight 50, that is (1000-20-200)*0.6 = 468, placed at x =
    // 266.
    final int titleWidth =
        (int) ((LayoutMetrics.screenWidth - LayoutMetrics.marginSmall * 2
            - LayoutMetrics.buttonHeight * 4) * 0.6f);
    final TextView titleView = WidgetFactory.createTrimmedTextView(context, title);
    GameUtils.alignViewTopLeft(titleView, (LayoutMetrics.screenWidth - titleWidth) / 2,
        LayoutMetrics.marginSmall, titleWidth, LayoutMetrics.buttonHeight);
    addToButtonBar(titleView);
    // Spans the screen width minus two medium margins, and its height wraps the text.
    final TextView previewView = WidgetFactory.createTextView(context, fullText);
    previewView.setTextSize(LayoutMetrics.fontSize * 1.15f);
    GameUtils.alignViewTopLeft(previewView, LayoutMetrics.marginMedium,
        LayoutMetrics.marginMedium,
        LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    addToBody(previewView);
  }
}
