/*
 * Keeps a saved, ordered list of named folders, each holding a list of asset entries, and shows
 * them in two thumbnail strips: folder names on top and the selected folder's contents below. Four
 * parallel vectors indexed by folder hold the names, the content strip's scroll offset, the
 * selected content index and the entries; each add, remove and reorder touches all four so they
 * stay aligned. Drag-reorders and the request methods hand their action to
 * GLRenderView.handleCommand, while reorderFolders, reorderContents, addFolderEntry,
 * addContentEntry, moveContentToFolder and deleteSelectedContent change the data themselves. load
 * and save read and write a binary file at the path given to setFilePath. Subclasses decide how an
 * asset is drawn, whether it may be removed, and how to react to selection and change callbacks.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.reorder.ThumbItem;
import com.cybelio.gamemakerx.ui.reorder.ThumbPanel;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public abstract class FoldersView extends RelativeLayout {
	/**
	 * Strip of folder names read straight from the outer view's folders vector; its select, menu
	 * and add actions write back into that view's state.
	 */
	static class FolderThumbList extends ThumbPanel {
		final FoldersView foldersView;
		/**
		 * Optional extra menu entries shown after the three fixed folder actions; null leaves only
		 * the fixed three.
		 */
		final String[] extraItems;

		FolderThumbList(FoldersView foldersView, Context context, int gapBetweenThumbs, boolean selectEnabled, boolean allowRearrange, boolean scrollable, boolean allowAddItems, final String[] extraItems) {
			super(context, gapBetweenThumbs, selectEnabled, allowRearrange, scrollable, allowAddItems);
			this.foldersView = foldersView;
			this.extraItems = extraItems;
		}
	
		/**
		 * The add button on the folder strip asks for a name and, if it is non-empty, requests it
		 * with pos 0, which appends the folder at the end.
		 */
		protected void onAddRequested() {
			DialogBuilder.createPrompt(getContext(), LocalizedStrings.folderName, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int which) {
					// BUTTON1 is the prompt's confirming button; any other button, or an empty
					// name, adds nothing.
					if (which == DialogInterface.BUTTON1) {
						String s = DialogBuilder.getInputText(dlg);
						if (s.length() > 0) {
							foldersView.requestAddFolder(s, 0);
							foldersView.onFolderChanged();
						}
					}
				}
			}).show();
		}
	
		/**
		 * Folder thumbs supply no view of their own, only the name from getThumbName.
		 */
		protected View getThumbView(int i) {
			return null;
		}
	
		@SuppressWarnings("unchecked")
		protected String getThumbName(int i) {
			// The label is whatever GameUtils.getValueOrFirst picks from the folder's
			// language-to-name map.
			return GameUtils.getValueOrFirst((HashMap<String, String>)foldersView.folders.elementAt(i));
		}
	
		protected int getThumbCount() {
			return foldersView.folders.size();
		}
	
		/**
		 * A finished drag of folders is passed on as a folderResorted command carrying the new
		 * thumb order; no folder data changes here.
		 */
		public void onTouch(int[] thumbIndexes, int selectedThumbIndex) {
			GLRenderView.getInstance().handleCommand(GLRenderView.RenderCommand.TYPE_UIFoldersView_folderResorted, null, foldersView, thumbIndexes, null, -1, null, null, -1);
		}
	
		protected void onItemSelected(int i) {
			// Stores the content strip's current offset in the slot of the folder being left, so
			// coming back to it can restore the same position.
			if (foldersView.contentThumbs != null) {
				foldersView.folderScrollPositions.setElementAt(foldersView.contentThumbs.getScrollX_(), foldersView.selectedFolderIndex);
			}
			foldersView.selectedFolderIndex = i;
			if (foldersView.contentThumbs != null) {
				// restoreContentScroll refreshes the strip for the new folder; the posted Runnable
				// reapplies the saved offset after the queued UI work has run, in case the refresh
				// has not laid out the new thumbs yet.
				foldersView.restoreContentScroll();
				foldersView.contentThumbs.post(new Runnable() {
					public void run() {
						foldersView.contentThumbs.setScrollX(foldersView.folderScrollPositions.elementAt(foldersView.selectedFolderIndex));
					}
				});
			}
			foldersView.onFolderChanged();
			foldersView.save();
		}
	
		protected void onItemClicked(int i) {
			// Positions 0 to 2 are the fixed actions and extra items start at 3. Example:
			// extraItems {"A","B"} gives {rename, add, delete, "A", "B"}, and choosing "B" (4)
			// calls onFolderMenuAction(1).
			int trueMenuItemOffset = 3;
			String[] items = new String[trueMenuItemOffset];
			if (extraItems != null) {
				items = new String[extraItems.length + trueMenuItemOffset];
				System.arraycopy(extraItems, 0, items, trueMenuItemOffset, extraItems.length);
			}
			items[0] = LocalizedStrings.rename;
			items[1] = LocalizedStrings.addFolderItem;
			items[2] = LocalizedStrings.deleteFolderItem;
			DialogBuilder dlg = DialogBuilder.createUntitledNumberedList(getContext(), items, new DialogInterface.OnClickListener() {
				@SuppressWarnings("unchecked")
				public void onClick(DialogInterface dlg, int which) {
					// An extra item only reports its offset index; dlg2 stays null for it, so no
					// second dialog opens.
					if (which >= trueMenuItemOffset) {
						foldersView.onFolderMenuAction(which - trueMenuItemOffset);
					}
					DialogBuilder dlg2 = null;
					if (which == 0) {
						// The rename prompt is given the selected folder's current name.
						String s = GameUtils.getValueOrFirst((HashMap<String, String>)foldersView.folders.elementAt(foldersView.selectedFolderIndex));
						dlg2 = DialogBuilder.createPrompt(getContext(), s, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int which) {
								if (which == DialogInterface.BUTTON1) {
									String s = DialogBuilder.getInputText(dlg);
									if (s.length() > 0) {
										// renameFolder refuses a name any folder already uses,
										// compared without case.
										foldersView.renameFolder(s);
									}
								}
							}
						});
					} else if (which == 1) {
						/* Add a folder after the selected one */
						dlg2 = DialogBuilder.createPrompt(getContext(), LocalizedStrings.folderName, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int which) {
								if (which == DialogInterface.BUTTON1) {
									String s = DialogBuilder.getInputText(dlg);
									if (s.length() > 0) {
										// pos 1 inserts after the selected folder unless that
										// folder is last, in which case the new one is appended.
										foldersView.requestAddFolder(s, 1);
									}
								}
							}
						});
					} else if (which == 2) {
						/* Delete the removable contents, or the folder itself once it is empty */
						dlg2 = DialogBuilder.createAlert(getContext(), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int which) {
								if (which == DialogInterface.BUTTON1) {
									// Collects the indexes of entries for which getContentError
									// returns null; only those may be deleted.
									Vector<Integer> toRemove = new Vector<Integer>();
									Vector<Object[]> folderContents = (Vector)((Vector)foldersView.folderContents.elementAt(foldersView.selectedFolderIndex));
									for (int i = 0; i < folderContents.size(); i++) {
										long assetID = Long.parseLong((String)(((Object[])folderContents.elementAt(i))[0]));
										if (foldersView.getContentError(assetID) == null) {
											toRemove.addElement(i);
										}
									}
									// Three outcomes: some entries removable, so only they go;
									// none removable, so a notice only; every entry removable,
									// including an empty folder, so the folder itself is removed.
									if (toRemove.size() < folderContents.size()) {
										if (toRemove.size() > 0) {
											// Each removal shifts later entries left by one, so
											// the pending indexes are decremented. Example:
											// pending {1,3,4} removes 1, becomes {2,3}, removes 2,
											// becomes {2}, removes 2, which takes the original
											// entries 1, 3 and 4.
											while (toRemove.size() > 0) {
												folderContents.remove(toRemove.elementAt(0).intValue());
												toRemove.remove(0);
												for (int i = 0; i < toRemove.size(); i++) {
													toRemove.setElementAt(toRemove.elementAt(i).intValue() - 1, i);
												}
											}
											// The old selection may now point at a different
											// entry, so it resets to the first one; at least one
											// in-use entry is left.
											foldersView.contentIndexes.setElementAt(0, foldersView.selectedFolderIndex);
											foldersView.restoreContentScroll();
											DialogBuilder.createNotice(getContext(), LocalizedStrings.someContentInUse).show();
										} else {
											DialogBuilder.createNotice(getContext(), LocalizedStrings.allContentInUse).show();
										}
									} else {
										if (foldersView.canRemoveFolder(foldersView.selectedFolderIndex)) {
											// The same index is dropped from all four parallel
											// vectors to keep them aligned.
											foldersView.folders.remove(foldersView.selectedFolderIndex);
											foldersView.folderScrollPositions.remove(foldersView.selectedFolderIndex);
											foldersView.contentIndexes.remove(foldersView.selectedFolderIndex);
											foldersView.folderContents.remove(foldersView.selectedFolderIndex);
											if (foldersView.folders.size() > 0) {
												// Removing the last folder selects the new last;
												// otherwise the next folder slides into the same
												// index. With no folders left the index becomes -1,
												// which refreshViews uses to hide the content strip.
												if (foldersView.selectedFolderIndex == foldersView.folders.size()) {
													foldersView.selectedFolderIndex--;
												}
											} else {
												foldersView.selectedFolderIndex = -1;
											}
											foldersView.refreshViews();
											scrollToThumb(foldersView.selectedFolderIndex);
										}
									}
									// Runs for every outcome, including the notice-only case where
									// nothing was removed.
									foldersView.onContentsChanged();
									foldersView.save();
								}
							}
						});
					}
					if (dlg2 != null) {
						dlg2.show();
					}
				}
			});
			dlg.show();
			// Fires as soon as the menu opens, before any item is chosen.
			foldersView.onFolderChanged();
		}
	}

	private FolderThumbList folderThumbs;
	/**
	 * Null when built with hasContent false; the methods that use it without a null check expect a
	 * view built with content.
	 */
	private ThumbPanel contentThumbs;
	/**
	 * Folder names keyed by language, one map per folder.
	 */
	private Vector<HashMap<String, String>> folders = new Vector<HashMap<String, String>>(); /* <lang, name> */
	/**
	 * Per-folder horizontal offset of the content strip, saved when another folder is selected.
	 */
	private Vector<Integer> folderScrollPositions = new Vector<Integer>();
	/**
	 * Per-folder selected content index; -1 means nothing selected in that folder.
	 */
	private Vector<Integer> contentIndexes = new Vector<Integer>();
	/**
	 * Entry layout: index 0 is the asset ID as a decimal string, index 1 a language-to-name map,
	 * later indexes parameter strings.
	 */
	private Vector<Vector<Object[]>> folderContents = new Vector<Vector<Object[]>>(); /* [assetID, <lang, name>, parameters...] */
	/**
	 * -1 means no folder is selected.
	 */
	private int selectedFolderIndex;

	/**
	 * While null, save returns without writing.
	 */
	private String filePath;

	public FoldersView(Context c, boolean hasContent, boolean allowSelectFolder, boolean allowMoveFolders, boolean allowAddFolders) {
		this(c, hasContent, allowSelectFolder, allowMoveFolders, allowAddFolders, null);
	}

	public FoldersView(Context c, boolean hasContent, boolean allowSelectFolder, boolean allowMoveFolders, boolean allowAddFolders, String[] folderMenuItems) {
		super(c);
		setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));
		selectedFolderIndex = -1;
		{
			// Folder strip spans the top of the view at titleHeight; rearranging is enabled for it
			// whatever the flags are.
			folderThumbs = new FolderThumbList(this, c, 2, allowSelectFolder, true, allowMoveFolders, allowAddFolders, folderMenuItems);
			folderThumbs.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
			folderThumbs.setPadding(0, LayoutMetrics.paddingMicro, 0, 0);
			GameUtils.alignViewTopLeft(folderThumbs, 0, 0, -1, LayoutMetrics.titleHeight);
			addView(folderThumbs);
		}
		if (hasContent) {
			// Content strip sits below the folder strip and shows the entries of the selected
			// folder, handing each event to the outer abstract methods.
			contentThumbs = new ThumbPanel(c, 1, true, true, true, true) {
				protected void onAddRequested() {
					FoldersView.this.onAddRequested();
				}
		
				protected View getThumbView(int i) {                        
					Object[] rawContents = folderContents.elementAt(selectedFolderIndex).elementAt(i);
					// The entry's ID string is parsed and passed to createContentView to build the
					// thumb.
					long assetID = Long.valueOf((String)rawContents[0]);
					return FoldersView.this.createContentView(assetID);
				}
		
				@SuppressWarnings("unchecked")
				protected String getThumbName(int i) {
					Object[] rawContents = folderContents.elementAt(selectedFolderIndex).elementAt(i);
					return GameUtils.getValueOrFirst((HashMap<String, String>)rawContents[1]);
				}
		
				protected int getThumbCount() {
					// Zero thumbs while no folder is selected, so the strip is empty.
					return (selectedFolderIndex >= 0 ? folderContents.elementAt(selectedFolderIndex).size() : 0);
				}
		
				public void onTouch(int[] thumbIndexes, int selectedThumbIndex) {
					GLRenderView.getInstance().handleCommand(GLRenderView.RenderCommand.TYPE_UIFoldersView_contentResorted, null, FoldersView.this, thumbIndexes, null, -1, null, null, -1);
				}
		
				protected void onItemSelected(int itemIndex) {
					// Records the chosen entry as this folder's selection and persists it.
					contentIndexes.setElementAt(itemIndex, selectedFolderIndex);
					onContentsChanged();
					save();
				}
		
				protected void onItemClicked(int itemIndex) {
					Object[] rawContents = folderContents.elementAt(selectedFolderIndex).elementAt(itemIndex);
					long assetID = Long.valueOf((String)rawContents[0]);
					// A click only reports the asset ID to onContentSelected; the stored selection
					// is left as it is.
					FoldersView.this.onContentSelected(assetID);
				}
			};
			contentThumbs.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));
			GameUtils.alignViewTopLeft(contentThumbs, 0, LayoutMetrics.titleHeight, -1, (int)(LayoutMetrics.headerStride * 1.1f + LayoutMetrics.headerTop));
			addView(contentThumbs);
		}
	}

	/**
	 * Compares each folder's getValueOrFirst name without case, so "Maps" and "maps" clash; names
	 * the map holds for other languages are not checked.
	 */
	private boolean containsFolderName(String name) {
		for (int i = 0; i < folders.size(); i++) {
			if (GameUtils.getValueOrFirst(folders.elementAt(i)).equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Refreshes the content strip for the selected folder, scrolls to the selected thumb, then
	 * overrides that with the saved pixel offset. With no content selected it calls
	 * onContentsChanged instead.
	 */
	final void restoreContentScroll() {
		if (contentThumbs != null
		 && getSelectedFolderIndex() >= 0) {
			int scrollX = folderScrollPositions.elementAt(selectedFolderIndex);
			int contentIndex = contentIndexes.elementAt(selectedFolderIndex);
			contentThumbs.refresh();
			if (contentIndex >= 0) {
				contentThumbs.scrollToThumb(contentIndex);
				contentThumbs.setScrollX(scrollX);
			} else {
				onContentsChanged();
			}
		}
	}

	final void renameFolder(String s) {
		if (containsFolderName(s)) {
			DialogBuilder.createNotice(getContext(), LocalizedStrings.nameExists).show();
			return;
		} 
		// Stores the name under the current language only; names in other languages stay as they
		// were.
		folders.elementAt(selectedFolderIndex).put(MainController.getLanguage(), s);
		refreshViews();
		save();
	}

	public final long getSelectedContentLong(int i) {
		Vector<Object[]> folderContents2 = folderContents.elementAt(getSelectedFolderIndex());
		Object[] entry = folderContents2.elementAt(getSelectedContentIndex());
		// The parameter is stored as a decimal string and needs a selected content index of 0 or
		// more.
		return new Long((String)entry[i]).intValue();
	}

	public void load() {
		FileInputStream fis = null;
		try {
			// Cleared first, so a missing file leaves an empty set of folders; selectedFolderIndex
			// then keeps its earlier value.
			folders.removeAllElements();
			folderScrollPositions.removeAllElements();
			contentIndexes.removeAllElements();
			folderContents.removeAllElements();
			File f = new File(filePath);
			if (f.exists()) {
				fis = new FileInputStream(f);
				byte[] buffer = MainController.ioBuffer;
				fis.read(buffer);
				// One offset StringBuffer, starting at "0", goes to every read in turn, so these
				// reads must follow the exact order save writes fields in.
				StringBuffer offset = new StringBuffer("0");
				selectedFolderIndex = GameUtils.readInt(buffer, offset, false);
				int folderCount = GameUtils.readInt(buffer, offset, false);
				for (int i = 0; i < folderCount; i++) {
					HashMap<String, String> names = new HashMap<String, String>();
					// From version 108 each folder stores a count of language/name pairs; older
					// files hold one name, filed under "cn".
					if (MainController.instance.activeRomVersion >= 108) {
						int namesCount = GameUtils.readInt(MainController.ioBuffer, offset, false);
						for (int j = 0; j < namesCount; j++) {
							names.put(GameUtils.readString(MainController.ioBuffer, offset, "utf-8", false), GameUtils.readString(MainController.ioBuffer, offset, "utf-8", false));
						}
					} else {
						names.put("cn", GameUtils.readString(MainController.ioBuffer, offset, "utf-8", false));
					}
					folders.addElement(names);
					{
						// Scroll offset and content index share one string split on U+2234, so
						// "120∴3" gives offset 120 and index 3.
						String[] split = GameUtils.readString(buffer, offset, "utf-8", false).split("\u2234");
						folderScrollPositions.addElement(new Integer(split[0]));
						contentIndexes.addElement(new Integer(split[1]));
					}
					Vector<Object[]> contents2 = new Vector<Object[]>();
					int contentsCount = GameUtils.readInt(buffer, offset, false);
					for (int j = 0; j < contentsCount; j++) {
						HashMap<String, String> names2 = new HashMap<String, String>();
						if (MainController.instance.activeRomVersion >= 108) {
							int names2Count = GameUtils.readInt(MainController.ioBuffer, offset, false);
							for (int k = 0; k < names2Count; k++) {
								names2.put(GameUtils.readString(MainController.ioBuffer, offset, "utf-8", false), GameUtils.readString(MainController.ioBuffer, offset, "utf-8", false));
							}
						}
						String[] split = GameUtils.readString(buffer, offset, "utf-8", false).split("\u2234");
						Object[] content;
						{
							// The names map is placed at index 1 of the entry.
							if (MainController.instance.activeRomVersion >= 108) {
								// Index 1 is made room for the names map and the split fields move
								// up one. Example: "7∴p1∴p2" becomes {"7", names, "p1", "p2"}.
								content = new Object[1 + split.length];
								for (int k = 0; k < content.length; k++) {
									if (k == 0) {
										content[k] = split[k];
									} else if (k == 1) {
										content[k] = names2;
									} else {
										content[k] = split[k - 1];
									}
								}
							} else {
								/* Older files store the name inline; it is filed under "cn".
								 */
								content = new Object[split.length];
								for (int k = 0; k < content.length; k++) {
									if (k == 1) {
										names2.put("cn", split[k]);
										content[k] = names2;
									} else {
										content[k] = split[k];
									}
								}
							}
						}
						contents2.addElement(content);
					}
					folderContents.addElement(contents2);
				}
				fis.close();
			}
		} catch (Exception e) {
			// Any failure discards partly read data and leaves no folder selected.
			e.printStackTrace();
			folders.removeAllElements();
			folderScrollPositions.removeAllElements();
			contentIndexes.removeAllElements();
			folderContents.removeAllElements();
			selectedFolderIndex = -1;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e2) {
				}
			}
		}
		// Data loaded under version 107 or older is written back at once in the current format.
		if (MainController.instance.activeRomVersion <= 107) {
			/* Update to new format.
			 */
			save();
		}
	}

	/**
	 * Parameters are strings, so the value is parsed, added to and written back; "1.5" plus 0.25
	 * becomes "1.75". Only memory changes; nothing is saved here.
	 */
	public final void addToSelectedContentFloat(int i, float f) {
		Object[] entry = getSelectedContentParameter();
		float existingFloat = new Float((String)entry[i]);
		entry[i] = new Float(existingFloat + f).toString();
	}

	public final void requestMoveSelectedContent(int folderIndex) {
		// Passes the move to GLRenderView as a command with the target folder index;
		// moveContentToFolder moves an entry directly.
		GLRenderView.getInstance().handleCommand(GLRenderView.RenderCommand.TYPE_UIFoldersView_moveSelectedContentToFolder, null, this, null, null, folderIndex, null, null, -1);
	}

	public void refreshViews() {
		// Refreshes the folder strip and keeps the selected folder in view; the content strip is
		// hidden while no folder is selected.
		folderThumbs.refresh();
		folderThumbs.scrollToThumb(selectedFolderIndex);
		if (contentThumbs != null) {
			contentThumbs.setVisibility(selectedFolderIndex >= 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Returns null when the asset may be removed; a non-null string is shown to the user as the
	 * reason it can't be.
	 */
	public abstract String getContentError(long assetID);

	/**
	 * Consulted before the folder menu's delete action removes a folder.
	 */
	public abstract boolean canRemoveFolder(int selectedItem);

	public final void requestRemoveContent() {
		GLRenderView.getInstance().handleCommand(GLRenderView.RenderCommand.TYPE_UIFoldersView_removeContent, null, this, null, null, -1, null, null, -1);
	}

	/**
	 * Writes in the order load reads: selected index, folder count, then per folder its names,
	 * "offset∴index", entry count and each entry.
	 */
	public void save() {
		if (filePath == null) {
			return;
		}
		FileOutputStream fos = null;
		try {
			File f = new File(filePath);
			// Created empty so copyFile has a source on the first save.
			if (!f.exists()) {
				f.createNewFile();
			}
			// All writing goes into the copy, so the original stays whole until the copy is
			// complete.
			FileUtil.copyFile(filePath, filePath + "copy");
			f = new File(filePath + "copy");
			fos = new FileOutputStream(f);
			DataOutputStream dos = new DataOutputStream(fos);
			GameUtils.writeInt(selectedFolderIndex, dos);
			int folderCount = folders.size();
			GameUtils.writeInt(folderCount, dos);
			for (int i = 0; i < folderCount; i++) {
				HashMap<String, String> names = folders.elementAt(i);
				GameUtils.writeInt(names.size(), dos);
				Set<String> s = names.keySet();
				for (String key: s) {
					String value = names.get(key);
					GameUtils.writeString(key, dos);
					GameUtils.writeString(value, dos);
				}
				String toWrite = folderScrollPositions.elementAt(i).intValue() + "\u2234" + contentIndexes.elementAt(i).intValue();
				GameUtils.writeString(toWrite, dos);
				Vector<Object[]> contents = folderContents.elementAt(i);
				int contentsSize =  contents.size();
				GameUtils.writeInt(contentsSize, dos);
				for (int j = 0; j < contentsSize; j++) {
					toWrite = "";
					Object[] entry = contents.elementAt(j);
					{
						// The names map is not a string, so it is written as pairs before the
						// joined string and skipped in the join below.
						HashMap<String, String> names2 = (HashMap)entry[1];
						GameUtils.writeInt(names2.size(), dos);
						s = names2.keySet();
						for (String key: s) {
							String value = names2.get(key);
							GameUtils.writeString(key, dos);
							GameUtils.writeString(value, dos);
						}
					}
					// Joins every field but index 1 with U+2234; {"7", names, "p1"} gives "7∴p1",
					// which load turns back into a four-slot entry with the map restored at index
					// 1.
					for (int k = 0; k < entry.length; k++) {
						if (k != 1) {
							toWrite += entry[k];
							if (k < entry.length - 1) {
								toWrite += "\u2234";
							}
						}
					}
					GameUtils.writeString(toWrite, dos);
				}
			}
			dos.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			(new File(filePath + "copy")).delete();
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
				}
			}
		}
		// Only after a complete write is the original replaced by the copy.
		File f = new File(filePath);
		f.delete();
		(new File(filePath + "copy")).renameTo(f);
	}

	public final void setSelectedContentFloat(int i, float f) {
		Object[] entry = getSelectedContentParameter();
		// Stored as a string through Float.toString; only memory changes until save runs.
		entry[i] = new Float(f).toString();
	}

	public final void setSelectedContentLong(int i, long j) {
		Object[] entry = getSelectedContentParameter();
		// Stored as a decimal string; only memory changes until save runs.
		entry[i] = new Long(j).toString();
	}

	/**
	 * contents holds the entry fields as strings; field 1 is the display name, wrapped here into a
	 * map under the current language.
	 */
	public final void addContentEntry(String[] contents, final int pos) {
		Object[] contents2 = new Object[contents.length];
		for (int i = 0; i < contents.length; i++) {
			if (i == 1) {
				HashMap<String, String> names = new HashMap<String, String>();
				names.put(MainController.getLanguage(), contents[i]);
				contents2[i] = names;
			} else {
				contents2[i] = contents[i];
			}
		}
		// Creates a default folder when none exist; addFolderEntry also selects it, so a folder is
		// selected below.
		if (folderContents.size() == 0) {
			addFolderEntry(LocalizedStrings.defaultFolderName, 0);
		}
		/* First, if the asset is already in a folder, replace its entry.
		 */
		for (int i = 0; i < getFolderCount(); i++) {
			Vector<Object[]> folderContents2 = folderContents.elementAt(i);
			for (int j = 0; j < getContentCount(i); j++) {
				// If an entry with the same asset ID exists in any folder, it is replaced in place
				// and the method returns without moving the selection or refreshing the strip.
				long entryID = Long.valueOf(contents[0]);
				long idInFolder = Long.valueOf((String)((Object[])folderContents2.elementAt(j))[0]);
				if (entryID == idInFolder) {
					folderContents2.setElementAt(contents2, j);
					return;
				}
			}
		}
		/* Fallthrough if the object doesn't exist already.
		 */
		Vector<Object[]> folderContents2 = folderContents.elementAt(selectedFolderIndex);
		int pos2 = contentIndexes.elementAt(selectedFolderIndex);
		// pos 0, or a selection on the last entry, appends; pos 1 inserts after the selection.
		// Example: selection 2 of 5 entries with pos 1 inserts at 3 and selects 3. An empty folder
		// has size-1 of -1, matching an unset selection, so it appends.
		if (pos != 0 && pos2 != folderContents2.size() - 1) {
			if (pos == 1) {
				pos2++;
				folderContents2.insertElementAt(contents2, pos2);
			}
		} else {
			folderContents2.addElement(contents2);
			pos2 = folderContents2.size() - 1;
		}
		contentIndexes.setElementAt(pos2, selectedFolderIndex);
		// Needs the content strip, so the view must be built with hasContent true.
		contentThumbs.refresh();
		contentThumbs.scrollToThumb(pos2);
	}

	/**
	 * Adds a named folder with no entries and selects it; a name already in use shows a notice and
	 * adds nothing.
	 */
	public void addFolderEntry(final String s, final int pos) {
		if (containsFolderName(s)) {
			DialogBuilder.createNotice(getContext(), LocalizedStrings.nameExists).show();
			return;
		}
		// pos 1 with a selection before the last folder inserts right after it; any other case
		// appends at the end.
		if (pos != 0 && selectedFolderIndex != folders.size() - 1) {
			if (pos == 1) {
				HashMap<String, String> names1 = new HashMap<String, String>();
				names1.put(MainController.getLanguage(), s);
				folders.insertElementAt(names1, selectedFolderIndex + 1);
				folderScrollPositions.insertElementAt(0, selectedFolderIndex + 1);
				// A new folder starts at offset 0 with no content selected.
				contentIndexes.insertElementAt(-1, selectedFolderIndex + 1);
				folderContents.insertElementAt(new Vector<Object[]>(), selectedFolderIndex + 1);
				selectedFolderIndex++;
			}
		} else {
			HashMap<String, String> names2 = new HashMap<String, String>();
			names2.put(MainController.getLanguage(), s);
			folders.addElement(names2);
			folderScrollPositions.addElement(0);
			contentIndexes.addElement(-1);
			folderContents.addElement(new Vector<Object[]>());
			selectedFolderIndex = folders.size() - 1;
		}
		// Tells the subclass about the new selection, then refreshes and persists.
		onFolderSelected(selectedFolderIndex);
		refreshViews();
		save();
	}

	/**
	 * thumbNewIndexes[i] is the old index of the entry now at position i. Example: {2,0,1} with
	 * selection 0 moves the selection to 1, since old entry 0 now sits at position 1.
	 */
	public void reorderContents(int[] thumbNewIndexes) {
		int selectedContentIndex = getSelectedContentIndex();
		for (int i = 0; i < thumbNewIndexes.length; i++) {
			if (selectedContentIndex == thumbNewIndexes[i]) {
				selectedContentIndex = i;
				break;
			}
		}
		contentIndexes.setElementAt(selectedContentIndex, selectedFolderIndex);
		Vector<Object[]> folderContents2 = folderContents.elementAt(selectedFolderIndex);
		// Rebuilt into the same Vector object, so the folder's slot in folderContents keeps the
		// same reference.
		Vector<Object[]> rawResorted = new Vector<Object[]>();
		for (int i = 0; i < folderContents2.size(); i++) {
			rawResorted.addElement(folderContents2.elementAt(thumbNewIndexes[i]));
		}
		folderContents2.removeAllElements();
		for (int i = 0; i < rawResorted.size(); i++) {
			folderContents2.addElement(rawResorted.elementAt(i));
		}
		save();
		if (contentThumbs != null) {
			contentThumbs.refresh();
			contentThumbs.scrollToThumb(selectedContentIndex);
		}
		onFoldersReordered(thumbNewIndexes);
	}

	/**
	 * Applies the same old-index mapping as reorderContents to all four parallel vectors, moving
	 * the selected folder index with its folder.
	 */
	public void reorderFolders(int[] thumbNewIndexes) {
		Vector<Object> other = new Vector<Object>();
		for (int i = 0; i < thumbNewIndexes.length; i++) {
			if (selectedFolderIndex == thumbNewIndexes[i]) {
				selectedFolderIndex = i;
				break;
			}
		}
		other.removeAllElements();
		for (int i = 0; i < thumbNewIndexes.length; i++) {
			other.addElement(folders.elementAt(thumbNewIndexes[i]));
		}
		folders.removeAllElements();
		for (int i = 0; i < thumbNewIndexes.length; i++) {
			folders.addElement((HashMap<String, String>)other.elementAt(i));
		}
		other.removeAllElements();
		for (int i = 0; i < thumbNewIndexes.length; i++) {
			other.addElement(folderScrollPositions.elementAt(thumbNewIndexes[i]));
		}
		folderScrollPositions.removeAllElements();
		for (int i = 0; i < thumbNewIndexes.length; i++) {
			folderScrollPositions.addElement((Integer)other.elementAt(i));
		}
		other.removeAllElements();
		for (int i = 0; i < thumbNewIndexes.length; i++) {
			other.addElement(contentIndexes.elementAt(thumbNewIndexes[i]));
		}
		contentIndexes.removeAllElements();
		for (int i = 0; i < thumbNewIndexes.length; i++) {
			contentIndexes.addElement((Integer)other.elementAt(i));
		}
		@SuppressWarnings("unchecked")
		Vector<Vector<Object[]>> other2 = new Vector<Vector<Object[]>>();
		for (int i = 0; i < thumbNewIndexes.length; i++) {
			other2.addElement(folderContents.elementAt(thumbNewIndexes[i]));
		}
		folderContents.removeAllElements();
		for (int i = 0; i < thumbNewIndexes.length; i++) {
			folderContents.addElement((Vector<Object[]>)other2.elementAt(i));
		}
		save();
		onContentsReordered(thumbNewIndexes);
	}

	public final void moveContentToFolder(int newFolderIndex) {
		int oldFolderIndex = getSelectedFolderIndex();
		if (newFolderIndex == oldFolderIndex) {
			return;
		}
		int oldContentIndex = getSelectedContentIndex();
		// Needs a selected entry in the selected folder; the entry moves to the end of the target
		// folder, whose own selection is unchanged.
		Vector<Object[]> contents = getSelectedFolderContentsParameter();
		/* Copy parameters into new folder.
		 */
		@SuppressWarnings("unchecked")
		Vector<Object[]> newContents = (Vector<Object[]>)folderContents.elementAt(newFolderIndex);
		newContents.addElement(contents.elementAt(oldContentIndex));
		contents.removeElementAt(oldContentIndex);
		// Keeps the source selection valid. Example: removing entry 2 of 3 leaves 2 entries, so
		// the index drops to 1; an emptied folder gets -1.
		if (getContentCount(oldFolderIndex) > 0) {
			if (oldContentIndex == getContentCount(oldFolderIndex)) {
				oldContentIndex--;
				setSelectedContentIndex(oldContentIndex);
			}
		} else {
			setSelectedContentIndex(-1);
		}
		save();
		refreshViews();
	}

	public final void deleteSelectedContent() {
		// Deletes only when getContentError returns null for the selected asset; otherwise its
		// message is shown as a notice.
		long assetID = getSelectedContentID();
		String error = getContentError(assetID);
		if (error == null) {
			Vector<Object[]> folderContents2 = folderContents.elementAt(selectedFolderIndex);
			int index = contentIndexes.elementAt(selectedFolderIndex);
			folderContents2.removeElementAt(index);
			// Removing the last entry moves the selection back one. Example: index 0 in a
			// one-entry folder becomes -1, meaning nothing selected.
			if (index == folderContents2.size()) {
				index--;
			}
			contentIndexes.setElementAt(index, selectedFolderIndex);
			contentThumbs.refresh();
			contentThumbs.scrollToThumb(index);
			save();
		} else {
			DialogBuilder.createNotice(getContext(), error).show();
		}
	}

	public abstract void onContentsChanged();

	public final int getFolderCount() {
		return folders.size();
	}

	public final long getSelectedContentID() {
		// Returns -1 when no folder or no entry is selected.
		if (selectedFolderIndex < 0) {
			return -1;
		}
		Vector<Object[]> folderContents2 = folderContents.elementAt(selectedFolderIndex);
		int contentIndex = contentIndexes.elementAt(selectedFolderIndex);
		if (contentIndex >= 0) {
			Object[] contentEntry = folderContents2.elementAt(contentIndex);
			long assetID = Long.valueOf((String)contentEntry[0]);
			return assetID;
		}
		return -1;
	}

	public final int getSelectedContentIndex() {
		return contentIndexes.elementAt(selectedFolderIndex);
	}

	public final String getSelectedContentName() {
		@SuppressWarnings("unchecked")
		HashMap<String, String> langNames = (HashMap<String, String>)folderContents.elementAt(selectedFolderIndex).elementAt(contentIndexes.elementAt(selectedFolderIndex))[1];
		return GameUtils.getValueOrFirst(langNames);
	}

	public final Object[] getSelectedContentParameter() {
		Vector<Object[]> folderContents2 = folderContents.elementAt(selectedFolderIndex);
		int contentIndex = contentIndexes.elementAt(selectedFolderIndex);
		// With nothing selected it falls back to the first entry, so the selected folder must hold
		// at least one.
		Object[] entry = folderContents2.elementAt(contentIndex >= 0 ? contentIndex : 0);
		return entry;
	}

	public ThumbItem getSelectedContentUIThumb() {
		return contentThumbs.getThumbItem(getSelectedContentIndex());
	}

	public final View getSelectedContentView() {
		return getSelectedContentUIThumb().getView();
	}

	public final long[] getSelectedFolderContentsID() {
		// IDs come back in the folder's display order.
		Vector<Object[]> folderContents2 = folderContents.elementAt(selectedFolderIndex);
		long[] assetIDs = new long[folderContents2.size()];
		for (int i = 0; i < assetIDs.length; i++) {
			Object[] contentEntry = folderContents2.elementAt(i);
			long assetID = Long.valueOf((String)contentEntry[0]);
			assetIDs[i] = assetID;
		}
		return assetIDs;
	}

	public final String[] getSelectedFolderContentsName() {
		Vector<Object[]> folderContents2 = folderContents.elementAt(selectedFolderIndex);
		String[] entries = new String[folderContents2.size()];
		for (int i = 0; i < entries.length; i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> langNames = (HashMap<String, String>)folderContents2.elementAt(i)[1];
			entries[i] = GameUtils.getValueOrFirst(langNames);
		}
		return entries;
	}

	public final Vector<Object[]> getSelectedFolderContentsParameter() {
		return folderContents.elementAt(selectedFolderIndex);
	}

	public final int getSelectedFolderIndex() {
		return selectedFolderIndex;
	}

	public final void requestAddContent(String[] array, int pos) {
		// Passes the entry strings and position to GLRenderView as a command; addContentEntry adds
		// an entry directly.
		GLRenderView.getInstance().handleCommand(GLRenderView.RenderCommand.TYPE_UIFoldersView_addContent, null, this, null, array, pos, null, null, -1);
	}

	public void requestAddFolder(String name, int pos) {
		// Passes the name and position to GLRenderView as a command; addFolderEntry adds a folder
		// directly.
		GLRenderView.getInstance().handleCommand(GLRenderView.RenderCommand.TYPE_UIFoldersView_addFolder, null, this, null, null, pos, name, null, -1);
	}

	public void clear() {
		// Dropping the path makes save a no-op until setFilePath is called again; the selection is
		// set to 0.
		filePath = null;
		folders.removeAllElements();
		folderScrollPositions.removeAllElements();
		contentIndexes.removeAllElements();
		folderContents.removeAllElements();
		selectedFolderIndex = 0;
	}

	public abstract void onAddRequested();

	public abstract void onContentSelected(long assetID);

	/**
	 * Builds the view for one content thumb from its asset ID.
	 */
	public abstract View createContentView(long assetID);

	/**
	 * Receives the index into the extra menu items, already shifted past the three fixed actions.
	 */
	public abstract void onFolderMenuAction(int i);

	public abstract void onFolderSelected(int i);

	public abstract void onFoldersReordered(int[] thumbNewIndexes);

	public abstract void onContentsReordered(int[] thumbNewIndexes);

	public abstract void onFolderChanged();

	public final int getContentCount(int folderIndex) {
		Vector<Object[]> contents = folderContents.elementAt(folderIndex);
		return contents.size();
	}

	public final long getContentID(int folderIndex, int contentIndex) {
		Vector<Object[]> contents = folderContents.elementAt(folderIndex);
		Object[] entry = contents.elementAt(contentIndex);
		return Long.valueOf((String)entry[0]);
	}

	@SuppressWarnings("unchecked")
	public final String findContentName(long assetID) {
		// Searches folders in order and returns the first entry with the ID, or null when no
		// folder holds it.
		for (int i = 0; i < getFolderCount(); i++) {
			for (int j = 0; j < getContentCount(i); j++) {
				if (getContentID(i, j) == assetID) {
					HashMap<String, String> entry = (HashMap)folderContents.elementAt(i).elementAt(j)[1];
					return GameUtils.getValueOrFirst(entry);
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public final String getFolderName(int folderIndex) {
		HashMap<String, String> names2 = (HashMap)folders.elementAt(folderIndex);
		return GameUtils.getValueOrFirst(names2);
	}

	public final float getSelectedContentFloat(int i) {
		Vector<Object[]> folderContents2 = folderContents.elementAt(getSelectedFolderIndex());
		Object[] entry = folderContents2.elementAt(getSelectedContentIndex());
		return new Float((String)entry[i]);
	}

	public final void setFilePath(String path) {
		filePath = path;
	}

	public final void setSelectedContentIndex(int i) {
		// Changes only the stored selection; the strip is not refreshed and nothing is saved.
		contentIndexes.setElementAt(new Integer(i), selectedFolderIndex);
	}

	@SuppressWarnings("unchecked")
	public final void setSelectedContentName(String name) {
		// Stores the name under the current language only; not saved here.
		HashMap<String, String> langNames = (HashMap<String, String>)folderContents.elementAt(selectedFolderIndex).elementAt(contentIndexes.elementAt(selectedFolderIndex))[1];
		langNames.put(MainController.getLanguage(), name);
	}


}
