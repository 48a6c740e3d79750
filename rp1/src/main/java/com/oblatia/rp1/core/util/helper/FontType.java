/*
 * Maps a font type constant to a font file name in the app assets and loads that file as a
 * Typeface; every type, including unknown values, resolves to the same file.
 */
package com.oblatia.rp1.core.util.helper;

import android.graphics.Typeface;

import com.oblatia.rp1.core.ctx.GlobalContext;

public abstract class FontType {

	public final static int TYPE_REGULAR = 0;
	public final static int TYPE_LIGHT = 1;
	public final static int TYPE_BOLD = 2;
	
	public final static String getFont(final int type) {
		
		String filename = null;
		
		switch(type) {
		
			case TYPE_REGULAR:
				filename = "Lato-Reg.ttf";
				break;
			case TYPE_BOLD:
				filename = "Lato-Reg.ttf";
				break;
			case TYPE_LIGHT:
				filename = "Lato-Reg.ttf";
				break;
			default:
				filename = "Lato-Reg.ttf";
		
		}
		
		return filename;
		
	}
	
	public final static Typeface getTypeFace(final int type) {
		// Each call builds a new Typeface from the file name given by getFont, read through the
		// global context's assets.
		return Typeface.createFromAsset(GlobalContext.getCtx().getAssets(), FontType.getFont(type));
	}

}
