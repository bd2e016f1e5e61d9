/*
 * Plain holder for one folder: its name, its key-value properties and its pages.
 */
package com.cybelio.gamemakerx.pages;

import java.util.HashMap;
import java.util.Vector;

public class Folder {
	public String name=null;
	public HashMap<String,String> properties=new HashMap<String,String>();
	public Vector<Page> pages=new Vector<Page>();
}
