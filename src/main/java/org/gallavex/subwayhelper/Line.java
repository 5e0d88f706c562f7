/*
 * Shows the line menu screen, where each ImageButton gets its drawable and a click listener that
 * starts StationList with a "line" extra naming that line, such as "1", "YZ" or "BT". The back key
 * is intercepted to ask for confirmation before finishing. The options menu offers dialing a
 * hotline number or opening the About screen. setContentView must run before the findViewById
 * calls, because each lookup searches the inflated layout.
 */
package org.gallavex.subwayhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

public class Line extends Activity {
	/**
	 * Menu item ids, compared in onOptionsItemSelected. The gap between them has no effect on menu
	 * order, which comes from the order argument passed to menu.add.
	 */
	private static final int OPTION_HOTLINE = Menu.FIRST;
	private static final int OPTION_ABOUT = Menu.FIRST + 3;
	/**
	 * Reused by onOptionsItemSelected for each launch. The click listeners declare their own local
	 * Intent, which shadows this field.
	 */
	private Intent intent;
	/**
	 * One field per line button, each assigned and wired once in onCreate.
	 */
	private ImageButton m_line1Button,m_line2Button,m_line4Button,m_line5Button,m_line6Button,m_lineyzButton,
	                    m_line8Button,m_line9Button,m_line10Button,m_line13Button,m_line14Button,m_line15Button,m_linebtButton,
	                    m_linejcButton,m_linecpButton,m_linefsButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subwaystation);
		m_line1Button = (ImageButton)findViewById(R.id.line1);
		m_line1Button.setImageDrawable(getResources().getDrawable(R.drawable.line1));
		// Extras travel as strings, so StationList receives the key "1" rather than a number.
		// Every other button follows the same pattern with its own key.
		m_line1Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "1");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		m_line2Button = (ImageButton)findViewById(R.id.line2);
		m_line2Button.setImageDrawable(getResources().getDrawable(R.drawable.line2));
		m_line2Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "2");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
			
		});
		m_line4Button = (ImageButton)findViewById(R.id.line4);
		m_line4Button.setImageDrawable(getResources().getDrawable(R.drawable.line4));
		m_line4Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "4");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		
		m_line5Button = (ImageButton)findViewById(R.id.line5);
		m_line5Button.setImageDrawable(getResources().getDrawable(R.drawable.line5));
		m_line5Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "5");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		
		m_line6Button = (ImageButton)findViewById(R.id.line6);
		m_line6Button.setImageDrawable(getResources().getDrawable(R.drawable.line6));
		m_line6Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "6");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		
		// The lettered lines pass upper-case keys such as "YZ", matching the codes InterestPlace
		// compares against for its dot icons.
		m_lineyzButton = (ImageButton)findViewById(R.id.lineyz);
		m_lineyzButton.setImageDrawable(getResources().getDrawable(R.drawable.lineyz));
		m_lineyzButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "YZ");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		
		m_line8Button = (ImageButton)findViewById(R.id.line8);
		m_line8Button.setImageDrawable(getResources().getDrawable(R.drawable.line8));
		m_line8Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "8");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		
		m_line10Button = (ImageButton)findViewById(R.id.line10);
		m_line10Button.setImageDrawable(getResources().getDrawable(R.drawable.line10));
		m_line10Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "10");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		m_line13Button = (ImageButton)findViewById(R.id.line13);
		m_line13Button.setImageDrawable(getResources().getDrawable(R.drawable.line13));
		m_line13Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "13");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		
		m_line14Button = (ImageButton)findViewById(R.id.line14);
		m_line14Button.setImageDrawable(getResources().getDrawable(R.drawable.line14));
		m_line14Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "14");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		m_line15Button = (ImageButton)findViewById(R.id.line15);
		m_line15Button.setImageDrawable(getResources().getDrawable(R.drawable.line15));
		m_line15Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "15");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		m_linebtButton = (ImageButton)findViewById(R.id.linebt);
		m_linebtButton.setImageDrawable(getResources().getDrawable(R.drawable.linebt));
		m_linebtButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "BT");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		m_linejcButton = (ImageButton)findViewById(R.id.linejc);
		m_linejcButton.setImageDrawable(getResources().getDrawable(R.drawable.linejc));
		m_linejcButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "JC");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		m_linecpButton = (ImageButton)findViewById(R.id.linecp);
		m_linecpButton.setImageDrawable(getResources().getDrawable(R.drawable.linecp));
		m_linecpButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "CP");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		m_linefsButton = (ImageButton)findViewById(R.id.linefs);
		m_linefsButton.setImageDrawable(getResources().getDrawable(R.drawable.linefs));
		m_linefsButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "FS");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
		m_line9Button = (ImageButton)findViewById(R.id.line9);
		m_line9Button.setImageDrawable(getResources().getDrawable(R.drawable.line9));
		m_line9Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
			   Intent intent = new Intent();
			   intent.putExtra("line", "9");
			   intent.setClass(Line.this, StationList.class);
			   startActivity(intent);
						   			 
            }
		});
	}
	/**
	 * Overrides the back key so the activity closes only after the user confirms in a dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// A repeat count of zero limits this to the first press, so holding the key down does not
		// stack dialogs. Other keys and repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.quite_dialog_content);
			builder.setTitle(R.string.quite_dialog_title);
			builder.setPositiveButton(R.string.quite_dialog_confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Finishing here is what actually closes the screen, because returning true
					// below stops the default back action.
					Line.this.finish();
				}
			});
			builder.setNegativeButton(R.string.quite_dialog_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				// Cancel only dismisses the dialog, leaving the activity open.
				dialog.dismiss();
				}
			});
			builder.create().show();
			// The method returns true right away, before the user answers, because show does not
			// block and the key has been consumed.
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order arguments 1 and 4 place the hotline item before the about item. Returning true
		// makes the menu display.
		super.onCreateOptionsMenu(menu);
		menu.add(0, OPTION_HOTLINE, 1, getString(R.string.hotline))
		.setIcon(R.drawable.menu_telephone);
		menu.add(0, OPTION_ABOUT, 4, getString(R.string.about))
		.setIcon(R.drawable.menu_about);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case OPTION_HOTLINE:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call,
			// so no call permission is needed.
			intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + "010-68345678"));
			startActivity(intent);
			break;
		case OPTION_ABOUT:
			intent = new Intent();
			// About is started on top of this activity, so pressing back there returns here
			// without the confirm dialog, which belongs only to this activity's key handler.
			intent.setClass(Line.this, About.class);
			startActivity(intent);
			break;
		
		// Returning false for unknown ids leaves them unhandled, so other handlers can process
		// them.
		default:
			handled = false;
		}
		return handled;
		}

}
