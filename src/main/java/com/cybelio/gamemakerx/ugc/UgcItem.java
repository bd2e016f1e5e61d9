/*
 * Holds one content listing's data as public fields; compareTo orders items by descending
 * productId, so a sort puts the highest id first.
 */
package com.cybelio.gamemakerx.ugc;

public class UgcItem implements Comparable<UgcItem> {
	public int mode;
	public int downloadCount;
	public long ownerId;
	public long productId;
	public float rating;
	public long timestamp;
	public String title;
	public String authorName;
	public int count;
	public long size;
	public String description;
	@Override
	public int compareTo(UgcItem another) {
		return Long.compare(another.productId, productId);
	}
}
