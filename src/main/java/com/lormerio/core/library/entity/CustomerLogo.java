/*
 * Plain holder for a logo bitmap, its label and click handler.
 */
package com.lormerio.core.library.entity;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;

}
