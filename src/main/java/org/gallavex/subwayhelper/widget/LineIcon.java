/*
 * A View subclass offering the code and XML-inflation constructors, with nothing drawn or stored
 * beyond View.
 */
package org.gallavex.subwayhelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineIcon extends View {

	public LineIcon(Context context) {
		super(context);
		
	}
	public LineIcon(Context context, AttributeSet attrs){
		super(context,attrs);
		
	}

}
