/*
 * Drives the map tab through the find-route dialog and the update prompt. Each test launches the
 * app, opens tab 0 and waits for the update alert first, so that a late update alert can't become
 * the latest alert dialog that findRoute reads. findRoute fills both fields, presses the positive
 * button and idles the main looper once. Background geocoding still has to be awaited with
 * AppDriver.waitFor on the loading dialog.
 */
package org.gallavex.subwayhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Route by address (geocoding through the server) and the update check on the map tab. */
@RunWith(RobolectricTestRunner.class)
public class FindRouteTest {
	private MapAct map;

	@Before
	public void openMap() {
		map = (MapAct) AppDriver.tab(AppDriver.launch(), 0);
		// The update check answers first (the server offers version 4)
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	private AlertDialog findRoute(String start, String end) {
		return findRoute(map, start, end);
	}

	static AlertDialog findRoute(MapAct map, String start, String end) {
		map.findViewById(R.id.map_findRoute).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.findRouteDlg_start)).setText(start);
		((EditText) dialog.findViewById(R.id.findRouteDlg_end)).setText(end);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs UI work that the click posts to the main looper; results from background threads
		// are not covered by this call.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void newerServerVersionOffersTheUpdate() {
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		assertEquals("发现新版本", shadowOf(update).getTitle().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the offer only starts a VIEW intent; the check compares its action and its
		// exact URI.
		Intent open = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.parse("http://updates.example/subway/download"), open.getData());
	}

	@Test
	public void emptyFieldShowsTheHintAndStartsNothing() {
		findRoute("王府井", "");
		assertEquals("请输入出发地和目的地", ShadowToast.getTextOfLatestToast());
		// An empty destination must stop before loading starts, so the latest dialog is still not
		// a ProgressDialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void twoKnownPlacesRouteBetweenTheirNearestStations() {
		findRoute("王府井", "中关村");
		// The latest dialog just after the click is the loading dialog, and waiting until it hides
		// waits for geocoding and routing to finish.
		final Dialog loading = ShadowDialog.getLatestDialog();
		AppDriver.waitFor(() -> !loading.isShowing());
		assertEquals(View.VISIBLE, map.findViewById(R.id.map_routeinfo).getVisibility());
		String info = ((TextView) map.findViewById(R.id.routeinfo_Text)).getText().toString();
		// The summary names the stations nearest the typed places, while the detail title below
		// keeps the typed place names.
		assertEquals("从 东四 到 五道口，约 27 分钟", info);

		map.findViewById(R.id.routeinfo_detail_btn).performClick();
		RouteDetail detail = (RouteDetail) AppDriver.follow(map);
		assertEquals("王府井 至 中关村", ((TextView) detail.findViewById(R.id.routedetail_title)).getText().toString());
		ListView list = detail.getListView();
		int rows = list.getAdapter().getCount();
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.routedetail_list_item_title);
		TextView last = (TextView) list.getAdapter().getView(rows - 1, null, list).findViewById(R.id.routedetail_list_item_title);
		// The first row walks from the start place to any line token and the boarding station; the
		// last row walks from the exit to the end place; each distance may be any decimal.
		assertTrue(first.getText().toString(), first.getText().toString().matches("起点：王府井，行至：\\S+ 东四 乘坐地铁（约[0-9.]+公里）"));
		assertTrue(last.getText().toString(), last.getText().toString().matches("出地铁，行至终点： 中关村（约[0-9.]+公里）"));
	}

	@Test
	public void pinchAfterAnAddressRouteKeepsTheIconsOnTheRoute() {
		findRoute("王府井", "中关村");
		final Dialog loading = ShadowDialog.getLatestDialog();
		AppDriver.waitFor(() -> !loading.isShowing());
		View frame = map.findViewById(R.id.map_frame_wrapper);
		AbsoluteLayout.LayoutParams start = (AbsoluteLayout.LayoutParams) map.findViewById(R.id.map_start_icon).getLayoutParams();
		AbsoluteLayout.LayoutParams end = (AbsoluteLayout.LayoutParams) map.findViewById(R.id.map_end_icon).getLayoutParams();
		MapTest.pinchOutByAQuarter(frame);

		// Each icon's tip moves with its station, to 1.25 times its map point
		AbsoluteLayout.LayoutParams zoomedStart = (AbsoluteLayout.LayoutParams) map.findViewById(R.id.map_start_icon).getLayoutParams();
		AbsoluteLayout.LayoutParams zoomedEnd = (AbsoluteLayout.LayoutParams) map.findViewById(R.id.map_end_icon).getLayoutParams();
		// Example: an icon at x 100 has its tip at 116, which scales to 145, so its new x is 129;
		// y uses its 39-pixel tip offset the same way, and the (int) casts truncate.
		assertEquals((int) ((start.x + 16) * 1.25f) - 16, zoomedStart.x);
		assertEquals((int) ((start.y + 39) * 1.25f) - 39, zoomedStart.y);
		assertEquals((int) ((end.x + 16) * 1.25f) - 16, zoomedEnd.x);
		assertEquals((int) ((end.y + 39) * 1.25f) - 39, zoomedEnd.y);
	}

	@Test
	public void unknownPlaceClosesTheLoadingDialogWithTheHint() {
		findRoute("火星", "中关村");
		final Dialog loading = ShadowDialog.getLatestDialog();
		AppDriver.waitFor(() -> !loading.isShowing());
		assertEquals("找不到您输入的地址，请换个地址再试", ShadowToast.getTextOfLatestToast());
		// Only VISIBLE is ruled out, so both GONE and INVISIBLE pass.
		assertFalse(map.findViewById(R.id.map_routeinfo).getVisibility() == View.VISIBLE);
	}
}
