package com.cybelio.gamemakerx.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

/**
 * The my-projects tab. Shows one card per project folder that MainController.loadFileNames found
 * under rootDir, in the same order, so a card's position is the index every MainController file
 * helper takes. Opening a card loads its ROM and enters the editor through the open handler.
 */
public class ProjectListView extends RelativeLayout
{
	public static ProjectListView instance;
	/**
	 * Target file of the running export, set by ExportSelectionCallback before ExportRunnable reads
	 * it.
	 */
	public String exportPath;
	private final LinearLayout listLayout;
	/**
	 * Receives RomCopyRunnable's message; arg1 0 means the ROM is loaded, so the editor opens.
	 */
	private final Handler openHandler;
	/**
	 * Receives the build result: 0 once the file is written, 1 if a step threw.
	 */
	private final Handler exportHandler;

	public ProjectListView(Context context)
	{
		super(context);
		instance=this;
		setBackgroundColor(GameUtils.rotateRight8(Dimens.padSmall));
		openHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message m)
			{
				if (m.arg1==0)
				{
					MainController.enterEditor(false);
				}
				return false;
			}
		});
		exportHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message m)
			{
				MainController.instance.showLoadingOverlay(false, null);
				if (m.what==0)
				{
					DialogBuilder.createTitledMessage(getContext(), LocalizedStrings.exportSuccess+"\n"+LocalizedStrings.exportPathLabel+exportPath).show();
				}
				else
				{
					DialogBuilder.createTitledMessage(getContext(), LocalizedStrings.exportFailed).show();
				}
				return false;
			}
		});
		ScrollView scrollView = new ScrollView(context);
		// -1 is MATCH_PARENT.
		addView(scrollView, -1, -1);
		listLayout = new LinearLayout(context);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(listLayout, -1, -2);
		reloadList();
	}

	/**
	 * 1 is a project folder (it has its ROM version file), 0 a team project whose files are not
	 * downloaded yet (only its team file), -1 anything else, such as the _system folders.
	 */
	public static int getProjectType(String path)
	{
		File dir = new File(path);
		if (!dir.isDirectory()) return -1;
		if (new File(dir, "romversion.dat").exists()) return 1;
		if (new File(dir, "inteam.txt").exists()) return 0;
		return -1;
	}

	/**
	 * Reads the project's info.txt. A project without one gets the fields SaveFile.save writes,
	 * with its folder name as its name.
	 */
	public static SaveFile getProjectInfo(int index)
	{
		String name = MainController.getFileName(index);
		SaveFile info = SaveFile.load(LocalizedStrings.rootDir+name+"/info.txt");
		if (info.scale<0) info.scale=1.0f;
		if (info.header==null) info.header="";
		if (info.spec==null)
		{
			Calendar c = Calendar.getInstance();
			info.spec=c.get(Calendar.YEAR)+" "+(c.get(Calendar.MONTH)+1)+" "+c.get(Calendar.DATE);
		}
		if (info.properties.isEmpty()) info.properties.put(MainController.getLanguage(), name);
		return info;
	}

	public static SaveFile getProject(int index)
	{
		return getProjectInfo(index);
	}

	/**
	 * Tells the user the option needs the full version. Nothing here changes the purchase state.
	 */
	public static void checkNoAccess()
	{
		DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.vipOnlyFeatureHint).show();
	}

	/**
	 * True stops the caller: without a purchase the feature is refused.
	 */
	public static boolean checkFeeAccess()
	{
		if (MainController.instance.purchaseState==MainController.FeeState.No)
		{
			checkNoAccess();
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds the cards from MainController's file names. Callers that changed the folders call
	 * loadFileNames first.
	 */
	public void reloadList()
	{
		listLayout.removeAllViews();
		for (int i=0; i<MainController.getFileCount(); ++i)
		{
			addCard(i);
		}
	}

	private void addCard(final int position)
	{
		Context context = getContext();
		String name = MainController.getFileName(position);
		String projectPath = LocalizedStrings.rootDir+name+"/";
		SaveFile project = getProjectInfo(position);
		String[] texts = getCardTexts(position);

		float titleTextSize = LayoutMetrics.fontSize*1.6f;
		int titleHeight = GameUtils.dpToPx(context, titleTextSize);
		float infoTextSize = LayoutMetrics.fontSize*1.2f;
		int infoHeight = GameUtils.dpToPx(context, infoTextSize);
		// As in the store cards: the row height is also the icon's side, and the text column
		// starts one margin right of the icon.
		int rowHeight = titleHeight+infoHeight+LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium*4;
		int left = rowHeight+LayoutMetrics.marginMedium;
		int viewWidth = LayoutMetrics.screenWidth-rowHeight-LayoutMetrics.marginMedium*4;
		int buttonWidth = (viewWidth-LayoutMetrics.marginMedium)/2;

		RelativeLayout card = new RelativeLayout(context);
		card.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.marginWide), GameUtils.rotateRight8(Dimens.marginWide), 0));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutMetrics.screenWidth-LayoutMetrics.marginMedium*2, rowHeight);
		params.setMargins(LayoutMetrics.marginMedium, LayoutMetrics.marginMedium, LayoutMetrics.marginMedium, 0);
		listLayout.addView(card, params);

		ImageView iconView = WidgetFactory.createRoundedView(context, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
		Bitmap icon = new File(projectPath+"icon.png").exists()?GameUtils.loadBitmapFromFile(projectPath+"icon.png"):null;
		iconView.setImageBitmap(icon==null?MainController.canvasBackgroundBitmap:icon);
		GameUtils.alignViewTopLeft(iconView, 0, 0, rowHeight, rowHeight);
		card.addView(iconView);

		int top = LayoutMetrics.marginMedium;
		TextView nameView = WidgetFactory.createTrimmedTextView(context, name+texts[0]);
		nameView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		nameView.setTextSize((int) (titleTextSize*0.9f));
		GameUtils.alignViewTopLeft(nameView, left, top, viewWidth, titleHeight);
		card.addView(nameView);

		top += titleHeight+LayoutMetrics.marginMedium;
		TextView infoView = WidgetFactory.createTrimmedTextView(context, texts[1]);
		infoView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		infoView.setTextSize((int) (infoTextSize*0.9f));
		GameUtils.alignViewTopLeft(infoView, left, top, viewWidth, infoHeight);
		card.addView(infoView);

		top += infoHeight+LayoutMetrics.marginMedium;
		// A team project whose files are not downloaded yet cannot be opened, exported or edited.
		if (getProjectType(projectPath)==1)
		{
			card.setOnClickListener(new RomCheckClickListener(this, position, openHandler));

			Button exportButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.export);
			exportButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showExportDialog(position);
				}
			});
			GameUtils.alignViewTopLeft(exportButton, left, top, buttonWidth, LayoutMetrics.buttonHeight);
			card.addView(exportButton);

			Button menuButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.setup);
			menuButton.setOnClickListener(new ProjectMenuClickListener(this, position, project, nameView));
			GameUtils.alignViewTopLeft(menuButton, left+buttonWidth+LayoutMetrics.marginMedium, top, buttonWidth, LayoutMetrics.buttonHeight);
			card.addView(menuButton);
		}

		// Team download is a region 0/1 service, offered for projects that carry a team file.
		TeamInfo info = TeamInfo.load(projectPath+"inteam.txt");
		if (info!=null && (MainController.getRegionCode()==0 || MainController.getRegionCode()==1))
		{
			addTeamCard(position, info, iconView);
		}
	}

	/**
	 * The team details under a team project's card; its button fetches them and installs the
	 * team's files for the user's role.
	 */
	private void addTeamCard(int position, TeamInfo info, ImageView iconView)
	{
		Context context = getContext();
		LinearLayout team = new LinearLayout(context);
		team.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutMetrics.screenWidth-LayoutMetrics.marginMedium*2, -2);
		params.setMargins(LayoutMetrics.marginMedium, 0, LayoutMetrics.marginMedium, 0);
		listLayout.addView(team, params);

		TextView nameView = WidgetFactory.createTrimmedTextView(context, info.authorName);
		TextView versionView = WidgetFactory.createTrimmedTextView(context, info.description+" v"+info.version);
		TextView dateView = WidgetFactory.createTrimmedTextView(context, info.createdDate);
		TextView ownerView = WidgetFactory.createTrimmedTextView(context, info.ownerName);
		team.addView(nameView);
		team.addView(versionView);
		team.addView(dateView);
		team.addView(ownerView);
		LinearLayout[] layouts = new LinearLayout[2];
		String[] titles = new String[]{LocalizedStrings.artist, LocalizedStrings.levelDesigner};
		for (int i=0; i<layouts.length; ++i)
		{
			team.addView(WidgetFactory.createTrimmedTextView(context, titles[i]));
			layouts[i] = new LinearLayout(context);
			layouts[i].setOrientation(LinearLayout.VERTICAL);
			team.addView(layouts[i]);
		}
		new LabelListPopulator(this, layouts[0], info.artists, info);
		new LabelListPopulator(this, layouts[1], info.levelDesigners, info);
		Button downloadButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.downloadSourceTitle);
		downloadButton.setOnClickListener(new DownloadClickListener(this, info, nameView, versionView, dateView, ownerView, layouts, position, iconView));
		team.addView(downloadButton, -1, LayoutMetrics.buttonHeight);
	}

	/**
	 * Platforms in ExportRunnable's numbering: 0 and 1 Android, 2 Windows, 3 OS X. After the
	 * confirm, the user picks the target folder.
	 */
	private void showExportDialog(final int position)
	{
		final String[] suffixes = new String[]{".apk", ".apk", ".zip", ".zip"};
		String[] platforms = new String[]{LocalizedStrings.platformAndroid, LocalizedStrings.platformAndroidTest, LocalizedStrings.platformPc, LocalizedStrings.platformMac};
		DialogBuilder.createNumberedList(getContext(), LocalizedStrings.exportApk, platforms, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which<0) return;
				DialogBuilder.createAlertWithText(getContext(), LocalizedStrings.selectSavePath, new ExportConfirmListener(ProjectListView.this, which, position, exportHandler, suffixes[which])).show();
			}
		}).show();
	}

	/**
	 * [0] follows the name on the card (the version), [1] is the info line (the date in spec).
	 */
	public String[] getCardTexts(int index)
	{
		SaveFile info = getProjectInfo(index);
		return new String[]{" v"+info.scale, LocalizedStrings.createDateLabel+info.spec};
	}

	public void saveProjectNote(int index, String name)
	{
		SaveFile info = getProjectInfo(index);
		info.properties.put(MainController.getLanguage(), name);
		info.save();
	}

	public void saveProjectVersion(int index, float version)
	{
		SaveFile info = getProjectInfo(index);
		info.scale=version;
		info.save();
	}

	public void saveIcon(int index, Bitmap bitmap)
	{
		saveBitmap(LocalizedStrings.rootDir+MainController.getFileName(index)+"/icon.png", GameUtils.scaleBitmapTo(bitmap, 144, 144));
		reloadList();
	}

	/**
	 * The start logo the built game shows, kept beside the icon.
	 */
	public void saveLogo(int index, Bitmap bitmap)
	{
		saveBitmap(LocalizedStrings.rootDir+MainController.getFileName(index)+"/logo.png", bitmap);
		DialogBuilder.createTitledMessage(getContext(), LocalizedStrings.updateSuccess).show();
	}

	private static void saveBitmap(String path, Bitmap bitmap)
	{
		try
		{
			FileOutputStream out = new FileOutputStream(path);
			try
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the project's inner (ROM) version against the app's. An older project may be brought
	 * up to the app's version.
	 */
	public void showPicVersionDialog(int index)
	{
		final String projectPath = LocalizedStrings.rootDir+MainController.getFileName(index)+"/";
		int localVersion = MainController.RomGetActiveRomVersion(projectPath+"romversion.dat");
		int bundleVersion = MainController.RomGetRomVersion();
		String message = LocalizedStrings.version+": "+localVersion+" / "+bundleVersion;
		if (localVersion<bundleVersion)
		{
			DialogBuilder.createTitledConfirm(getContext(), message+"\n"+LocalizedStrings.newVersionPrompt, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (which==DialogInterface.BUTTON_POSITIVE)
					{
						MainController.instance.dawnUpdateRomVersion(projectPath);
						DialogBuilder.createTitledMessage(getContext(), LocalizedStrings.updateSuccess).show();
					}
				}
			}).show();
		}
		else
		{
			DialogBuilder.createTitledMessage(getContext(), message).show();
		}
	}

	/**
	 * True refuses to open the project: its ROM fails the engine's check.
	 */
	public boolean checkRomVersion(int index)
	{
		String path = LocalizedStrings.rootDir+MainController.getFileName(index)+"/romversion.dat";
		if (MainController.instance.RomCheckRomVersionLegal(path)==0)
		{
			DialogBuilder.createNotice(getContext(), LocalizedStrings.invalidRomText).show();
			return true;
		}
		return false;
	}

	/**
	 * Menu build: the APK goes to apkDir under the project's name, built off the UI thread.
	 */
	public void buildApk(final int index, final int option)
	{
		exportPath = LocalizedStrings.apkDir+MainController.getFileName(index)+".apk";
		MainController.instance.showLoadingOverlay(true, LocalizedStrings.exporting);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					buildApk(index, exportPath, option);
					exportHandler.sendEmptyMessage(0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					exportHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * Builds the APK in tempDir and zips it to path. The engine writes the dex, manifest,
	 * resources and signature; option is the build kind (the menu's free/paid rows, or the
	 * export's release/test), handed to the dex and manifest it shapes.
	 */
	public void buildApk(int index, String path, int option) throws IOException
	{
		String name = MainController.getFileName(index);
		String projectPath = LocalizedStrings.rootDir+name+"/";
		String buildPath = LocalizedStrings.tempDir+"apk/";
		SaveFile info = getProjectInfo(index);
		String packageName = "com.cybelio."+MainController.RomGetPackageName(projectPath+"packagename.dat");
		int versionCode = MainController.RomGetAndroidVersionCode(projectPath+"versioncode.dat");
		String versionName = new Float(info.scale).toString();
		byte[] data = new byte[]{(byte) option};

		GameUtils.deleteContents(LocalizedStrings.tempDir);
		new File(buildPath+"assets/").mkdirs();
		new File(buildPath+"META-INF/").mkdirs();
		packProjectData(projectPath, buildPath+"assets/data.zip", packageName);
		MainController.dawnCreateDexFile(data, buildPath+"classes.dex", packageName);
		MainController.dawnCreateManifestFile(data, buildPath+"AndroidManifest.xml", versionCode, versionName, readFile(projectPath+"icon.png"), packageName, name);
		MainController.dawnCreateResourcesFile(buildPath+"resources.arsc", packageName, name);
		// The project's certificate (made when it was installed) signs the package.
		if (!new File(projectPath+"x509.der").exists())
		{
			MainController.RomCreateX509File(projectPath);
		}
		MainController.RomCreateRSAFile(buildPath+"META-INF/CERT.RSA", 2048, readFile(projectPath+"x509.der"), name);
		FileUtil.zipDirectory(buildPath, path);
		GameUtils.deleteContents(LocalizedStrings.tempDir);
	}

	/**
	 * Windows and OS X: the player runtime package from the assets, with the project's data
	 * beside it and the player named after the project.
	 */
	public void buildDataPackage(int index, String path, String runtimeAsset, String playerName) throws IOException
	{
		String name = MainController.getFileName(index);
		String projectPath = LocalizedStrings.rootDir+name+"/";
		String buildPath = LocalizedStrings.tempDir+"package/";
		String packageName = "com.cybelio."+MainController.RomGetPackageName(projectPath+"packagename.dat");

		GameUtils.deleteContents(LocalizedStrings.tempDir);
		new File(buildPath).mkdirs();
		FileUtil.copyAsset(getContext(), runtimeAsset, LocalizedStrings.tempDir+runtimeAsset);
		if (!new File(LocalizedStrings.tempDir+runtimeAsset).exists())
		{
			throw new IOException("missing asset "+runtimeAsset);
		}
		FileUtil.unzip(LocalizedStrings.tempDir+runtimeAsset, buildPath);
		packProjectData(projectPath, buildPath+"data.zip", packageName);
		String extension = playerName.contains(".")?playerName.substring(playerName.lastIndexOf('.')):"";
		new File(buildPath+playerName).renameTo(new File(buildPath+name+extension));
		FileUtil.zipDirectory(buildPath, path);
		GameUtils.deleteContents(LocalizedStrings.tempDir);
	}

	/**
	 * The project without its local files (as ProjectUploader leaves them out), zipped and
	 * encrypted by the engine with a key from the package name.
	 */
	private static void packProjectData(String projectPath, String target, String packageName)
	{
		String dataPath = LocalizedStrings.tempDir+"data/";
		new File(dataPath).mkdirs();
		FileUtil.copyDirectory(projectPath, dataPath);
		String[] localFiles = new String[]{"info.txt", "key.dat", "x509.der", "submit.txt", "screenshot.png", "inteam.txt"};
		for (int i=0; i<localFiles.length; ++i)
		{
			FileUtil.deleteFile(dataPath+localFiles[i]);
		}
		String[] children = new File(dataPath).list();
		for (int i=0; i<children.length; ++i)
		{
			if (children[i].length()>=4 && children[i].substring(children[i].length()-4).equalsIgnoreCase("save"))
			{
				FileUtil.deleteFile(dataPath+children[i]);
			}
		}
		FileUtil.zipDirectory(dataPath, LocalizedStrings.tempDir+"data.zip");
		MainController.dawnEncrypt(LocalizedStrings.tempDir+"data.zip", target, MainController.dawnMD5(packageName).hashCode());
		GameUtils.deleteRecursive(dataPath);
		FileUtil.deleteFile(LocalizedStrings.tempDir+"data.zip");
	}

	private static byte[] readFile(String path) throws IOException
	{
		File file = new File(path);
		if (!file.exists()) return null;
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try
		{
			int offset = 0;
			while (offset<bytes.length)
			{
				int n = in.read(bytes, offset, bytes.length-offset);
				if (n<0) break;
				offset += n;
			}
		}
		finally
		{
			in.close();
		}
		return bytes;
	}

	/**
	 * Sending a published project's changed info needs the server's project-info command, which
	 * this client does not have: the change is refused, so callers put the old values back.
	 */
	public void submitProjectInfo(SaveFile project, ResultCallback callback)
	{
		DialogBuilder.createTitledMessage(getContext(), LocalizedStrings.featureInTesting).show();
		callback.onResult(Integer.valueOf(1));
	}

	/**
	 * Uploads the named project (ProjectUploader); with ask, the user confirms first.
	 */
	public void startPublish(final int index, final SaveFile project, boolean ask)
	{
		if (!ask)
		{
			new ProjectUploader(this, index, project);
			return;
		}
		DialogBuilder.createAlertWithText(getContext(), LocalizedStrings.publishToTeamHint, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which==DialogInterface.BUTTON_POSITIVE)
				{
					new ProjectUploader(ProjectListView.this, index, project);
				}
			}
		}).show();
	}

	/**
	 * Drops the project's submission: its id, title, description and rows, in memory and in its
	 * info.txt.
	 */
	public void clearSubmission(SaveFile project, Vector items)
	{
		project.typeId=null;
		project.title=null;
		project.description=null;
		project.pairs.removeAllElements();
		project.extraPairs.removeAllElements();
		items.removeAllElements();
		project.save();
		reloadList();
	}
}
