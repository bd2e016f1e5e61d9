/*
 * Plain holder for one page: its list and image file names, its attributes, its decoded bitmap and
 * a placeholder view waiting for that bitmap.
 */
package com.cybelio.gamemakerx.pages;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;

public class Page {
    public String listFile=null;
    public String imageFile=null;
    public HashMap<String,String> attributes=new HashMap<String,String>();
    public Bitmap bitmap=null;
    public ImageView view=null;
}
