package com.cybelio.gamemakerx.tab3_studio.admin;

/**
 * One record of the admin review list. AdminListPanel fills it from the list reply, in the
 * server's field order; AdmAdapter shows it in one row.
 */
public class ReviewItem {
	public long id;
	public int type;
	public long entryId;
	public long targetId;
	public float version;
	public int versionCode;
	public String title;
	public String author;
	public String description;
	public String tags;
	public String summary;
	public String link;
	public String url;
	public String baseDir;
	public String line1;
	public String line2;
	public String line3;
	public String line4;
	public int level;
	public int mode;
	public int status;
	public float rating;
}
