/*
 * Entry point for reporting an object: showReportDialog lists seven report types with their server
 * event codes in a parallel array, and serverUrl is the endpoint the submit step posts to.
 */
package com.cybelio.gamemakerx;

import android.util.Base64;

import com.cybelio.gamemakerx.ui.DialogBuilder;

public class ReportHelper {
	/**
	 * The system property gamemakerx.server overrides the URL. Without it, a Base64-encoded
	 * default is decoded once when the class loads.
	 */
	public static String serverUrl = System.getProperty("gamemakerx.server") != null ? System.getProperty("gamemakerx.server") : new String(Base64.decode("aHR0cDovLzEzOS4xOTkuMTEuMTczL2dhbWVtYWtlci9NYWluRW50cnlWMV8yMQ==\n",
			Base64.DEFAULT));

	public final static void showReportDialog(long objectId, int objectType, long senderId) {
		// Labels and event codes pair by index, so both arrays must keep the same length and
		// order.
		final String[] reportTypes = new String[] { "封号", "禁止评论", "禁止发弹幕", "禁止发布作品", "下架作品", "转移作品", "加入旧版个人作品" };
		final String[] reportEvents = new String[] { "99513", "99514", "99515", "99516", "99517", "99518", "99520" };
		DialogBuilder.createUntitledNumberedList(MainController.mainActivity, reportTypes, new ReportChoiceListener(reportEvents, objectId, objectType, senderId))
				.show();
	}
}
