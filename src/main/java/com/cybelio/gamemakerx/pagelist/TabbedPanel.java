/*
 * Presents five script list panels as tabs, backed by UgcListPanel with list kinds 4 to 8. Content
 * and titles come from parallel arrays, so a valid index runs from 0 to 4. A static reference to
 * the last constructed instance lets clearSelection reload all five lists from anywhere.
 */
package com.cybelio.gamemakerx.pagelist;

import android.content.Context;
import android.view.View;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.ugc.UgcListPanel;
import com.cybelio.gamemakerx.ui.TabBar;

public class TabbedPanel extends TabBar {
  private final UgcListPanel tabOne;
  private final UgcListPanel tabTwo;
  private final UgcListPanel tabThree;
  private final UgcListPanel tabFour;
  private final UgcListPanel tabFive;
  /**
   * Holds the most recently constructed panel, so an older instance is no longer reached by
   * clearSelection.
   */
  private static TabbedPanel current;
  
  public TabbedPanel(final Context context) {
    super(context);
    current = this;
    
    tabOne = new UgcListPanel(context, 4, 0, 0);
    tabTwo = new UgcListPanel(context, 5, 0, 0);
    tabThree = new UgcListPanel(context, 6, 0, 0);
    tabFour = new UgcListPanel(context, 7, 0, 0);
    tabFive = new UgcListPanel(context, 8, 0, 0);
    // Runs only after all five panels exist, so getTabContent returns no null pane.
    layoutTabs();
  }

  @Override
  public View getTabContent(final int index) {
    final View panes[] = {tabOne, tabTwo, tabThree, tabFour, tabFive};
    return panes[index];
  }

  @Override
  public int getTabCount() {
    return 5;
  }

  @Override
  public String getTabTitle(final int index) {
    final String tabNames[] = {LocalizedStrings.firstScriptTabTitle,
        LocalizedStrings.secondScriptTabTitle, LocalizedStrings.thirdScriptTabTitle,
        LocalizedStrings.fourthScriptTabTitle, LocalizedStrings.fifthScriptTabTitle};
    return tabNames[index];
  }
  
  /**
   * Does nothing until a TabbedPanel has been constructed.
   */
  public static final void clearSelection() {
    if (current != null) {
      current.tabOne.loadList(false);
      current.tabTwo.loadList(false);
      current.tabThree.loadList(false);
      current.tabFour.loadList(false);
      current.tabFive.loadList(false);
    }
  }
}
