/*
 * Parses the server's reply to the project details request, copies its fields into the shared
 * TeamInfo and the card's text views, and fills the artist and level designer lists. It starts a
 * project download when the user has a role. The reply is read field by field, with the same
 * StringBuffer passed to every GameUtils read, so the reads must keep this order; any exception is
 * printed and otherwise ignored.
 */
package com.cybelio.gamemakerx.dialogs;

import android.os.Handler;
import android.os.Message;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.ProjectResourceTask;

class DownloadResponseHandler implements Handler.Callback
{
	DownloadClickListener listener;
	TeamInfo info;
	DownloadResponseHandler(DownloadClickListener l, TeamInfo i)
	{
		listener=l;
		info=i;
	}
	@Override
	public boolean handleMessage (Message m)
	{
		try
		{
			// The overlay is hidden first, so it goes away on failure, on an error status and on
			// an exception alike.
			MainController.instance.showLoadingOverlay(false, null);
			if (m.getData().getInt("SUCCESS")==0)
			{
				DialogBuilder dialog = DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed);
				dialog.show();
			}
			else
			{
				byte[] projData = m.getData().getByteArray("DATA");
				StringBuffer buffer = new StringBuffer("0");
				int projStatus = GameUtils.readInt(projData, buffer, true);
				// Status -1 means the next string is an error text; it is shown and nothing else
				// is parsed.
				if (projStatus == -1)
				{
					String errorText = GameUtils.readString(projData, buffer, "UNICODE", true);
					DialogBuilder dialog = DialogBuilder.createTitledMessage(MainController.mainActivity, errorText);
					dialog.show();
					return false;
				}
				// Fields are joined by ∴: six fixed fields, an artist count and names, a designer
				// count and names, then the user name. For example, counts 2 and 1 put the artists
				// at 7 and 8, the designer count at 9, the designer at 10 and the user name at 11.
				String[] projProperties = GameUtils.readString(projData, buffer, "UNICODE", true).split("∴");
				info.projectName=projProperties[0];
				info.authorName=projProperties[1];
				listener.nameView.setText(info.authorName);
				info.description=projProperties[2];
				info.version=projProperties[3];
				listener.versionView.setText(info.description+" v"+info.version);
				info.createdDate=projProperties[4];
				listener.dateView.setText(info.createdDate);
				info.ownerName=projProperties[5];
				listener.ownerView.setText(info.ownerName);
				int numArtists = Integer.valueOf(projProperties[6]);
				int index = 7;
				info.artists.removeAllElements();
				for (int i=0; i<numArtists; ++i)
				{
					info.artists.addElement(projProperties[index++]);
				}
				int numDesigners = Integer.valueOf(projProperties[index++]);
				info.levelDesigners.removeAllElements();
				for (int i=0; i<numDesigners; ++i)
				{
					info.levelDesigners.addElement(projProperties[index++]);
				}
				info.userName=projProperties[index++];
				new LabelListPopulator(listener.projectList, listener.layouts[0], info.artists, info);
				new LabelListPopulator(listener.projectList, listener.layouts[1], info.levelDesigners, info);
				info.exists();
				if (info.getRole()!=null)
				{
					// ProjectInstallCallback is created only when a role is set, so it calls
					// getRole() without a null check.
					ProjectResourceTask.downloadResource("项目", info, false, new ProjectInstallCallback(this));					
				}
				// Status 1 carries one more string after the fields, which is shown as a message.
				if (projStatus==1)
				{
					String optionalError = GameUtils.readString(projData, buffer, "UNICODE", true);
					DialogBuilder dialog = DialogBuilder.createTitledMessage(MainController.mainActivity, optionalError);
					dialog.show();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}
}
