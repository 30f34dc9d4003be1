/*
 * Callbacks for a payment dialog's outcome, each given the order id.
 */
package com.welsatix.of.pay;

public interface PayListener {
	public void success(String orderid);

	public void failure(String orderid);

	public void cancel(String orderid);
}
