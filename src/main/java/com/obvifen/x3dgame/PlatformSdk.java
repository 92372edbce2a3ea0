/*
 * Bridges the game's script layer and the QCentroSDK platform SDK. The constructor calls _Qdinit,
 * which reads the app id and key from manifest metadata, initializes the SDK with the shared
 * callback field and registers script-callable Java functions. The game then calls the _Qd methods
 * for login, pay, role reporting, statistics and lifecycle events, and most of them forward to the
 * SDK. Results come back asynchronously through the callback, which switches on the action code
 * and passes them on to scripts through PlatformInterfaceManager.CallScriptFunc or PlatformHelper.
 * The login state, the enter-server flag and userInfoMap are shared between the game-side calls
 * and the callback.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.commonsdk.GAME_ACTION;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.PayData;
import com.obvifen.commonsdk.QCentroSDK;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.QdPluginsManager;
import com.obvifen.commonsdk.UserData;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSdk extends IQdSDKAbstract{
	private static final String TAG = PlatformSdk.class.getName();
	public static boolean isSdkExit = false;

	private static boolean isChangeAccount = false;

	private static String logPath = null;
	private Activity mContext = null;

	private int mLoginState = 0; //登陆状态：1已收到登陆回调，0未登陆
	/**
	 * Filled lazily by _QdSendStatistic from role-creation and level-change messages, and set back
	 * to null by the logout callback (action 120).
	 */
	private Map<String, Object> userInfoMap = null; // 角色等基本信息

	private boolean mEnterServerSendStatic = false;
	private boolean mCreateRoleSendStatic = false;
	private boolean mLevelChangeSendStatic = false;
	private boolean hasCTimeDirty = false;
	private String userCTime = ""; // 用户创建时间
	/**
	 * Both the id and the key hold the manifest value with its first eight characters removed;
	 * they stay null if the package lookup fails.
	 */
	private String CommonSDK_AppID = null;
	private String CommonSDK_AppKey = null;
	/**
	 * Cleared by the first _QdsetUserInfo call, and set back to true by _Qdlogout and by the
	 * logout callback, so enter-server is reported once per login session.
	 */
	private boolean canenterserver = true; // 进入服务器信息是否还未上报
	private boolean haveMessage = false;



	public PlatformSdk(Activity context) {
        // Java runs field initializers before the constructor body, so the callback field is
        // already set when _Qdinit passes it to initSDK.
        _Qdinit(context);
    }


	@Override
	public void _Qdinit(Activity context) {
		super._Qdinit(context);
		Log.e(TAG,"_Qdinit : ");


		// mContext must be set first: the manifest lookup and initSDK both use it, and every later
		// method relies on it. If the lookup throws NameNotFoundException, initSDK still runs with
		// null id and key.
		this.mContext = context;

		/** 获取appid appkey begin**/

		try {
			//从AndroidManifest.xml中获取appid appkey
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
			// Each metadata value must be at least eight characters long, because substring(8)
			// throws on a shorter string; for example, a value of eleven characters leaves the
			// last three.
			CommonSDK_AppID = appInfo.metaData.getString("CommonSDK_AppID");
			CommonSDK_AppID = CommonSDK_AppID.substring(8);
			CommonSDK_AppKey = appInfo.metaData.getString("CommonSDK_AppKey");
			CommonSDK_AppKey = CommonSDK_AppKey.substring(8);
			Log.e("x3dgame", "CommonSDK_AppID : " +CommonSDK_AppID);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Can't Read the appid and token from mainfest");
			e.printStackTrace();
		}
		/** 获取appid appkey end**/
		//调用初始化接口
		QCentroSDK.getInstance().initSDK(mContext,CommonSDK_AppID,CommonSDK_AppKey,callback);

		//注册一些自定义的Java 方法到Lua层，供Lua层调用
		registerJavaInterface();
	}


	@Override
	public void _QdopenLogin() {

		super._QdopenLogin();
		// Runs on the UI thread. Before starting the SDK login it tells the script whether a webus
		// plugin is present ("1" or "0"). The login result comes back through callback codes 110
		// or 115.
		mContext.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(QdPluginsManager.getInstance().hasWebusPlugin()){
					PlatformInterfaceManager.Instance().CallScriptFunc(
							"customer_is_open", "1");
				}else{
					PlatformInterfaceManager.Instance().CallScriptFunc(
							"customer_is_open", "0");
				}
				//调用登陆接口
				QCentroSDK.getInstance().loginSDK();
			}
		});

		
	}
	@Override
	public void _QdpreOpenLogin() {
		
	}

	@Override
	public void _QdopenYYBLogin(int type){

	}

	/**
	 * Ignores all of its arguments; unlike _QdopenLogin, it calls loginSDK on the caller's thread
	 * and sends no customer_is_open flag to the script.
	 */
	@Override
	public void _Qdlogin(String username, String password, String stringParam, Object objParam) {
		//调用登陆接口
		QCentroSDK.getInstance().loginSDK();
	}

	@Override
	public void _QdopenPay(int chargeId, int amount, int price, final int pid, int sid, int rid,
						   String platformUserId, String platformUserName, String serverName,
						   String moneyName, float exchange, String roleName,
						   String extra, String ext1, String ext2,
						   String ext3) {

		// Maps the game's numeric ids to strings for the SDK. The charge id becomes the order
		// number, and pid and ext1 to ext3 are only logged. The outcome arrives through callback
		// code 4000.
		PayData payInfo = new PayData();//封装支付信息

		payInfo.price = price;
		payInfo.amount = amount;
		payInfo.roleId = String.valueOf(rid);
		payInfo.userId = platformUserId;
		payInfo.userName = platformUserName;

		payInfo.serverId = String.valueOf(sid);
		payInfo.serverName=serverName;
		payInfo.moneyName = moneyName;
		payInfo.roleName = roleName;

		payInfo.exchange = exchange;
		payInfo.order = String.valueOf(chargeId);

		// Plain concatenation with no separator: amount 60 and moneyName "Gold" give "60Gold".
		payInfo.desc = amount + moneyName;

		payInfo.extra = extra;


		Log.i("testPay==", " pid is: " + pid);
		Log.i("testPay==", " chargeId is: " + chargeId);
		Log.i("testPay==", " price is: " + price);
		Log.i("testPay==", " amount is: " + amount);
		Log.i("testPay==", " rid is: " + rid);
		Log.i("testPay==", " platformUserId is: " + platformUserId);
		Log.i("testPay==", " platformUserName is: " + platformUserName);
		Log.i("testPay==", " sid is: " + sid);
		Log.i("testPay==", " serverName is: " + serverName);
		Log.i("testPay==", " moneyName is: " + moneyName);
		Log.i("testPay==", " exchange is: " + exchange);
		Log.i("testPay==", " roleName is: " + roleName);
		Log.i("testPay==", " extra is: " + extra);
		Log.i("testPay==", " ext1 is: " + ext1);
		Log.i("testPay==", " ext2 is: " + ext2);
		Log.i("testPay==", " ext3 is: " + ext3);

		//调用支付接口
		QCentroSDK.getInstance().openpay(payInfo);
	}

	@Override
	public void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId,
							   String platformUserName, String serverName, String roleName,
							   int roleLevel, String extraInfo) {

		// Only the first call after init or logout uploads ENTER_SERVER; later calls do nothing
		// until canenterserver is reset.
		if(canenterserver){
			UserData userInfo = new UserData();
			canenterserver = false;
			userInfo.type = GAME_ACTION.ENTER_SERVER;
			userInfo.roleId = String.valueOf(rid);
			userInfo.roleName = roleName;
			userInfo.userId = platformUserId;
			userInfo.userName = platformUserName;
			userInfo.serverId = String.valueOf(sid);
			userInfo.serverName = serverName;
			//调用上报角色信息接口，参数从上述传递进来
			userInfo.roleCTime = String.valueOf(System.currentTimeMillis());
			userInfo.roleLevel = String.valueOf(roleLevel);
			QCentroSDK.getInstance().uploadUserData(userInfo);
		}
	}
	
	@Override
	public void _QdopenUserPanel() {
		
	}

	@Override
	public void _Qdlogout(String username) {
		// Resets local state before asking the SDK to log out, so the next _QdsetUserInfo reports
		// enter-server again. Callback 120 repeats this reset and also clears userInfoMap.
		mLoginState = 0;
		canenterserver = true;

		QCentroSDK.getInstance().logoutSDK();
	}

	@Override
	public void _Qdexit() {
		QCentroSDK.getInstance().exitGame();
	}

	@Override
	public int _QdgetLoginState(String username) {
		// Always returns 0 at once. The query is posted to the UI thread through doCallFunc, so
		// any answer can only arrive later through the callback. params is captured by the
		// Runnable, so it must stay effectively final.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CommonSdkFactory.getSdk(mContext, callback).doCallFunc(12, null, params, null);
			}
		});

		return 0;
		
	}

	@Override
	public String _QdgetError(String username) {
		
		return null;
	}

	@Override
	public String _QdgetChannelId() {
        // 渠道id
		return QdPlatInfo.getInstance().getDitchId().trim();
	}

	@Override
	public String _QdgetPlatformAppId() {

		// Returns "error" when the package lookup fails. Otherwise it rereads the manifest on
		// every call and strips the same eight leading characters as _Qdinit.
		String ret = "error";
		try {
			//从AndroidManifest.xml中获取appid
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
			ret = appInfo.metaData.getString("CommonSDK_AppID");
			ret = ret.substring(8);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public void _QdplayAnimation() {
	}

	@Override
	public void _QdonResume() {
		// Each lifecycle hook here runs the superclass version first, then the matching QCentroSDK
		// method.
		super._QdonResume();
		QCentroSDK.getInstance().onResume();
		Log.i(TAG, "_QdonResume end");
	}
	@Override
	public void _QdonPause() {
		super._QdonPause();
		QCentroSDK.getInstance().onPause();
	}
	@Override
	public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the other lifecycle hooks, this one does not call the superclass method.
		QCentroSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void _QdshowDialog(String pTitle, String pMessage) {
	}
	@Override
	public void _QddoSdkQuit(final Runnable run) {
		// The run argument is not invoked here; the exit flow continues through callback codes 142
		// and 144.
		QCentroSDK.getInstance().exitSDK();
	}

	@Override
	public void _QdCallSdkFuncFromLua(int key, String arg, int callback) {
	}

	@Override
	public void _QdonStart() {
		super._QdonStart();
		QCentroSDK.getInstance().onStart();
	}

	@Override
	public void _QdonStop() {
		super._QdonStop();
		QCentroSDK.getInstance().onStop();
	}

	@Override
	public void _QdonRestart() {
		super._QdonRestart();
		QCentroSDK.getInstance().onRestart();
	}

	@Override
	public void _QdonNewIntent(Intent intent) {
		super._QdonNewIntent(intent);
		QCentroSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void _QdonDestory() {
		super._QdonDestory();
		QCentroSDK.getInstance().onDestroy();
	}

	@Override
	public boolean _QdisSdkQuit() {
		return true;
	}

	@Override
	public void _QdSendStatistic(String type,String msg) {
		Log.d(TAG, "_QdSendStatistic:"+type+", msg:"+msg);

		// The type string is mapped to an action constant through PlatformSdkAction.sHashMap;
		// types missing from that map are only logged.
		if (PlatformSdkAction.sHashMap.containsKey(type)) {
			switch (PlatformSdkAction.sHashMap.get(type)) {
				case PlatformSdkAction.Create_Role_Time:
					//新增角色，记录创建时间
					if (this.userInfoMap != null) {
						// Stores the raw msg as the creation time, creating the map on first use.
						this.userInfoMap.put("roleCTime", msg);
					}else{
						this.userInfoMap = new HashMap<String, Object>();
						this.userInfoMap.put("roleCTime", msg);
					}
					break;
				case PlatformSdkAction.Level_Change_Action:
					Log.e(TAG, "Level_Change_Action"+msg);
					//角色等级改变
					try {
						UserData userInfo = new UserData();
						JSONObject json = null;
						if (this.userInfoMap == null) {
							this.userInfoMap = new HashMap<String, Object>();
						}
						// All eight keys must be present, because getString throws JSONException
						// on a missing key. The catch then logs it and nothing is uploaded, but
						// keys stored before the failure stay in userInfoMap.
						if(msg!=null) {
							json = new JSONObject(msg);
							this.userInfoMap.put("serverName", json.getString("server_name"));
							this.userInfoMap.put("roleName", json.getString("role_name"));
							this.userInfoMap.put("platformUserId", json.getString("platform_id"));
							this.userInfoMap.put("sid", json.getString("server_id"));
							this.userInfoMap.put("roleCTime", json.getString("role_create_time"));
							this.userInfoMap.put("rid", json.getString("role_id"));
							this.userInfoMap.put("platformUserName", json.getString("plat_user_name"));
							this.userInfoMap.put("roleLevel", json.getString("role_level"));

							Log.e(TAG, "Level_Change_Action_map"+userInfoMap.toString());

						}
						// A null msg ends the case with no upload.
						if(json==null) break;
						String rid = json.getString("role_id");
						String roleName = json.getString("role_name");
						String platformUserId = json.getString("platform_id");
						String platformUserName = json.getString("plat_user_name");
						String sid = json.getString("server_id");
						String serverName = json.getString("server_name");
						String roleLevel = json.getString("role_level");
						String roleCTime = json.getString("role_create_time");

						// Level "1" is reported as CREATE_ROLE, and any other level string, such
						// as "35", as ROLE_LEVEL_UP; both cases upload the same fields.
						if(roleLevel.equals("1")) {
							//1级视为创建角色
							userInfo.type = GAME_ACTION.CREATE_ROLE;
							userInfo.roleId = rid;
							userInfo.roleName = roleName;
							userInfo.userId = platformUserId;
							userInfo.userName = platformUserName;
							userInfo.serverId = sid;
							userInfo.serverName = serverName;
							userInfo.roleCTime = roleCTime;
							userInfo.roleLevel = roleLevel;
							//调用上报角色信息接口，参数从上述传递进来
							QCentroSDK.getInstance().uploadUserData(userInfo);
						}else if(!roleLevel.equals("1")){


							userInfo.type = GAME_ACTION.ROLE_LEVEL_UP;
							userInfo.roleId = rid;
							userInfo.roleName = roleName;
							userInfo.userId = platformUserId;
							userInfo.userName = platformUserName;
							userInfo.serverId = sid;
							userInfo.serverName = serverName;
							userInfo.roleCTime = roleCTime;
							userInfo.roleLevel = roleLevel;
							//调用上报角色信息接口，参数从上述传递进来
							QCentroSDK.getInstance().uploadUserData(userInfo);

						}
					}catch (JSONException e )
					{
						e.printStackTrace();
					}
					break;
				case PlatformSdkAction.Action_Qd_On_Webus:
					//打开客服，msg为json参数
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// Each top-level key of msg is copied into the map with its parsed
								// value, so nested objects arrive as JSONObject. A msg that is not
								// JSON is logged and nothing is sent.
								JSONObject extraJson = new JSONObject(msg);
								Map<String, Object> info = new HashMap<String, Object>();

								Iterator<String> sIter = extraJson.keys();
								while (sIter.hasNext()) {
									String key = sIter.next();
									Object value = extraJson.get(key);
									info.put(key, value);
								}
								Log.d(TAG, "info is " + info.toString());

								CommonSdkFactory.getSdk(mContext, callback).doCallFunc(1100, null, info, null);
							} catch (JSONException e) {
								Log.e(TAG, "sendSDKStatistic fatal error: msg of case 20 is no json string");
							}
						}
					});
					break;
				case PlatformSdkAction.User_Online_Time:
					// Passes the raw JSON string on; submitUserOnlineTime extracts the two time
					// fields.
					submitUserOnlineTime(mContext,msg);
					break;

				case PlatformSdkAction.Action_Check_Anti:
					Log.e("dosendstatic anti","dosendstatic anti");
					// These three actions send only an action code, with no parameters; any answer
					// comes back through the callback.
					CommonSdkFactory.getSdk(mContext, callback).doCallFunc(4002, null, null, null);
					break;

				case PlatformSdkAction.Action_Select_Server:
					CommonSdkFactory.getSdk(mContext, callback).doCallFunc(4001, null, null, null);
					break;

				case PlatformSdkAction.Action_Open_Realview:
					CommonSdkFactory.getSdk(mContext, callback).doCallFunc(4003, null, null, null);
					break;
				default:
					break;
			}

		} else {
			Log.e(TAG, "_QdSendStatistic have no this key");
		}

	}


	/**
	 * This single instance is given to initSDK and to every CommonSdkFactory.getSdk call, so all
	 * SDK results pass through this switch. Action codes with no case are ignored.
	 */
	ICommonCallback callback = new ICommonCallback()
	{
		@Override
		public void commonCallFunc(int actionCode, int resultCode, String msg, Bundle param)
		{
			switch (actionCode)
			{


				/**
				 * 注销回调
				 */
				case 120:
					// Clears the session state so that a fresh login re-reports enter-server, then
					// tells the script through PlatformHelper.logoutCallback.
					mLoginState = 0;
					userInfoMap = null ;
					canenterserver = true;
					haveMessage = false ;
					Logout();
					break;

				/**
				 * 登陆回调
				 */
				case 110:
				case 115: {
					// Set to 1 whatever the resultCode is.
					mLoginState = 1;

					ArrayList<String> keyList = new ArrayList<String>();
					ArrayList<String> valueList = new ArrayList<String>();
					String qCallSdkString = "";
					// Builds a flat array of key, value, key, value pairs in sorted key order and
					// concatenates the values in that order. For example, {uid:"7", token:"ab"}
					// gives [token, ab, uid, 7] and the string "ab7". Each value must be a String,
					// or the cast throws.
					Set<String> keySet = param.keySet();
					for (String key : keySet)
					{
						keyList.add(key);
					}
					Collections.sort(keyList);
					for (int i = 0; i < keyList.size(); i++)
					{
						String key = keyList.get(i);
						String value = (String) param.get(key);
						Log.e(TAG, key);

						qCallSdkString = qCallSdkString + value;
						valueList.add(key);
						valueList.add(value);
					}

					//登陆成功时附加按key排序后所有值的MD5签名
					if (resultCode == 10) {
						valueList.add("sign");
						valueList.add(Md5(qCallSdkString));
					}
					String[] _keyValues = new String[valueList.size()];
					_keyValues = valueList.toArray(_keyValues);
					PlatformHelper.loginResult(mLoginState, "", "", "", _keyValues);
				}
				break;

				// 计费回调代码
				case 4000: {
					// Needs pay_msg. Type "1" goes to Eject_PayMsg and type "2" to
					// PayLimit_ToReal; any other type is ignored.
					if(param != null && param.containsKey("pay_msg")){
						String msg_type = param.getString("type");
						String payMsg = param.getString("pay_msg");

						if(msg_type != null && msg_type.equals("1")){

							PlatformInterfaceManager.Instance().CallScriptFunc("Eject_PayMsg", payMsg);

						}else if(msg_type != null && msg_type.equals("2")){

							PlatformInterfaceManager.Instance().CallScriptFunc("PayLimit_ToReal", payMsg);
						}
					}
				}
				break;
				//防沉迷回调代码
				case 5001: {
					// Each of user_type and gift_qualification is forwarded on its own when
					// present, so one or both script functions may run.
					if(param != null){
						Log.e("SELECTS", "game call Do_Retuen_Anti_Sign:" + param.toString());
						if(param.containsKey("user_type")){
							String usertype = param.getString("user_type");
							PlatformInterfaceManager.Instance().CallScriptFunc("Anti", usertype);
						}

						if(param.containsKey("gift_qualification")){
							String gift_qualification = param.getString("gift_qualification");
							PlatformInterfaceManager.Instance().CallScriptFunc("Anti_gift", gift_qualification);
						}
					}

				}

				break;
				case 2001: {

					if(param == null ){
						Log.e("SELECTS", "game call Do_Can_Select_Server is null");
						// This break leaves the switch, so selectS_call is not called for a null
						// param.
						break;
					}

					Log.e("SELECTS", "game call Do_Can_Select_Server:" + param.toString());

					String canselect = param.getString("canselect");

					PlatformInterfaceManager.Instance().CallScriptFunc("selectS_call", canselect);
				}

				break;

				/**
				 * SDK日志转发给脚本层
				 */
				case 6000:{


					// A null param still sends an empty string to LogBySDK. A missing key shows up
					// as "null" in the text, for example "(ip:null)(tag:net)…". The catch covers a
					// value that is not a String.
					String sdkLog = "";

					try {
						if(param !=null ) {
							String phoneIp = (String) param.get("ip");
							String tag = (String) param.get("tag");
							String step = (String) param.get("step");
							String log = (String) param.get("log");
							sdkLog += "(ip:"+phoneIp+")(tag:"+tag+")(step:"+step+")(log:"+log+")";
						}
						PlatformInterfaceManager.Instance().CallScriptFunc("LogBySDK", sdkLog);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				break;
				case 142: {

					// Tells the SDK to exit the game, then finishes the activity and ends the
					// process.
					_Qdexit();
					exit();
				}
				break;
				case 144: {

					mContext.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// When exit_flag is set, the script handles the exit. Otherwise a
							// confirmation dialog is shown: confirm sends QuitGame to the Unity
							// object GameMain, calls _Qdexit and ends the process, while cancel
							// only closes the dialog.
							if(PlatformInterfaceDelegation.exit_flag) {

								PlatformInterfaceManager.Instance().CallScriptFunc("exit_game","");

							} else {

								//退出确认提示窗
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								builder.setMessage("是否确认退出游戏");
								builder.setTitle("提示");

								builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
										Log.e("x3dgame", "GameMain -- > QuitGame");
										UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
										_Qdexit() ;
										System.exit(0);
									}
								});

								builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						}
					});
				}
				break;

				case 1200: {		//客服、SVIP、消息数量查询结果

					// Each result type acts only when code is 1. Bundle.getInt returns 0 for a
					// missing key, so a missing code sends nothing.
					if(param !=null){
						String callbackType = param.getString("callback_type");
						if("checkWebusStatusResult".equals(callbackType)){
							int code = param.getInt("code");
							if(code == 1){
								Bundle dataBook = param.getBundle("data");
								int showSupSystem = dataBook.getInt("show_sup_system");
									// Any show_sup_system value other than 1 is sent as "0".
									PlatformInterfaceManager.Instance().CallScriptFunc("DoWebusSwitch", showSupSystem==1?"1":"0");
							}
						}else if("checkSvipStatusResult".equals(callbackType)){
							int code = param.getInt("code");
							if(code == 1){
								Bundle dataBook = param.getBundle("data");
								int showSvip = dataBook.getInt("show_svip");
								int is_auth = dataBook.getInt("is_auth");
								// Sends JSON such as {"statu":"1","is_auth":0} to DoCheckSvip.
								JSONObject msgJO = new JSONObject();
								try {
									msgJO.put("statu", showSvip==1?"1":"0");//功能状态
									msgJO.put("is_auth", is_auth);//是否实名认证
								} catch (JSONException e) {
									e.printStackTrace();
								}
								PlatformInterfaceManager.Instance().CallScriptFunc("DoCheckSvip",  msgJO.toString());
							}
						}else if("checkMessageAmountResult".equals(callbackType)){
							int code = param.getInt("code");
							if(code == 1){
								Bundle dataBook = param.getBundle("data");
								int showPoint = dataBook.getInt("show_point");
								int next_time = dataBook.getInt("next_time");
								int time_interval = dataBook.getInt("time_interval");
								// show_point is sent as "1" or "0", and the two time values are
								// passed through unchanged.
								JSONObject msgJO = new JSONObject();
								try {

									msgJO.put("show_point", showPoint==1?"1":"0");
									msgJO.put("next_time", next_time);
									msgJO.put("time_interval", time_interval);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								PlatformInterfaceManager.Instance().CallScriptFunc("DoShowPoint", msgJO.toString());

							}
						}
					}
				}
				break;

				default: {
					break;
				}
			}

		}
	};

	/**
	 * Returns lowercase hex, two digits per byte, so always 32 characters. A byte 0x0a gives "a",
	 * which is padded to "0a". An empty string is returned only if MD5 is unavailable. getBytes
	 * uses the platform default charset.
	 */
	private static String Md5(String text)
	{
		String result = "";
		byte[] md5;
		try
		{
			MessageDigest md5Alg = MessageDigest.getInstance("MD5");
			md5Alg.update(text.getBytes());
			md5 = md5Alg.digest();
			StringBuffer md5StrBuff = new StringBuffer();
			for (int i = 0; i < md5.length; i++)
			{
				if (Integer.toHexString(0xFF & md5[i]).length() == 1)
					md5StrBuff.append("0").append(Integer.toHexString(0xFF & md5[i]));
				else
					md5StrBuff.append(Integer.toHexString(0xFF & md5[i]));
			}
			result = md5StrBuff.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public void registerJavaInterface() {
		Log.d(TAG, "registerJavaInterface");

		// Lets scripts ask for "GetChannelId". The data and callback arguments are only logged,
		// and a null reflection result comes back as the string "null".
		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetChannelId", new PlatformInterface() {
			@Override
			public String PlatformFunc(String data, String callback) {
				Log.d(TAG, "registerJavaInterface GetChannelId, data = " + data + ", callback =  " + callback);

				Object obj = reflectComSDKAbstract("getChannelNameFor9377");

				return String.valueOf(obj);
			}
		});
	}

	/**
	 * Loads the class by name and takes the parameter types of the first public method with the
	 * given name. It then resolves that method with getMethod and invokes it on a new instance
	 * built by the class's no-argument constructor. Any failure is logged and null is returned.
	 */
	public static Object reflectComSDKAbstract(String methodName, Object... args) {
		Object obj = null;
		Class cls;
		try {
			cls = Class.forName("com.obvifen.platinfo.api.ComSDKPlatform");

			Method[] ms = cls.getMethods();
			// The array is sized by the number of arguments, so the target method must take
			// exactly that many parameters. Each type is resolved again by name, so parameters
			// must not be primitive types. For example, (Context, String, String) gives three
			// entries.
			Class[] cp = new Class[args.length];
			for (int i = 0; i < ms.length; i++) {
				if (methodName.equals(ms[i].getName())) {
					Class[] temp = ms[i].getParameterTypes();
					for (int j = 0; j < temp.length; j++) {
						cp[j] = Class.forName(temp[j].getName());
					}
					break;
				}
			}
			Method m = cls.getMethod(methodName, cp);
			obj = m.invoke(cls.newInstance(), args);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;

	}

	private void exit()		//从SDK退出游戏
	{
		// finish closes the activity, and System.exit then ends the whole process.
		mContext.finish();
		System.exit(0);

	}

	private void Logout()		//退出登陆
	{
		// Notifies the game side that the user was logged out.
		PlatformHelper.logoutCallback();
	}
	/**
	 * 加载广告（未实现）
	 */
	public static void LoadRewardAd(String data){
		// Only logs the request; no ad is loaded.
		Log.e(TAG, "LoadRewardAd not implement");
			Log.i(TAG, "_QdLoadRewardAd, data: " + data);
		}

	/**
	 * 播放广告（未实现）
	 */
	public static boolean ShowRewardAd(String data){
		Log.e(TAG, "ShowRewardAd not implement");
		Log.i(TAG, "_QdShowRewardAd, data: " + data);
		// Always reports that no ad was shown.
		return false;
	}

	@Override
	public void _QdOpenWebus(Map<String, Object> params) {
		// The params map is passed to the SDK unchanged.
		QCentroSDK.getInstance().openWebus(params);
		Log.i(TAG, "_QdOpenWebus end");
	}

	private void submitUserOnlineTime(Context mContext,String jsonStr){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// optString returns an empty string for a missing key, so the reflection call still
			// runs with empty values. Invalid JSON or a reflection failure is caught and logged.
			// The mContext parameter hides the field of the same name.
			String oTime = jsonObject.optString("online_time");
			String toTime = jsonObject.optString("total_online_time");
			reflectComSDKAbstract("submitUserOnlineTimeFor9377",mContext,oTime,toTime);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
