/*
 * Title bar that inflates a layout with a left and a right button and exposes one setter per
 * button for its click handler.
 */
package org.gallavex.subwayhelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.gallavex.subwayhelper.R;

public class Titlebar01 extends RelativeLayout{
	
	private Button mLeftButton;
	private Button mRightButton;
	
	/**
	 * Inflates nothing, so both button fields stay null and the listener setters need the
	 * two-argument constructor.
	 */
	public Titlebar01(Context context)
	{
		super(context);
	}
	
	public Titlebar01(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
				( 
						Context.LAYOUT_INFLATER_SERVICE 
				); 
		inflater.inflate(R.layout.widget_titlebar01, this);
		
		mLeftButton = (Button)findViewById(R.id.widget_titlebar01_left_button);
		mRightButton = (Button)findViewById(R.id.widget_titlebar01_right_button);
		
	}
	
	/**
	 * Each call replaces any listener set before on that button.
	 */
	public void setOnLeftButtonListener(View.OnClickListener ocl)
	{
		mLeftButton.setOnClickListener(ocl);
	}
	
	public void setOnRightButtonListener(View.OnClickListener ocl)
	{
		mRightButton.setOnClickListener(ocl);
	}

}
