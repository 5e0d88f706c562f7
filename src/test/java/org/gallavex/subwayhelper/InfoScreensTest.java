/*
 * Checks the screens reached from the More tab, plus the back key and the options menu on the
 * other tabs. Setup launches the app and opens tab 4. open clicks a More row and then builds
 * whichever activity that click started, so each screen is reached the way a tap reaches it. row
 * builds a list row straight from the adapter, without layout or scrolling.
 */
package org.gallavex.subwayhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Setting, interest places, police contacts, about, quit dialog and options menus. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	private Main main;
	private Activity more;

	@Before
	public void launch() {
		main = AppDriver.launch();
		// Index 4 is the More tab.
		more = AppDriver.tab(main, 4);
	}

	private Activity open(int row) {
		more.findViewById(row).performClick();
		return AppDriver.follow(more);
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void settingCheckboxShowsAndStoresTheNotificationChoice() {
		Setting setting = (Setting) open(R.id.more_setting);
		CheckBoxPreference box = (CheckBoxPreference) setting.findPreference("enableNewsNotificiationCheckBox");
		assertTrue(box.isChecked());
		// The checkbox key and the stored key differ, so the stored flag is read from the
		// SubwayPreferences file rather than from the preference.
		SharedPreferences prefs = setting.getSharedPreferences("SubwayPreferences", Activity.MODE_PRIVATE);
		// Position 0 is the checkbox, and each click toggles it and writes the flag; starting from
		// checked, the three clicks give false, true, then false before the screen is opened
		// again.
		setting.getListView().performItemClick(null, 0, 0);
		assertFalse(box.isChecked());
		assertFalse(prefs.getBoolean("enableNewsNotification", true));
		setting.getListView().performItemClick(null, 0, 0);
		assertTrue(prefs.getBoolean("enableNewsNotification", false));

		// A later visit shows the stored choice
		setting.getListView().performItemClick(null, 0, 0);
		// A new activity instance has to read the stored false, not the default true.
		Setting again = (Setting) open(R.id.more_setting);
		assertFalse(((CheckBoxPreference) again.findPreference("enableNewsNotificiationCheckBox")).isChecked());
	}

	@Test
	public void interestPlacesListEachPlaceWithLineDotAndWay() {
		InterestPlace places = (InterestPlace) open(R.id.more_interest_place);
		assertEquals("周边景点", AppDriver.text(places, R.id.widget_titlebar00_title_text));
		ListView list = places.getListView();
		// There are 26 places in total; rows 0, 9, 19 and 25 sample four different line dots, so a
		// dot from an earlier line can't carry over unnoticed.
		assertEquals(26, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("古观象台", AppDriver.text(first, R.id.title));
		assertEquals("建国门站下车，C口出站，西南方向约200米即到", AppDriver.text(first, R.id.info));
		assertEquals(R.drawable.dot_1, AppDriver.icon(first, R.id.img));
		View summer = row(list, 19);
		assertEquals("颐和园", AppDriver.text(summer, R.id.title));
		assertEquals(R.drawable.dot_4, AppDriver.icon(summer, R.id.img));
		// Each place keeps its own line's dot past the first line's places
		assertEquals(R.drawable.dot_2, AppDriver.icon(row(list, 9), R.id.img));
		assertEquals(R.drawable.dot_10, AppDriver.icon(row(list, 25), R.id.img));
	}

	@Test
	public void policeListShowsEachStationAndARowDialsIt() {
		PoliceContact police = (PoliceContact) open(R.id.more_police);
		assertEquals("地铁派出所", AppDriver.text(police, R.id.widget_titlebar00_title_text));
		ListView list = police.getListView();
		assertEquals(16, list.getAdapter().getCount());
		View guo = row(list, 13);
		assertEquals("郭公庄站派出所", AppDriver.text(guo, R.id.title));
		assertEquals("北京市丰台区城铁郭公庄站内", AppDriver.text(guo, R.id.info));
		assertEquals("63984059", AppDriver.text(guo, R.id.telephone));
		assertEquals(R.drawable.dot_9, AppDriver.icon(guo, R.id.img));

		// Tapping row 13 dials the number that row displays, with the 010- prefix added in front.
		list.performItemClick(null, 13, 0);
		Intent dial = shadowOf(police).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-63984059", dial.getDataString());
	}

	@Test
	public void aboutShowsTheVersionAndTheRenderedText() {
		About about = (About) open(R.id.more_about);
		assertEquals("关于", AppDriver.text(about, R.id.widget_titlebar00_title_text));
		assertEquals("V1.0(2012073)", AppDriver.text(about, R.id.about_version_text));
		String content = AppDriver.text(about, R.id.about_content);
		assertTrue(content, content.startsWith("地铁客是一款北京地铁出行助手。\n\n· 地铁图"));
		// With no '<' left, the about text must be shown as rendered markup, not as raw tags.
		assertFalse(content.contains("<"));
	}

	@Test
	public void backKeyAsksBeforeQuittingOnEveryTab() {
		// Loops over tabs 0 to 3 of the five.
		for (int tab = 0; tab < 4; tab++) {
			Activity screen = AppDriver.tab(main, tab);
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确定要退出地铁客吗？", shadowOf(quit).getMessage().toString());
			// The negative button must leave the screen running; the second back press followed by
			// the positive button must finish it.
			quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(screen.isFinishing());

			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void optionsMenusDialTheHotlineAndOpenAbout() {
		// Tabs 1 to 3 share the same two-item menu: item 0 dials the hotline and item 1 opens
		// About.
		for (int tab = 1; tab < 4; tab++) {
			Activity screen = AppDriver.tab(main, tab);
			// RoboMenu lets onCreateOptionsMenu fill a menu without showing it.
			Menu menu = new RoboMenu(screen);
			assertTrue(screen.onCreateOptionsMenu(menu));
			assertEquals("客服热线", menu.getItem(0).getTitle());
			assertEquals("关于", menu.getItem(1).getTitle());

			screen.onOptionsItemSelected(menu.getItem(0));
			Intent dial = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:010-68345678", dial.getDataString());
			screen.onOptionsItemSelected(menu.getItem(1));
			assertEquals(About.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
