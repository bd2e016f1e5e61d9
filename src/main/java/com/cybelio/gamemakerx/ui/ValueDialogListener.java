/*
 * Stores a confirmed, non-empty constant entry into the owner's term and then reports the root
 * expression to changeListener. Numbers are split into an integer part and a signed fraction;
 * strings are stored as typed.
 */
package com.cybelio.gamemakerx.ui;

import android.content.DialogInterface;

class ValueDialogListener implements DialogInterface.OnClickListener{
	final ValueClickListener clickListener;
	
	ValueDialogListener(ValueClickListener l){
		clickListener = l;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE){
			String valueString = DialogBuilder.getInputText(dialog);
			if (valueString.length() > 0){
				if (clickListener.owner.eventValue.iNumberOrStringTag == 0) {
					try {
						double valueDouble = Double.valueOf(valueString);
						long valueLong = 0;
						double valueLongingDouble = 0.0;
						boolean pointPresent = valueString.contains(".");
						if (pointPresent) {
							// The -1 limit keeps an empty fraction, so "3." yields parts "3" and
							// "" and splits[1] exists.
							String[] splits = valueString.split("\\.", -1);
							// An integer part of "", "+" or "-" (as in ".5" or "-.5") counts as 0.
							valueLong = splits[0].matches("[+-]?") ? 0 : Long.valueOf(splits[0]);
							if (valueLong >= 0)
								valueLongingDouble = Double.valueOf("0." + splits[1]);
							else
								valueLongingDouble = -Double.valueOf("0." + splits[1]);
								
						} else {
							valueLong = Long.valueOf(valueString);
						}
						clickListener.button.setText(valueString);
						clickListener.owner.eventValue.setNumberConstLongAt(clickListener.index, valueLong);
						// Long 0 has no sign, so "-0.5" would store 0 and +0.5; the sign is
						// restored on the fraction from the parsed double.
						if (valueLong == 0 && valueDouble < 0.0)
							clickListener.owner.eventValue.setNumberConstDoubleAt(
									clickListener.index, -valueLongingDouble);
						else
							clickListener.owner.eventValue.setNumberConstDoubleAt(
									clickListener.index, valueLongingDouble);
					} catch (Exception e) {
						// Input such as "1e5" parses as a double but fails Long.valueOf, so
						// nothing is stored and the button text stays unchanged.
						e.printStackTrace();
					}
				} else {
					clickListener.button.setText(valueString);
					clickListener.owner.eventValue.setStringConstAt(clickListener.index, valueString);
				}
				ItemListener listener = clickListener.owner.changeListener;
				if (listener != null) {
					listener.onItemSelected(clickListener.owner.getRootEventValue());
				}
			}
		}
	}

}
