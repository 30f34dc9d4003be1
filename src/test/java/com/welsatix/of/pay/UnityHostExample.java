package com.welsatix.of.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.weltalin.asxhl2007.the9payment4unity.The9PaymentFacade;
import com.openfeint.internal.OpenFeintInternal;
import com.welsatix.of.pay.server.PaymentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the Unity game, the payment page and the player under Robolectric, against the payment server
 * stand-in: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	static PaymentServer server;

	/** Before The9PayDialog is loaded, as it reads payment.host once. */
	@BeforeClass
	public static void startPaymentServer() throws Exception {
		if (server == null) {
			server = new PaymentServer();
			System.setProperty("payment.host", server.host());
		}
	}

	@Test
	public void buyAnItem() throws Exception {
		Activity game = Robolectric.setupActivity(Activity.class);
		OpenFeintInternal.initialize(game, "example-game");

		The9PaymentFacade.showPaydialog("sword", "Golden Sword", "A sword of gold", "order-1", 1.5f, 2);
		System.out.println("page: " + shadowOf(page()).getLastLoadedUrl());
		payment().confirm(server.publicKey());
		press(waitFor("支付中"), AlertDialog.BUTTON_POSITIVE);
		waitFor("验证支付");
		press(waitFor("支付失败"), AlertDialog.BUTTON_POSITIVE);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("pay flag: " + The9PaymentFacade.getPayFlag("sword"));
	}

	/** The WebView of the payment dialog that was shown last. */
	static WebView page() {
		return (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** What the page calls as The9Payment. */
	static The9PayDialog.JavascriptInterface payment() {
		return (The9PayDialog.JavascriptInterface) shadowOf(page()).getJavascriptInterface("The9Payment");
	}

	/** Runs the main looper until the latest dialog shows the title, for at most 40 s. */
	static AlertDialog waitFor(String title) throws InterruptedException {
		String seen = null;
		for (int i = 0; i < 800; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				seen = String.valueOf(shadowOf(dialog).getTitle());
				if (seen.equals(title)) {
					System.out.println("dialog: " + title);
					return dialog;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("waited for the dialog " + title + ", saw " + seen);
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
