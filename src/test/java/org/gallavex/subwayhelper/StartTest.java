package org.gallavex.subwayhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.TabHost;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.gallavex.subwayhelper.baseclass.FileDownloader;
import org.gallavex.subwayhelper.baseclass.FileManager;
import org.gallavex.subwayhelper.db.SubwayDBHelper;
import org.gallavex.subwayhelper.db.SubwayDataHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static final Class<?>[] TABS = { MapAct.class, Line.class, News.class, RoadCondition.class, More.class };

	@Test
	public void launcherSettlesTheDatabaseAndShowsTheTabs() {
		Main main = AppDriver.launch();

		assertTrue(new File(Environment.getExternalStorageDirectory(), SubwayDataHelper.getDBDir()).isFile());
		assertEquals(147, SubwayDBHelper.getStationNum());
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabhost);
		for (int i = 0; i < TABS.length; i++) {
			tabHost.setCurrentTab(i);
			assertEquals(TABS[i].getName(), shadowOf(shadowOf(tabHost).getCurrentTabSpec())
					.getContentAsIntent().getComponent().getClassName());
		}
		Activity map = AppDriver.tab(main, 0);
		assertTrue(map instanceof MapAct);
	}

	@Test
	public void moreOpensItsFiveScreens() {
		Activity more = AppDriver.tab(AppDriver.launch(), 4);
		int[] rows = { R.id.more_nearstation, R.id.more_interest_place, R.id.more_police, R.id.more_setting, R.id.more_about };
		Class<?>[] screens = { NearStation.class, InterestPlace.class, PoliceContact.class, Setting.class, About.class };
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static InputStream breaksAfter100Bytes() {
		return new InputStream() {
			private int read;

			@Override
			public int read() throws IOException {
				if (read++ < 100) {
					return 'x';
				}
				throw new IOException("card removed");
			}
		};
	}

	private static class Download extends FileDownloader {
		volatile boolean failed;

		@Override
		protected void onFailDownload() {
			failed = true;
		}
	}

	@Test
	public void failedCopyOrDownloadLeavesNoFileAndSaysSo() {
		AppDriver.launch();
		FileManager files = new FileManager();
		assertNull(files.writeToSDFromInputStream("subwaychina/db/copy.db", breaksAfter100Bytes()));
		assertFalse(files.isFileExist("subwaychina/db/copy.db"));
		assertNull(files.writePNGToSDFromInputStream("subwaychina/map.png", breaksAfter100Bytes()));
		assertFalse(files.isFileExist("subwaychina/map.png"));

		// A missing file, and an answer without a length
		for (final int status : new int[] { 404, 200 }) {
			AppDriver.withServer(status, "", 0, () -> {
				final Download download = new Download();
				download.downloadFiles("http://updates.example/subway/app.apk", "subwaychina/app.apk");
				AppDriver.waitFor(() -> download.failed);
				assertFalse(files.isFileExist("subwaychina/app.apk"));
			});
		}
	}
}
