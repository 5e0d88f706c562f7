/*
 * Title bar that inflates its own layout and shows a title read from the XML title attribute,
 * which setTitle can replace later.
 */
package org.gallavex.subwayhelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.gallavex.subwayhelper.R;

public class Titlebar00 extends RelativeLayout {
	
	private TextView mTitle;
	
	public Titlebar00(Context context)
	{
		super(context);
	}
	
	public Titlebar00(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// The styled attribute array must be recycled once read, which happens after the loop.
		TypedArray att = context.obtainStyledAttributes(attrs, R.styleable.widget_titlebar_00);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
	    ( 
	        Context.LAYOUT_INFLATER_SERVICE 
	    ); 
		
		inflater.inflate(R.layout.widget_titlebar00, this);
		mTitle = (TextView)findViewById(R.id.widget_titlebar00_title_text);
		
		// Only indices actually set in XML are visited, so an absent title attribute leaves the
		// layout's own text in place.
		final int indexCount = att.getIndexCount();
		for(int i = 0; i<indexCount; i++)
		{
			int attr = att.getIndex(i);
			switch(attr)
			{
			case R.styleable.widget_titlebar_00_title:
				final String title = att.getString(attr);
				mTitle.setText(title);
				break;
			}
		}
		att.recycle();
	}
	
	public void setTitle(String title)
	{
		mTitle.setText(title);
	}

}
