package com.welsatix.of.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.weltalin.asxhl2007.the9payment4unity.The9PaymentFacade;
import com.openfeint.internal.OpenFeintInternal;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
	private Activity game;

	private final PayListener ignored = new PayListener() {
		public void success(String orderid) {}
		public void failure(String orderid) {}
		public void cancel(String orderid) {}
	};

	@Before
	public void startGame() {
		game = Robolectric.setupActivity(Activity.class);
		OpenFeintInternal.initialize(game, "game");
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
		assertEquals("payListener is null!",
				assertThrows(NullPointerException.class, () -> builder.create("t", "d", "o", 1, 1, null)).getMessage());
		assertEquals("unit_price * quantity == 0 ... please check parameters.",
				assertThrows(RuntimeException.class, () -> builder.create("t", "d", "o", 0, 3, ignored)).getMessage());

		The9PayDialog dialog = builder.create(null, null, null, 1, 1, ignored);
		dialog.show();
		String url = shadowOf(page(dialog)).getLastLoadedUrl();
		assertTrue(url, url.contains("[title]=&") && url.contains("[description]=&") && url.endsWith("[order_id]="));

		Field instance = OpenFeintInternal.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		assertEquals("please initialize OpenFeint.",
				assertThrows(RuntimeException.class, () -> builder.create("t", "d", "o", 1, 1, ignored)).getMessage());
	}

	static WebView page(The9PayDialog dialog) {
		return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}
}
