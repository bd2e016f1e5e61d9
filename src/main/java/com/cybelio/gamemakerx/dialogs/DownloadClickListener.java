/*
 * Sends a server request for one team project's details when its card is clicked. It keeps the
 * card's views so that DownloadResponseHandler can fill them in and ProjectInstallCallback can
 * later update the icon.
 */
package com.cybelio.gamemakerx.dialogs;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;

import java.util.Vector;

class DownloadClickListener implements View.OnClickListener
{
	ProjectListView projectList;
	TextView nameView;
	TextView versionView;
	TextView dateView;
	TextView ownerView;
	TeamInfo info;
	LinearLayout[] layouts;
	int position;
	ImageView iconView;
	/**
	 * Only stores references; position later picks the local project folder that an install writes
	 * into.
	 */
	DownloadClickListener(ProjectListView v, TeamInfo i, TextView n, TextView v2, TextView d, TextView t, LinearLayout[] l, int p, ImageView iv)
	{
		projectList=v;
		info=i;
		nameView=n;
		versionView=v2;
		dateView=d;
		ownerView=t;
		layouts=l;
		position=p;
		iconView=iv;
	}
	@Override
	public void onClick(View view)
	{
		// Each entry is a two-element string array, and the reply reaches DownloadResponseHandler
		// through a Handler built with this listener and the same TeamInfo.
		Vector params = new Vector();
		params.add(new String[]{"1047", "0"});
		params.add(new String[]{MainController.instance.expiryDate, "1044"});
		params.add(new String[]{info.projectName, "1039"});
		ContentLoader h2 = new ContentLoader(false, null);
		h2.sendRequest(-1, ReportHelper.serverUrl, params, new Handler(new DownloadResponseHandler(this, info)));
	}
}
