/*
 * Shows a payment dialog and records each purchase's outcome as a boolean flag stored under payID
 * in GameInfo, where it can later be read or overwritten directly. Every method takes its context
 * from the OpenFeint singleton, so OpenFeint must be initialized before any call.
 */
package cn.weltalin.asxhl2007.the9payment4unity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import cn.weltalin.asxhl2007.uiframework.storage.GameInfo;

import com.openfeint.internal.OpenFeintInternal;
import com.welsatix.of.pay.PayListener;
import com.welsatix.of.pay.The9PayDialog;

public class The9PaymentFacade {
	/**
	 * Returns at once; the dialog is built and shown later on the UI thread, so the flag is only
	 * written once a callback fires.
	 */
	public static void showPaydialog(final String payID, final String name, final String description, final String order_id,
			final float unit_price, final int quantity) {

		((Activity) getContext()).runOnUiThread(new Runnable() {
			public void run() {
				Dialog d = new The9PayDialog.Builder(getContext()).create(name, description, order_id, unit_price, quantity,
						new PayListener() {
							@Override
							public void success(String orderid) {
								showText("支付成功");
								GameInfo.getInstance(getContext()).putValue(payID, true);
							}

							@Override
							public void failure(String orderid) {
								showText("支付失败");
								// Failure and cancel both store false, overwriting any earlier
								// true for the same payID.
								GameInfo.getInstance(getContext()).putValue(payID, false);
							}

							@Override
							public void cancel(String orderid) {
								showText("支付已取消");
								GameInfo.getInstance(getContext()).putValue(payID, false);
							}
						});
				d.show();

			}
		});
		
		
	}

	public static boolean getPayFlag(String payID) {
		// Yields false when nothing is stored under payID.
		boolean result = (Boolean) GameInfo.getInstance(getContext()).getData(payID, false);
		return result;
	}
	
	public static void setPayFlag(String payID, boolean flag) {
		GameInfo.getInstance(getContext()).putValue(payID, flag);
	}
	
	static void showText(final String txt) {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getContext(), txt, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Callers cast this to Activity, so OpenFeint's context must be one.
	 */
	static Context getContext() {		
		try{
			return OpenFeintInternal.getInstance().getContext();
		}catch (NullPointerException npe) {
			throw new RuntimeException("please initialize OpenFeint.", npe);
		}
	}
}
