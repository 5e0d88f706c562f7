/*
 * Opens the crowding tab (index 3) and checks each line's word and icon against the level served.
 * It then checks that refresh reloads the values, and that a stopped server, a 500 reply or a body
 * of another shape each end with the network-error toast. ICONS, WORDS and LEVELS are parallel
 * arrays in the same line order. Each level, minus one, indexes LEVEL_ICONS and LEVEL_WORDS.
 */
package org.gallavex.subwayhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ReplacementServer;

/** The crowding tab shows each line's level from the server. */
@RunWith(RobolectricTestRunner.class)
public class RoadConditionTest {
	/**
	 * Same line order as WORDS and LEVELS: 1 2 4 5 6 8 9 10 13 14 15, then YZ BT JC FS CP.
	 */
	private static final int[] ICONS = { R.id.rc_people_1, R.id.rc_people_2, R.id.rc_people_4, R.id.rc_people_5,
			R.id.rc_people_6, R.id.rc_people_8, R.id.rc_people_9, R.id.rc_people_10, R.id.rc_people_13,
			R.id.rc_people_14, R.id.rc_people_15, R.id.rc_people_yz, R.id.rc_people_bt, R.id.rc_people_jc,
			R.id.rc_people_fs, R.id.rc_people_cp };
	private static final int[] WORDS = { R.id.rct_peopletext_1, R.id.rct_peopletext_2, R.id.rct_peopletext_4,
			R.id.rct_peopletext_5, R.id.rct_peopletext_6, R.id.rct_peopletext_8, R.id.rct_peopletext_9,
			R.id.rct_peopletext_10, R.id.rct_peopletext_13, R.id.rct_peopletext_14, R.id.rct_peopletext_15,
			R.id.rct_peopletext_yz, R.id.rct_peopletext_bt, R.id.rct_peopletext_jc, R.id.rct_peopletext_fs,
			R.id.rct_peopletext_cp };
	// Served levels, lines 1 2 4 5 6 8 9 10 13 14 15 YZ BT JC FS CP: 4.5 3.5 4.2 5.3 3.8 2.4 1.5 5.0 3.0 4.0 1.2 2.0 2.7 1.8 0.9 1.0
	private static final int[] LEVELS = { 4, 3, 4, 5, 3, 2, 1, 5, 3, 4, 1, 2, 2, 1, 1, 1 };
	/**
	 * Index 0 holds level 1, the least crowded.
	 */
	private static final int[] LEVEL_ICONS = { R.drawable.rcp_1, R.drawable.rcp_2, R.drawable.rcp_3, R.drawable.rcp_4, R.drawable.rcp_5 };
	private static final String[] LEVEL_WORDS = { "非常不拥挤", "不拥挤", "正常", "比较拥挤", "非常拥挤" };

	@Test
	public void eachLineShowsItsLevelRefreshReloadsAndErrorsToast() {
		final RoadCondition crowding = (RoadCondition) AppDriver.tab(AppDriver.launch(), 3);
		final TextView lineOne = (TextView) crowding.findViewById(R.id.rct_peopletext_1);
		// Line one's text becoming non-empty marks the first load as done.
		AppDriver.waitFor(() -> lineOne.getText().length() > 0);
		for (int i = 0; i < ICONS.length; i++) {
			int level = LEVELS[i] - 1;
			assertEquals(LEVEL_WORDS[level], ((TextView) crowding.findViewById(WORDS[i])).getText().toString());
			assertEquals(LEVEL_ICONS[level],
					AppDriver.icon(crowding, ICONS[i]));
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Blanking the text means the next assertion can only pass if the refresh wrote it again.
		lineOne.setText("");
		crowding.findViewById(R.id.roadcondition_refresh).performClick();
		final Dialog loading = ShadowDialog.getLatestDialog();
		AppDriver.waitFor(() -> !loading.isShowing());
		assertEquals("比较拥挤", lineOne.getText().toString());

		// Shared by all three failure cases. Resetting the toasts first ensures the one read is
		// from this refresh.
		Runnable refreshShowsTheError = () -> {
			ShadowToast.reset();
			crowding.findViewById(R.id.roadcondition_refresh).performClick();
			final Dialog failing = ShadowDialog.getLatestDialog();
			AppDriver.waitFor(() -> !failing.isShowing());
			assertEquals("网络错误，请您检查网络链接", ShadowToast.getTextOfLatestToast());
		};
		ReplacementServer.stop();
		try {
			refreshShowsTheError.run();
		} finally {
			ReplacementServer.start();
		}

		// A failing server or a body of another shape closes the dialog with the same toast
		for (String[] answer : new String[][] { { "500", "服务器忙" }, { "200", "{\"roadcondition\":[]}" } }) {
			// The status comes as a string in the pair and is parsed here.
			AppDriver.withServer(Integer.parseInt(answer[0]), answer[1], 0, refreshShowsTheError);
		}
	}
}
