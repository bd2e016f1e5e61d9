/*
 * Shows a vertically scrolling list of user-generated items for a UgcVoting manager, keeping only
 * the items the current user may see. Each visible item becomes a header (avatar, name, date, vote
 * indicator and action button over the item's title) and, when it has a description, an indented
 * footer attributed to the manager's user. The list calls onCreateItem once per holder to add an
 * empty vertical LinearLayout as views element 0, onBindItem to fill it, and onRecycleItem to
 * empty it. The action button starts a chain of nested listeners, each holding its parent, that
 * ends in manager.submitReply or manager.submitRating and then dismisses the DialogSheet stored as
 * this view's tag.
 */
package com.cybelio.gamemakerx.ugc;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.account.ItemDetailDialog;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.RoundedImageView;
import com.cybelio.gamemakerx.ui.UIRecyclerView;
import com.cybelio.gamemakerx.ui.UIRecyclerViewHolder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.ArrayList;

class UgcListAdapter extends UIRecyclerView {

    /**
     * Read by the nested listeners through their parent chain, for its userId and type and to
     * submit replies and ratings.
     */
    final UgcVoting manager;
    /**
     * Only a reference to the caller's list is kept, so getItemCount and getVisibleItem see later
     * changes to it the next time they are called.
     */
    private final ArrayList<UgcItem> items;

    // Items of type 0 are visible to everyone; other items only to the owner or to their author
    private final UgcItem getVisibleItem(int index) {
        // Maps a position among visible items to the list by counting down index on each visible
        // entry; with modes [1,0,1,0] and neither user current, index 0 gives entry 1 and index 1
        // gives entry 3.
        for (int i=0; i<items.size(); i++) {
            if ((items.get(i).mode == 0) || UserSession.isCurrentUser(manager.userId) || UserSession.isCurrentUser(items.get(i).ownerId)) {
                if (index == 0) return items.get(i); else index--;
            }
        }
        // Reached only when index is at least the visible count, so callers must stay within
        // getItemCount.
        return null;
    }

    /**
     * Makes a view open the detail dialog of one user; the binder has no other reference than the
     * listener it installs on the view.
     */
    private static class ClickBinder {
        final long userId;
        /**
         * The constructor does all the work: it attaches a listener that keeps this binder and its
         * userId alive for as long as the view holds it.
         */
        ClickBinder(UgcListAdapter definer, View view, long userId) {
            this.userId = userId;
            view.setOnClickListener(new ClickListener(this, definer));
        }
        static class ClickListener implements View.OnClickListener {
            final ClickBinder binder;
            ClickListener(ClickBinder binder, UgcListAdapter definer) {
                this.binder = binder;
            }
            @Override
            public void onClick(View v) {
                // The summary is fetched on every click rather than cached, and the dialog opens
                // only if a non-null summary comes back.
                UserSession.fetchSummary(binder.userId, false, new DetailCallback(this));
            }
            static class DetailCallback implements ResultCallback {
                final ClickListener listener;
                DetailCallback(ClickListener listener) {
                    this.listener = listener;
                }
                @Override
                public void onResult(Object result) {
                    if (result != null) {
                        String[] summary = (String[])result;
                        // Passes summary entries 1 to 5 in order, together with the user id as a
                        // decimal string, so the summary array must hold at least six entries.
                        new ItemDetailDialog(MainController.mainActivity, Long.valueOf(listener.binder.userId).toString(), summary[1], summary[2], summary[3], summary[4], summary[5]).show();
                    }
                }
            }
        }
    }

    /**
     * Builds one row of fixed height buttonHeight: avatar, user name, formatted date and, unless
     * isSubview is true, a vote indicator plus an action button pinned right; count selects the
     * like bitmap, score fills the stars, and type and description travel into the action
     * listener.
     */
    private final RelativeLayout createCellLayout(boolean isSubview, int width, final long userId, final int type, final long timestamp, int count, float score, final String description) {

        RelativeLayout layout = new RelativeLayout(getContext());

        // The avatar is one marginSmall smaller than the row and is then offset by half a margin
        // on each side, so it sits centred in a buttonHeight square.
        final int avatarDiameter = (int)(LayoutMetrics.buttonHeight - LayoutMetrics.marginSmall);

        // Each corner radius is 0.57 of the diameter; with a 90 pixel avatar that is 51.3 pixels
        // per corner.
        float avatarRadius = avatarDiameter * 0.57F;
        final RoundedImageView avatarImage = WidgetFactory.createRoundedView(MainController.mainActivity, avatarRadius, avatarRadius, avatarRadius, avatarRadius);
        int avatarX = LayoutMetrics.marginSmall / 2;
        int avatarY = LayoutMetrics.marginSmall / 2;
        UserSession.loadPreview(userId, avatarImage, (float)avatarDiameter, (float)avatarDiameter);
        new ClickBinder(this, avatarImage, userId);
        GameUtils.alignViewTopLeft(avatarImage, (int)avatarX, (int)avatarY, avatarDiameter, avatarDiameter);

        layout.addView(avatarImage);

        // Text starts after the avatar square plus one margin; with marginSmall 10 and
        // buttonHeight 100 that is 5 + 110 = 115.
        float x = avatarX + (float)(LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall);

        // The space left after two button-sized squares and six margins is split 40/25/35 between
        // name, date and vote; width 1000, buttonHeight 100 and marginSmall 10 leave 740, giving
        // 296, 185 and 259.
        float usernameWidth = (float)(width - LayoutMetrics.buttonHeight * 2 - LayoutMetrics.marginSmall * 6);
        int countWidth = (int)(usernameWidth * 0.25F);
        int voteWidth = (int)(usernameWidth * 0.35F);
        usernameWidth = (int)(usernameWidth * 0.4F);

        final TextView usernameView = WidgetFactory.createTextView(getContext(), "");
        usernameView.setLines(1);
        usernameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        usernameView.setTextSize(LayoutMetrics.fontSize * 1.25F);
        usernameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        new ClickBinder(this, usernameView, userId);
        GameUtils.alignViewTopLeft(usernameView, (int)x, 0, (int)usernameWidth, LayoutMetrics.buttonHeight);
        layout.addView(usernameView);
        // The name starts empty and is filled from summary entry 2 whenever the lookup returns
        // non-null; the callback only holds the view, so it can set text after the row has been
        // rebound.
        UserSession.fetchSummary(userId, false, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    String[] summary = (String[]) result;
                    usernameView.setText(summary[2]);
                }
            }
        });

        x += (usernameWidth + LayoutMetrics.marginSmall);

        // Shows the formatted timestamp, not a count; following the example above it starts at x =
        // 115 + 296 + 10 = 421.
        TextView countView = WidgetFactory.createTextView(getContext(), GameUtils.formatDate(timestamp));
        countView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        GameUtils.alignViewTopLeft(countView, (int)x, 0, (int)countWidth, LayoutMetrics.buttonHeight);
        layout.addView(countView);

        x += (countWidth + LayoutMetrics.marginSmall);

        // Footer rows pass true, so they get no vote indicator and no action button and their
        // count and score arguments are ignored.
        if (!isSubview) {
            // Manager type 1 shows a star rating; any other type shows a single like image.
            if (manager.type != 1) {
                float likeX = x + voteWidth / 2;
                ImageView likeButton = new ImageView(MainController.mainActivity);
                // Only count equal to 1 uses like1Bitmap; every other value, including 0 and -1,
                // uses like2Bitmap.
                likeButton.setImageBitmap((count == 1) ? UgcCellView.like1Bitmap : UgcCellView.like2Bitmap);
                likeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GameUtils.alignViewTopLeft(likeButton, (int) likeX, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                layout.addView(likeButton);
            } else {
                // Each star is a fifth of the vote width, 51 pixels for a 259 pixel width, and the
                // star strip is vertically centred in the row.
                int starLength = (int)(voteWidth / 5);
                RelativeLayout starsLayout = new RelativeLayout(MainController.mainActivity);
                UgcVoting.buildStarRating(starsLayout, (int)voteWidth, starLength, score, false, false);
                GameUtils.alignViewTopLeft(starsLayout, (int)x, (LayoutMetrics.buttonHeight - starLength) / 2, (int)voteWidth, starLength);
                layout.addView(starsLayout);
            }

            Button voteButton = WidgetFactory.createSetIconButton(MainController.mainActivity, 0, LayoutMetrics.paddingTiny, 0, 0);
            // Captures this row's user, type, description and timestamp so the dialog chain can
            // act on this item after the row is rebound.
            voteButton.setOnClickListener(new ActionClickListener(this, userId, type, description, timestamp));
            GameUtils.layoutViewWithRules(voteButton, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, 0, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
            layout.addView(voteButton);
        }

        return layout;

    }

    @Override
    public boolean isVerticalScrollable() {
        return true;
    }

    @Override
    public void onBindItem(UIRecyclerViewHolder holder, int position) {

        // Element 0 is the LinearLayout added in onCreateItem, emptied again by onRecycleItem
        // before each rebind.
        LinearLayout layout = (LinearLayout)holder.views.elementAt(0);
        // Shares the visibility rule used by getItemCount, so the position maps to the same entry
        // the count included.
        UgcItem item = getVisibleItem(position);

        int width = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2;

        RelativeLayout headerLayout = new RelativeLayout(MainController.mainActivity);
        // The header rounds its bottom corners only when there is no description; otherwise the
        // footer supplies the bottom corners and both read as one block.
        float topLeftCorner = LayoutMetrics.paddingTiny, topRightCorner = LayoutMetrics.paddingTiny, bottomLeftCorner = (item.description == null) ? LayoutMetrics.paddingTiny : 0, bottomRightCorner = (item.description == null) ? LayoutMetrics.paddingTiny : 0;
        headerLayout.setBackground(WidgetFactory.createStateBackground(topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner, GameUtils.rotateRight8(Dimens.gapSmallAlias3), GameUtils.rotateRight8(Dimens.gapSmallAlias3), 0));
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(headerLayout, headerLayoutParams);

        // The row header uses the item's ownerId as its user.
        RelativeLayout topLayout = createCellLayout(false, width, item.ownerId, item.mode, item.timestamp, item.count, item.rating, item.description);
        // The header cell is rounded on top only, since the title text sits directly below it.
        topLeftCorner = LayoutMetrics.paddingTiny;
        topRightCorner = LayoutMetrics.paddingTiny;
        bottomLeftCorner = bottomRightCorner = 0;
        int radius = Dimens.marginWide;
        topLayout.setBackground(WidgetFactory.createStateBackground(topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner, GameUtils.rotateRight8(radius), GameUtils.rotateRight8(radius), 0));
        GameUtils.alignViewTopLeft(topLayout, 0, 0, width, LayoutMetrics.buttonHeight);
        headerLayout.addView(topLayout);

        // The title text starts one row height down, directly below the header cell.
        int postingTop = 0 + LayoutMetrics.buttonHeight;
        String postingLeft = item.title;
        // The bottom-right corner is always rounded while the bottom-left follows the description
        // rule.
        float postingTopLeft = 0, postingTopRight = 0, postingBottomLeft = (item.description == null) ? LayoutMetrics.paddingTiny : 0, postingBottomRight = LayoutMetrics.paddingTiny;
        TextView postingView = WidgetFactory.createStyledTextView(MainController.mainActivity, postingLeft, postingTopLeft, postingTopRight, postingBottomLeft, postingBottomRight, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        // For items with mode 1 shown to the manager's own user, the title text is replaced by an
        // empty text with a localized hint.
        if ((item.mode == 1) && UserSession.isCurrentUser(manager.userId)) {
            postingView.setText("");
            postingView.setHint(LocalizedStrings.hiddenTextHint);
        }
        postingView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        postingView.setPadding(LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, LayoutMetrics.marginSmall);
        GameUtils.alignViewTopLeft(postingView, 0, postingTop, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerLayout.addView(postingView);

        // The footer is created only for items with a description and is added after the header,
        // so it stacks below it in the vertical layout.
        if (item.description != null) {

            RelativeLayout footerLayout = new RelativeLayout(MainController.mainActivity);
            topLeftCorner = topRightCorner = 0;
            bottomLeftCorner = bottomRightCorner = LayoutMetrics.paddingTiny;
            footerLayout.setBackground(WidgetFactory.createStateBackground(topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner, GameUtils.rotateRight8(Dimens.gapSmallAlias3), GameUtils.rotateRight8(Dimens.gapSmallAlias3), 0));
            LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(footerLayout, footerLayoutParams);

            // The footer's LayoutParams above were built with the full width, so only the comment
            // cell and text below use the reduced width.
            int commentTop = 0 + LayoutMetrics.marginMedium;
            // Narrowing by one row height and placing both footer views at x = buttonHeight
            // indents the reply under the header's avatar column.
            width -= LayoutMetrics.buttonHeight;
            // The footer cell is attributed to the manager's user and uses item.size as the
            // timestamp shown as its date; isSubview true makes the -1 count and score and the
            // null description unused.
            RelativeLayout commentLayout = createCellLayout(true, width, manager.userId, 0, item.size, -1, -1, null);
            GameUtils.alignViewTopLeft(commentLayout, LayoutMetrics.buttonHeight, commentTop, width, LayoutMetrics.buttonHeight);
            footerLayout.addView(commentLayout);


            commentTop += LayoutMetrics.buttonHeight;
            String commentLeft = item.description;
            float commentTopLeft = 0, commentTopRight = 0, commentBottomLeft = LayoutMetrics.paddingTiny, commentBottomRight = LayoutMetrics.paddingTiny;
            TextView commentView = WidgetFactory.createStyledTextView(MainController.mainActivity, commentLeft, commentTopLeft, commentTopRight, commentBottomLeft, commentBottomRight, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            commentView.setPadding(LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, LayoutMetrics.marginSmall);
            commentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            GameUtils.alignViewTopLeft(commentView, LayoutMetrics.buttonHeight, commentTop, width, LinearLayout.LayoutParams.WRAP_CONTENT);
            footerLayout.addView(commentView);

        }

    }

    @Override
    public void onCreateItem(UIRecyclerViewHolder holder) {

        // Assumes the holder's itemView is a RelativeLayout.
        RelativeLayout root = (RelativeLayout) holder.itemView;

        int width = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2;

        LinearLayout layout = new LinearLayout(MainController.mainActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        GameUtils.alignViewTopLeft(layout, LayoutMetrics.marginMedium, LayoutMetrics.marginMedium, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(layout);

        // onBindItem and onRecycleItem find this layout as element 0, so it must be the first view
        // stored in the holder.
        holder.views.addElement(layout);
    }

    /**
     * Clearing the layout keeps rows from accumulating when a holder is bound again.
     */
    @Override
    public void onRecycleItem(UIRecyclerViewHolder holder) {
        ((LinearLayout) holder.views.elementAt(0)).removeAllViews();
    }

    /**
     * Must apply the same visibility test as getVisibleItem; if they differ, positions would map
     * to other items or past the end.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        for (int i=0; i<items.size(); i++) {
            if ((items.get(i).mode == 0) || UserSession.isCurrentUser(manager.userId) || UserSession.isCurrentUser(items.get(i).ownerId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Action button listener for one row; the nested classes below reach its fields through their
     * chain of parent references.
     */
    private static class ActionClickListener implements View.OnClickListener {

        final UgcListAdapter adapter;
        final long userId;
        final int type;
        final String name;
        final long timestamp;

        ActionClickListener(UgcListAdapter adapter, final long userId, final int type, final String name, long timestamp) {
            this.adapter = adapter;
            this.userId = userId;
            this.type = type;
            this.name = name;
            this.timestamp = timestamp;
        }

        @Override
        public void onClick(View v) {
            // Passes true here, unlike the avatar and name listeners, and continues only when a
            // non-null summary is returned.
            UserSession.fetchSummary(userId, true, new ActionCallback(this));
        }

        static class ActionCallback implements ResultCallback {

            final ActionClickListener clickListener;
            ActionCallback(ActionClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onResult(Object result) {

                if (result == null) return;

                DialogBuilder dialog;
                String[] summary = (String[])result;

                // type is the item's mode; mode 0 items get a three-option list, the third option
                // naming the user from summary entry 2, and every other mode gets a yes/no
                // question.
                if (clickListener.type == 0) {
                    dialog = DialogBuilder.createUntitledNumberedList(MainController.mainActivity, new String[] {
                            LocalizedStrings.optionLabel1,
                            LocalizedStrings.optionLabel2,
                            String.format(LocalizedStrings.optionLabel3, summary[2])
                    }, new OptionDialogListener(this));
                } else {
                    dialog = DialogBuilder.createYesNo(MainController.mainActivity, String.format(LocalizedStrings.confirmFormat, summary[2]), new ConfirmDialogListener(this));
                }

                dialog.show();

            }

            /**
             * Handles the choice in the three-option list and opens the follow-up dialog for it.
             */
            static class OptionDialogListener implements DialogInterface.OnClickListener {
                final ActionCallback actionCallback;
                OptionDialogListener(ActionCallback actionCallback) {
                    this.actionCallback = actionCallback;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    DialogBuilder followup;
                    String reply;

                    // Option 0 opens a text prompt, options 1 and 2 open a confirmation carrying a
                    // reply code, and any other value opens nothing.
                    switch (which) {
                        case 0:
                            followup = DialogBuilder.createPrompt(MainController.mainActivity, actionCallback.clickListener.name, new InputDialogListener(this));
                            break;
                        case 1:
                        case 2:
                            // Option 1 carries "1099" and option 2 carries "1100"; the code is
                            // handed to manager.submitRating unchanged if the alert is confirmed.
                            reply = (which == 1) ? "1099" : "1100";
                            followup = DialogBuilder.createAlert(MainController.mainActivity, new ReasonDialogListener(this, reply));
                            break;
                        default:
                            return;
                    }

                    followup.show();

                }
                /**
                 * Validates the typed reply and sends it through manager.submitReply.
                 */
                static class InputDialogListener implements DialogInterface.OnClickListener {
                    final OptionDialogListener optionListener;
                    InputDialogListener(OptionDialogListener optionListener) {
                        this.optionListener = optionListener;
                    }
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only the positive button submits; cancelling or dismissing the prompt
                        // does nothing.
                        if (which != DialogInterface.BUTTON_POSITIVE) return;

                        // Newlines are removed before the length checks, so a reply made only of
                        // line breaks counts as empty and is dropped.
                        String desc = DialogBuilder.getInputText(dialog).replaceAll("\n", "");
                        if (desc.length() <= 0) return;

                        // The limit of 50 is checked on the cleaned text: 50 characters go
                        // through, 51 show the too-long message and nothing is sent.
                        if (desc.length() > 50) {
                            DialogBuilder builder;
                            builder = DialogBuilder.createTitledMessage(optionListener.actionCallback.clickListener.adapter.getContext(), String.format(LocalizedStrings.contentTooLong, 50));
                            builder.show();
                            return;
                        }

                        // Targets the user captured by the row's action listener, not the current
                        // user.
                        optionListener.actionCallback.clickListener.adapter.manager.submitReply(optionListener.actionCallback.clickListener.userId, desc, new InputResultCallback(this));

                    }

                    static class InputResultCallback implements ResultCallback {
                        final InputDialogListener dialogListener;
                        InputResultCallback(InputDialogListener dialogListener) {
                            this.dialogListener = dialogListener;
                        }
                        @Override
                        public void onResult(Object result) {
                            // The sheet is dismissed only when the result is the Integer 0; any
                            // other value or null leaves it open.
                            if ((result != null) && ((Integer)result == 0)) {
                                // Requires this view's tag to have been set to the DialogSheet
                                // that holds the list, or the cast fails.
                                DialogSheet dialogSheet = (DialogSheet)dialogListener.optionListener.actionCallback.clickListener.adapter.getTag();
                                dialogSheet.dismiss();
                            }
                        }
                    }
                }
                /**
                 * Submits the reply code chosen in the option list once the alert is confirmed.
                 */
                static class ReasonDialogListener implements DialogInterface.OnClickListener {

                    final OptionDialogListener optionListener;
                    final String reason;

                    ReasonDialogListener(OptionDialogListener optionListener, final String reason) {
                        this.optionListener = optionListener;
                        this.reason = reason;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the reply code as the rating reason with a value of 0, together
                        // with the row's user and timestamp.
                        if (which == DialogInterface.BUTTON_POSITIVE) optionListener.actionCallback.clickListener.adapter.manager.submitRating(reason, 0, optionListener.actionCallback.clickListener.userId, optionListener.actionCallback.clickListener.timestamp, new ReasonResultCallback(this));
                    }

                    static class ReasonResultCallback implements ResultCallback {
                        final ReasonDialogListener dialogListener;
                        ReasonResultCallback(ReasonDialogListener dialogListener) {
                            this.dialogListener = dialogListener;
                        }
                        @Override
                        public void onResult(Object result) {
                            // Unlike the reply path, any non-null result dismisses the sheet.
                            if (result != null) {
                                DialogSheet dialogSheet = (DialogSheet)dialogListener.optionListener.actionCallback.clickListener.adapter.getTag();
                                dialogSheet.dismiss();
                            }
                        }
                    }

                }

            }

            /**
             * Handles the yes/no question shown for items whose mode is not 0.
             */
            static class ConfirmDialogListener implements DialogInterface.OnClickListener {
                final ActionCallback actionCallback;
                ConfirmDialogListener(ActionCallback actionCallback) {
                    this.actionCallback = actionCallback;
                }
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // A yes opens a second alert, so submitting takes two confirmations.
                    if (which != DialogInterface.BUTTON_POSITIVE) return;

                    DialogBuilder.createAlert(MainController.mainActivity, new ReportDialogListener(this)).show();

                }

                /**
                 * Sends the fixed code "1104" once the second alert is confirmed.
                 */
                static class ReportDialogListener implements DialogInterface.OnClickListener {

                    final ConfirmDialogListener confirmListener;

                    ReportDialogListener(ConfirmDialogListener confirmListener) {
                        this.confirmListener = confirmListener;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the same submitRating call and zero value as the reply-code path,
                        // differing only in the code sent.
                        if (which == DialogInterface.BUTTON_POSITIVE) confirmListener.actionCallback.clickListener.adapter.manager.submitRating("1104", 0, confirmListener.actionCallback.clickListener.userId, confirmListener.actionCallback.clickListener.timestamp, new ReportResultCallback(this));
                    }

                    static class ReportResultCallback implements ResultCallback {
                        final ReportDialogListener reportListener;
                        ReportResultCallback(ReportDialogListener reportListener) {
                            this.reportListener = reportListener;
                        }
                        @Override
                        public void onResult(Object result) {
                            if (result != null) {
                                DialogSheet dialogSheet = (DialogSheet)reportListener.confirmListener.actionCallback.clickListener.adapter.getTag();
                                dialogSheet.dismiss();
                            }
                        }
                    }

                }

            }
        }
    }

    /**
     * The manager supplies the user id, type and submit methods used by the rows; the getTag casts
     * above also rely on the tag later being set to a DialogSheet.
     */
    UgcListAdapter(Context context, UgcVoting manager, ArrayList<UgcItem> items) {

        super(context);
        this.manager = manager;
        this.items = items;

    }

}
