/*
 * Checks the news tab, the news detail and NewsService's notice poll against ReplacementServer's
 * answers. AppDriver.withServer swaps in a different answer for the length of one block. Stopping
 * and restarting the server inside try/finally produces a network failure and then restores the
 * server for later tests. runNoticeService takes the service intent that the map tab started, runs
 * it through Robolectric's service controller, and idleFor moves time forward before the posted
 * notifications are read. Notice state lives in the "SubwayPreferences" shared preferences.
 */
package org.gallavex.subwayhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.ReplacementServer;

/** News list, news detail and notice service, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	private Main main;

	@Before
	public void launch() {
		main = AppDriver.launch();
	}

	/**
	 * Tab 2 is the news list. news_loading going GONE marks the first fetch as finished.
	 */
	private News openNews() {
		final News news = (News) AppDriver.tab(main, 2);
		AppDriver.waitFor(() -> news.findViewById(R.id.news_loading).getVisibility() == View.GONE);
		return news;
	}

	@Test
	public void newsListShowsEachItemRefreshesAndReportsANetworkError() {
		News news = openNews();
		ListView list = news.getListView();
		assertEquals(6, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("受强降雨影响部分车站临时封闭", AppDriver.text(first, R.id.title));
		assertEquals("2012-07-20", AppDriver.text(first, R.id.info));
		assertEquals(R.drawable.news_listicon_notice,
				AppDriver.icon(first, R.id.img));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals(R.drawable.news_listicon_entain,
				AppDriver.icon(second, R.id.img));

		final View loading = news.findViewById(R.id.news_loading);
		news.findViewById(R.id.news_refresh_news).performClick();
		// The loading view appears at once on click, before the reply arrives.
		assertEquals(View.VISIBLE, loading.getVisibility());
		// The shown rows stay whole until the new list arrives
		assertEquals(6, list.getAdapter().getCount());
		// Index 5 is the last of the six old rows, and building it must still work while the
		// reload is pending.
		list.getAdapter().getView(5, null, list);
		AppDriver.waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals(6, news.getListView().getAdapter().getCount());

		// A type without its own icon shows the news icon
		AppDriver.withServer(200, "{\"news\":{\"newslist\":[{\"title\":\"新线开通\",\"date\":\"2012-12-30\","
				+ "\"type\":\"video\",\"id\":\"120\"}]}}", 0, () -> {
					news.findViewById(R.id.news_refresh_news).performClick();
					AppDriver.waitFor(() -> loading.getVisibility() == View.GONE);
					View row = list.getAdapter().getView(0, null, list);
					assertEquals("新线开通", AppDriver.text(row, R.id.title));
					assertEquals(R.drawable.news_listicon_news, AppDriver.icon(row, R.id.img));
				});

		// The finally block restarts the server even if an assertion fails, so later tests still
		// have it.
		ReplacementServer.stop();
		try {
			news.findViewById(R.id.news_refresh_news).performClick();
			AppDriver.waitFor(() -> loading.getVisibility() == View.GONE);
			assertEquals("网络错误，请您检查网络链接", ShadowToast.getTextOfLatestToast());
		} finally {
			ReplacementServer.start();
		}
	}

	@Test
	public void rowOpensTheDetailWithItsBodyAndShareSendsTheText() {
		News news = openNews();
		news.getListView().performItemClick(null, 0, 0);
		final NewsDetail detail = (NewsDetail) AppDriver.follow(news);
		assertEquals("受强降雨影响部分车站临时封闭", AppDriver.text(detail, R.id.newsdetail_title));
		assertEquals("时间：2012-07-20", AppDriver.text(detail, R.id.newsdetail_date));
		final View share = detail.findViewById(R.id.newsdetail_share);
		// The share button becomes visible once the body has loaded, so waiting on it means the
		// content text is ready to assert.
		AppDriver.waitFor(() -> share.getVisibility() == View.VISIBLE);
		assertEquals("因强降雨，部分车站出入口临时封闭。\n请乘客注意站内广播，合理安排出行。",
				AppDriver.text(detail, R.id.newsdetail_content));

		share.performClick();
		// Share starts a chooser, and the actual send intent is wrapped in its EXTRA_INTENT.
		Intent sent = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// Compared with the shown body, the shared text gains a prefix and loses the line break.
		assertEquals("【来自地铁客客户端的分享】因强降雨，部分车站出入口临时封闭。请乘客注意站内广播，合理安排出行。",
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Opening tab 0 is expected to start NewsService, which the assert checks. The service then
	 * runs with flags 0 and start id 1, and one second is allowed for the poll.
	 */
	private List<Notification> runNoticeService() {
		Activity map = AppDriver.tab(main, 0);
		Intent started = shadowOf(map).getNextStartedService();
		assertEquals(NewsService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(NewsService.class, started).create().startCommand(0, 1);
		return idleFor(1);
	}

	/** Lets {@code seconds} pass and runs what fell due on every looper, the service's too. */
	private static List<Notification> idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		// Returns the notifications currently posted, which cancelAll empties.
		return shadowOf(notifications()).getAllNotifications();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void noticeServicePostsANewNoticeOnceAndStoresItsId() {
		List<Notification> posted = runNoticeService();
		assertEquals(1, posted.size());
		Notification notice = posted.get(0);
		assertEquals("地铁通知", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("受强降雨影响部分车站临时封闭", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(NewsDetail.class.getName(), open.getComponent().getClassName());
		// The id travels as the string "106" in the intent but is stored as the int 106; the
		// preference read defaults to 0.
		assertEquals("106", open.getStringExtra("newsid"));
		assertEquals(106, main.getSharedPreferences("SubwayPreferences", Service.MODE_PRIVATE)
				.getInt("notificationStoredNewsId", 0));

		// The next poll finds the same notice and posts nothing
		notifications().cancelAll();
		assertEquals(0, idleFor(120).size());
	}

	@Test
	public void noticeOpensItsOwnDetailWhenAnEarlierNoticeWasShown() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Creates a NewsDetail PendingIntent with request code 0 and no flags, carrying 105. A
		// later matching PendingIntent made with no flags keeps these older extras, so the notice
		// must still carry 106.
		PendingIntent.getActivity(app, 0, new Intent(app, NewsDetail.class).putExtra("newsid", "105"), 0);
		Notification notice = runNoticeService().get(0);
		assertEquals("106", shadowOf(notice.contentIntent).getSavedIntent().getStringExtra("newsid"));
	}

	@Test
	public void slowNoticeServerDoesNotHoldTheMainThread() {
		// The answer comes after a 3000 delay, yet starting the service and idling one second must
		// take under two seconds of real time. The notice must then still arrive.
		AppDriver.withServer(200, "{\"hasNotice\":true,\"title\":\"首末车时间调整\",\"date\":\"2012-07-22\",\"id\":200}",
				3000, () -> {
					long start = System.nanoTime();
					Robolectric.buildService(NewsService.class).create().startCommand(0, 1);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
					assertTrue(System.nanoTime() - start < 2_000_000_000L);
					AppDriver.waitFor(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
				});
	}

	@Test
	public void noticeServicePostsNothingWhenTheSettingIsOff() {
		// Tab 4 is the More screen. The first row of the settings list switches the notice
		// setting, and the read defaults to true so that only a stored false passes.
		Activity more = AppDriver.tab(main, 4);
		more.findViewById(R.id.more_setting).performClick();
		Setting setting = (Setting) AppDriver.follow(more);
		setting.getListView().performItemClick(null, 0, 0);
		assertFalse(setting.getSharedPreferences("SubwayPreferences", Service.MODE_PRIVATE)
				.getBoolean("enableNewsNotification", true));

		assertEquals(0, runNoticeService().size());
	}
}
