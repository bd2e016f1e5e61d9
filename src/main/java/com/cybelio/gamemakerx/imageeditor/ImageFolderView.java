/*
 * Holds the project's image library as a vector of five-slot entries: name map by language, file
 * reference, display bitmap, normal-map bitmap and folder index. It shows them as a folder bar
 * above a thumbnail panel that displays only the selected folder's slice. The slice is located
 * with firstIndexOfFolder and countInFolder, which rely on entries being grouped by ascending
 * folder index. Changes rewrite imagessequence.dat through saveIndex, keep pixels in .xng and
 * .nxng files named by reference, and report to MainController through its Rom calls. The
 * constructor publishes the view through the static instance, and reload fills it.
 */
package com.cybelio.gamemakerx.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.reorder.ThumbPanel;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * The Class ImageFolderView.
 */
public class ImageFolderView extends LinearLayout
{
	/** The folder list. */
	final FoldersView folderList;

	/** The thumb panel. */
	public final ThumbPanel thumbPanel;

	/** The instance. */
	public static ImageFolderView instance;

	/** The entries. */
	final Vector<Object[]> entries; // name map, file reference, image,
									// normal image, folder index

	/**
	 * Instantiates a new image folder view.
	 *
	 * @param context the context
	 */
	public ImageFolderView(Context context)
	{
		super(context);

		setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));
		setOrientation(LinearLayout.VERTICAL);
		// An empty click listener still makes the layout clickable, so taps on its background are
		// consumed instead of reaching views beneath it.
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

		// PickedFilesCallback reaches this view through this static field when picked files
		// arrive.
		instance = this;

		folderList = new FoldersView(context, false, true, true, true)
		{
			@Override
			public void onFolderSelected(int index)
			{
			}

			@Override
			public View createContentView(long content)
			{
				return null;
			}

			@Override
			public void onFolderChanged()
			{
				// Switching folders changes which slice the thumbnails show, so the panel is
				// rebuilt.
				thumbPanel.refresh();
			}

			@Override
			public void onContentSelected(long content)
			{
			}

			@Override
			public void onFolderMenuAction(int action)
			{
			}

			@Override
			public void onAddRequested()
			{
			}

			@Override
			public void onContentsChanged()
			{
			}

			@Override
			public void onFoldersReordered(int[] order)
			{
			}

			@Override
			public void onContentsReordered(int[] order)
			{
				// order[i] is the old index of the folder now at position i. Entry positions are
				// first gathered folder by folder in the new order; e.g. order {1,0} with entry
				// folders [0,0,1] gives positions [2,0,1].
				int count = 0;
				Vector<Integer> temp = new Vector<Integer>();

				for (int i = 0; i < order.length; i++)
				{
					for (int j = 0; j < entries.size(); j++)
					{
						Object[] fileItem = entries.elementAt(j);

						if ((Integer) fileItem[4] == order[i])
						{
							temp.addElement(j);
							count++;
						}
					}
				}

				int insertion_order[] = new int[count];

				for (int i = 0; i < temp.size(); i++)
					insertion_order[i] = temp.elementAt(i);

				// Renumbering must come after the gathering above, which compares against old
				// folder indexes. Each entry's index becomes its folder's new position, so [0,0,1]
				// turns into [1,1,0] before the entries are reordered into [0,1,1].
				for (int i = 0; i < entries.size(); i++)
				{
					Object[] fileItem = entries.elementAt(i);

					for (int j = 0; j < order.length; j++)
						if ((Integer) fileItem[4] == order[j])
						{
							fileItem[4] = j;
							break;
						}
				}

				reorderImages(insertion_order, null);

				thumbPanel.refresh();
			}

			@Override
			public String getContentError(long content)
			{
				return null;
			}

			@Override
			public boolean canRemoveFolder(int folderIndex)
			{
				// Entries are collected by reference first because each removal shifts the
				// positions of the later ones.
				Vector<Object[]> toDelete = new Vector<Object[]>();

				for (int i = 0; i < entries.size(); i++)
				{
					Object[] entry = entries.elementAt(i);
					int folderIndex_ = (Integer) entry[4];

					if (folderIndex_ == folderIndex)
						toDelete.addElement(entry);
				}

				boolean noError = true;

				// Delete entries 1 by 1 and renumber the following folder indexes
				for (int i = 0; i < toDelete.size(); i++)
				{
					Object[] entry = toDelete.elementAt(i);

					// Each collected entry is found again by identity, giving removeImage its
					// current index. doSave is false so the index is written once at the end.
					for (int j = 0; j < entries.size(); j++)
					{
						if (entry == entries.elementAt(j))
						{
							if (!removeImage(j, false))
								noError = false;

							break;
						}
					}
				}

				// Later folder indexes shift down by one only when every image was removed; on a
				// failure the folder stays and the remaining entries keep their numbers.
				if (noError)
				{
					for (int i = 0; i < entries.size(); i++)
					{
						Object[] entry = entries.elementAt(i);
						int folderIndex_ = (Integer) entry[4];

						if (folderIndex_ > folderIndex)
						{
							folderIndex_--;
							entry[4] = folderIndex_;
						}
					}
				}

				// Runs even on failure, so the images already removed are recorded.
				saveIndex();
				thumbPanel.refresh();

				return noError;
			}
		};
		folderList.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
		addView(folderList, new ViewGroup.LayoutParams(LayoutMetrics.screenWidth, LayoutMetrics.titleHeight));

		thumbPanel = new ImageThumbPanel(this, context, 0, true, false, true, true);
		addView(thumbPanel, new ViewGroup.LayoutParams(LayoutMetrics.screenWidth, ViewGroup.LayoutParams.FILL_PARENT));

		entries = new Vector<Object[]>();
	}

	/**
	 * Removes the image.
	 *
	 * @param i the index
	 * @param doSave the do save
	 * @return true, if successful
	 */
	final boolean removeImage(int i, boolean doSave)
	{
		// MainController reports a problem as a message; then nothing on disk or in entries
		// changes and false is returned. The controller is told before entries shifts, so i must
		// be the entry's current position.
		String errorDetail = MainController.RomDeleteImage(i);

		if (errorDetail != null)
		{
			DialogBuilder.createNotice(getContext(), errorDetail).show();

			return false;
		}

		// The reference must be read before the entry is removed; both the pixel file and the
		// normal-map file named by it are deleted.
		String absoluteFileName = getFileName(i);

		File f = new File(MainController.getRomPath() + "material/pictures/" + absoluteFileName + ".xng");
		f.delete();

		f = new File(MainController.getRomPath() + "material/pictures/" + absoluteFileName + ".nxng");
		f.delete();

		entries.removeElementAt(i);

		// canRemoveFolder passes false so it can remove several images and save once afterwards.
		if (doSave)
		{
			saveIndex();
			thumbPanel.refresh();
		}

		return true;
	}

	/**
	 * Save index.
	 */
	final void saveIndex()
	{
		try
		{
			// Rewrites the whole file: an int count, then for each entry an int name count,
			// language and name string pairs, the reference string, an int 1 or 0 telling whether
			// a normal-map image exists, and the int folder index. Only the flag is written;
			// normal-map pixels live in the .nxng files. Exceptions are printed and swallowed, so
			// a failed write can leave a partial file.
			String absoluteFileName = MainController.getRomPath() + "material/pictures/imagessequence.dat";

			File dataFile = new File(absoluteFileName);
			FileOutputStream fip = new FileOutputStream(dataFile);
			DataOutputStream dip = new DataOutputStream(fip);

			int count = getImageCount();

			dip.write(GameUtils.intToBytes(count));

			for (int i = 0; i < count; i++)
			{
				@SuppressWarnings("unchecked")
				HashMap<String, String> nameMap = (HashMap<String, String>) entries.elementAt(i)[0];

				GameUtils.writeInt(nameMap.size(), dip);

				for (String lang : nameMap.keySet())
				{
					String name = nameMap.get(lang);

					GameUtils.writeString(lang, dip);
					GameUtils.writeString(name, dip);
				}

				String reference = (String) entries.elementAt(i)[1];
				GameUtils.writeString(reference, dip);

				Bitmap normalImage = getNormalImage(i);

				if (normalImage != null)
					dip.write(GameUtils.intToBytes(1));
				else
					dip.write(GameUtils.intToBytes(0));

				int folderIndex = getFolderIndex(i);

				dip.write(GameUtils.intToBytes(folderIndex));
			}

			dip.close();
			fip.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reorder images.
	 *
	 * @param order the order
	 * @param deletion the deletion
	 */
	final void reorderImages(int[] order, int[] deletion)
	{
		// order[i] is the old position of the entry placed at position i; e.g. order {2,0,1} turns
		// [A,B,C] into [C,A,B]. Only listed positions are kept, so order must name every entry
		// once. The same order goes to RomSortImage after saving so the controller's list moves in
		// step.
		Vector<Object[]> temp = new Vector<Object[]>();

		for (int i = 0; i < order.length; i++)
			temp.addElement(entries.elementAt(order[i]));

		entries.removeAllElements();

		for (int i = 0; i < order.length; i++)
			entries.addElement(temp.elementAt(i));

		saveIndex();
		MainController.RomSortImage(order);
	}

	/**
	 * Gets the clicked content index.
	 *
	 * @return the clicked content index
	 */
	final int getClickedContentIndex()
	{
		// Thumb indexes count from the start of the selected folder's slice, so the slice start is
		// added to reach a position in entries.
		return getSelectedFolderFirstContentIndex() + thumbPanel.getClickedThumbIndex();
	}

	/**
	 * Gets the selected folder content count.
	 *
	 * @return the selected folder content count
	 */
	final int getSelectedFolderContentCount()
	{
		int folderIndex = folderList.getSelectedFolderIndex();

		return countInFolder(folderIndex);
	}

	/**
	 * Gets the selected folder first content index.
	 *
	 * @return the selected folder first content index
	 */
	final int getSelectedFolderFirstContentIndex()
	{
		int selectedFolder = folderList.getSelectedFolderIndex();

		return firstIndexOfFolder(selectedFolder);
	}

	/**
	 * Unique name.
	 *
	 * @param name the name
	 * @return the string
	 */
	private final String uniqueName(String name)
	{
		// On any case-insensitive clash the name gets a copy_ prefix and the scan restarts from 0
		// (i = -1 becomes 0 after the increment). So "a.png", with "a.png" and "copy_a.png" taken,
		// becomes "copy_copy_a.png".
		for (int i = 0; i < getImageCount(); i++)
		{
			if (name.equalsIgnoreCase(getName(i)))
			{
				name = "copy_" + name;
				i = -1;
			}
		}

		return name;
	}

	/**
	 * Count in folder.
	 *
	 * @param folder the folder
	 * @return the int
	 */
	final int countInFolder(int folder)
	{
		// Stops at the first entry of a higher folder, relying on the grouping. With folder
		// indexes [0,0,1,1,1], folder 1 gives 3 and an absent folder gives 0.
		int count = 0;

		for (int i = 0; i < getImageCount(); i++)
		{
			int folderIndex = getFolderIndex(i);

			if (folderIndex == folder)
				count++;
			else if (folderIndex > folder)
				break;
		}

		return count;
	}

	/**
	 * First index of folder.
	 *
	 * @param folder the folder
	 * @return the int
	 */
	final int firstIndexOfFolder(int folder)
	{
		// Counts entries of lower folders up to the first entry of this folder. With [0,0,1,1,1],
		// folder 1 gives 2, and an empty folder gives the position where its images would start.
		int index = 0;

		for (int i = 0; i < getImageCount(); i++)
		{
			int folderIndex = getFolderIndex(i);

			if (folderIndex < folder)
				index++;
			else if (folderIndex == folder)
				break;
		}

		return index;
	}

	// Not Cache
	/**
	 * Load image data.
	 *
	 * @param index the index
	 * @return the object[]
	 */
	private final Object[] loadImageData(int index)
	{
		try
		{
			// Projects below version 108 name the pixel file after the display name, later ones
			// after the reference. The file holds width and height as two ints in an 8-byte
			// header, followed by width*height*4 RGBA bytes that are converted to ARGB for the
			// bitmap. Returns {path, bitmap}, or null when the file is missing or reading fails.
			String absoluteFileName;

			if (MainController.instance.activeRomVersion < 108)
				absoluteFileName = MainController.getRomPath() + "material/pictures/" + getName(index) + ".xng";
			else
				absoluteFileName = MainController.getRomPath() + "material/pictures/" + getFileName(index) + ".xng";

			File file = new File(absoluteFileName);

			if (file.exists())
			{
				FileInputStream fip = new FileInputStream(file);
				byte[] header = new byte[2 * 4];

				fip.read(header);

				StringBuffer pos = new StringBuffer("0");
				int width = GameUtils.readInt(header, pos, false);
				int height = GameUtils.readInt(header, pos, false);

				byte[] imageData = new byte[width * height * 4];
				fip.read(imageData);
				int[] pixels = MainController.dawnRGBA2ARGB(imageData);
				fip.close();

				Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
				Object[] objs = new Object[2];
				objs[0] = absoluteFileName;
				objs[1] = bitmap;
				return objs;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Pick image.
	 *
	 * @param targetIndex the target index
	 * @param reqCode the req code
	 */
	final void pickImage(int targetIndex, int reqCode)
	{
		// addImage reads this shared field as its insertion position, so it must be set before the
		// picker can deliver an image.
		MainController.pendingIndex = targetIndex;

		String[] menu = { LocalizedStrings.fromGalleryOption, LocalizedStrings.localFile };

		(DialogBuilder.createUntitledNumberedList(getContext(), menu, new PickImageListener(this, reqCode, targetIndex))).show();
	}

	/**
	 * Load index data.
	 */
	private void loadIndex()
	{
		entries.removeAllElements();

		try
		{
			File dataFile = new File(MainController.getRomPath() + "material/pictures/imagessequence.dat");
			FileInputStream fip = new FileInputStream(dataFile);
			Vector<HashMap<String, String>> nameMapTemp = new Vector<HashMap<String, String>>();
			Vector<String> fileNameList = new Vector<String>();
			Vector<Integer> isNormalList = new Vector<Integer>();
			Vector<Integer> folderIndexList = new Vector<Integer>();

			// The whole file is read into the shared ioBuffer in one call. The same pos is handed
			// to every read below, in the order saveIndex writes the fields.
			fip.read(MainController.ioBuffer);

			StringBuffer pos = new StringBuffer("0");
			int length = GameUtils.readInt(MainController.ioBuffer, pos, false);

			for (int i = 0; i < length; i++)
			{
				HashMap<String, String> nameMap = new HashMap<String, String>();
				int nameMapSize = GameUtils.readInt(MainController.ioBuffer, pos, false);

				for (int j = 0; j < nameMapSize; j++)
				{
					String language = GameUtils.readString(MainController.ioBuffer, pos, "utf-8", false);
					String name = GameUtils.readString(MainController.ioBuffer, pos, "utf-8", false);

					nameMap.put(language, name);
				}

				nameMapTemp.addElement(nameMap);

				String fileName = GameUtils.readString(MainController.ioBuffer, pos, "utf-8", false);
				fileNameList.addElement(fileName);

				int isNormal = GameUtils.readInt(MainController.ioBuffer, pos, false);
				isNormalList.addElement(isNormal);

				int folderIndex = GameUtils.readInt(MainController.ioBuffer, pos, false);
				folderIndexList.addElement(folderIndex);
			}

			fip.close();

			// References stored by projects up to version 107 are discarded. New ones are assigned
			// per entry below and appended in entry order, so fileNameList index i again matches
			// entry i when the .nxng path is built.
			if (MainController.instance.activeRomVersion <= 107)
				fileNameList.removeAllElements();

			for (int i = 0; i < nameMapTemp.size(); i++)
			{
				Object[] obj = new Object[5];

				obj[0] = nameMapTemp.elementAt(i); // Name

				obj[1] = (MainController.instance.activeRomVersion <= 107) ? null : fileNameList.elementAt(i); // ID

				obj[4] = folderIndexList.elementAt(i); // Index

				entries.addElement(obj);

				// The entry is added before loading because loadImageData looks up its name or
				// reference through entries by index.
				Object[] objs = loadImageData(i);

				String absoluteFileName = objs != null ? (String) objs[0] : null;
				Bitmap originalImage = objs != null ? (Bitmap) objs[1] : null;

				// The bitmap kept in the entry is a thumbnail, halved by default. Null images, or
				// images under 2 pixels on a side, keep full size. If either side reaches
				// cellWidth, the longer side is scaled to cellWidth, capped at half. With
				// cellWidth 100, 400x200 gives 0.25 and becomes 100x50; 150x100 gives 0.5 and
				// becomes 75x50.
				float scale = 0.5f;

				if( originalImage == null || originalImage.getWidth() < 2 || originalImage.getHeight() < 2 )
					 scale = 1;
				else if (originalImage.getWidth() >= LayoutMetrics.cellWidth || originalImage.getHeight() >= LayoutMetrics.cellWidth)
				{
					if (originalImage.getWidth() > originalImage.getHeight())
						scale = LayoutMetrics.cellWidth / (float) originalImage.getWidth();
					else
						scale = LayoutMetrics.cellWidth / (float) originalImage.getHeight();

					if (scale > 0.5f)
						scale = 0.5f;
				}

				if (scale < 1)
					originalImage = GameUtils.scaleBitmapTo(originalImage, (int) (originalImage.getWidth() * scale),
							(int) (originalImage.getHeight() * scale));

				// Older ROMs: give the image a content ID and rename its file to it

				if (MainController.instance.activeRomVersion <= 107)
				{
					// Each old entry gets a fresh content ID as its reference, and its pixel file,
					// found under the display name, is renamed to that ID.
					String fileName = new Long(MainController.RomGetNextContentID()).toString();
					fileNameList.addElement(fileName);
					obj[1] = fileName;
					if (absoluteFileName != null)
						FileUtil.renameFile(absoluteFileName, MainController.getRomPath() + "material/pictures/" + fileName + ".xng");
				}

				Bitmap normalImage = null;

				// Loaded only when the saved flag is 1 and the .nxng file exists. It uses the same
				// header and pixel layout as the .xng file and is not scaled.
				if (isNormalList.elementAt(i) == 1)
				{
					File normalFile = new File(MainController.getRomPath() + "material/pictures/" + fileNameList.elementAt(i) + ".nxng");

					if (normalFile.exists())
					{
						FileInputStream fip_N = new FileInputStream(normalFile);
						byte[] header_N = new byte[2 * 4];

						fip_N.read(header_N);

						StringBuffer pos_N = new StringBuffer("0");
						int width_N = GameUtils.readInt(header_N, pos_N, false);
						int height_N = GameUtils.readInt(header_N, pos_N, false);

						byte[] imageData_N = new byte[width_N * height_N * 4];
						fip_N.read(imageData_N);
						int[] pixels_N = MainController.dawnRGBA2ARGB(imageData_N);
						fip_N.close();

						normalImage = Bitmap.createBitmap(pixels_N, width_N, height_N, Bitmap.Config.ARGB_8888);
					}
				}

				obj[2] = originalImage;
				obj[3] = normalImage;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Writes the new references back so the renaming is recorded for later loads.
		if (MainController.instance.activeRomVersion <= 107)
			saveIndex();
	}

	/**
	 * Reload.
	 */
	public void reload()
	{
		loadIndex();

		String romPath = MainController.getRomPath();
		String absoluteFileName = romPath + "material/pictures/imagesfolder.dat";
		File file = new File(absoluteFileName);

		// On first visit the folder file is created and saved with one default folder before the
		// normal load below.
		if (!file.exists()) // First Time Visiting
		{
			try
			{
				file.createNewFile();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			folderList.clear();
			folderList.requestAddFolder(LocalizedStrings.defaultFolderName, 0);
			folderList.setFilePath(absoluteFileName);
			folderList.save();
		}

		// Folders are loaded after loadIndex so the final refresh sees both entries and folders.
		folderList.setFilePath(absoluteFileName);
		folderList.load();
		folderList.refreshViews();
		thumbPanel.refresh();
	}

	/**
	 * Replaces the image.
	 *
	 * @param targetIndex the target index
	 * @param bitmap the bitmap
	 */
	public void replaceImage(int targetIndex, Bitmap bitmap)
	{
		// Write the replacement image

		try
		{
			// The full-size bitmap is written over the entry's .xng file in the same width, height
			// and RGBA layout that addImage uses.
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];

			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

			byte[] pixels_ = MainController.dawnARGB2RGBA(pixels);

			File dataFile = new File(MainController.getRomPath() + "material/pictures/" + getFileName(targetIndex) + ".xng");
			FileOutputStream fip = new FileOutputStream(dataFile);
			DataOutputStream dip = new DataOutputStream(fip);

			dip.write(GameUtils.intToBytes(width));
			dip.write(GameUtils.intToBytes(height));
			dip.write(pixels_);

			dip.close();
			fip.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The old normal-map file is deleted and the entry's normal-map slot cleared; the entry
		// keeps the given bitmap unscaled.
		File f = new File(MainController.getRomPath() + "material/pictures/" + getFileName(targetIndex) + ".nxng");

		if (f.exists())
			f.delete();

		Object[] objs = getEntry(targetIndex);
		objs[2] = bitmap;
		objs[3] = null;

		thumbPanel.refresh();

		MainController.RomReplaceImage(targetIndex);
	}

	/**
	 * Gets the image count.
	 *
	 * @return the image count
	 */
	public final int getImageCount()
	{
		return entries.size();
	}

	/**
	 * Update normal image.
	 *
	 * @param index the index
	 * @param bitmap the bitmap
	 */
	public void updateNormalImage(int index, Bitmap bitmap)
	{
		// Write the normal image file

		try
		{
			// Writes the normal map to the entry's .nxng file in the .xng layout; the saveIndex
			// call afterwards stores flag 1 for this entry.
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];

			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

			byte[] pixels_ = MainController.dawnARGB2RGBA(pixels);

			File dataFile = new File(MainController.getRomPath() + "material/pictures/" + getFileName(index) + ".nxng");
			FileOutputStream fip = new FileOutputStream(dataFile);
			DataOutputStream dip = new DataOutputStream(fip);

			dip.write(GameUtils.intToBytes(width));
			dip.write(GameUtils.intToBytes(height));
			dip.write(pixels_);

			dip.close();
			fip.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Update the entry and the index file

		Object[] obj = getEntry(index);
		obj[3] = bitmap;

		saveIndex();

		MainController.RomUpdateNormalImage(index);
	}

	/**
	 * Gets the bitmap.
	 *
	 * @param index the index
	 * @return the bitmap
	 */
	public final Bitmap getBitmap(int index)
	{
		// Reads the full-size image from disk on each call, not the scaled copy kept in the entry.
		Object[] objs = loadImageData(index);

		if (objs != null)
			return (Bitmap) objs[1];

		return null;
	}

	/**
	 * Gets the file name.
	 *
	 * @param index the index
	 * @return the file name
	 */
	public final String getFileName(int index)
	{
		Object[] obj = getEntry(index);

		return (String) obj[1];
	}

	/**
	 * Gets the folder index.
	 *
	 * @param index the index
	 * @return the folder index
	 */
	public final int getFolderIndex(int index)
	{
		Object[] obj = getEntry(index);

		return (Integer) obj[4];
	}

	/**
	 * Gets the entry.
	 *
	 * @param index the index
	 * @return the entry
	 */
	public final Object[] getEntry(int index)
	{
		return entries.elementAt(index);
	}

	/**
	 * Gets the name.
	 *
	 * @param index the index
	 * @return the name
	 */
	@SuppressWarnings("unchecked")
	public final String getName(int index)
	{
		Object[] obj = getEntry(index);

		return GameUtils.getValueOrFirst((HashMap<String, String>) obj[0]);
	}

	/**
	 * Gets the normal image.
	 *
	 * @param index the index
	 * @return the normal image
	 */
	public final Bitmap getNormalImage(int index)
	{
		Object[] obj = getEntry(index);

		return (Bitmap) obj[3];
	}

	/**
	 * Gets the image.
	 *
	 * @param index the index
	 * @return the image
	 */
	public final Bitmap getImage(int index)
	{
		Object[] obj = getEntry(index);

		return (Bitmap) obj[2];
	}

	/**
	 * Adds the image.
	 *
	 * @param bitmap the bitmap
	 * @param name the name
	 */
	public void addImage(Bitmap bitmap, String name)
	{
		// The name is made unique, and a new content ID becomes the reference that names the .xng
		// file.
		name = uniqueName(name);

		String reference = new Long(MainController.RomGetNextContentID()).toString();

		// Write the image file

		try
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			int[] pixels = new int[width * height];

			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

			byte[] pixels_ = MainController.dawnARGB2RGBA(pixels);

			String fileName = MainController.getRomPath() + "material/pictures/" + reference + ".xng";

			File dataFile = new File(fileName);
			FileOutputStream fip = new FileOutputStream(dataFile);
			DataOutputStream dip = new DataOutputStream(fip);

			dip.write(GameUtils.intToBytes(width));
			dip.write(GameUtils.intToBytes(height));
			dip.write(pixels_);

			dip.close();
			fip.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Add the entry to the index file

		HashMap<String, String> nameMap = new HashMap<String, String>();

		// The name is stored only under the current language.
		nameMap.put(MainController.getLanguage(), name);

		Object[] obj = new Object[5];
		obj[0] = nameMap;
		obj[1] = reference;
		obj[2] = bitmap;
		obj[3] = null;
		// The entry joins the selected folder and is inserted at MainController.pendingIndex, set
		// by pickImage. From the add menu that is just past the folder's last image, which keeps
		// the folder grouping.
		obj[4] = folderList.getSelectedFolderIndex();

		entries.insertElementAt(obj, MainController.pendingIndex);
		saveIndex();

		// The controller is given the same position and reference so its list matches entries.
		MainController.RomInsertImage(MainController.pendingIndex, reference);

		thumbPanel.refresh();
	}
}
