// A stand-in for the payment server (a billing service, which can't be had here): an HTTP server on
// 127.0.0.1 that answers POST /payment/pass9/confirm as The9PayDialog expects. An order is paid only
// where a test's own call has marked it so.
package com.welsatix.of.pay.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class PaymentServer {
	private final KeyPair keys;
	private final HttpServer server;
	private final Set<String> paid = ConcurrentHashMap.newKeySet();

	public PaymentServer() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/payment/pass9/confirm", this::confirm);
		server.start();
	}

	/** "127.0.0.1:PORT", for the payment.host setting. */
	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	/** The key that the payment page hands to The9Payment, Base64 X.509. */
	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	public void markPaid(String orderId) {
		paid.add(orderId);
	}

	private void confirm(HttpExchange exchange) throws IOException {
		String answer = "DATA_INVALID";
		try {
			String form = new String(exchange.getRequestBody().readAllBytes(), "utf-8");
			String data = URLDecoder.decode(form.substring(form.indexOf("data=") + 5), "utf-8");
			Matcher id = Pattern.compile("\"id\":\"([^\"]*)\"").matcher(crypt(Cipher.DECRYPT_MODE, data));
			if (id.find()) {
				answer = paid.contains(id.group(1)) ? "FINISHED" : "NOT_PAID";
			}
		} catch (Exception e) {
			// data that can't be decrypted or read stays DATA_INVALID
		}
		byte[] reply;
		try {
			reply = crypt(Cipher.ENCRYPT_MODE, answer).getBytes("utf-8");
		} catch (Exception e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(200, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	/** Decrypts Base64 with the private key, or encrypts text with it into Base64. */
	private String crypt(int mode, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, keys.getPrivate());
		if (mode == Cipher.DECRYPT_MODE) {
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), "utf-8");
		}
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("utf-8")));
	}
}
