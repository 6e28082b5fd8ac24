/*
 * Wraps the in-app billing service for one activity. Construction builds a main-looper Handler,
 * registers an observer with ResponseHandler and binds a BillingService, and marks billing
 * unsupported when the installed store app is older than 2.3.4. The query, restore and
 * singlePurchase methods first ask whether billing is supported. The observer's onBillingSupported
 * answer then either restores transactions or sends queued purchase requests, chosen by the oper
 * field that the last caller set. Results reach the registered PurchaseHandler as a product list
 * or an error code, and a shared-preferences flag records a finished restore so later queries can
 * read the local purchase database. destory unbinds and unregisters.
 */
package com.android.porting.common.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.porting.common.billing.BillingService.RequestPurchase;
import com.android.porting.common.billing.BillingService.RestoreTransactions;
import com.android.porting.common.billing.Consts.PurchaseState;
import com.android.porting.common.billing.Consts.ResponseCode;
import com.android.porting.common.billing.Security.VerifiedPurchase;
import com.android.porting.common.billing.util.BillingUtil;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Purchase Class<br/>
 * <br/>
 * Checks in-app purchase support, restores and requests purchases and reports
 * the resulting product list to the registered {@link PurchaseHandler}.
 */
public class Purchase {

	public static String TAG = "RestorePurchase";
	/**
	 * Static, so every Purchase instance shares one debug setting, and each constructor overwrites
	 * it.
	 */
	static boolean debug = false;
	private MyPurchaseObserver mDungeonsPurchaseObserver;
	private BillingService mBillingService;

	private static final int MSG_DEBUGTOAST = 0;
	/**
	 * Only meaningful once isCheck is true; until then no support answer has been recorded.
	 */
	private boolean isSupported;

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		Purchase.debug = debug;
	}

	private boolean isCheck;
	/**
	 * Purchases waiting for the billing-support answer; onBillingSupported sends them and clears
	 * the list.
	 */
	private List<CatalogEntry> requestEntry;
	private Activity context;
	public static final String PREFILE = "purchasePreFile";
	public static final String DB_INITIALIZED = "db_initialized";
	public static final String DATATAG = "items";
	private Handler handler;
	/**
	 * Records the operation started last. onBillingSupported reads it to choose between restore
	 * and purchase, and the sendMSG methods read it to decide on Flurry logging. Its default of 0
	 * equals OPER_RESTORE.
	 */
	private int oper;
	private final static int OPER_RESTORE = 0x00;
	private final static int OPER_PURCHASE = 0x00 + 1;
	private PurchaseHandler responseHandler;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            You can only call this in UI Main Thread
	 */
	@Deprecated
	public Purchase(Activity activity) {
		super();
		// This constructor forces debug off for all instances, not just this one.
		debug = false;
		init(activity);

	}

	/**
	 * Support Debug Mode IAP
	 * 
	 * @param activity
	 *            Must be UI Thread
	 * @param debug
	 *            set the debug Model<br/>
	 *            true: Debug Model, can support no real test<br/>
	 *            false: normal appstore IAP
	 */
	public Purchase(Activity activity, boolean debug) {
		super();
		Purchase.debug = debug;
		init(activity);
	}

	private void init(Activity activity) {
		isSupported = false;
		isCheck = false;
		requestEntry = new ArrayList<CatalogEntry>();
		context = activity;
		// On a new instance these fields are still null, so each handler, observer and service is
		// created once per Purchase.
		if (null == handler) {
			// Bound to the main looper, so the debug toast is shown on the UI thread whichever
			// thread posts MSG_DEBUGTOAST.
			handler = new Handler(activity.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case MSG_DEBUGTOAST:
						Toast.makeText(context, "IAP Debug Model!!", Toast.LENGTH_SHORT).show();
						Log.i("----Security----", "public key:" + Security.getPublickey());
						break;
					default:
						break;
					}
				}
			};
		}

		if (null == mDungeonsPurchaseObserver) {
			mDungeonsPurchaseObserver = new MyPurchaseObserver(handler);
			// The observer stays registered until destory unregisters it, and it keeps receiving
			// billing callbacks until then.
			ResponseHandler.register(mDungeonsPurchaseObserver);
		}

		if (null == mBillingService) {
			mBillingService = new BillingService();
			mBillingService.setContext(activity);
		}

		// check google play version
		if (!checkGooglePlayVersion()) {
			// Setting isCheck with isSupported false makes doRestore and singlePurchase report
			// RESULT_BILLING_UNAVAILABLE without asking the service.
			isSupported = false;
			isCheck = true;
		}
	}

	/**
	 * register the callback handler
	 * @param responseHandler
	 */
	public void register(PurchaseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	/**
	 * only restore and never query local
	 */
	public void restore() {
		// Unlike query, this ignores the DB_INITIALIZED flag and always goes to the billing
		// service when a network is available.
		if (!BillingUtil.checkNetwork(context)) {
			sendMSG_error(null, ResponseCode.RESULT_NETWORKERROR);
		} else {
			doRestore();
		}

	}

	/**
	 * Returns true only for store versions 2.3.4 and later. For example, "3.0" passes on the major
	 * version, "2.4" passes on the second part, "2.3.4" passes on the third, and "2.3" or "2.3.3"
	 * fail. A missing store package also yields false.
	 */
	private boolean checkGooglePlayVersion() {
		boolean result = false;
		String vername;
		try {
			vername = context.getPackageManager().getPackageInfo("com.android.vending", PackageManager.GET_CONFIGURATIONS).versionName;
			// String.split takes a regular expression in which "." matches any character, so dots
			// are turned into commas and the split is done on a literal comma.
			vername = vername.replace(".", ",");
			String[] vs = vername.split(",");

			int major = Integer.parseInt(vs[0]);
			if (major > 2) {
				result = true;
			} else if (major == 2) {
				if (vs.length > 1) {
					int subversion = Integer.parseInt(vs[1]);
					if (subversion > 3) {
						result = true;
					} else if (subversion == 3) {
						if (vs.length > 2) {
							int mversion = Integer.parseInt(vs[2]);
							if (mversion >= 4) {
								result = true;
							} else {
								result = false;
							}
						} else {
							result = false;
						}
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}

		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}

		return result;
	}

	/**
	 * query local database first
	 */
	public void query() {

		// Once a restore has completed, the answer comes from the local purchase database and
		// needs no network or billing service.
		boolean isUpdate = context.getSharedPreferences(Purchase.PREFILE, Context.MODE_PRIVATE).getBoolean(DB_INITIALIZED, false);
		if (isUpdate) {
			sendMSG_success(readBilling());
		} else {
			if (!BillingUtil.checkNetwork(context)) {
				sendMSG_error(null, ResponseCode.RESULT_NETWORKERROR);
			} else {
				doRestore();
			}
		}
	}

	private void sendMSG_error(String catalogId, ResponseCode code) {
		if (null != responseHandler) {
			responseHandler.errorResponse(catalogId, code);
		}
		// Only purchase outcomes are logged, and never in debug mode. BILLING_UNAVAILABLE is
		// logged as SERVICE_UNAVAILABLE, CANCELED is logged as USER_CANCELED, and any unlisted
		// code is logged as RESULT_ERROR.
		if (oper == OPER_PURCHASE && !debug) {
			Map<String, String> articleParams = new HashMap<String, String>();
			switch (code) {
			case RESULT_USER_CANCELED:
				articleParams.put("Purchase Result", ResponseCode.RESULT_USER_CANCELED.toString());
				break;
			case RESULT_SERVICE_UNAVAILABLE:
				articleParams.put("Purchase Result", ResponseCode.RESULT_SERVICE_UNAVAILABLE.toString());
				break;
			case RESULT_BILLING_UNAVAILABLE:
				articleParams.put("Purchase Result", ResponseCode.RESULT_SERVICE_UNAVAILABLE.toString());
				break;
			case RESULT_NETWORKERROR:
				articleParams.put("Purchase Result", ResponseCode.RESULT_NETWORKERROR.toString());
				break;
			case RESULT_CANCELED:
				articleParams.put("Purchase Result", ResponseCode.RESULT_USER_CANCELED.toString());
				break;
			default:
				articleParams.put("Purchase Result", ResponseCode.RESULT_ERROR.toString());
				break;
			}
			FlurryAgent.logEvent("IAP - Purchase", articleParams);
		}
	}

	private void sendMSG_success(List<CatalogEntry> data) {
		if (null != responseHandler) {
			responseHandler.pruchaseResponse(data);
		}
		if (oper == OPER_PURCHASE && !debug) {
			Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("Purchase Result", ResponseCode.RESULT_OK.toString());
			FlurryAgent.logEvent("IAP - Purchase", articleParams);
		}
	}

	private void doRestore() {
		// Handles three states. With no support answer yet, it only sends a check and
		// onBillingSupported starts the restore later. If that check cannot be sent, the state
		// becomes unsupported with no error reported now, and the next call reports one. With a
		// known answer, it restores or reports RESULT_BILLING_UNAVAILABLE.
		oper = OPER_RESTORE;
		if (!isCheck) {
			if (!mBillingService.checkBillingSupported("inapp")) {
				isCheck = true;
				isSupported = false;
			}
		} else if (isCheck && isSupported) {
			mBillingService.restoreTransactions();
		} else {
			sendMSG_error(null, ResponseCode.RESULT_BILLING_UNAVAILABLE);
		}
	}

	/**
	 * only query local billing database
	 */
	public void queryLocal() {
		// When no restore has completed, the handler receives null rather than an empty list.
		boolean isUpdate = context.getSharedPreferences(Purchase.PREFILE, Context.MODE_PRIVATE).getBoolean(DB_INITIALIZED, false);
		if (isUpdate) {
			sendMSG_success(readBilling());
		} else {
			sendMSG_success(null);
		}
	}

	/**
	 * in-app purchase one catalogEntry Class<br />
	 * if In-app supported, will make the purchase transaction in the activity<br />
	 * 
	 * @param catalog
	 */
	public void singlePurchase(CatalogEntry catalog) {
		// oper is set before the debug branch, so a later observer callback treats this as a
		// purchase.
		oper = OPER_PURCHASE;
		if (debug) {
			Log.i(TAG, "IAP Debug mode!!!");

			// Debug mode bypasses the store. It records the item locally and sets the initialized
			// flag, so later query and queryLocal calls include it.
			handler.sendEmptyMessage(MSG_DEBUGTOAST);
			// insert local database
			debugInsert(catalog);
			List<CatalogEntry> entries = new ArrayList<CatalogEntry>();
			entries.add(catalog);
			sendMSG_success(entries);
			return;
		}

		if (!BillingUtil.checkNetwork(context)) {
			sendMSG_error(null, ResponseCode.RESULT_NETWORKERROR);
			return;
		}

		// Check first
		if (!isCheck) {
			// Queued before the check so onBillingSupported can send it. Each call made while
			// still unchecked queues its entry and sends another check.
			requestEntry.add(catalog);
			// check supported
			if (!mBillingService.checkBillingSupported("inapp")) {
				isCheck = true;
				isSupported = false;
				// The check could not be sent, so this entry is dropped and no error is reported
				// for it.
				requestEntry.remove(catalog);
			}
		} else if (isCheck && isSupported) {
			// The outcome arrives later through onRequestPurchaseResponse and
			// onPurchaseStateChange.
			mBillingService.requestPurchase(catalog.catalogId, "inapp", null);
		} else {
			sendMSG_error(null, ResponseCode.RESULT_BILLING_UNAVAILABLE);
		}

	}

	private void debugInsert(CatalogEntry catalog) {
		PurchaseDatabase mPurchaseDatabase = new PurchaseDatabase(context);
		// Records a quantity of 1 for the item.
		mPurchaseDatabase.updatePurchasedItem(catalog.catalogId, 1);
		mPurchaseDatabase.close();

		SharedPreferences preferences = context.getSharedPreferences(Purchase.PREFILE, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean(DB_INITIALIZED, true);
		editor.commit();
	}

	/**
	 * Close the Purchase Session
	 */
	public void destory() {
		// After this, the observer receives no callbacks, so no further responses reach the
		// PurchaseHandler.
		mBillingService.unbind();
		ResponseHandler.unregister(mDungeonsPurchaseObserver);
	}

	private boolean restoreDatabase() {
		// Returns true when the initialized flag is set. Otherwise it starts a restore and returns
		// false.
		boolean result = true;
		boolean isUpdate = context.getSharedPreferences(Purchase.PREFILE, Context.MODE_PRIVATE).getBoolean(DB_INITIALIZED, false);
		if (!isUpdate) {
			result = false;
			// when not init, request restore transition
			mBillingService.restoreTransactions();
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Each row becomes an entry with an empty first argument, the product id from column 0 and
	 * MANAGED. The cursor and database are closed before returning.
	 */
	protected ArrayList<CatalogEntry> readBilling() {
		ArrayList<CatalogEntry> data = new ArrayList<CatalogEntry>();
		PurchaseDatabase mPurchaseDatabase = new PurchaseDatabase(context);
		Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();

		while (cursor.moveToNext()) {
			data.add(new CatalogEntry("", cursor.getString(0), Managed.MANAGED));
		}
		cursor.close();
		mPurchaseDatabase.close();
		return data;
	}

	// =======================private Class ===================================
	// Observer forwarding billing results to the response handler.
	private class MyPurchaseObserver extends PurchaseObserver {
		public MyPurchaseObserver(Handler handler) {
			super(context, handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			// The answer is recorded first, so later calls act on it directly instead of checking
			// again.
			isCheck = true;
			isSupported = supported;
			if (debug) {
				Log.i(TAG, "======supported: " + supported);
			}
			// A null type is treated as "inapp", "subs" answers are ignored, and any other type
			// reports RESULT_ERROR.
			if (type == null || type.equals("inapp")) {

				if (supported) {
					// Purchases drain the whole queue at once; a restore issues a single
					// restoreTransactions call.
					if (oper != OPER_RESTORE) {
						for (CatalogEntry catalogEntry : requestEntry) {
							mBillingService.requestPurchase(catalogEntry.catalogId, "inapp", null);
						}
						requestEntry.clear();
					} else {
						mBillingService.restoreTransactions();
					}

				} else {
					sendMSG_error(null, ResponseCode.RESULT_BILLING_UNAVAILABLE);
				}

			} else if (!type.equals("subs")) {
				sendMSG_error(null, ResponseCode.RESULT_ERROR);
			}
		}

		@Override
		public void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
		}

		@Override
		public void onPurchaseStateChange(ArrayList<VerifiedPurchase> purchases) {
			if (debug)
				Log.i(TAG, "responseHandler:" + responseHandler + "====" + "onPurchaseStateChange:" + purchases.size());
			// Only PURCHASED entries are reported; canceled and refunded ones are dropped. Success
			// is sent even when the resulting list is empty.
			List<CatalogEntry> result = new ArrayList<CatalogEntry>();
			for (VerifiedPurchase verify : purchases) {
				if (verify.purchaseState == PurchaseState.PURCHASED) {
					result.add(new CatalogEntry("", verify.productId, Managed.MANAGED));
				} else if (verify.purchaseState == PurchaseState.CANCELED || verify.purchaseState == PurchaseState.REFUNDED) {
				}
			}
			sendMSG_success(result);
		}

		@Override
		public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {
			if (debug)
				Log.i(TAG, "============onRequestPurchaseResponse:" + request.mProductId);
			// RESULT_OK only means the request reached the server, so nothing is sent here; the
			// item arrives through onPurchaseStateChange.
			if (responseCode == ResponseCode.RESULT_OK) {
				if (debug) {
					Log.i(TAG, "purchase was successfully sent to server");
				}
			} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
				if (debug) {
					Log.i(TAG, "user canceled purchase");
				}
				sendMSG_error(request.mProductId, responseCode);
			} else {
				if (debug)
					Log.i(TAG, "purchase failed");
				sendMSG_error(request.mProductId, responseCode);
			}

		}

		@Override
		public void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode) {

			if (responseCode == ResponseCode.RESULT_OK) {
				if (debug)
					Log.i(TAG, "恢复数据完成" + responseCode.toString());
				// mark the local purchase database as initialized
				SharedPreferences preferences = context.getSharedPreferences(Purchase.PREFILE, Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putBoolean(DB_INITIALIZED, true);
				editor.commit();
			} else {
				if (debug)
					Log.d(TAG, "RestoreTransactions error: " + responseCode + "  responseHandler:" + responseHandler + "  " + this);
				sendMSG_error(null, responseCode);
			}
		}

		@Override
		public void onError(ResponseCode errorCode) {
			// Errors are forwarded without a product id.
			sendMSG_error(null, errorCode);
		}

	}
}
