/*
 * Runs one project menu action for the project at menuListener.position. The index follows the
 * full menu order: build APK, rename, version, icon, logo, picture version, package name, clear
 * saves, delete. Most actions only open a dialog, and the real work runs in its callback after the
 * constructor returns. A project whose SaveFile has a typeId is handled as a team project: a
 * rename or version change is submitted first and applied locally only when the result is 0, and
 * deletion is refused.
 */
package com.cybelio.gamemakerx.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cybelio.gamemakerx.ActionListener;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.FileListPicker;
import com.cybelio.gamemakerx.ui.FolderCallback;

import java.io.File;
import java.util.Vector;

class ProjectMenuActions
{
	/**
	 * Holds the clicked card's state (list view, position, SaveFile and name text view), which the
	 * callbacks below read.
	 */
	ProjectMenuClickListener menuListener;
	public ProjectMenuActions(ProjectMenuClickListener f, int which)
	{
		menuListener=f;
		switch (which)
		{
			case 0: //build APK
				// Building runs only after runLicenseCheck calls onDone. When shouldShowNotice()
				// is false, isVersionListed() decides between a plain refusal and a yes/no prompt
				// that opens a download page.
				if (MainController.shouldShowNotice())
				{
					MainController.instance.runLicenseCheck(new ActionListener()
					{
						@Override
						public void onDone()
						{
				    		String[] buildOptions = new String[]
						    	{
						    		LocalizedStrings.buildFreeText,
						    		LocalizedStrings.buildPaidText+LocalizedStrings.vipOnlySuffix,
						    		LocalizedStrings.buildPaidAltText+LocalizedStrings.vipOnlySuffix
						    	};
						    	DialogBuilder optionsDialog = DialogBuilder.createUntitledNumberedList(menuListener.projectList.getContext(), buildOptions, new DialogInterface.OnClickListener()
						    	{
									@Override
									public void onClick(DialogInterface arg0, int arg1)
									{
										// A negative index is not a list entry and is ignored.
										if (arg1<0) return;
										// Options 1 and 2 carry the VIP suffix and are blocked
										// while purchaseState is No; option 0 always passes. The
										// chosen index is handed to buildApk as the build type.
										if (MainController.instance.purchaseState==MainController.FeeState.No && arg1>=1)
										{
											ProjectListView.checkNoAccess();
											return;
										}										
								    	menuListener.projectList.buildApk(menuListener.position, arg1);
									}
						    	});
						    	optionsDialog.show();
						    }
						});
				}
				else if (MainController.instance.isVersionListed())
				{
					DialogBuilder deny = DialogBuilder.createTitledMessage(menuListener.projectList.getContext(), "当前版本不支持该功能");
					deny.show();
				}
				else
				{
					DialogBuilder yesNo = DialogBuilder.createYesNo(menuListener.projectList.getContext(), "Lite版的《游戏制作创意齿轮》不支持该功能，请下载完整版", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (which==DialogInterface.BUTTON_POSITIVE)
							{
								// Entry 20 of the server config supplies the page address, and a
								// built-in address is used when it is null.
								String url = MainController.instance.serverConfig.get(20);
								if (url==null)
								{
									url="https://maker.example/";
								}

								MainController.openURL(url);
							}
						}
						
					});
					yesNo.show();
				}
				
				break;
			case 1: //change project name
			{
				// The prompt is prefilled with the project's serialized info, and only the
				// positive button applies a rename.
				DialogBuilder namePrompt = DialogBuilder.createPrompt(menuListener.projectList.getContext(), ProjectListView.getProjectInfo(menuListener.position).serialize(), new DialogInterface.OnClickListener()
			    { 
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (which!=DialogInterface.BUTTON_POSITIVE) return;					
						String newName = DialogBuilder.getInputText(dialog);
						// Input made only of spaces and newlines is ignored; other whitespace,
						// such as tabs, is not stripped.
						if (newName.replaceAll(" ", "").replaceAll("\n", "").length()==0) return;
						
						// Names are compared case-insensitively against every project, this one
						// included, so a name differing only in case, or the current name itself,
						// is refused.
						for (int i=0; i<MainController.getFileCount(); ++i)
						{
							if (newName.equalsIgnoreCase(MainController.getFileName(i)))
							{
								DialogBuilder alert = DialogBuilder.createNotice(menuListener.projectList.getContext(), LocalizedStrings.nameExists);
								alert.show();
								return;
							}
						}
			    		// A local project (no typeId) is renamed at once: the card shows the new
			    		// name plus the first card text, the folder is renamed and the note is
			    		// saved.
			    		if (menuListener.project.typeId==null)
			    		{								
				    		menuListener.nameView.setText(newName+menuListener.projectList.getCardTexts(menuListener.position)[0]);
				    		MainController.renameFile(menuListener.position, newName);
				    		menuListener.projectList.saveProjectNote(menuListener.position, newName);
			    		}
			    		else
			    		{
			    			final String oldtext = menuListener.project.serialize();
			    			// The name is stored under the current language key before submitting,
			    			// and the server result decides whether it stays.
			    			menuListener.project.properties.put(MainController.getLanguage(), newName);
			    			menuListener.projectList.submitProjectInfo(menuListener.project, new ResultCallback()
			    			{
								@Override
								public void onResult(Object z)
								{
									Integer result = (Integer) z;
									// Result 0 applies the same three local updates as the local
									// branch; any other value puts oldtext back under the language
									// key.
									if (result==0)
									{
							    		menuListener.nameView.setText(newName+menuListener.projectList.getCardTexts(menuListener.position)[0]);
							    		MainController.renameFile(menuListener.position, newName);
							    		menuListener.projectList.saveProjectNote(menuListener.position, newName);
									}
									else
									{
										menuListener.project.properties.put(MainController.getLanguage(), oldtext);										
									}
								}
			    			});
			    		}
					}  
				});
				namePrompt.show();
			}
			break;
			case 2: //change version
			{
				// The prompt shows the current scale, which this action treats as the version
				// number.
				DialogBuilder versionPrompt = DialogBuilder.createPrompt(menuListener.projectList.getContext(), (new Float(ProjectListView.getProjectInfo(menuListener.position).scale)).toString(), new DialogInterface.OnClickListener()
			    {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (which!=DialogInterface.BUTTON_POSITIVE) return;
						try
						{
							String versionString = DialogBuilder.getInputText(dialog);
							if (versionString.replaceAll(" ", "").replaceAll("\n", "").length()==0) return;							
							// new Float parses the text; a non-number throws
							// NumberFormatException, which is caught below, so nothing changes.
							final float value = (new Float(versionString)).floatValue();
							if (menuListener.project.typeId==null)
							{
								menuListener.projectList.saveProjectVersion(menuListener.position, value);
								menuListener.nameView.setText(MainController.getFileName(menuListener.position)+menuListener.projectList.getCardTexts(menuListener.position)[0]);						
							}
							else
							{
								// scale is set before submitting so the submitted SaveFile carries
								// the new version; it is restored to oldvalue if the result is not
								// 0.
								final float oldvalue = menuListener.project.scale;
								menuListener.project.scale=value;
								menuListener.projectList.submitProjectInfo(menuListener.project, new ResultCallback()
				    			{
									@Override
									public void onResult(Object z)
									{
										int result = ((Integer) z).intValue();
										if (result==0)
										{
											menuListener.projectList.saveProjectVersion(menuListener.position, value);
											menuListener.nameView.setText(MainController.getFileName(menuListener.position)+menuListener.projectList.getCardTexts(menuListener.position)[0]);						
										}
										else
										{
											menuListener.project.scale=oldvalue;
										}
									}
				    			});
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				
				versionPrompt.show();
			}
			break;
			case 3: //change thumbnail
				String[] options = new String[]{LocalizedStrings.fromGalleryOption, LocalizedStrings.localFile};					
				DialogBuilder dialog = DialogBuilder.createUntitledNumberedList(menuListener.projectList.getContext(), options, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, final int which)
					{
						if (which==0)
						{
							// pendingIndex records the project because the picked image arrives
							// later, through the activity's result callback for request code
							// 10012.
							MainController.pendingIndex=menuListener.position;
							Intent pick = new Intent("android.intent.action.PICK", null);
							pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							((Activity)menuListener.projectList.getContext()).startActivityForResult(pick, 10012);								
						}
						else if (which==1)
						{
							// Only png, jpg and bmp files are listed. Each chosen file is decoded
							// through its file URI and saved as the icon, and a file that fails to
							// load is skipped after its error is printed.
							String[] types = new String[]{"png", "jpg", "bmp"};
							FileListPicker projectPicker = new FileListPicker(menuListener.projectList.getContext(), null);
							projectPicker.showFiltered(false, types, new FolderCallback()
							{
								@Override
								public void onFolderChosen(Vector<String> files)
								{
									for (int i=0; i<files.size(); ++i)
									{
										try
										{
											File chosenFile = new File(files.elementAt(i));
											Bitmap source = MediaStore.Images.Media.getBitmap(menuListener.projectList.getContext().getContentResolver(), Uri.fromFile(chosenFile));
											menuListener.projectList.saveIcon(menuListener.position, source);
										} 
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								}
							});
						}
					}
				});
				dialog.show();
			break;
			case 4: //change logo
				String[] cLogoOptions = new String[]{LocalizedStrings.fromGalleryOption, LocalizedStrings.localFile};
				
				DialogBuilder cLogoDialog = DialogBuilder.createUntitledNumberedList(menuListener.projectList.getContext(), cLogoOptions, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, final int which)
					{
						if (which==0)
						{
							// Same flow as the icon action, using request code 10013 and saveLogo
							// instead of saveIcon.
							MainController.pendingIndex=menuListener.position;
							Intent pick = new Intent("android.intent.action.PICK", null);
							pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							((Activity)menuListener.projectList.getContext()).startActivityForResult(pick, 10013);								
						}
						else if (which==1)
						{
							String[] types = new String[]{"png", "jpg", "bmp"};
							FileListPicker projectPicker = new FileListPicker(menuListener.projectList.getContext(), null);
							projectPicker.showFiltered(false, types, new FolderCallback()
							{
								@Override
								public void onFolderChosen(Vector<String> files)
								{
									for (int i=0; i<files.size(); ++i)
									{
										try
										{
											File chosenFile = new File(files.elementAt(i));
											Bitmap source = MediaStore.Images.Media.getBitmap(menuListener.projectList.getContext().getContentResolver(), Uri.fromFile(chosenFile));
											menuListener.projectList.saveLogo(menuListener.position, source);
										} 
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								}
							});
						}
					}
				});
				cLogoDialog.show();
				break;
			case 5: //show pic version dialog
				// The picture version dialog needs only the position and is opened directly,
				// without a menu dialog here.
				menuListener.projectList.showPicVersionDialog(menuListener.position);
			break;
			case 6: //view package name
				String pkgFile = LocalizedStrings.rootDir+MainController.getFileName(menuListener.position)+"/packagename.dat";
				// The package name read from packagename.dat is shown with the "com.cybelio." prefix.
				DialogBuilder pkgDialog = DialogBuilder.createTitledMessage(menuListener.projectList.getContext(), "com.cybelio."+MainController.RomGetPackageName(pkgFile));
				pkgDialog.show();
			break;
			case 7: //delete saved memory
				DialogBuilder confirmDialog = DialogBuilder.createAlert(menuListener.projectList.getContext(), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (which==DialogInterface.BUTTON_POSITIVE)
						{
							String projectPath = LocalizedStrings.rootDir+MainController.getFileName(menuListener.position);
				    		File parent = new File(projectPath);
				    		// Only direct children of the project folder are checked; subfolders
				    		// are not searched.
				    		String[] children = parent.list();
				    		for (int i=0; i<children.length; ++i)
				    		{
				    			// The last four characters are compared, or the whole name if it
				    			// is shorter. For example, "a.save" gives "save" and is deleted,
				    			// while "game.sav" gives ".sav" and is kept.
				    			String extension = children[i].substring(Math.max(0, children[i].length()-4));
				    			if (extension.equalsIgnoreCase("save"))
				    			{
				    				FileUtil.deleteFile(projectPath+"/"+children[i]);
				    			}
				    		}
				    		// The success message is shown even when no file matched.
				    		DialogBuilder alert = DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.cleanSuccess);
				    		alert.show();
						}
					}
				});
				confirmDialog.show();
			break;
			case 8: //delete project
				// A team project cannot be deleted here. A local one is deleted by position after
				// confirmation, and the list is then reloaded.
				if (menuListener.project.typeId==null)
				{
					DialogBuilder confirm = DialogBuilder.createAlert(menuListener.projectList.getContext(), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (which==DialogInterface.BUTTON_POSITIVE)
							{
								MainController.deleteFile(menuListener.position);
								menuListener.projectList.reloadList();
							}
						}
					});
					confirm.show();
				}
				else
				{
					DialogBuilder denyDeleteDialog = DialogBuilder.createTitledMessage(menuListener.projectList.getContext(), LocalizedStrings.cannotDeleteText);
					denyDeleteDialog.show();
				}
		    	break;
		}
	}
}
