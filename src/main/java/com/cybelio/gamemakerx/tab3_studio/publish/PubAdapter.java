/*
 * Backs the publish list with one editable card per entry of publishList.items, plus a last footer
 * row whose badge sends a publish request; when no user is logged in, only the footer appears.
 * Each card edits the item's metadata through prompts, lists and pickers, and each accepted change
 * is saved at once with item.writeInfo(). The card's action button leads to startUpload, which
 * validates the item, asks the server, zips the item's base directory and uploads it, or to
 * sendUpdateRequest, which sends a show or hide request. Every request goes through ContentLoader
 * with a Handler callback that clears the loading overlay and reports the reply. Picked preview
 * images pass through three static fields: the icon's click handler sets them before
 * savePreviewBitmap reads them.
 */
package com.cybelio.gamemakerx.tab3_studio.publish;

import com.cybelio.gamemakerx.Dimens;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.dialogs.ProjectListView;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.ugc.UgcVoting;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.FileListPicker;
import com.cybelio.gamemakerx.ui.FolderCallback;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

public final class PubAdapter extends RecyclerView.Adapter {
   /**
    * Preview height spans the first two form rows and the gap between them; e.g. buttonHeight 40
    * and marginSmall 8 give 40 * 2 + 8 = 88 pixels.
    */
   private static final int previewHeight;
   /**
    * Width is the height scaled to 16:9 with integer division, so a height of 88 gives 1408 / 9 =
    * 156.
    */
   private static final int previewWidth;
   /**
    * Supplies the items shown and the category sent with the publish request; loadItems(true) is
    * called on it after a successful reply.
    */
   public final PublishListPanel publishList;
   /**
    * previewView, previewPath and pendingItem are static, so they hold one pending image pick at a
    * time. Each icon click overwrites all three, and savePreviewBitmap reads all three, so they
    * must be assigned before it runs.
    */
   static ImageView previewView;
   static String previewPath;
   static PublishItemHolder pendingItem;

   static {
      previewHeight = LayoutMetrics.buttonHeight * 2 + LayoutMetrics.marginSmall;
      previewWidth = previewHeight * 16 / 9;
   }

   public PubAdapter(PublishListPanel publishList) {
      this.publishList = publishList;
   }

   /**
    * Clears the card image so that a recycled holder does not show the previous item's preview and
    * does not keep that bitmap referenced until the next bind.
    */
   @Override
   public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
      ((PublishItemHolder) viewHolder).icon.setImageBitmap(null);
   }

   @Override
   public int getItemCount() {
      // The footer is always the last row, so positions 0 to size - 1 map to items; e.g. three
      // items give four rows when logged in and one row when logged out.
      return !UserSession.isLoggedIn() ? 1 : this.publishList.items.size() + 1;
   }

   /**
    * Proceeds only when UserSession.requireLogin() returns false. It blocks the screen with the
    * overlay and sends the list's category with an empty info field. A zero status reloads the
    * list; any other status shows the server's message.
    */
   private void sendPublishRequest() {
      if (!UserSession.requireLogin()) {
         MainController.instance.showLoadingOverlay(true, null);
         // Each entry is a value followed by its request field id.
         Vector fields = new Vector<>();
         fields.add(new String[]{"1096", "0"});
         fields.add(new String[]{UserSession.userId, "1066"});
         fields.add(new String[]{UserSession.token, "1068"});
         fields.add(new String[]{"", "1098"});
         fields.add(new String[]{Integer.valueOf(this.publishList.category).toString(), "1076"});
         // A Handler built from a callback with no Looper binds to the calling thread's looper,
         // here the UI thread of the click, so the reply code below may touch views.
         new ContentLoader(false, null).sendRequest(-1, ReportHelper.serverUrl, fields, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
               // The overlay is cleared first, so every reply path, success or failure, unblocks
               // the screen.
               MainController.instance.showLoadingOverlay(false, null);
               // A SUCCESS value of 0 means the request itself failed; no DATA is read and only
               // the network error is shown.
               if (message.getData().getInt("SUCCESS") == 0) {
                  DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkError).show();
               } else {
                  byte[] data = message.getData().getByteArray("DATA");
                  // The reply is parsed from position 0, with this StringBuffer as the read
                  // cursor; the same buffer is passed to the string read that follows the status.
                  StringBuffer offset = new StringBuffer("0");
                  // Status 0 reloads the list; any other status is followed by a message string,
                  // which is shown in an alert.
                  if (GameUtils.readInt(data, offset, true) == 0) {
                     PubAdapter.this.publishList.loadItems(true);
                  } else {
                     String text = GameUtils.readString(data, offset, "UNICODE", true);
                     DialogBuilder.createAlert(MainController.mainActivity, text).show();
                  }
               }

               // Returning false lets the Handler's own handleMessage also run, which does nothing
               // for a plain Handler.
               return false;
            }
         }));
      }
   }

   /**
    * Asks for confirmation, then sends the item's info with action 1108 when show is true or 1109
    * when it is false. Whatever the reply, its text or a network error is shown, and the list is
    * not reloaded.
    */
   final void sendUpdateRequest(final PublishItem item, final boolean show) {
      DialogBuilder.createAlert(MainController.mainActivity, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialogInterface, int which) {
            // -1 is DialogInterface.BUTTON_POSITIVE; any other button closes the dialog without
            // sending anything.
            if (which == -1) {
               Vector fields = new Vector<>();
               fields.add(new String[]{show ? "1108" : "1109", "0"});
               fields.add(new String[]{UserSession.userId, "1066"});
               fields.add(new String[]{UserSession.token, "1068"});
               fields.add(new String[]{item.toInfoString(), "1098"});
               MainController.instance.showLoadingOverlay(true, null);
               new ContentLoader(false, null).sendRequest(-1, ReportHelper.serverUrl, fields, new Handler(new Handler.Callback() {
                  @Override
                  public boolean handleMessage(Message message) {
                     MainController.instance.showLoadingOverlay(false, null);
                     DialogBuilder dialog;
                     if (message.getData().getInt("SUCCESS") == 0) {
                        dialog = DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkError);
                     } else {
                        // No status integer is read here: the message text is read from position 0
                        // of DATA.
                        String text = GameUtils.readString(message.getData().getByteArray("DATA"), new StringBuffer("0"), "UNICODE", true);
                        dialog = DialogBuilder.createAlert(MainController.mainActivity, text);
                     }

                     dialog.show();
                     return false;
                  }
               }));
            }

         }
      }).show();
   }

   /**
    * Validates the card before anything is sent: title, description, author and tags each need a
    * non-space character, the no-preview label must be hidden, types 2 and 3 also need extra, and
    * the preview must pass the size check and prepareFiles. A failed step shows one alert. If all
    * steps pass, a confirmation starts the two-stage server exchange.
    */
   final void startUpload(final PublishItemHolder holder, final PublishItem item) {
      DialogBuilder dialog;
      // The no-preview label is hidden once a preview image is shown on this card, so a card still
      // showing the label fails here. replaceAll(" ", "") makes a value made only of spaces count
      // as empty.
      if (holder.titleView.getVisibility() != 0 && item.title.replaceAll(" ", "").length() != 0 && item.description.replaceAll(" ", "").length() != 0 && item.author.replaceAll(" ", "").length() != 0 && item.tags.replaceAll(" ", "").length() != 0) {
         int type = item.type;
         // Only types 2 and 3 use the extra field, so it is required for those types alone.
         if (type != 2 && type != 3 || item.extra.replaceAll(" ", "").length() != 0) {
            File preview = new File(item.getBaseDir() + "preview.png");
            // The size is truncated to whole megabytes before comparing. The cap is 2 for type 1
            // and 1 for other types. A 2.9 MB file counts as 2, so it passes for type 1 and fails
            // for the others; a 1.9 MB file counts as 1 and passes for every type. A missing
            // preview file skips this check.
            if (preview.exists() && (int) preview.length() / 1024 / 1024 > (item.type != 1 ? 1 : 2)) {
               dialog = DialogBuilder.createAlert(MainController.mainActivity, String.format(LocalizedStrings.imageTooLarge, Integer.valueOf(1)));
            } else if (!item.prepareFiles()) {
               dialog = DialogBuilder.createAlert(MainController.mainActivity, LocalizedStrings.prepareFailed);
            } else {
               dialog = DialogBuilder.createAlert(MainController.mainActivity, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int which) {
                     // Any button other than positive (-1) leaves the overlay off and sends
                     // nothing.
                     if (which == -1) {
                        MainController.instance.showLoadingOverlay(true, null);
                        Vector fields = new Vector<>();
                        // The builder only fills fields. This first request carries action 1096
                        // with the item's info, and its reply decides whether the upload goes
                        // ahead.
                        new UploadRequestBuilder(item, fields, "1096");
                        new ContentLoader(false, null).sendRequest(-1, ReportHelper.serverUrl, fields, new Handler(new Handler.Callback() {
                           @Override
                           public boolean handleMessage(Message message) {
                              MainController.instance.showLoadingOverlay(false, null);
                              if (message.getData().getInt("SUCCESS") == 0) {
                                 DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkError).show();
                                 return false;
                              }
                              byte[] data = message.getData().getByteArray("DATA");
                              StringBuffer offset = new StringBuffer("0");
                              // A negative status aborts with the server's message. Zero or a
                              // positive status continues, and the next integer in the same reply
                              // is the size limit.
                              if (GameUtils.readInt(data, offset, true) < 0) {
                                 String text = GameUtils.readString(data, offset, "UNICODE", true);
                                 DialogBuilder.createAlert(MainController.mainActivity, text).show();
                                 return false;
                              }
                              // The archive is written into the item's own base directory. It is
                              // deleted here when it is over the limit, and in the upload reply
                              // handler otherwise.
                              final String zipPath = item.getBaseDir() + "data.zip";
                              FileUtil.zipDirectory(item.getBaseDir(), zipPath);
                              // The size is truncated to whole megabytes: a 3,500,000-byte archive
                              // gives 3, and a limit of 3 rejects it because the comparison is >=.
                              int sizeMb = (int) (new File(zipPath).length() / 1024L / 1024L);
                              // The server answers with the size limit in megabytes.
                              int limitMb = GameUtils.readInt(data, offset, true);
                              if (sizeMb >= limitMb) {
                                 FileUtil.deleteFile(zipPath);
                                 DialogBuilder.createNotice(MainController.mainActivity, String.format(LocalizedStrings.packageTooLarge, Integer.valueOf(sizeMb), Integer.valueOf(limitMb))).show();
                                 MainController.instance.showLoadingOverlay(false, null);
                                 return false;
                              }
                              // The overlay is shown again, now with the uploading text, because
                              // it was cleared at the top of this handler.
                              MainController.instance.showLoadingOverlay(true, LocalizedStrings.uploading);
                              Vector uploadFields = new Vector<>();
                              // The second request repeats the same four fields with action 1097,
                              // and its ContentLoader gets true and the archive path instead of
                              // false and null.
                              new UploadRequestBuilder(item, uploadFields, "1097");
                              new ContentLoader(true, zipPath).sendRequest(-1, ReportHelper.serverUrl, uploadFields, new Handler(new Handler.Callback() {
                                 @Override
                                 public boolean handleMessage(Message message) {
                                    // The archive is deleted before the reply is checked, so it is
                                    // removed on success and on failure alike.
                                    FileUtil.deleteFile(zipPath);
                                    MainController.instance.showLoadingOverlay(false, null);
                                    DialogBuilder result;
                                    if (message.getData().getInt("SUCCESS") == 0) {
                                       result = DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkError);
                                    } else {
                                       byte[] data = message.getData().getByteArray("DATA");
                                       StringBuffer offset = new StringBuffer("0");
                                       // A zero status reloads the list. Whenever the request
                                       // itself succeeds, the server's message is shown
                                       // afterwards, whatever the status.
                                       if (GameUtils.readInt(data, offset, true) == 0) {
                                          PubAdapter.this.publishList.loadItems(true);
                                       }

                                       String text = GameUtils.readString(data, offset, "UNICODE", true);
                                       result = DialogBuilder.createAlert(MainController.mainActivity, text);
                                    }

                                    result.show();
                                    return false;
                                 }
                              }));
                              // This handler returns without waiting for the upload; that reply
                              // arrives later through the inner handler.
                              return false;
                           }
                        }));
                     }

                  }
               });
            }
         } else {
            dialog = DialogBuilder.createAlert(MainController.mainActivity, LocalizedStrings.completeFormHint);
         }
      } else {
         dialog = DialogBuilder.createAlert(MainController.mainActivity, LocalizedStrings.completeFormHint);
      }
      // Each path above builds exactly one dialog, so this single show call covers the alerts and
      // the confirmation.
      dialog.show();
   }

   /**
    * Writes the bitmap as a JPEG at quality 80 to previewPath, shows it in previewView and hides
    * pendingItem's no-preview label. Any exception is printed, and the steps after it are skipped.
    */
   public static void savePreviewBitmap(Bitmap bitmap) {
      try {
         // Scaling happens only when the size differs from 540x303, which is close to 16:9
         // (540 * 9 / 16 = 303.75).
         Bitmap scaled = bitmap;
         if (bitmap.getWidth() != 540 || bitmap.getHeight() != 303) {
            scaled = GameUtils.scaleBitmapTo(bitmap, 540, 303);
         }
         File file = new File(previewPath);
         // createNewFile leaves an existing file in place; the stream then overwrites its
         // contents, so repeated picks replace the same file.
         file.createNewFile();
         FileOutputStream stream = new FileOutputStream(file);
         scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
         stream.close();
         // The scaled bitmap is shown, not the original, so the card matches what was saved.
         previewView.setImageBitmap(scaled);
         // Hiding the label is what lets startUpload accept the card later.
         pendingItem.titleView.setVisibility(4);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // Holders are recycled, so the item branch sets the visibility, text, enabled state and
      // listeners of the views it uses instead of relying on state left by the previous item.
      final PublishItemHolder holder = (PublishItemHolder) viewHolder;
      // The last position is the footer: its badge sends the publish request, and the card row is
      // hidden with GONE (8).
      if (position == this.getItemCount() - 1) {
         holder.footer.setVisibility(0);
         holder.badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               PubAdapter.this.sendPublishRequest();
            }
         });
         holder.bottomRow.setVisibility(8);
      } else {
         holder.footer.setVisibility(8);
         holder.bottomRow.setVisibility(0);
         // Positions below the last index map one-to-one onto items.
         final PublishItem item = this.publishList.items.elementAt(position);
         // The base directory is created before readInfo and getPreview are called, and readInfo
         // runs on every bind before the item's fields are read below.
         new File(item.getBaseDir()).mkdirs();
         item.readInfo();
         // A local preview is shown at once. Otherwise the placeholder and the no-preview label
         // stay until the asynchronous load from item.note + "preview.png" reports a non-null
         // result.
         Bitmap bitmap = item.getPreview();
         if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
            holder.titleView.setVisibility(4);
         } else {
            holder.icon.setImageBitmap(MainController.canvasBackgroundBitmap);
            holder.titleView.setVisibility(0);
            ContentLoader.loadImageInto(holder.icon, previewWidth, previewHeight, item.note + "preview.png", new ResultCallback() {
               @Override
               public void onResult(Object result) {
                  // A null result keeps the label visible, so the card still counts as lacking a
                  // preview for startUpload.
                  if (result != null) {
                     holder.titleView.setVisibility(4);
                  }

               }
            });
         }

         holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Option 0 picks from the gallery and option 1 from the file browser; both first
               // point the static fields at this card's preview path and icon.
               String[] options = new String[]{LocalizedStrings.pictureBrowser, LocalizedStrings.fileBrowser};
               DialogBuilder.createUntitledNumberedList(MainController.mainActivity, options, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int which) {
                     if (which == 0) {
                        PubAdapter.previewPath = item.getBaseDir() + "preview.png";
                        PubAdapter.previewView = holder.icon;
                        Intent intent = new Intent("android.intent.action.PICK", (Uri) null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // Request code 10016 tags this pick in the activity's result callback.
                        MainController.mainActivity.startActivityForResult(intent, 10016);
                        // pendingItem is set after startActivityForResult, but the result is
                        // delivered later on the UI thread, so the field is assigned before any
                        // result can be handled.
                        PubAdapter.pendingItem = holder;
                     } else if (which == 1) {
                        PubAdapter.previewPath = item.getBaseDir() + "preview.png";
                        PubAdapter.previewView = holder.icon;
                        PubAdapter.pendingItem = holder;
                        // Only png, jpg and bmp files are offered.
                        new FileListPicker(MainController.mainActivity, null).showFiltered(false, new String[]{"png", "jpg", "bmp"}, new FolderCallback() {
                           @Override
                           public void onFolderChosen(Vector<String> paths) {
                              // Each chosen file is saved in turn to the same previewPath, so when
                              // several files are chosen the last one wins. A file that fails to
                              // decode is printed and skipped.
                              for (int index = 0; index < paths.size(); ++index) {
                                 try {
                                    File file = new File(paths.elementAt(index));
                                    savePreviewBitmap(MediaStore.Images.Media.getBitmap(MainController.mainActivity.getContentResolver(), Uri.fromFile(file)));
                                 } catch (Exception e) {
                                    e.printStackTrace();
                                 }
                              }

                           }
                        });
                     }

                  }
               }).show();
            }
         });
         // The stored float is shown through Float.toString, so a version of 2 appears as 2.0.
         holder.openButton.setText(Float.valueOf(item.version).toString());
         holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The prompt starts with the button's current text, which may be the raw text typed
               // earlier rather than the stored float.
               DialogBuilder.createPrompt(MainController.mainActivity, holder.openButton.getText().toString(), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int which) {
                     if (which == -1) {
                        String text = DialogBuilder.getInputText(dialogInterface);
                        // Empty input is ignored, and text that is not a float is caught and
                        // printed with no message to the user.
                        if (text.length() > 0) {
                           try {
                              float value = Float.valueOf(text);
                              // A new version may not be lower than the current one.
                              if (value >= item.version) {
                                 item.version = value;
                                 // The typed text is shown as entered: 1.50 shows as 1.50 while
                                 // 1.5 is stored, and the next bind shows 1.5.
                                 holder.openButton.setText(text);
                                 item.writeInfo();
                              } else {
                                 // E.g. with current version 1.2, the input 1.1 shows the too-low
                                 // text followed by 1.2; input equal to the current version is
                                 // accepted.
                                 DialogBuilder.createAlert(MainController.mainActivity, LocalizedStrings.versionTooLow + item.version).show();
                              }
                           } catch (Exception e) {
                              e.printStackTrace();
                           }

                        }
                     }
                  }
               }).show();
            }
         });
         int type = item.type;
         // Types 2 and 3 get a disabled attachment button; every other type can set rootPath, and
         // a √ after the label marks that one is set.
         if (type != 2 && type != 3) {
            Button editButton;
            int color;
            if (item.rootPath.length() > 0) {
               holder.editButton.setText(LocalizedStrings.attachment + "√");
               editButton = holder.editButton;
               color = GameUtils.rotateRight8(768681471);
            } else {
               holder.editButton.setText(LocalizedStrings.attachment);
               editButton = holder.editButton;
               color = GameUtils.rotateRight8(-684707585);
            }
            editButton.setTextColor(color);

            holder.editButton.setEnabled(true);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  // Types 0 and 1 pick from the project list; types 4 to 8 show a type-specific
                  // hint and then a folder picker; any other type gets a null message.
                  int itemType = item.type;
                  DialogBuilder dialog;
                  if (itemType != 1 && itemType != 0) {
                     String message;
                     switch (itemType) {
                     case 4:
                        message = String.format(LocalizedStrings.importHint, ".obj文件（对象导出的文件）", ".obj", ".obj");
                        break;
                     case 5:
                        message = String.format(LocalizedStrings.importHint, ".map文件（地图导出的文件）", ".map", ".map");
                        break;
                     case 6:
                        message = String.format(LocalizedStrings.importHint, ".zxsp文件（动画导出的文件）", ".zxsp", ".zxsp");
                        break;
                     case 7:
                        message = String.format(LocalizedStrings.importHint, ".mid、.wav、.mp3文件", ".mid、.wav、.mp3", ".mid、.wav、.mp3");
                        break;
                     case 8:
                        message = String.format(LocalizedStrings.selectFolderContaining, ".txt文件");
                        break;
                     default:
                        message = null;
                        break;
                     }

                     dialog = DialogBuilder.createAlertWithText(MainController.mainActivity, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                           if (which == -1) {
                              new FileListPicker(MainController.mainActivity, null).showFiltered(false, (String[]) null, new FolderCallback() {
                                 @Override
                                 public void onFolderChosen(Vector<String> paths) {
                                    // Only a single chosen path is accepted; choosing none or
                                    // several changes nothing.
                                    if (paths.size() == 1) {
                                       String path = paths.elementAt(0);
                                       int chosenType = item.type;
                                       // Types 4 to 8 take the path as is. Types 0 and 1 must have
                                       // getProjectType equal to 1, or an alert rejects the path.
                                       // Any other type returns without change.
                                       if (chosenType != 0 && chosenType != 1) {
                                          switch (chosenType) {
                                          case 4:
                                          case 5:
                                          case 6:
                                          case 7:
                                          case 8:
                                             item.rootPath = path;
                                             item.writeInfo();
                                             break;
                                          default:
                                             return;
                                          }
                                       } else {
                                          if (ProjectListView.getProjectType(path) != 1) {
                                             DialogBuilder.createAlert(MainController.mainActivity, LocalizedStrings.invalidProject).show();
                                             return;
                                          }

                                          item.rootPath = path;
                                          item.writeInfo();
                                       }
                                       // Reached only after rootPath has been written, so the √
                                       // mark matches the saved state.
                                       holder.editButton.setText(LocalizedStrings.attachment + "√");
                                       holder.editButton.setTextColor(GameUtils.rotateRight8(768681471));
                                    }
                                 }
                              });
                           }

                        }
                     });
                  } else {
                     // The list is built by index over getFileCount() projects, and the chosen
                     // index is turned back into a path under rootDir with getFileName, so both
                     // use the same index order.
                     int count = MainController.getFileCount();
                     String[] names = new String[count];
                     for (int index = 0; index < count; index++) {
                        SaveFile project = ProjectListView.getProject(index);
                        names[index] = project.serialize() + " v" + project.scale;
                     }

                     dialog = DialogBuilder.createUntitledNumberedList(MainController.mainActivity, names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                           // A negative which is a button rather than a list row and is ignored.
                           if (which >= 0) {
                              item.rootPath = LocalizedStrings.rootDir + MainController.getFileName(which);
                              item.writeInfo();
                              holder.editButton.setText(LocalizedStrings.attachment + "√");
                              holder.editButton.setTextColor(GameUtils.rotateRight8(768681471));
                           }

                        }
                     });
                  }

                  dialog.show();
               }
            });
         } else {
            holder.editButton.setText(LocalizedStrings.attachment);
            holder.editButton.setTextColor(GameUtils.rotateRight8(Dimens.iconSmall));
            holder.editButton.setEnabled(false);
         }

         // The first entry of the category list is skipped.
         String[] entries = UgcVoting.getStringEntry(item.type);
         // Drops the first entry, so categories[i] is entries[i + 1]; e.g. entries {a, b, c} give
         // {b, c}.
         final String[] categories = new String[entries.length - 1];

         int next;
         for (int index = 0; index < entries.length - 1; index = next) {
            next = index + 1;
            categories[index] = entries[next];
         }

         // indexOfIntEntry returns a position in the full list, so subtracting 1 lands on the
         // shortened array; a position of 2 shows categories[1].
         int categoryIndex = UgcVoting.indexOfIntEntry(item.type, item.versionCode);
         holder.deleteButton.setText(categories[categoryIndex - 1]);
         holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               DialogBuilder.createNumberedList(MainController.mainActivity, LocalizedStrings.category, categories, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int which) {
                     if (which >= 0) {
                        // The reverse mapping adds 1: list row 0 stores the int entry at full-list
                        // position 1.
                        item.versionCode = UgcVoting.getIntEntry(item.type, which + 1);
                        holder.deleteButton.setText(categories[which]);
                        item.writeInfo();
                     }
                  }
               }).show();
            }
         });
         // The limits are in the order title, author, description, tags; type 1 allows 50 instead
         // of 35 for author and tags.
         final int[] maxLengths;
         if (item.type == 1) {
            maxLengths = new int[]{25, 50, 25, 50};
         } else {
            maxLengths = new int[]{25, 35, 25, 35};
         }

         String[] values = new String[]{item.title, item.author, item.description, item.tags};
         // These views are indexed alongside values and maxLengths, so index 0 is the title and
         // index 3 the tags.
         final TextView[] fields = new TextView[]{holder.shareButton, holder.publishButton, holder.uploadButton, holder.previewButton};

         for (int index = 0; index < maxLengths.length; index++) {
            // A blank or all-space value is cleared and given the not-filled hint, so a recycled
            // view does not keep the previous item's text.
            if (values[index].replaceAll(" ", "").length() > 0) {
               fields[index].setText(values[index]);
            } else {
               fields[index].setText("");
               fields[index].setHint(LocalizedStrings.notFilled);
            }

            // fieldIndex is a final copy of the loop index for the listener to capture.
            final int fieldIndex = index;
            fields[index].setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  DialogBuilder.createPrompt(MainController.mainActivity, fields[fieldIndex].getText().toString(), new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == -1) {
                           // Newlines are removed before the length check, so 26 characters that
                           // include one newline pass the title limit of 25.
                           String text = DialogBuilder.getInputText(dialogInterface).replaceAll("\n", "");
                           // Empty input leaves both the field and the item unchanged, so a field
                           // cannot be cleared here.
                           if (text.length() > 0) {
                              if (text.length() > maxLengths[fieldIndex]) {
                                 DialogBuilder.createAlert(MainController.mainActivity, String.format(LocalizedStrings.contentTooLong, Integer.valueOf(maxLengths[fieldIndex]))).show();
                                 return;
                              }
                              fields[fieldIndex].setText(text);
                              switch (fieldIndex) {
                              case 0:
                                 item.title = text;
                                 break;
                              case 1:
                                 item.author = text;
                                 break;
                              case 2:
                                 item.description = text;
                                 break;
                              case 3:
                                 item.tags = text;
                              }

                              item.writeInfo();
                           }
                        }

                     }
                  }).show();
               }
            });
         }

         int extraType = item.type;
         // Only types 2 and 3 use the extra field; other types show it empty and disabled, with
         // the label drawn in a different colour.
         if (extraType != 2 && extraType != 3) {
            holder.dateView.setTextColor(GameUtils.rotateRight8(Dimens.iconSmall));
            holder.moreButton.setText("");
            holder.moreButton.setEnabled(false);
         } else {
            holder.dateView.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));
            holder.moreButton.setText(item.extra);
            holder.moreButton.setEnabled(true);
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  DialogBuilder.createPrompt(MainController.mainActivity, holder.moreButton.getText().toString(), new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == -1) {
                           String text = DialogBuilder.getInputText(dialogInterface);
                           if (text.length() > 0) {
                              // Unlike the four fields above, newlines are kept here and count
                              // toward the 256-character limit.
                              if (text.length() > 256) {
                                 DialogBuilder.createAlert(MainController.mainActivity, String.format(LocalizedStrings.contentTooLong, Integer.valueOf(256))).show();
                                 return;
                              }
                              item.extra = text;
                              holder.moreButton.setText(text);
                              item.writeInfo();
                           }
                        }

                     }
                  }).show();
               }
            });
         }

         // Only type 1 toggles the mode: selected means mode 1 and cleared means mode 0. Other
         // types show a selected, disabled checkbox.
         if (item.type == 1) {
            holder.sizeView.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));
            holder.playButton.setEnabled(true);
            holder.playButton.setSelected(item.mode == 1);
            holder.playButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  Button playButton;
                  int mode;
                  // Each click flips the current selection and saves the matching mode.
                  if (holder.playButton.isSelected()) {
                     playButton = holder.playButton;
                     mode = 0;
                  } else {
                     playButton = holder.playButton;
                     mode = 1;
                  }
                  playButton.setSelected(mode != 0);
                  item.mode = mode;
                  item.writeInfo();
               }
            });
         } else {
            holder.sizeView.setTextColor(GameUtils.rotateRight8(Dimens.iconSmall));
            holder.playButton.setSelected(true);
            holder.playButton.setEnabled(false);
         }

         // Status 0 and 2 enable the action button, with publish alone, or with publish, visible
         // and invisible once rating is above 0. Status 1 disables it and shows the overlay row
         // over the card. Any other value leaves actions null.
         int status = item.visibility;
         String[] actions = null;
         if (status != 0) {
            if (status == 1) {
               holder.saveButton.setEnabled(false);
               holder.countView.setText(LocalizedStrings.pendingReview);
               holder.countView.setTextColor(GameUtils.rotateRight8(-6347777));
               holder.topRow.setVisibility(0);
            } else if (status == 2) {
               holder.saveButton.setEnabled(true);
               if (item.rating > 0.0F) {
                  actions = new String[]{LocalizedStrings.optionPublish, LocalizedStrings.visibleOption, LocalizedStrings.invisible};
               } else {
                  actions = new String[]{LocalizedStrings.optionPublish};
               }

               // A refused item shows the refused text followed by item.thumbnail.
               holder.countView.setText(LocalizedStrings.refused + item.thumbnail);
               holder.countView.setTextColor(GameUtils.rotateRight8(-684707585));
               holder.topRow.setVisibility(8);
            }
         } else {
            holder.saveButton.setEnabled(true);
            TextView countView;
            int color;
            if (item.rating > 0.0F) {
               actions = new String[]{LocalizedStrings.optionPublish, LocalizedStrings.visibleOption, LocalizedStrings.invisible};
               // E.g. a rating of 1.5 shows v1.5 followed by the released text.
               holder.countView.setText("v" + Float.valueOf(item.rating) + LocalizedStrings.released);
               countView = holder.countView;
               color = 768681471;
            } else {
               actions = new String[]{LocalizedStrings.optionPublish};
               holder.countView.setText(LocalizedStrings.unsubmitted);
               countView = holder.countView;
               color = Dimens.iconLarge;
            }
            countView.setTextColor(GameUtils.rotateRight8(color));

            holder.topRow.setVisibility(8);
         }

         // Copied to a final local for the listener. Row 0 starts the upload, row 1 sends a show
         // request and row 2 sends a hide request.
         final String[] actionOptions = actions;
         holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               DialogBuilder.createUntitledNumberedList(MainController.mainActivity, actionOptions, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int which) {
                     if (which != 0) {
                        if (which == 1 || which == 2) {
                           PubAdapter.this.sendUpdateRequest(item, which == 1);
                        }
                     } else {
                        PubAdapter.this.startUpload(holder, item);
                     }
                  }
               }).show();
            }
         });
      }
   }

   /**
    * Builds one holder holding both the card and the footer, and onBindViewHolder shows one of
    * them. The card has eight rows of buttonHeight with marginSmall around and between them, so
    * its height is 8 button heights plus 9 margins.
    */
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
      // The card width leaves marginMedium on each side of the screen.
      int contentWidth = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2;
      RelativeLayout root = new RelativeLayout(MainController.mainActivity);
      // -2 is WRAP_CONTENT, so the root's height follows its children.
      root.setLayoutParams(new LinearLayout.LayoutParams(LayoutMetrics.screenWidth, -2));
      PublishItemHolder holder = new PublishItemHolder(root);
      holder.bottomRow = new RelativeLayout(MainController.mainActivity);
      int corner = LayoutMetrics.paddingTiny;
      int panelColor = Dimens.marginWide;
      holder.bottomRow.setBackground(WidgetFactory.createStateBackground(corner, corner, corner, corner, GameUtils.rotateRight8(panelColor), GameUtils.rotateRight8(panelColor), 0));
      int margin = LayoutMetrics.marginMedium;
      GameUtils.alignViewTopLeft(holder.bottomRow, margin, margin, contentWidth, LayoutMetrics.buttonHeight * 8 + LayoutMetrics.marginSmall * 9);
      root.addView(holder.bottomRow);
      holder.footer = new RelativeLayout(MainController.mainActivity);
      // The footer height leaves 2 marginLarge above and below the badge, which is centred
      // horizontally at (contentWidth - footerHeight) / 2.
      GameUtils.alignViewTopLeft(holder.footer, LayoutMetrics.marginMedium, 0, contentWidth, LayoutMetrics.footerHeight + LayoutMetrics.marginLarge * 4);
      root.addView(holder.footer);
      holder.badge = WidgetFactory.createLogoView(MainController.mainActivity, LayoutMetrics.footerHeight);
      int footerHeight = LayoutMetrics.footerHeight;
      GameUtils.alignViewTopLeft(holder.badge, (contentWidth - LayoutMetrics.footerHeight) / 2, LayoutMetrics.marginLarge * 2, footerHeight, footerHeight);
      holder.footer.addView(holder.badge);
      int iconCorner = LayoutMetrics.paddingTiny;
      holder.icon = WidgetFactory.createRoundedView(MainController.mainActivity, iconCorner, iconCorner, iconCorner, iconCorner);
      holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
      holder.icon.setImageBitmap(MainController.canvasBackgroundBitmap);
      int iconMargin = LayoutMetrics.marginSmall;
      // The icon and the no-preview label share the same box, so hiding the label reveals the
      // image beneath it.
      GameUtils.alignViewTopLeft(holder.icon, iconMargin, iconMargin, previewWidth, previewHeight);
      holder.bottomRow.addView(holder.icon);
      holder.titleView = WidgetFactory.createTrimmedTextView(MainController.mainActivity, LocalizedStrings.noPreview);
      int titleMargin = LayoutMetrics.marginSmall;
      GameUtils.alignViewTopLeft(holder.titleView, titleMargin, titleMargin, previewWidth, previewHeight);
      holder.bottomRow.addView(holder.titleView);

      int top = LayoutMetrics.marginSmall;
      int labelWidth = (int) (LayoutMetrics.buttonHeight * 2.0F);
      // Rows 1 and 2 start to the right of the preview, one marginSmall past it.
      int left = LayoutMetrics.marginSmall * 2 + previewWidth;
      int labelColor = Dimens.gapSmallAlias3;
      int versionCorner = LayoutMetrics.paddingTiny;
      TextView versionLabel = WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.version, versionCorner, 0.0F, 0.0F, versionCorner, GameUtils.rotateRight8(labelColor));
      GameUtils.alignViewTopLeft(versionLabel, left, top, labelWidth, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(versionLabel);
      left += labelWidth;
      // Leaves room for the attachment button, which is 2 button heights wide, and for four gaps:
      // the left margin, the gap after the preview, the gap before the attachment button and the
      // right margin.
      int versionWidth = contentWidth - previewWidth - labelWidth - LayoutMetrics.marginSmall * 4 - LayoutMetrics.buttonHeight * 2;
      int openCorner = LayoutMetrics.paddingTiny;
      holder.openButton = WidgetFactory.createStyledButton(MainController.mainActivity, "", 0.0F, openCorner, openCorner, 0.0F);
      GameUtils.alignViewTopLeft(holder.openButton, left, top, versionWidth, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(holder.openButton);
      left += versionWidth + LayoutMetrics.marginSmall;
      int editCorner = LayoutMetrics.paddingTiny;
      holder.editButton = WidgetFactory.createStyledButton(MainController.mainActivity, "", editCorner, editCorner, editCorner, editCorner);
      int editHeight = LayoutMetrics.buttonHeight;
      GameUtils.alignViewTopLeft(holder.editButton, left, top, editHeight * 2, editHeight);
      holder.bottomRow.addView(holder.editButton);

      // Each following row starts one buttonHeight plus marginSmall lower.
      top += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
      int categoryLeft = LayoutMetrics.marginSmall * 2 + previewWidth;
      int categoryCorner = LayoutMetrics.paddingTiny;
      TextView categoryLabel = WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.category, categoryCorner, 0.0F, 0.0F, categoryCorner, GameUtils.rotateRight8(labelColor));
      GameUtils.alignViewTopLeft(categoryLabel, categoryLeft, top, labelWidth, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(categoryLabel);
      int deleteCorner = LayoutMetrics.paddingTiny;
      holder.deleteButton = WidgetFactory.createStyledButton(MainController.mainActivity, "", 0.0F, deleteCorner, deleteCorner, 0.0F);
      // Three margins are subtracted here: the left edge, the gap after the preview and the right
      // edge.
      GameUtils.alignViewTopLeft(holder.deleteButton, categoryLeft + labelWidth, top, contentWidth - previewWidth - labelWidth - LayoutMetrics.marginSmall * 3, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(holder.deleteButton);

      top += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
      // Rows 3 to 8 span the full width, with a wider label column of 2.5 button heights.
      int fieldLabelWidth = (int) (LayoutMetrics.buttonHeight * 2.5F);
      int fieldWidth = contentWidth - fieldLabelWidth;
      int rowLeft = LayoutMetrics.marginSmall;
      int titleCorner = LayoutMetrics.paddingTiny;
      TextView titleLabel = WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.titleLabel, titleCorner, 0.0F, 0.0F, titleCorner, GameUtils.rotateRight8(labelColor));
      GameUtils.alignViewTopLeft(titleLabel, rowLeft, top, fieldLabelWidth, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(titleLabel);
      int shareCorner = LayoutMetrics.paddingTiny;
      holder.shareButton = WidgetFactory.createStyledButton(MainController.mainActivity, "", 0.0F, shareCorner, shareCorner, 0.0F);
      holder.shareButton.setLines(1);
      // This width puts the right edge at contentWidth - marginSmall: marginSmall + label +
      // (contentWidth - label) - 2 * marginSmall.
      GameUtils.alignViewTopLeft(holder.shareButton, rowLeft + fieldLabelWidth, top, fieldWidth - LayoutMetrics.marginSmall * 2, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(holder.shareButton);

      rowLeft = LayoutMetrics.marginSmall;
      top += LayoutMetrics.buttonHeight + rowLeft;
      int authorCorner = LayoutMetrics.paddingTiny;
      TextView authorLabel = WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.authorLabel, authorCorner, 0.0F, 0.0F, authorCorner, GameUtils.rotateRight8(labelColor));
      GameUtils.alignViewTopLeft(authorLabel, rowLeft, top, fieldLabelWidth, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(authorLabel);
      int publishCorner = LayoutMetrics.paddingTiny;
      holder.publishButton = WidgetFactory.createStyledButton(MainController.mainActivity, "", 0.0F, publishCorner, publishCorner, 0.0F);
      holder.publishButton.setLines(1);
      GameUtils.alignViewTopLeft(holder.publishButton, rowLeft + fieldLabelWidth, top, fieldWidth - LayoutMetrics.marginSmall * 2, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(holder.publishButton);

      rowLeft = LayoutMetrics.marginSmall;
      top += LayoutMetrics.buttonHeight + rowLeft;
      int descriptionCorner = LayoutMetrics.paddingTiny;
      TextView descriptionLabel = WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.introduction, descriptionCorner, 0.0F, 0.0F, descriptionCorner, GameUtils.rotateRight8(labelColor));
      GameUtils.alignViewTopLeft(descriptionLabel, rowLeft, top, fieldLabelWidth, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(descriptionLabel);
      int uploadCorner = LayoutMetrics.paddingTiny;
      holder.uploadButton = WidgetFactory.createStyledButton(MainController.mainActivity, "", 0.0F, uploadCorner, uploadCorner, 0.0F);
      holder.uploadButton.setLines(1);
      GameUtils.alignViewTopLeft(holder.uploadButton, rowLeft + fieldLabelWidth, top, fieldWidth - LayoutMetrics.marginSmall * 2, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(holder.uploadButton);

      rowLeft = LayoutMetrics.marginSmall;
      top += LayoutMetrics.buttonHeight + rowLeft;
      int tagsCorner = LayoutMetrics.paddingTiny;
      TextView tagsLabel = WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.tag, tagsCorner, 0.0F, 0.0F, tagsCorner, GameUtils.rotateRight8(labelColor));
      GameUtils.alignViewTopLeft(tagsLabel, rowLeft, top, fieldLabelWidth, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(tagsLabel);
      int previewCorner = LayoutMetrics.paddingTiny;
      holder.previewButton = WidgetFactory.createStyledButton(MainController.mainActivity, "", 0.0F, previewCorner, previewCorner, 0.0F);
      holder.previewButton.setLines(1);
      GameUtils.alignViewTopLeft(holder.previewButton, rowLeft + fieldLabelWidth, top, fieldWidth - LayoutMetrics.marginSmall * 2, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(holder.previewButton);

      rowLeft = LayoutMetrics.marginSmall;
      top += LayoutMetrics.buttonHeight + rowLeft;
      int extraCorner = LayoutMetrics.paddingTiny;
      holder.dateView = WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.extraLabel, extraCorner, 0.0F, 0.0F, extraCorner, GameUtils.rotateRight8(labelColor));
      GameUtils.alignViewTopLeft(holder.dateView, rowLeft, top, fieldLabelWidth, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(holder.dateView);
      int extraLeft = rowLeft + fieldLabelWidth;
      // Sized so that the extra label, the extra button, a gap, the mode label and the square
      // checkbox end one marginSmall from the card's right edge.
      int extraWidth = contentWidth - fieldLabelWidth * 2 - LayoutMetrics.marginSmall * 3 - LayoutMetrics.buttonHeight;
      int moreCorner = LayoutMetrics.paddingTiny;
      holder.moreButton = WidgetFactory.createStyledButton(MainController.mainActivity, "", 0.0F, moreCorner, moreCorner, 0.0F);
      GameUtils.alignViewTopLeft(holder.moreButton, extraLeft, top, extraWidth, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(holder.moreButton);
      int modeLeft = extraLeft + extraWidth + LayoutMetrics.marginSmall;
      int modeCorner = LayoutMetrics.paddingTiny;
      holder.sizeView = WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.modeLabel, modeCorner, 0.0F, 0.0F, modeCorner, GameUtils.rotateRight8(labelColor));
      GameUtils.alignViewTopLeft(holder.sizeView, modeLeft, top, fieldLabelWidth, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(holder.sizeView);
      holder.playButton = WidgetFactory.createCheckboxButton(MainController.mainActivity);
      int playSize = LayoutMetrics.buttonHeight;
      GameUtils.alignViewTopLeft(holder.playButton, modeLeft + fieldLabelWidth, top, playSize, playSize);
      holder.bottomRow.addView(holder.playButton);

      rowLeft = LayoutMetrics.marginSmall;
      top += LayoutMetrics.buttonHeight + rowLeft;
      // Leaves room for the square action button and three margins, so this row also ends one
      // marginSmall from the right edge.
      int statusWidth = contentWidth - LayoutMetrics.buttonHeight - LayoutMetrics.marginSmall * 3;
      int statusCorner = LayoutMetrics.paddingTiny;
      holder.countView = WidgetFactory.createTrimmedStyledTextView(MainController.mainActivity, "", statusCorner, statusCorner, statusCorner, statusCorner, GameUtils.rotateRight8(labelColor));
      GameUtils.alignViewTopLeft(holder.countView, rowLeft, top, statusWidth, LayoutMetrics.buttonHeight);
      holder.bottomRow.addView(holder.countView);
      int saveLeft = rowLeft + statusWidth + LayoutMetrics.marginSmall;
      int saveCorner = LayoutMetrics.paddingTiny;
      holder.saveButton = WidgetFactory.createSetIconButton(MainController.mainActivity, saveCorner, saveCorner, saveCorner, saveCorner);
      int saveSize = LayoutMetrics.buttonHeight;
      GameUtils.alignViewTopLeft(holder.saveButton, saveLeft, top, saveSize, saveSize);
      holder.bottomRow.addView(holder.saveButton);

      holder.topRow = new RelativeLayout(MainController.mainActivity);
      int overlayCorner = LayoutMetrics.paddingTiny;
      holder.topRow.setBackground(WidgetFactory.createStateBackground(overlayCorner, overlayCorner, overlayCorner, overlayCorner, GameUtils.rotateRight8(136), GameUtils.rotateRight8(136), 0));
      // Swallows touches so the item cannot be edited while the overlay is shown.
      holder.topRow.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
         }
      });
      holder.topRow.setVisibility(8);
      // The overlay is added last, with MATCH_PARENT (-1) on both axes, so it covers the whole
      // card and sits above it; bind shows it only for status 1.
      holder.bottomRow.addView(holder.topRow, -1, -1);
      return holder;
   }
}
