/*
 * Drives the payment flow under Robolectric through The9PaymentFacade and checks the page URL,
 * dialogs, toasts and pay flags. Most tests open a payment dialog, call the page's JavaScript
 * interface, then press alert buttons through UnityHostExample helpers, which idle the main looper
 * until a given title shows. A local HTTP server reports an order as paid only once a test has
 * marked it. Pay flags and OpenFeint setup are static and outlive each test.
 */
package com.welsatix.of.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static com.welsatix.of.pay.UnityHostExample.page;
import static com.welsatix.of.pay.UnityHostExample.payment;
import static com.welsatix.of.pay.UnityHostExample.press;
import static com.welsatix.of.pay.UnityHostExample.server;
import static com.welsatix.of.pay.UnityHostExample.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.weltalin.asxhl2007.the9payment4unity.The9PaymentFacade;
import com.openfeint.internal.OpenFeintInternal;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
	private Activity game;

	/**
	 * A listener that does nothing, for create calls that need a non-null one.
	 */
	private final PayListener ignored = new PayListener() {
		public void success(String orderid) {}
		public void failure(String orderid) {}
		public void cancel(String orderid) {}
	};

	/**
	 * Starts the payment server only if none exists yet, and sets payment.host before any payment
	 * dialog is built.
	 */
	@BeforeClass
	public static void startPaymentServer() throws Exception {
		UnityHostExample.startPaymentServer();
	}

	/**
	 * Each test gets a fresh Activity and OpenFeint app id game, which shows up as game_id; this
	 * also restores the instance that wrongCallsToCreateAreRefused clears.
	 */
	@Before
	public void startGame() {
		game = Robolectric.setupActivity(Activity.class);
		OpenFeintInternal.initialize(game, "game");
	}

	@Test
	public void buyingOpensThePaymentPageForTheItem() throws Exception {
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		The9PaymentFacade.showPaydialog("sword", "Golden Sword", "gold", "order-1", 1.5f, 2);
		String url = shadowOf(page()).getLastLoadedUrl();
		// The expected MD5 input is description, unit price, quantity and udid joined: gold, 1.5,
		// 2, 356938035643809.
		byte[] md5 = MessageDigest.getInstance("MD5").digest("gold1.52356938035643809".getBytes("utf-8"));
		// The title is cut to ten characters (Golden Swo), price is 1.5 × 2 = 3.0, the ids are
		// null with no user signed in, and the MD5 is 32 zero-padded hex digits.
		assertEquals("http://" + server.host() + "/payment/pass9/new?[payment][user_id]=null&[payment][consumer_id]=null"
				+ "&[payment][title]=Golden Swo&[payment][quantity]=2&[payment][unit_price]=1.5&[payment][price]=3.0"
				+ "&[payment][chanel_id]=android&[payment][game_id]=game&[payment][description]=gold"
				+ "&[payment][udid]=356938035643809&[payment][md5]=" + String.format("%032x", new BigInteger(1, md5))
				+ "&[payment][sp_order_id]=" + spOrderId() + "&[payment][order_id]=order-1", url);
	}

	@Test
	public void confirmedPaymentSetsThePayFlag() throws Exception {
		The9PaymentFacade.showPaydialog("sword", "Golden Sword", "gold", "order-2", 1.5f, 2);
		// The confirm check looks up the random sp_order_id, not order-2, so that id is the one
		// marked paid.
		server.markPaid(spOrderId());
		payment().confirm(server.publicKey());
		press(waitFor("支付中"), AlertDialog.BUTTON_POSITIVE);
		press(waitFor("支付成功"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(The9PaymentFacade.getPayFlag("sword"));
	}

	@Test
	public void paymentNeverMadeFailsAfterFivePolls() throws Exception {
		// Set true first, so the false at the end cannot come from an unset key.
		The9PaymentFacade.setPayFlag("sword", true);
		The9PaymentFacade.showPaydialog("sword", "Golden Sword", "gold", "order-3", 1.5f, 2);
		payment().confirm(server.publicKey());
		press(waitFor("支付中"), AlertDialog.BUTTON_POSITIVE);
		// With nothing marked paid, the server keeps answering NOT_PAID; the failure dialog must
		// take over 20 s to appear, within the 40 s that waitFor allows.
		long start = System.currentTimeMillis();
		press(waitFor("支付失败"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(System.currentTimeMillis() - start > 20000);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(The9PaymentFacade.getPayFlag("sword"));
	}

	@Test
	public void paidBeforeChecksTheOrderWhileShowingProgress() throws Exception {
		// paidBefore checks the game's own order id, so order-4 is the one marked paid; 3.0
		// matches 1.5 × 2.
		server.markPaid("order-4");
		The9PaymentFacade.showPaydialog("sword", "Golden Sword", "gold", "order-4", 1.5f, 2);
		payment().paidBefore("order-4", "3.0", server.publicKey());
		press(waitFor("支付成功"), AlertDialog.BUTTON_POSITIVE);
		// A progress dialog titled 验证支付 must have been shown during the check.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(
				d -> d instanceof ProgressDialog && "验证支付".equals(String.valueOf(shadowOf((ProgressDialog) d).getTitle()))));
		assertTrue(The9PaymentFacade.getPayFlag("sword"));
	}

	@Test
	public void givingUpAsksFirstAndCancels() throws Exception {
		The9PaymentFacade.setPayFlag("sword", true);
		The9PaymentFacade.showPaydialog("sword", "Golden Sword", "gold", "order-5", 1.5f, 2);
		Dialog payDialog = ShadowDialog.getLatestDialog();
		The9PayDialog.JavascriptInterface payment = payment();
		payment.cancel();
		// Declining the give-up question leaves the payment dialog open.
		press(waitFor("确认放弃"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(payDialog.isShowing());
		payment.confirm(server.publicKey());
		// Negative on 支付中 asks 确认退出, whose negative brings 支付中 back; positive then starts 验证支付,
		// and positive on the next 确认退出 closes the dialog with the cancel toast.
		press(waitFor("支付中"), AlertDialog.BUTTON_NEGATIVE);
		press(waitFor("确认退出"), AlertDialog.BUTTON_NEGATIVE);
		press(waitFor("支付中"), AlertDialog.BUTTON_POSITIVE);
		press(waitFor("验证支付"), AlertDialog.BUTTON_POSITIVE);
		press(waitFor("确认退出"), AlertDialog.BUTTON_POSITIVE);
		assertFalse(payDialog.isShowing());
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		assertFalse(The9PaymentFacade.getPayFlag("sword"));
	}

	@Test
	public void linksOffThePaymentSiteGoToTheBrowser() {
		The9PaymentFacade.showPaydialog("sword", "Golden Sword", "gold", "order-8", 1.5f, 2);
		WebView page = page();
		WebViewClient client = shadowOf(page).getWebViewClient();
		// A page on the payment host stays in the WebView and starts no activity.
		client.onPageStarted(page, "http://" + server.host() + "/payment/pass9/help", null);
		assertNull(shadowOf(game).getNextStartedActivity());
		// Any other host goes to the browser as an ACTION_VIEW intent for the same URL.
		client.onPageStarted(page, "http://help.example/pay", null);
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://help.example/pay", browser.getDataString());
	}

	@Test
	public void payFlagsAreKeptPerItem() {
		The9PaymentFacade.setPayFlag("sword", true);
		The9PaymentFacade.setPayFlag("shield", false);
		assertTrue(The9PaymentFacade.getPayFlag("sword"));
		assertFalse(The9PaymentFacade.getPayFlag("shield"));
		assertFalse(The9PaymentFacade.getPayFlag("unknown"));
	}

	@Test
	public void wrongCallsToCreateAreRefused() throws Exception {
		The9PayDialog.Builder builder = new The9PayDialog.Builder(game);
		// A null listener fails with NullPointerException, and a price of 0 × 3 = 0 fails with
		// RuntimeException.
		assertEquals("payListener is null!",
				assertThrows(NullPointerException.class, () -> builder.create("t", "d", "o", 1, 1, null)).getMessage());
		assertEquals("unit_price * quantity == 0 ... please check parameters.",
				assertThrows(RuntimeException.class, () -> builder.create("t", "d", "o", 0, 3, ignored)).getMessage());

		// Null title, description and order id become empty values in the URL.
		The9PayDialog dialog = builder.create(null, null, null, 1, 1, ignored);
		dialog.show();
		String url = shadowOf(page()).getLastLoadedUrl();
		assertTrue(url, url.contains("[title]=&") && url.contains("[description]=&") && url.endsWith("[order_id]="));

		// Clears the static OpenFeint instance by reflection so that create sees it uninitialized.
		Field instance = OpenFeintInternal.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		assertEquals("please initialize OpenFeint.",
				assertThrows(RuntimeException.class, () -> builder.create("t", "d", "o", 1, 1, ignored)).getMessage());
	}

	/** The fresh UUID that the loaded page URL carries as sp_order_id. */
	private static String spOrderId() {
		// Takes the 36-character UUID between sp_order_id= and the next &; with no match,
		// replaceAll returns the whole URL unchanged.
		return shadowOf(page()).getLastLoadedUrl().replaceAll(".*\\[sp_order_id\\]=([-0-9a-f]{36})&.*", "$1");
	}
}
