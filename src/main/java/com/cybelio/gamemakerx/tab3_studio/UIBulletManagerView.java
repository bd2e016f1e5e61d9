/*
 * A scrolling list whose rows each show one entry from five parallel vectors: a preview and a name
 * fetched through UserSession, a date column and a duration column, an action button, and a label
 * below. onCreateItem builds each row's views once and appends them to the holder in a fixed
 * order. onBindItem reads them back by those indexes and fills them for a position, and
 * onRecycleItem clears the preview. The action button runs a fetch, one or two dialogs and
 * ugcService.submitRating, then dismisses the MessageSheet kept in this view's tag.
 */
package com.cybelio.gamemakerx.tab3_studio;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.ugc.UgcVoting;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.MessageSheet;
import com.cybelio.gamemakerx.ui.RoundedImageView;
import com.cybelio.gamemakerx.ui.UIRecyclerView;
import com.cybelio.gamemakerx.ui.UIRecyclerViewHolder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class UIBulletManagerView extends UIRecyclerView {
    /**
     * Package-visible so BulletDetailOpener can read the id at a position. getItemCount uses its
     * size, so every other vector needs at least that many elements.
     */
    final Vector<Long> bulletIds;
    private final UgcVoting ugcService;
    /**
     * Per-row mode. A value of 0 gives the two-option action list and shows the label text; any
     * other value gives the confirm-only path and an empty label with a hint.
     */
    private final Vector<Integer> flags;
    /**
     * Formatted as the date column and also passed as the second id to submitRating.
     */
    private final Vector<Long> ownerIds;
    private final Vector<String> labels;
    private final Vector<Integer> durations;
    /**
     * The preview's side is the row height less marginSmall. With buttonHeight 100 and marginSmall
     * 10 it is 90, placed at offset 5 so it is centred in a 100 square.
     */
    private static final int iconSize = LayoutMetrics.buttonHeight - LayoutMetrics.marginSmall;
    /**
     * 57% of the preview side, for example 51.3 for a side of 90. onBindItem also passes it as the
     * preview's fit size.
     */
    private static final float cornerRadius = iconSize * 0.57F;

    @Override
    public boolean isVerticalScrollable() {
        return true;
    }

    @Override
    public int getItemCount() {
        return this.bulletIds.size();
    }

    @Override
    public void onCreateItem(final UIRecyclerViewHolder viewHolder) {
        RelativeLayout itemView = (RelativeLayout)viewHolder.itemView;
        // The row's width inside a marginMedium inset on each side.
        int parentWidth = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2;
        int height = LayoutMetrics.buttonHeight;

        RelativeLayout columnRoot = new RelativeLayout(MainController.mainActivity);
        int radius = LayoutMetrics.paddingTiny;
        int backgroundColor = GameUtils.rotateRight8(Dimens.marginWide);
        columnRoot.setBackground(WidgetFactory.createStateBackground(radius, radius, 0, 0, backgroundColor, backgroundColor, 0));

        RoundedImageView preview = WidgetFactory.createRoundedView(MainController.mainActivity, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        GameUtils.alignViewTopLeft(preview, LayoutMetrics.marginSmall / 2, LayoutMetrics.marginSmall / 2, iconSize, iconSize);
        columnRoot.addView(preview);
        // Holder index 0. The order of these addElement calls fixes the indexes that onBindItem
        // and onRecycleItem use: 0 preview, 1 name, 2 date, 3 duration, 4 button, 5 label.
        viewHolder.views.addElement(preview);

        int previewWidth = LayoutMetrics.buttonHeight;
        // Two buttonHeight squares are reserved, one for the preview and one for the action
        // button, and the rest is split 40/25/35. With screenWidth 1080, marginMedium 20 and
        // buttonHeight 100: parentWidth is 1040, useWidth 840, and the columns 336, 210 and 294.
        float useWidth = parentWidth - previewWidth * 2;

        int nameWidth = (int)(useWidth * (0.4f));
        int pubTimeWidth = (int)(useWidth * (0.25f));
        int validTimeWidth = (int)(useWidth * (0.35f));

        TextView nameLabel = WidgetFactory.createTextView(MainController.mainActivity, "");
        nameLabel.setLines(1);
        nameLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameLabel.setTextSize(LayoutMetrics.fontSize * 1.25f);
        nameLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        nameLabel.setPadding(LayoutMetrics.marginSmall, 0, 0, 0);
        GameUtils.alignViewTopLeft(nameLabel, previewWidth, 0, nameWidth, LayoutMetrics.buttonHeight);
        columnRoot.addView(nameLabel);
        viewHolder.views.addElement(nameLabel);

        // Columns are placed left to right by a running x. In the example above they start at 100,
        // 436 and 646, and the button starts at 940 and ends at 1040.
        int currentX = previewWidth + nameWidth;
        // The starting texts are placeholders that onBindItem overwrites.
        TextView pubTimeLabel = WidgetFactory.createTextView(MainController.mainActivity, "date");
        GameUtils.alignViewTopLeft(pubTimeLabel, currentX, 0, pubTimeWidth, LayoutMetrics.buttonHeight);
        columnRoot.addView(pubTimeLabel);
        viewHolder.views.addElement(pubTimeLabel);

        currentX += pubTimeWidth;
        TextView validTimeLabel = WidgetFactory.createTextView(MainController.mainActivity, "dea");
        GameUtils.alignViewTopLeft(validTimeLabel, currentX, 0, validTimeWidth, LayoutMetrics.buttonHeight);
        columnRoot.addView(validTimeLabel);
        viewHolder.views.addElement(validTimeLabel);

        currentX += validTimeWidth;
        Button action = WidgetFactory.createSetIconButton(MainController.mainActivity, 0, LayoutMetrics.paddingTiny, 0, 0);
        GameUtils.alignViewTopLeft(action, currentX, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        columnRoot.addView(action);
        viewHolder.views.addElement(action);

        // The row is inset by marginMedium from the item's top and left edges.
        GameUtils.alignViewTopLeft(columnRoot, LayoutMetrics.marginMedium, LayoutMetrics.marginMedium, parentWidth, LayoutMetrics.buttonHeight);
        itemView.addView(columnRoot);

        int itemLabelY = 0;
        // The label starts below the row, at marginMedium plus the row height, and spans the row's
        // width.
        itemLabelY += LayoutMetrics.marginMedium + height;
        TextView bulletLabel = WidgetFactory.createStyledTextView(MainController.mainActivity, "", 0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        bulletLabel.setPadding(LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, LayoutMetrics.marginSmall);
        GameUtils.alignViewTopLeft(bulletLabel, LayoutMetrics.marginMedium, itemLabelY, parentWidth, -2);
        itemView.addView(bulletLabel);
        viewHolder.views.addElement(bulletLabel);
    }

    @Override
    public void onRecycleItem(UIRecyclerViewHolder viewHolder) {
        // Clearing the bitmap stops a reused holder from showing the previous row's preview while
        // the new one loads.
        ImageView imageView = (ImageView)viewHolder.views.elementAt(0);
        imageView.setImageBitmap(null);
    }

    @Override
    public void onBindItem(UIRecyclerViewHolder viewHolder, final int position) {
        ImageView preview = (ImageView)viewHolder.views.elementAt(0);
        long pid = ((Long)this.bulletIds.elementAt(position)).longValue();
        // Loads in the background. If the record is missing, nothing is set and the image cleared
        // by onRecycleItem stays.
        UserSession.loadPreview(pid, preview, cornerRadius, cornerRadius);
        // The preview and the name both open the detail dialog for the position captured when the
        // row was bound.
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BulletDetailOpener(UIBulletManagerView.this, position);
            }
        });
        final TextView nameLabel = (TextView)viewHolder.views.elementAt(1);
        // Cleared first so a reused holder shows no old name while summary index 2 is fetched
        // without the overlay.
        nameLabel.setText("");
        nameLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BulletDetailOpener(UIBulletManagerView.this, position);
            }
        });
        UserSession.fetchSummary(this.bulletIds.elementAt(position), false, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    String[] summary = (String[]) result;
                    nameLabel.setText(summary[2]);
                }

            }
        });
        TextView pudTimeLabel = (TextView)viewHolder.views.elementAt(2);
        // The date text is formatted from the ownerIds value at this position.
        pudTimeLabel.setText(GameUtils.formatDate((long) this.ownerIds.elementAt(position)));
        TextView validTimeLabel = (TextView)viewHolder.views.elementAt(3);
        // Uses integer division: a duration of 90500 is shown as 90 in durationFormat.
        validTimeLabel.setText(String.format(LocalizedStrings.durationFormat, this.durations.elementAt(position) / 1000));
        Button actionBtn = (Button)viewHolder.views.elementAt(4);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches the summary again with the overlay shown, so the dialogs name
                // the entry by its current summary index 2.
                UserSession.fetchSummary((long) UIBulletManagerView.this.bulletIds.elementAt(position), true, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (result != null) {
                            final String[] summary = (String[]) result;
                            // With flag 0, a numbered list of two options opens: option 0 sends
                            // event code 1099 and option 1 sends 1100, each after one confirm.
                            if ((int) UIBulletManagerView.this.flags.elementAt(position) == 0) {
                                DialogBuilder.createUntitledNumberedList(MainController.mainActivity, new String[]{LocalizedStrings.optionLabel, String.format(LocalizedStrings.optionDetailFormat, summary[2])}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only list choices go on; negative codes do nothing.
                                        if (which >= 0) {
                                            final String evt = which == 0 ? "1099" : "1100";
                                            DialogBuilder dialogBuilder = DialogBuilder.createAlert(MainController.mainActivity, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface confirmDialog, int button) {
                                                    // -1 is DialogInterface.BUTTON_POSITIVE; any other
                                                    // button does nothing.
                                                    if (button == -1) {
                                                        ugcService.submitRating(evt, 1, UIBulletManagerView.this.bulletIds.elementAt(position), UIBulletManagerView.this.ownerIds.elementAt(position), new ResultCallback() {
                                                            @Override
                                                            public void onResult(Object response) {
                                                                // A non-null response closes the sheet held as this
                                                                // view's tag, so the tag must be a MessageSheet or
                                                                // the cast throws.
                                                                if (response != null) {
                                                                    ((MessageSheet)UIBulletManagerView.this.getTag()).dismiss();
                                                                }

                                                            }
                                                        });
                                                    }

                                                }
                                            });
                                            dialogBuilder.show();
                                        }

                                    }
                                }).show();
                            } else {
                                // With any other flag, a text confirm that names the entry comes
                                // first, then a second plain confirm. Both need the positive
                                // button before event 1104 is sent.
                                DialogBuilder dialogBuilder = DialogBuilder.createAlertWithText(MainController.mainActivity, String.format(LocalizedStrings.confirmFormat, summary[2]), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == -1) {
                                            DialogBuilder confirmBuilder = DialogBuilder.createAlert(MainController.mainActivity, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface confirmDialog, int button) {
                                                    if (button == -1) {
                                                        ugcService.submitRating("1104", 1, UIBulletManagerView.this.bulletIds.elementAt(position), UIBulletManagerView.this.ownerIds.elementAt(position), new ResultCallback() {
                                                            @Override
                                                            public void onResult(Object response) {
                                                                if (response != null) {
                                                                    ((MessageSheet)UIBulletManagerView.this.getTag()).dismiss();
                                                                }

                                                            }
                                                        });
                                                    }

                                                }
                                            });
                                            confirmBuilder.show();
                                        }

                                    }
                                });
                                dialogBuilder.show();
                            }
                        }

                    }
                });
            }
        });
        TextView bulletLabel = (TextView)viewHolder.views.elementAt(5);
        // A zero flag shows the stored label. Otherwise the text is emptied and the hint shows in
        // its place.
        if ((int) this.flags.elementAt(position) == 0) {
            bulletLabel.setText((String)this.labels.elementAt(position));
        } else {
            bulletLabel.setText("");
            bulletLabel.setHint(LocalizedStrings.notFilled);
        }

    }

    /**
     * Keeps the caller's vectors by reference, so the caller's later changes appear on the next
     * bind. All five vectors must stay index-aligned with bulletIds.
     */
    public UIBulletManagerView(Context context, UgcVoting ugcService, Vector<Long> bulletIds, Vector<Integer> flags, Vector<Long> ownerIds, Vector<String> labels, Vector<Integer> durations) {
        super(context);
        this.ugcService = ugcService;
        this.bulletIds = bulletIds;
        this.flags = flags;
        this.ownerIds = ownerIds;
        this.labels = labels;
        this.durations = durations;
    }
}
