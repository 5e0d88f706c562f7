/*
 * Compound row that inflates a layout holding a text view and two buttons, then lets a host set
 * the shown text, plain or styled, and attach one click handler per button.
 */
package org.gallavex.subwayhelper.widget;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.gallavex.subwayhelper.R;

public class RouteInfoBox extends LinearLayout {
	
	private Button mDetailBtn;
	private Button mCancelBtn;
	private TextView mText;
	
	/**
	 * Inflates nothing, so the view fields stay null and the setters need the two-argument
	 * constructor.
	 */
	public RouteInfoBox(Context context)
	{
		super(context);
	}
	
	public RouteInfoBox(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
	    ( 
	        Context.LAYOUT_INFLATER_SERVICE 
	    ); 
		
		// Passing this as root adds the inflated children to this layout so the lookups below find
		// them.
		inflater.inflate(R.layout.widget_routeinfobox, this);
		mText = (TextView)findViewById(R.id.routeinfo_Text);
		mDetailBtn = (Button)findViewById(R.id.routeinfo_detail_btn);
		mCancelBtn = (Button)findViewById(R.id.routeinfo_cancel_btn);
	}
	
	public void setOnDetailClickListener(View.OnClickListener ocl)
	{
		mDetailBtn.setOnClickListener(ocl);
	}
	
	public void setOnCancelClickListener(View.OnClickListener ocl)
	{
		mCancelBtn.setOnClickListener(ocl);
	}
	
	public void setDetailText(String text)
	{
		mText.setText(text);
	}

	public void setDetailText(Spanned fromHtml) {
		mText.setText(fromHtml);		
	}

}
