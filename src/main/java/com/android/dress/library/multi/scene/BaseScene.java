/*
 * Shared base for the dress scenes: it owns a MainHandler on the main looper that turns MSG_BASE_*
 * messages into dialogs or purchase requests, and reports the user's choices to subclasses through
 * onHandle with the HANDLE_* codes. It also listens to Director lifecycle events to dismiss
 * dialogs and release the purchase and NewsBlast services. _mAlertDialog is the one dialog all
 * paths share: while it shows, new messages are dropped, and once the user confirms exit
 * _isRunning turns false and every later message is ignored.
 */
package com.android.dress.library.multi.scene;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.dress.library.multi.DressPurchase;
import com.android.dress.library.multi.DressPurchaseType;
import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.IDressPurchaseListener;
import com.android.dress.library.multi.R;
import com.android.porting.common.newsblast.NewsBlast;
import com.android.porting.common.newsblast.NewsBlastListener;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/**
 * This class is the base class of Choose Model and Dress Model Scenes, 
 * implements in common : base Menu and  UI.
 *
 */
public abstract class BaseScene extends Scene implements Director.IDirectorLifecycleListener {

	/**
	 * Message codes for _handler; callers post them and handleMessage acts on them on the main
	 * thread.
	 */
	public static final int MSG_BASE_ON_RESET = 0x1;
	public static final int MSG_BASE_ON_BACK  = 0x2;
	public static final int MSG_BASE_ON_FINISH= 0x3;
	public static final int MSG_BASE_RESTORE  = 0x4;
	public static final int MSG_BASE_PURCHASE = 0x5;
	public static final int MSG_BASE_SCREENSHOT = 0x6;
	public static final int MSG_BASE_PICTURE_SECC = 0x7;
	public static final int MSG_BASE_PICTURE_FAILED = 0x8;
	/**
	 * Result codes passed to onHandle; HANDLE_ON_BACK carries "0" when the back dialog opens, "1"
	 * when confirmed and "-1" when cancelled.
	 */
	protected static final int HANDLE_PURCHASE_SUCCESS = 0x14;
	protected static final int HANDLE_RESET_OK = 0x15;
	protected static final int HANDLE_ON_FINISH  =0x16;   
	protected static final int HANDLE_ON_BACK     =0x17;
	protected MainHandler _handler;
	protected String _sceneName;
	protected boolean _hostScene;
	/**
	 * Cleared only when exit is confirmed; gates handleMessage and the purchase message dialogs.
	 */
	private boolean _isRunning;
	/**
	 * The dialog currently or last shown; each dialog branch overwrites it, and
	 * onDirectorScreenCaptured is the only place that nulls it.
	 */
	private AlertDialog _mAlertDialog;
	private DressPurchase _dressPurchase;
	public class MainHandler extends Handler{
		public MainHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(final Message msg){
			// Messages arriving while a dialog is up are discarded, not queued: a second back
			// press during the back dialog does nothing, and neither does a purchase request.
			if(!_isRunning)
				return;
			if(_mAlertDialog != null && _mAlertDialog.isShowing())
				return;
			switch(msg.what){
			case MSG_BASE_ON_RESET:
				_mAlertDialog = new AlertDialog.Builder(
						Director.getInstance().getContext()).setTitle(R.string.str_title_Reset).setMessage(
								R.string.str_Reset).setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
			                       public void onClick(DialogInterface dialog, int whichButton) {
			                            dialog.dismiss();
										onHandle(HANDLE_RESET_OK, null);

			                       }
			                   }).setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
			                       public void onClick(DialogInterface dialog, int whichButton) {
			                           dialog.dismiss();
			                       }
			                   }).create();
				 _mAlertDialog.show();		
				break;
				
			// Subclasses hear of the back press before the user answers, then again with the
			// answer.
			case MSG_BASE_ON_BACK:
				onHandle(HANDLE_ON_BACK, "0");
				_mAlertDialog = new AlertDialog.Builder(
						Director.getInstance().getContext())
						.setMessage(R.string.dress_back_msg)
						.setTitle(R.string.dress_back_title)
						.setPositiveButton(R.string.dress_back_ok, new DialogInterface.OnClickListener() {
			                       public void onClick(DialogInterface dialog, int whichButton) {
			                            dialog.dismiss();
										onHandle(HANDLE_ON_BACK, "1");
			                       }
			                   }).setNegativeButton(R.string.dress_back_cancel, new DialogInterface.OnClickListener() {
			                       public void onClick(DialogInterface dialog, int whichButton) {
			                           dialog.dismiss();
										onHandle(HANDLE_ON_BACK, "-1");
			                       }
			                   })
								   .create();
				 _mAlertDialog.show();
				break;
				
			case MSG_BASE_ON_FINISH:
				_mAlertDialog = new AlertDialog.Builder(
						Director.getInstance().getContext()).setTitle(R.string.str_title_exit).setMessage(
								R.string.str_exit).setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
			                       public void onClick(DialogInterface dialog, int whichButton) {
			                            dialog.dismiss();
			                            // Cleared before onHandle so no later message can open a
			                            // dialog while the scene finishes.
			                            _isRunning = false;
			    						onHandle(HANDLE_ON_FINISH, null);
			                       }
			                   }).setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
			                       public void onClick(DialogInterface dialog, int whichButton) {
			                           dialog.dismiss();
			                       }
			                   }).create();
				_mAlertDialog.show();
				break;
			case MSG_BASE_RESTORE:
				FlurryAgent.logEvent("IAP - 2 - Restore Started");
				_dressPurchase.purchase(DressPurchaseType.restore);
				break;
			case MSG_BASE_PURCHASE:
				FlurryAgent.logEvent("IAP - 2 - Purchase Started");
				_dressPurchase.purchase(DressPurchaseType.purchase);
				break;
				// The user cannot cancel this progress dialog; it stays until
				// onDirectorScreenCaptured dismisses it. ProgressDialog is an AlertDialog
				// subclass, so it fits the shared field.
				case MSG_BASE_SCREENSHOT:
				    _mAlertDialog = new ProgressDialog(Director.getInstance().getContext()); 
				    _mAlertDialog.setCancelable(false);
				    ((ProgressDialog) _mAlertDialog).setMessage(Director.getInstance().getContext().getResources().getString(R.string.str_wait));
					_mAlertDialog.show();
					break;
			case MSG_BASE_PICTURE_SECC:
				 _mAlertDialog = new AlertDialog.Builder(
							Director.getInstance().getContext()).
					setMessage(R.string.str_SavedSucc).
					   setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int whichButton) {
	                            dialog.dismiss();
	                       }
	                   }).
					  create();
				 _mAlertDialog.show();
				
				break;
			 	case MSG_BASE_PICTURE_FAILED:
			 		 _mAlertDialog = new AlertDialog.Builder(
						Director.getInstance().getContext()).
				setMessage(R.string.str_SavedFailed).
				   setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                          dialog.dismiss();
                     }
                 }).
				  create();
					_mAlertDialog.show();
					break;
			default:
				break;
			}
		}
	}
	public boolean isRunning(){
		return _isRunning;
	}
	@Override
	protected boolean onBackButton(){
		// Returning true consumes the key; a host scene asks to exit, any other scene asks to go
		// back.
		if (_hostScene) {
			_handler.sendEmptyMessage(MSG_BASE_ON_FINISH);
		} else {
			_handler.sendEmptyMessage(MSG_BASE_ON_BACK);
		}
		return true;
	}
	public BaseScene(String sceneName) {
		super();
		// The handler is bound to the main looper, so dialogs are built on the UI thread whatever
		// thread sends the message.
		Director.getInstance().addLifecycleListener(this);
		_handler = new MainHandler(Director.getInstance().getContext()
				.getMainLooper());
		_sceneName = sceneName;
		_hostScene = false;
		_isRunning = true;
		registerServices();
	}
	@Override
	public void onDirectorEnded() {
		// _newsBlast exists only if doNewsBlast has run.
		if(_newsBlast != null)
			_newsBlast.breakOff();
		if(_dressPurchase != null)
		    _dressPurchase.destroy();
	}
	@Override
	public void onDirectorPaused() {
		// Dismissed but left in the field; isShowing is then false, so handleMessage accepts
		// messages again.
		if(null != _mAlertDialog)
			_mAlertDialog.dismiss();
		
	}
	@Override
	public void onDirectorResumed() {

	}

	@Override
	public void onSurfaceCreated() {

	}
	@Override
	public void onSurfaceChanged(int width, int height) {

	}

	@Override
	public void onSurfaceDestroyed() {

	}
	@Override
	public void onDirectorScreenCaptured(String file) {
		// Closes the screenshot progress dialog and clears the field when the capture completes.
		if (_mAlertDialog != null && _mAlertDialog.isShowing()) {
			_mAlertDialog.dismiss();
			_mAlertDialog = null;
		}
	}
	private void registerServices(){
		_dressPurchase = new DressPurchase(new IDressPurchaseListener() {
			@Override
			public void onPurchaseResponse(int retCode, String message) {
			    // Codes 0 and 1 are both handled as success: the message goes to the lock's
			    // unLock, and only if that returns true is the app unlocked and
			    // HANDLE_PURCHASE_SUCCESS sent with the same message. Codes 2 to 4 show the
			    // message text, 5 shows a fixed restore notice, and other codes are only logged.
			    // These dialogs skip handleMessage's isShowing check and replace _mAlertDialog.
			    switch (retCode) {
				case 0: // success
					if (Globals.getLock().unLock(message)) {
						Globals._locked = false;
						onHandle(HANDLE_PURCHASE_SUCCESS, message);
					}
					break;
				case 1: // success
					if (Globals.getLock().unLock(message)) {
						Globals._locked = false;
						onHandle(HANDLE_PURCHASE_SUCCESS, message);
					}
					break;
				case 2:
				    if(_isRunning){
    					    _mAlertDialog = new AlertDialog.Builder(
                            Director.getInstance().getContext())
    					.setMessage(message).setNegativeButton(
    							R.string.str_ok, new DialogInterface.OnClickListener() {
    								public void onClick(DialogInterface dialog,
    										int whichButton) {
    									dialog.dismiss();
    								}
    							}).create();
    					_mAlertDialog.show();
				    }
					break;
				case 3:
				    if(_isRunning){
    					_mAlertDialog = new AlertDialog.Builder(
                            Director.getInstance().getContext())
    					.setMessage(message).setNegativeButton(
    							R.string.str_ok, new DialogInterface.OnClickListener() {
    								public void onClick(DialogInterface dialog,
    										int whichButton) {
    									dialog.dismiss();
    								}
    							}).create();
    					_mAlertDialog.show();
				    }
					break;
				case 4:
				    if(_isRunning){
    					_mAlertDialog = new AlertDialog.Builder(
                            Director.getInstance().getContext())
    					.setMessage(message).setNegativeButton(
    							R.string.str_ok, new DialogInterface.OnClickListener() {
    								public void onClick(DialogInterface dialog,
    										int whichButton) {
    									dialog.dismiss();
    								}
    							}).create();
    					_mAlertDialog.show();
				    }
					break;
				case 5:
				    if(_isRunning){
    					_mAlertDialog = new AlertDialog.Builder(
                            Director.getInstance().getContext())
    					.setMessage("Restore Successfully!").setNegativeButton(
    							R.string.str_ok, new DialogInterface.OnClickListener() {
    								public void onClick(DialogInterface dialog,
    										int whichButton) {
    									dialog.dismiss();
    								}
    							}).create();
    					_mAlertDialog.show();
				    }
					break;
				}
			    Log.e("------->",""+retCode+",,"+message );
			}
		});
	}
	/**
	 * Receives the HANDLE_* codes with their data, from dialog click handlers and purchase
	 * callbacks.
	 */
	protected abstract void onHandle(int resultCode , String data);
	private NewsBlast _newsBlast = null;
	/**
	 * Creates NewsBlast on the first call only, so a listener passed on a later call is never
	 * registered; each call still resumes the news and runs doNewsBlast_always.
	 */
	protected void doNewsBlast(NewsBlastListener listener){
		if(_newsBlast == null){
			_newsBlast = new NewsBlast(Director.getInstance().getContext(), Globals._platformCode);
			if(listener != null)
			_newsBlast.registerListener(listener);
		}
		_newsBlast.continueNews();
		_newsBlast.doNewsBlast_always();
	}
}
