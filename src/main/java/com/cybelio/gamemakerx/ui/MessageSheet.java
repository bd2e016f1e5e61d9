package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;

/**
 * A popup used to display short messages in conjunction with a client-supplied
 * view that contains the message content. There is no delegate and the Cancel
 * button is hidden; the Done button closes the sheet. The title, which contains
 * the short message, appears in the button bar.
 */
public final class MessageSheet extends DialogSheet {
    /**
     * Read once at class initialization, for example 800 * 0.75 = 600.
     */
    private static final int sheetHeight2 = (int) (LayoutMetrics.screenHeight * 0.75);

    /**
     * Constructor.
     *
     * @param context Context.
     * @param messageView Client-provided view containing the message.
     * @param useScrollView Set true to have client-supplied view grow beyond sheet.
     * @param messageTitle Title of message, to be shown in the button bar.
     */
    public MessageSheet(Context context, View messageView, boolean useScrollView,
                        String messageTitle) {
        super(context, sheetHeight2, null, useScrollView, true);

        // There is no delegate, so Done (labelled OK) always closes the sheet.
        setCancelButtonVisible(false);
        setDoneButtonText(LocalizedStrings.ok);

        // Lets code holding messageView reach this sheet via getTag().
        messageView.setTag(this);

        // Add title text view to the button bar
        final int navbarTextWidth = (int) ((LayoutMetrics.screenWidth -
                                            2 * LayoutMetrics.marginSmall -
                                            4 * LayoutMetrics.buttonHeight) * 0.6f);
        TextView tv = WidgetFactory.createTrimmedTextView(context, messageTitle);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The title takes 60% of the width left after the margins and the two button slots,
        // centred. For example, (480 - 16 - 160) * 0.6 = 182, at x = (480 - 182) / 2 = 149.
        GameUtils.alignViewTopLeft(tv, (LayoutMetrics.screenWidth - navbarTextWidth) / 2,
                                   LayoutMetrics.marginSmall, navbarTextWidth,
                                   LayoutMetrics.buttonHeight);
        addToButtonBar(tv);

        GameUtils.alignViewTopLeft(messageView, 0, 0,
                                   LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addToBody(messageView);
    }
}
