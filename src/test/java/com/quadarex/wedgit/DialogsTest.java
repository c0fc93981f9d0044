package com.quadarex.wedgit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadarex.FakeServer;
import com.quadarex.activity.VideoPlayerActivity;
import com.quadarex.bean.Channel;
import com.quadarex.broadcast.USBBroadcastReceiver;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import evdetor.com.R;

/** The player's dialogs, opened as the activity opens them, with the test's handler as the parent. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private Activity activity;
	private final List<Message> sent = new ArrayList<Message>();
	private Handler parent;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles the message after handleMessage.
				sent.add(Message.obtain(msg));
			}
		};
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private Message last(int what) {
		// Searching from the end returns the latest message with that code; the error lists
		// everything sent.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).what == what) {
				return sent.get(i);
			}
		}
		throw new AssertionError("no message " + what + " in " + sent);
	}

	@Test
	public void fileDialogSendsTheChosenTextFileAndAScanOfRootReportsNothingFound() throws Exception {
		File usb = new File(activity.getFilesDir(), "usb");
		usb.mkdirs();
		File txt = new File(usb, "channels.txt");
		Files.write(txt.toPath(), "a|http://a\n".getBytes("UTF-8"));
		// The mounted broadcast, with the folder as its data, is where the file dialog looks.
		new USBBroadcastReceiver().onReceive(activity,
				new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
		MyAlertDialog_File dialog = new MyAlertDialog_File(activity, R.style.dialog, parent);
		dialog.show();
		ListView list = (ListView) dialog.findViewById(R.id.file_list);
		idle(100);
		// The folder holds one text file, so one entry.
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		idle(100);
		// Choosing it sends message 40 whose data carries the file path.
		assertEquals(txt.getPath(), last(40).getData().getString("path"));

		// Unmounted without data, the dialog has no folder to list.
		new USBBroadcastReceiver().onReceive(activity, new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
		new MyAlertDialog_File(activity, R.style.dialog, parent, true, parent).show();
		idle(100);
		// The scan variant must send message 377; last throws if it did not.
		last(377);
	}

	@Test
	public void searchFindsAChannelByCodeAndSendsItOnConfirm() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.page("/vip/get_playbill.php", "<channel name=\"自建1\" code=\"00001\" icon=\"\" total_play_time=\"60\" "
					+ "way_display=\"false\" uname=\"\"><item id=\"1\" src=\"http://h/a.mp4\" playtime=\"60\" time=\"00:00\" "
					+ "title=\"A\" dowload_url=\"\" step_from=\"\"/></channel>");
			MyAlertDialog_Serach dialog = new MyAlertDialog_Serach(activity, R.style.dialog, parent);
			dialog.show();
			GridView keys = (GridView) dialog.findViewById(R.id.dialog_serach_gridview);
			// Positions 3,3,3,3,0 type "00001": 3 gives "0" and 0 gives "1". Position 11 adds no
			// digit.
			for (int key : new int[] { 3, 3, 3, 3, 0, 11 }) {
				keys.performItemClick(null, key, key);
			}
			assertEquals("00001", ((android.widget.TextView) dialog.findViewById(R.id.dialog_serach_text)).getText().toString());
			// Waits up to 100 × 20 ms; the exact class is compared so that a subclass does not end
			// the wait.
			for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().getClass() != MyAlertDialog.class; i++) {
				Thread.sleep(20);
				idle(20);
			}
			MyAlertDialog confirm = (MyAlertDialog) ShadowDialog.getLatestDialog();
			confirm.findViewById(R.id.ibt_dialog_positive).performClick();
			idle(100);
			Channel found = (Channel) last(48).obj;
			assertEquals("自建1", found.title);
			assertEquals("103", found.type);
			// The code is sent as the only query parameter.
			assertEquals("00001", server.queries.get("/vip/get_playbill.php").replace("code=", ""));
		}
	}

	@Test
	public void userCentreSyncsOncePerOfferAndDoesNotUnbindAnUnboundUser() {
		MyAlertDialog_User dialog = new MyAlertDialog_User(activity, R.style.dialog, parent, null);
		dialog.show();
		// With an empty key, the bind choice sends nothing, and of two sync clicks only the first
		// sends.
		dialog.setKey("");
		dialog.findViewById(R.id.dialog_user_bind_relative).performClick();
		dialog.findViewById(R.id.dialog_user_syn_relative).performClick();
		dialog.findViewById(R.id.dialog_user_syn_relative).performClick();
		idle(100);
		assertEquals(1, sent.size());
		assertEquals(9, sent.get(0).what);
		// setSynFlag offers sync again, so one more click sends a second 9.
		dialog.setSynFlag();
		dialog.findViewById(R.id.dialog_user_syn_relative).performClick();
		idle(100);
		assertEquals(2, sent.size());
		assertEquals(9, sent.get(1).what);
	}

	@Test
	public void exitDialogRunsTheExitListenerAndTheSourcePromptResetsThePlayerFlags() {
		final boolean[] exited = { false };
		BackAlertDialog back = new BackAlertDialog(activity, R.style.dialog);
		back.setPositiveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				exited[0] = which == DialogInterface.BUTTON_POSITIVE;
			}
		});
		back.setNegativeButton(null);
		back.show();
		// The poster gallery is never wider than the screen.
		assertTrue(back.findViewById(R.id.back_gallery).getLayoutParams().width <= com.quadarex.util.AliliveApplication.screenWidth);
		back.findViewById(R.id.back_linear_exit).performClick();
		assertTrue(exited[0]);

		// Non-default values, so that the source dialog's "over" choice is shown to reset them.
		VideoPlayerActivity.timeshow = false;
		VideoPlayerActivity.stopcurr = 7;
		MyAlertDialog_Source source = new MyAlertDialog_Source(activity, R.style.dialog_soure);
		MediaControllerTV.buildersource = source;
		source.show();
		source.findViewById(R.id.soure_over).performClick();
		assertFalse(VideoPlayerActivity.isoversourec);
		assertTrue(VideoPlayerActivity.timeshow);
		assertEquals(0, VideoPlayerActivity.stopcurr);
		// Closing the source dialog also clears the controller's reference to it.
		assertNull(MediaControllerTV.buildersource);
	}

	@Test
	public void promptsCallTheirButtons() {
		final List<String> clicked = new ArrayList<String>();
		MyAlertDialog_Subcribe subscribe = new MyAlertDialog_Subcribe(activity, R.style.dialog);
		subscribe.setYesClick(v -> clicked.add("subscribe"));
		subscribe.setDetail("新闻");
		subscribe.setTime("20:00");
		subscribe.show();
		subscribe.findViewById(R.id.dialog_subcribe_text_yes).performClick();
		MyAlertDialog_Update update = new MyAlertDialog_Update(activity, R.style.dialog);
		update.setYesClick(v -> clicked.add("update"));
		update.show();
		update.findViewById(R.id.dialog_update_text_yes).performClick();
		MyAlertDialogUpdateProgress progress = new MyAlertDialogUpdateProgress(activity, R.style.dialog);
		progress.setPositive((d, w) -> clicked.add("progress"));
		progress.show();
		// The percentage label follows the value, e.g. 40 gives "40%".
		progress.setProgress(40);
		progress.findViewById(R.id.update_dialog_positive).performClick();
		assertEquals("[subscribe, update, progress]", clicked.toString());
		assertEquals("40%", ((android.widget.TextView) progress.findViewById(R.id.seekbar_num)).getText().toString());
		MyAlertDialog_App app = new MyAlertDialog_App(activity, R.style.dialog);
		app.show();
		// The app dialog stays open after a second of idling.
		idle(1000);
		assertTrue(app.isShowing());
	}

	/** As on the remote: each choice shows its word, and RIGHT goes from one choice to the next. */
	@Test
	public void everyChoiceShowsAWordAndRightReachesTheNext() {
		DialogInterface.OnClickListener none = (d, which) -> { };
		Dialog confirm = new MyAlertDialog.Builder(activity, true).setTitle(R.string.play_or_not)
				.setPositiveButton(none).setNegativeButton(none).create();
		confirm.show();
		MyAlertDialog_Update update = new MyAlertDialog_Update(activity, R.style.dialog);
		update.show();
		MyAlertDialog_Subcribe subscribe = new MyAlertDialog_Subcribe(activity, R.style.dialog);
		subscribe.setDetail("新闻");
		subscribe.show();
		MyAlertDialog_Source source = new MyAlertDialog_Source(activity, R.style.dialog_soure);
		source.show();
		MyAlertDialog_User user = new MyAlertDialog_User(activity, R.style.dialog, parent, null);
		user.show();
		// Idling lets layout run so widths are non-zero.
		idle(100);
		assertChoices(confirm, R.id.ibt_dialog_positive, R.id.ibt_dialog_native);
		assertChoices(update, R.id.dialog_update_text_yes, R.id.dialog_update_text_cancel, R.id.dialog_update_text_noprompt);
		assertChoices(subscribe, R.id.dialog_subcribe_text_yes, R.id.dialog_subcribe_text_cancel,
				R.id.dialog_subcribe_text_noprompt);
		assertChoices(source, R.id.soure_change, R.id.soure_over, R.id.soure_off);
		assertChoices(user, R.id.dialog_user_bind_relative, R.id.dialog_user_syn_relative, R.id.dialog_user_about_relative);
		// The user dialog's titles must also chain by RIGHT.
		assertChoices(user, R.id.dialog_user_syn_title, R.id.dialog_user_about_title);
	}

	private static void assertChoices(Dialog dialog, int... ids) {
		// Each choice must be shown with a width and, when it is text, must not be empty.
		for (int i = 0; i < ids.length; i++) {
			View choice = dialog.findViewById(ids[i]);
			assertTrue(choice.isShown() && choice.getWidth() > 0);
			if (choice instanceof TextView) {
				assertFalse(((TextView) choice).getText().toString().isEmpty());
			}
			// The first choice, and any choice that cannot take focus, skip the RIGHT check.
			if (i > 0 && choice.isFocusable()) {
				assertEquals(choice, dialog.findViewById(ids[i - 1]).focusSearch(View.FOCUS_RIGHT));
			}
		}
	}
}
