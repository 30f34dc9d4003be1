/*
 * Shows a payment web page in a full-screen WebView dialog, then polls a payment server to check
 * the result. Builder.create builds the page URL from the order details, the OpenFeint user and
 * app IDs and the device IMEI, and hands the dialog a JSON validation record. Page scripts call
 * back through a JavaScript bridge. Its confirm call supplies a public key that encrypts the
 * record. The user's complete-payment tap then starts a background thread that posts the record to
 * the confirm endpoint for up to five counted attempts. Alert dialogs for each state, a progress
 * dialog and a cancel prompt replace the WebView, and PayListener receives success, failure or
 * cancel with the caller's order id once the user acknowledges the result. The flags waiting,
 * canceled, finished and candismiss coordinate the polling thread with these dialogs.
 */
package com.welsatix.of.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.openfeint.api.OpenFeint;
import com.openfeint.internal.OpenFeintInternal;
import com.welsatix.of.pay.utils.DeviceInfo;
import com.welsatix.of.pay.utils.MD5;
import com.welsatix.of.pay.utils.RSAUtil;
import com.welsatix.of.pay.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * A Dialog whose content is a single WebView. It closes itself only after candismiss is set by one
 * of its own confirmation buttons, so outside dismiss calls are ignored until then.
 */
public class The9PayDialog extends Dialog {

	private static final boolean DEBUG = false;

	/**
	 * 已经支付过了
	 */
	private static final String ALREADY_PAID = "ALREADY_PAID";

	/**
	 * 提交的数据不合规范
	 */
	private static final String DATA_INVALID = "DATA_INVALID";

	/**
	 * 支付流程已完成
	 */
	private static final String FINISHED = "FINISHED";

	/**
	 * 支付订单不存在
	 */
	private static final String NOT_EXIST = "NOT_EXIST";

	/**
	 * 订单未支付
	 */
	private static final String NOT_PAID = "NOT_PAID";
	
	private String url;
	/**
	 * The caller's order id, passed unchanged to every PayListener callback.
	 */
	private String order_id;
	private Context context;
	private PayListener payListener;
	private WebView webView;
	/**
	 * Checked by dismiss; only the confirm buttons of the result dialogs and the cancel prompt set
	 * it.
	 */
	private boolean candismiss;
	/**
	 * Starts as plain JSON from Builder; the bridge's confirm replaces it with the encrypted form
	 * and paidBefore with a freshly built one, and the polling thread sends whatever it holds.
	 */
	private String validateData;
	/**
	 * Created in onCreate; bridge calls and the polling thread post their UI work through it.
	 */
	private Handler handler;
	/**
	 * Set by dismiss so that results posted later by the polling thread no longer open dialogs.
	 */
	private boolean finished;
	private ProgressDialog pd;
	/**
	 * Keeps the polling loop running; cleared on a success reply or by confirming the Cancel
	 * state.
	 */
	private boolean waiting = true;
	/**
	 * Checked by the polling thread after each reply, so that it quits without posting a result.
	 */
	private boolean canceled;
	/**
	 * The key supplied by the page, used both to encrypt the request and to decrypt the server
	 * reply.
	 */
	private String publicKey;
	/**
	 * Set once the page has called confirm; from then on the back key no longer opens the cancel
	 * prompt.
	 */
	private boolean clickOK = false;
	/**
	 * The state dialog currently shown, kept so the next showDialog or showProgressDialog can
	 * close it.
	 */
	private AlertDialog myDialog;
	
	/**
	 * Read once when the class loads; the system property payment.host overrides the server name
	 * used for the page URL, the confirm endpoint and the WebView host checks.
	 */
	private static final String HOST = System.getProperty("payment.host", "api.payment.example");


	/**
	 * Records that polling has started at least once, so leaving the Cancel prompt returns to the
	 * progress dialog instead of the Waiting prompt.
	 */
	private boolean confirm = false;

	public static class Builder{

		private final String URL = "http://" + HOST + "/payment/pass9/new?";
		private String url = URL;
		private Context context;
		private final String[] paramsKey = new String[]{
				"user_id","consumer_id","title","quantity","unit_price","price","chanel_id","game_id","description","udid","md5","sp_order_id","order_id"};


		public Builder(Context context){
			this.context = context;
		}

		/**
		 * Formats one query pair in bracket form, e.g. getParam("quantity", "3") gives
		 * "[payment][quantity]=3"; the value is appended without URL encoding.
		 */
		private String getParam(String key,String value){
			return "[payment]["+key+"]="+value;
		}



		/**
		 * Validates the inputs and appends every payment parameter to url in a fixed order, then
		 * returns a new dialog; url is restored afterwards so the same Builder can create further
		 * dialogs.
		 */
		public The9PayDialog create(String title,String description,String order_id,float unit_price,int quantity,PayListener payListener){

			// Computed as a float, e.g. quantity 3 and unit_price 0.5 give 1.5; this is also the
			// price in the validation record.
			float price = quantity * unit_price;
			// A listener and a non-zero total are required; a null title, description or order id
			// becomes an empty string.
			if(payListener == null){
				throw new NullPointerException("payListener is null!");
			}
			if(price == 0){
				throw new RuntimeException("unit_price * quantity == 0 ... please check parameters.");
			}
			if(title == null){
				title = "";
			}
			if(description == null){
				description = "";
			}
			if(order_id == null){
				order_id = "";
			}
			// OpenFeint must be initialised because the app id below comes from its internal
			// instance.
			if(OpenFeintInternal.getInstance() == null){
				throw new RuntimeException("please initialize OpenFeint.");
			}
			// A fresh UUID per call; it becomes the id in the validation record the server later
			// confirms.
			String sp_order_id = StringUtils.getUUID();
			// Without a logged-in OpenFeint user, the literal text null is sent as user_id.
			if(OpenFeint.isUserLoggedIn()){
				url += getParam("user_id", OpenFeint.getCurrentUser().userID());
			}else{
				url += getParam("user_id", "null");
			}
			url += "&"+getParam("consumer_id", "null");

			//只保留前10个字符
			if(title == null){
				title = "";
			}
			// Titles longer than 10 characters are cut, e.g. "Gold coin pack" becomes "Gold coin
			// ".
			if(title.length() > 10){
				title = title.substring(0, 10);
			}
			url += "&"+getParam("title",title);
			
			
			url += "&"+getParam("quantity",""+quantity);
			url += "&"+getParam("unit_price",""+unit_price);
			
			url += "&"+getParam("price",""+(quantity * unit_price));
			
			url += "&"+getParam("chanel_id",OpenFeintInternal.appStore);
			url += "&"+getParam("game_id",OpenFeintInternal.getInstance().getAppID());
			
			
			url += "&"+getParam("description",description);
			url += "&"+getParam("udid",DeviceInfo.getIMEI(context));
			// The checksum is taken over description, unit price, quantity and IMEI joined as
			// text, e.g. "Gold"+"0.5"+"3"+imei, with an empty second argument.
			String md5 = MD5.encrypt((description+unit_price+quantity+DeviceInfo.getIMEI(context)).getBytes(),"");
			url += "&"+getParam("md5",md5);
			
			
			url += "&"+getParam("sp_order_id",sp_order_id);
			url += "&"+getParam("order_id",order_id);

			
			
			// Takes the text after the last slash, up to the first '?' and before any '.',
			// URL-encodes it and substitutes it back into url. When no parameter value contains a
			// slash, this text is the path segment new, which encoding leaves unchanged.
			int lastSlash = url.lastIndexOf('/');
			String lastSegment = url.substring(lastSlash + 1);
			String fileName = lastSegment.split("\\?")[0];
			String baseName = fileName.split("\\.")[0];
			String encoded;
			try {
				encoded = URLEncoder.encode(baseName,"utf-8");
			} catch (UnsupportedEncodingException e) {
				encoded = DATA_INVALID;
				Log.e("PaySdk", e.getMessage());
				e.printStackTrace();
			}
			// URLEncoder writes spaces as '+'; here they become %20.
			encoded = encoded.replace("+", "%20");
			url = url.replace(baseName, encoded);
			// The validation record carries the generated sp_order_id, while the listener later
			// receives the caller's order_id.
			The9PayDialog dialog = new The9PayDialog(context, url,order_id, getValidateData(sp_order_id,""+(price)),payListener);
			// Needed because url grows through +=; without this reset, the next create would
			// append to this query.
			url = URL;
			return dialog;
		}

		/**
		 * Plain JSON such as {"id":"<uuid>","price":"1.5"}; it is encrypted later, once the page
		 * supplies a key.
		 */
		private String getValidateData(String sp_order_id,String price) {
			String json = "{\"id\":\""+sp_order_id+"\",\"price\":\""+price+"\"}";
			return json;
		}

	}

	/**
	 * Swapped into the alert's internals by showDialog. It forwards only the three button codes to
	 * the click listener carried in msg.obj and ignores every other message.
	 */
	class ButtonHandler extends Handler {
		// Button clicks have Message.what as the BUTTON{1,2,3} constant

		private WeakReference<DialogInterface> mDialog;

		/**
		 * Holds the dialog weakly, so a queued message does not keep it alive; onClick may then
		 * receive null.
		 */
		public ButtonHandler(DialogInterface dialog) {
			mDialog = new WeakReference<DialogInterface>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(),
						msg.what);
				break;
			}
		}
	}

	protected The9PayDialog(Context context, String url,String order_id, String validateData,PayListener payListener) {
		super(context, android.R.style.Widget_WebView);
		this.context = context;
		this.url = url;
		this.order_id = order_id;
		this.payListener = payListener;
		this.validateData = validateData;
	}

	protected The9PayDialog(Context context, int theme) {
		super(context, theme);
	}

	protected The9PayDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/** Called when the dialog is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The handler is created here, on the thread that shows the dialog, before the bridge is
		// registered, because bridge calls and the polling thread rely on it.
		super.onCreate(savedInstanceState);
		handler = new Handler();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		webView = new WebView(context);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new WebClient());
		WebSettings settings = webView.getSettings();
		// JavaScript is needed for page scripts to reach the bridge; with caching off, each load
		// fetches the page from the server.
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Exposes confirm, cancel and paidBefore to page scripts.
		webView.addJavascriptInterface(new JavascriptInterface(), "The9Payment");
		setContentView(webView, params);
		webView.loadUrl(url);
	}

	/**
	 * Keeps navigation to the payment host inside the WebView and sends any other address to the
	 * system.
	 */
	class WebClient extends WebViewClient{
		@Override
		public void onLoadResource(WebView view, String url) {
			// The base class is called only for resources from HOST, or when the API level is
			// above Eclair MR1.
			if(url.contains(HOST) || Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1){
				super.onLoadResource(view, url);
			}
		}

		/**
		 * Load errors are ignored; no dialog opens and no listener call follows.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A page outside HOST opens through an ACTION_VIEW intent, and the WebView stops
			// loading it so that it stays on the payment page.
			if(url.contains(HOST)){
				super.onPageStarted(view, url, favicon);
			}else{
				//打开系统网页
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  //跳转到URL
				context.startActivity(i);
				view.stopLoading();
			}
		}


	}

	@Override
	public void dismiss() {
		// Setting finished before closing makes showDialog ignore any result posted afterwards.
		if(candismiss){
			finished = true;
			super.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before the page has called confirm, back asks for confirmation instead of closing;
		// afterwards the default Dialog handling applies.
		if(keyCode == KeyEvent.KEYCODE_BACK && !clickOK){
			showCancelDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Methods called by page scripts. WebView invokes them off the UI thread, so each one posts
	 * its UI work to handler.
	 */
	class JavascriptInterface{

		@android.webkit.JavascriptInterface
		public void confirm(final String publicKey) {
			// Set at once, outside the posted task, so a back press that arrives before the task
			// runs already skips the cancel prompt.
			clickOK = true;
			handler.post(new Runnable() {

				@Override
				public void run() {
					The9PayDialog.this.publicKey = publicKey;
					try {
						// Encrypts the Builder's record with the page's key; if encryption throws,
						// validateData stays plain JSON.
						validateData = RSAUtil.encryptPuclic(publicKey, validateData);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The page is hidden and the Waiting prompt takes over; polling starts only
					// when the user taps its complete-payment button.
					webView.setVisibility(View.INVISIBLE);
					showDialog(State.Waiting);
				}


			});

		}

		@android.webkit.JavascriptInterface
		public void cancel() {
			handler.post(new Runnable() {

				@Override
				public void run() {
					showCancelDialog();
				}


			});
		}

		/**
		 * 先前已支付
		 */
		@android.webkit.JavascriptInterface
		public void paidBefore(final String order_id,final String price,final String publicKey) {
			// Verification starts at once, using the order id and price the page supplies instead
			// of the generated record.
			handler.post(new Runnable() {

				@Override
				public void run() {
					webView.setVisibility(View.INVISIBLE);
					// Must come before getValidateData, which encrypts with this field.
					The9PayDialog.this.publicKey = publicKey;
					validateData = getValidateData(order_id,price);
					The9PayDialog.this.confirm();
					showProgressDialog();
				}
			});
		}

		/**
		 * Same JSON layout as the Builder's record, but encrypted with publicKey; if encryption
		 * throws, this returns null, which then becomes the data sent.
		 */
		private String getValidateData(String sp_order_id,String price) {
			String json = "{\"id\":\""+sp_order_id+"\",\"price\":\""+price+"\"}";
			String content = null;
			try {
				content = RSAUtil.encryptPuclic(publicKey, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return content;
		}


	}

	/**
	 * Starts a background poll of the confirm endpoint. Each attempt posts validateData, decrypts
	 * the reply and maps it to Success, Failure or another try.
	 */
	private void confirm() {
		confirm = true;
		new Thread(){
			public void run() {
				int index = 0;
				// At most five counted attempts with a 5-second sleep after each, e.g. five
				// NOT_PAID replies end in Failure after about 25 seconds of sleep. An exception
				// skips index++ and the sleep, so that try repeats at once without being counted.
				while(waiting && index < 5){
					String host = "http://" + HOST +"/payment/pass9/confirm";
					HttpPost hp = new HttpPost(host);
					List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
					paramList.add(new BasicNameValuePair("data", validateData));
					try {
						hp.setEntity(new UrlEncodedFormEntity(paramList, "utf-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					DefaultHttpClient hc = new DefaultHttpClient();
					try {
						InputStream is = hc.execute(hp).getEntity().getContent();
						// The reply is read in 1 KB chunks into a 64 KB staging array, then copied
						// out at its exact size.
						byte [] temp = new byte[1024*64];

						byte []buffer = new byte[1024];
						int size = 0;
						int length = 0;
						while((length = is.read(buffer)) != -1){

							System.arraycopy(buffer, 0, temp, size, length);
							size += length;
						}
						byte [] content = new byte[size];
						System.arraycopy(temp, 0, content, 0, size);
						String result = new String(content,"utf-8");
						try {
							// If decryption throws, the raw reply text is compared instead.
							result = RSAUtil.decryptPublic(publicKey, result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// After a confirmed cancel, the thread stops without posting anything.
						if(canceled){
							waiting = false;
							return;
						}

						if(FINISHED.equals(result) || ALREADY_PAID.equals(result)){
							waiting = false;
							handler.post(new Runnable() {

								@Override
								public void run() {
									showDialog(The9PayDialog.State.Success);
								}
							});
							return;
						}
						// Invalid data or an unknown order ends the thread with Failure; any other
						// reply, such as NOT_PAID, is tried again.
						if(DATA_INVALID.equals(result) || NOT_EXIST.equals(result)){
							handler.post(new Runnable() {

								@Override
								public void run() {
									showDialog(The9PayDialog.State.Failure);
								}
							});
							return;
						}
						index++;
						Thread.sleep(5000);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Reached when the loop ends without a deciding reply.
				handler.post(new Runnable() {
					@Override
					public void run() {
						showDialog(The9PayDialog.State.Failure);
					}
				});
			};
		}.start();
	}

	/**
	 * Replaces any progress or state dialog on screen with a new alert for the given state; does
	 * nothing once finished is set.
	 */
	private void showDialog(State state) {
		if(finished){
			return;
		}
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
		if(myDialog != null && myDialog.isShowing()){
			myDialog.dismiss();
		}
		// Reflection replaces the alert's internal mAlert.mHandler with ButtonHandler, so button
		// clicks go only to the listeners set below. If a field lookup fails, the exception is
		// swallowed and the default handler stays.
		myDialog = new AlertDialog.Builder(context).create();
		ButtonHandler buttonHandler = new ButtonHandler(myDialog);
        try {
            Field field = myDialog.getClass().getDeclaredField("mAlert");
            field.setAccessible(true);
            // 获得mAlert变量的值
            Object alert = field.get(myDialog);
            field = alert.getClass().getDeclaredField("mHandler");
            field.setAccessible(true);
            // 修改mHandler变量的值，使用新的ButtonHandler类
            field.set(alert, buttonHandler);
        } catch (Exception e) {
        }
		myDialog.setIcon(state.icon);
		myDialog.setTitle(state.title);
		myDialog.setMessage(state.message);
		// Waiting and PaidBefore offer the same two buttons: start polling with a progress dialog,
		// or open the Cancel prompt.
		switch (state) {
		case Waiting:
			myDialog.setButton("完成支付",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					confirm();
					showProgressDialog();
				}
			});

			myDialog.setButton2("放弃支付", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDialog(State.Cancel);
				}
			});
			break;
		// Failure and Success set candismiss so that both dialogs close before the listener is
		// told.
		case Failure:
			myDialog.setButton("确认",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					candismiss = true;
					dialog.dismiss();
					The9PayDialog.this.dismiss();
					payListener.failure(order_id);
				}
			});
			break;
		case Success:
			myDialog.setButton("确认",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					candismiss = true;
					dialog.dismiss();
					The9PayDialog.this.dismiss();
					payListener.success(order_id);
				}
			});
			break;

		// Confirming also sets canceled and clears waiting, so a running poll stops without
		// posting a result.
		case Cancel:
			myDialog.setButton("确认",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					candismiss = true;
					canceled = true;
					waiting =false;
					dialog.dismiss();
					The9PayDialog.this.dismiss();
					payListener.cancel(order_id);
				}
			});
			myDialog.setButton2("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(confirm){
						showProgressDialog();
					}else{
						showDialog(State.Waiting);
					}
				}
			});
			break;
		case PaidBefore:
			myDialog.setButton("完成支付",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					confirm();
					showProgressDialog();
				}
			});

			myDialog.setButton2("放弃支付", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDialog(State.Cancel);
				}
			});
			break;

		}
		// Back is swallowed and the alert cannot be cancelled, so only its buttons leave a state.
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
		myDialog.setCancelable(false);
		myDialog.show();

	}

	/**
	 * Shows the verification spinner in place of any open dialog; its button only opens the Cancel
	 * prompt, and the poll keeps running meanwhile.
	 */
	private void showProgressDialog() {
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
		if(myDialog != null && myDialog.isShowing()){
			myDialog.dismiss();
		}
		pd = new ProgressDialog(context);
		pd.setTitle("验证支付");
		pd.setMessage("正在验证支付结果，请稍候。");
		pd.setIcon(android.R.drawable.ic_dialog_info);
		pd.setCancelable(false);
		pd.setButton("放弃支付", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDialog(State.Cancel);
			}
		});
		pd.show();
	}


	/**
	 * Prompt opened by back and by the page's cancel call; it is not stored in myDialog.
	 * Confirming closes the payment dialog and reports cancel, while the other button only closes
	 * the prompt.
	 */
	private void showCancelDialog() {
		AlertDialog cancelDialog = new AlertDialog.Builder(context).create();
		cancelDialog.setIcon(android.R.drawable.ic_dialog_alert);
		cancelDialog.setTitle("确认放弃");
		cancelDialog.setMessage("您真的要放弃本次支付吗？");
		cancelDialog.setButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				candismiss = true;
				dialog.dismiss();
				The9PayDialog.this.dismiss();
				payListener.cancel(order_id);
			}
		});
		cancelDialog.setButton2("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		cancelDialog.show();

	}


	/**
	 * Icon, title and message for each alert that showDialog can build.
	 */
	enum State{
		Success(android.R.drawable.ic_dialog_info,"支付成功","点击确认返回游戏！"),
		Failure(android.R.drawable.ic_dialog_alert,"支付失败","对不起，支付失败。请确认您已经完成支付流程。"),
		Waiting(android.R.drawable.ic_dialog_info,"支付中","正在进行支付流程。完成支付后，请点击“完成支付”，以获取物品。"),
		PaidBefore(android.R.drawable.ic_dialog_info,"提示！","如果您确实已经支付过而没有得到商品，请点击下面的”完成支付“进行验证，\n要放弃支付，请点击“放弃支付”。"),
		Cancel(android.R.drawable.ic_dialog_alert,"确认退出","确认要退出支付流程吗？\n（如果在确认支付后非正常退出，可能造成支付了费用却得不到所购买的产品！）");

		int icon;
		String title;
		String message;

		State(int icon,String title,String message){
			this.icon = icon;
			this.title = title;
			this.message = message;
		}

		public String getMessage() {
			return message;
		}

	}


}
