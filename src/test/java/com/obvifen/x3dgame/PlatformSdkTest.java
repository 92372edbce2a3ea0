/*
 * Each test builds ObvifenMainActivity under Robolectric and plays both sides of the bridge. The
 * script side calls the adapter taken from PlatformHelper, or named functions on
 * PlatformInterfaceManager. The SDK side invokes the ICommonCallback that the adapter handed to
 * initSDK. The QCentroSDK and UnityPlayer stubs record every call and message in lists that
 * outlive a test, so assertions compare those lists.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.obvifen.commonsdk.GAME_ACTION;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.PayData;
import com.obvifen.commonsdk.QCentroSDK;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.QdPluginsManager;
import com.obvifen.commonsdk.UserData;
import com.obvifen.platinfo.api.ComSDKPlatform;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Starts the game's activity, plays the script through PlatformInterfaceManager and PlatformHelper, and the SDK through its callback. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {
    /**
     * Role JSON for Level_Change_Action statistics. %s fills role_level, while role_id 77 and
     * role_create_time 100 are the values roleReports looks for in the report.
     */
    private static final String ROLE = "{\"server_name\":\"S1\",\"role_name\":\"Hero\",\"platform_id\":\"p9\",\"server_id\":\"3\","
            + "\"role_create_time\":\"100\",\"role_id\":\"77\",\"plat_user_name\":\"ann\",\"role_level\":\"%s\"}";
    private final QCentroSDK sdk = QCentroSDK.getInstance();
    private final PlatformInterfaceManager manager = PlatformInterfaceManager.Instance();
    private ActivityController<ObvifenMainActivity> controller;
    private IQdSDKAbstract platform;
    /**
     * Captured from initSDK, so a test can answer exactly as the SDK would.
     */
    private ICommonCallback callback;

    @Before
    public void start() {
        // The stub SDK, UnityPlayer's message list, the exit flag and the plug-in flag all outlive
        // a test, so they are reset before the activity is built.
        sdk.calls.clear();
        UnityPlayer.messages.clear();
        PlatformInterfaceDelegation.exit_flag = false;
        QdPluginsManager.getInstance().webusPlugin = false;
        controller = Robolectric.buildActivity(ObvifenMainActivity.class).setup();
        platform = PlatformHelper.getSdk();
        // handed drops the call's name, leaving context, appId, appKey and callback, so index 3 is
        // the callback.
        callback = (ICommonCallback) sdk.handed("initSDK").get(0)[3];
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object[] call : sdk.calls) names.add((String) call[0]);
        return names;
    }

    /**
     * Clears the list after reading, so each call returns only the messages sent since the
     * previous call. It also fails the test if any message went to an object other than GameMain.
     */
    private List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            assertEquals("GameMain", message[0]);
            sent.add(message[1] + ":" + message[2]);
        }
        UnityPlayer.messages.clear();
        return sent;
    }

    /**
     * Takes key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the missing
     * value.
     */
    private static Bundle bundle(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        return bundle;
    }

    private List<Object> doCallFuncCodes() {
        List<Object> codes = new ArrayList<>();
        for (Object[] args : sdk.handed("doCallFunc")) codes.add(args[0]);
        return codes;
    }

    private List<Object> reports() {
        List<Object> reports = new ArrayList<>();
        for (Object[] args : sdk.handed("uploadUserData")) reports.add(((UserData) args[0]).type);
        return reports;
    }

    @Test
    public void startInitialisesTheSdkAndRegistersThePlatformFunctions() {
        Object[] init = sdk.handed("initSDK").get(0);
        assertEquals(controller.get(), init[0]);
        assertEquals("1001", init[1]);
        assertEquals("a1b2c3d4", init[2]);
        // setup alone produces exactly these three SDK calls, in this order.
        assertEquals(Arrays.asList("initSDK", "onStart", "onResume"), names());

        manager.CallPlatformFunc("LoadAdRewardVideo", "ad1", "");
        // LoadAdRewardVideo only writes a log line under the cytest tag, so that line is the one
        // thing to check.
        assertTrue(ShadowLog.getLogsForTag("cytest").stream().anyMatch(l -> l.msg.equals("Call LoadAdRewardVideo, data:ad1")));
    }

    @Test
    public void platformFunctionsAnswerByName() {
        QdPlatInfo.getInstance().ditchId = "ch42";
        // With no ad loaded, ShowAdRewardVideo returns null and instead tells the script
        // noInitOrCacheError.
        assertNull(manager.CallPlatformFunc("ShowAdRewardVideo", "ad1", ""));
        assertEquals(Arrays.asList("ShowAdRewardVideo:noInitOrCacheError"), sent());
        // GetChannelId returns the stub's ditchId whatever the customId is.
        assertEquals("ch42", manager.CallPlatformFunc("GetChannelId", "", "cb"));
        assertNull(manager.CallPlatformFunc("NoSuchFunc", "", ""));
    }

    @Test
    public void loginSendsTheSignedKeyValuesToTheScript() {
        platform._QdopenLogin();
        // With the plug-in flag false, opening login first sends customer_is_open with 0. It then
        // calls loginSDK as the last SDK call.
        assertEquals(Arrays.asList("customer_is_open:0"), sent());
        assertEquals("loginSDK", names().get(names().size() - 1));

        // Action 110 with result 10 is the signed login. The bundle's keys come out sorted, a
        // before b even though b was put first, followed by a sign field. state is 1 and the user
        // fields stay empty.
        callback.commonCallFunc(110, 10, "", bundle("b", "2", "a", "1"));
        assertEquals(Arrays.asList("loginResult:{\"state\":1,\"userId\":\"\",\"userName\":\"\",\"token\":\"\","
                + "\"a\":\"1\",\"b\":\"2\",\"sign\":\"c20ad4d76fe97759aa27a0c99bff6710\"}"), sent());
    }

    @Test
    public void loginBranches() {
        QdPluginsManager.getInstance().webusPlugin = true;
        platform._QdopenLogin();
        assertEquals(Arrays.asList("customer_is_open:1"), sent());

        // Action 115 with result 11 sends the bundle's pairs without a sign field.
        callback.commonCallFunc(115, 11, "", bundle("uid", "5"));
        assertEquals(Arrays.asList("loginResult:{\"state\":1,\"userId\":\"\",\"userName\":\"\",\"token\":\"\",\"uid\":\"5\"}"), sent());
    }

    @Test
    public void logoutTellsTheScriptAndReportsEnterServerAgain() {
        platform._QdsetUserInfo(1, 3, 77, "p9", "ann", "S1", "Hero", 5, "");
        platform._Qdlogout("ann");
        assertTrue(names().contains("logoutSDK"));

        // Action 120 is the SDK's logout notice, and the script gets logoutCallback with empty
        // data. After it, the same setUserInfo call reports ENTER_SERVER a second time.
        callback.commonCallFunc(120, 0, "", null);
        assertEquals(Arrays.asList("logoutCallback:"), sent());
        platform._QdsetUserInfo(1, 3, 77, "p9", "ann", "S1", "Hero", 5, "");
        assertEquals(Arrays.asList(GAME_ACTION.ENTER_SERVER, GAME_ACTION.ENTER_SERVER), reports());
    }

    @Test
    public void payHandsTheOrderToTheSdkAndForwardsPayMessages() {
        // Arguments in order: chargeId 7, amount 60, price 6, pid 1, sid 3, rid 77, then user id,
        // user name, server, money name gold, exchange 10, role name, extra x and three empty ext
        // strings.
        platform._QdopenPay(7, 60, 6, 1, 3, 77, "p9", "ann", "S1", "gold", 10f, "Hero", "x", "", "", "");
        PayData pay = (PayData) sdk.handed("openpay").get(0)[0];
        // order comes from chargeId; desc joins amount and money name (60 and gold give 60gold);
        // roleId comes from rid.
        assertEquals("7", pay.order);
        assertEquals("60gold", pay.desc);
        assertEquals("77", pay.roleId);

        // Action 4000 forwards pay_msg according to type: 1 goes to Eject_PayMsg and 2 to
        // PayLimit_ToReal. Type 3, and a type 1 with no pay_msg, send nothing.
        callback.commonCallFunc(4000, 0, "", bundle("type", "1", "pay_msg", "m1"));
        callback.commonCallFunc(4000, 0, "", bundle("type", "2", "pay_msg", "m2"));
        callback.commonCallFunc(4000, 0, "", bundle("type", "3", "pay_msg", "m3"));
        callback.commonCallFunc(4000, 0, "", bundle("type", "1"));
        assertEquals(Arrays.asList("Eject_PayMsg:m1", "PayLimit_ToReal:m2"), sent());
    }

    @Test
    public void roleReports() {
        // Two setUserInfo calls (levels 5 and 6) plus three level statistics yield only three
        // reports. The level 3 statistic without role_id yields none, since the third report
        // carries level 2.
        platform._QdsetUserInfo(1, 3, 77, "p9", "ann", "S1", "Hero", 5, "");
        platform._QdsetUserInfo(1, 3, 77, "p9", "ann", "S1", "Hero", 6, "");
        platform._QdSendStatistic("Level_Change_Action", String.format(ROLE, "1"));
        platform._QdSendStatistic("Level_Change_Action", String.format(ROLE, "2"));
        platform._QdSendStatistic("Level_Change_Action", String.format(ROLE, "3").replace("\"role_id\":\"77\",", ""));
        assertEquals(Arrays.asList(GAME_ACTION.ENTER_SERVER, GAME_ACTION.CREATE_ROLE, GAME_ACTION.ROLE_LEVEL_UP), reports());
        // The third report is the level-up from role_level 2; it takes roleId and create time from
        // the JSON.
        UserData levelUp = (UserData) sdk.handed("uploadUserData").get(2)[0];
        assertEquals("77", levelUp.roleId);
        assertEquals("2", levelUp.roleLevel);
        assertEquals("100", levelUp.roleCTime);
    }

    @Test
    public void statisticsReachTheSdk() {
        // The JSON object is parsed into a map and handed to doCallFunc with code 1100.
        platform._QdSendStatistic("Action_Qd_On_Webus", "{\"a\":1,\"b\":\"x\"}");
        platform._QdSendStatistic("Action_Check_Anti", "");
        platform._QdSendStatistic("Action_Select_Server", "");
        platform._QdSendStatistic("Action_Open_Realview", "");
        platform._QdSendStatistic("user_online_time", "{\"online_time\":\"5\",\"total_online_time\":\"50\"}");
        int before = sdk.calls.size();
        // An unknown type must leave the SDK untouched, which the test checks by comparing call
        // counts.
        platform._QdSendStatistic("No_Such_Type", "");

        // Codes in call order: webus 1100, anti check 4002, server select 4001, realview 4003.
        // user_online_time goes to ComSDKPlatform instead of doCallFunc.
        assertEquals(Arrays.asList(1100, 4002, 4001, 4003), doCallFuncCodes());
        Map<String, Object> webus = new HashMap<>();
        webus.put("a", 1);
        webus.put("b", "x");
        assertEquals(webus, sdk.handed("doCallFunc").get(0)[2]);
        // The online times arrive as the JSON's strings, 5 and 50.
        assertEquals("5", ComSDKPlatform.onlineTime);
        assertEquals("50", ComSDKPlatform.totalOnlineTime);
        assertEquals(before, sdk.calls.size());
    }

    @Test
    public void sdkNoticesReachTheScript() {
        // Action 5001 yields two messages: Anti from user_type, then Anti_gift from
        // gift_qualification.
        callback.commonCallFunc(5001, 0, "", bundle("user_type", "adult", "gift_qualification", "yes"));
        callback.commonCallFunc(2001, 0, "", bundle("canselect", "1"));
        // Action 6000 wraps each of ip, tag, step and log as (key:value), in that order.
        callback.commonCallFunc(6000, 0, "", bundle("ip", "ip1", "tag", "t", "step", "2", "log", "l"));
        Bundle data = new Bundle();
        data.putInt("show_sup_system", 1);
        data.putInt("show_svip", 0);
        data.putInt("is_auth", 1);
        data.putInt("show_point", 1);
        data.putInt("next_time", 30);
        data.putInt("time_interval", 60);
        // All three 1200 results share one data bundle; callback_type decides which of its fields
        // reach the script.
        for (String type : new String[]{"checkWebusStatusResult", "checkSvipStatusResult", "checkMessageAmountResult"}) {
            Bundle result = bundle("callback_type", type);
            result.putInt("code", 1);
            result.putBundle("data", data);
            callback.commonCallFunc(1200, 0, "", result);
        }
        // DoWebusSwitch sends show_sup_system alone. DoCheckSvip puts show_svip as the string
        // statu beside the int is_auth. DoShowPoint sends show_point as a string, with next_time
        // and time_interval as numbers.
        assertEquals(Arrays.asList("Anti:adult", "Anti_gift:yes", "selectS_call:1", "LogBySDK:(ip:ip1)(tag:t)(step:2)(log:l)",
                "DoWebusSwitch:1", "DoCheckSvip:{\"statu\":\"0\",\"is_auth\":1}",
                "DoShowPoint:{\"show_point\":\"1\",\"next_time\":30,\"time_interval\":60}"), sent());
    }

    @Test
    public void exitAsksTheScriptOrThePlayer() {
        PlatformInterfaceDelegation.exit_flag = true;
        // Action 144 with the flag set reaches the script as exit_game with empty data.
        callback.commonCallFunc(144, 0, "", null);
        assertEquals(Arrays.asList("exit_game:"), sent());

        PlatformInterfaceDelegation.exit_flag = false;
        // With the flag cleared, the adapter asks the player instead, through an AlertDialog.
        callback.commonCallFunc(144, 0, "", null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so the click's dismissal runs before the checks. The negative
        // button closes the dialog and tells the script nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(sent().isEmpty());
    }

    @Test
    public void queries() {
        QdPlatInfo.getInstance().ditchId = " ch42 ";
        // The channel id comes back trimmed of its surrounding spaces.
        assertEquals("ch42", platform._QdgetChannelId());
        assertEquals("1001", platform._QdgetPlatformAppId());
        // The query records doCallFunc code 12 with the user name in its params map. The stub
        // never answers, and 0 is returned.
        assertEquals(0, platform._QdgetLoginState("ann"));
        Object[] query = sdk.handed("doCallFunc").get(0);
        assertEquals(12, query[0]);
        assertEquals("ann", ((Map<?, ?>) query[2]).get("username"));
    }

    @Test
    public void lifeCycleAndPermissionsReachTheSdk() {
        Intent intent = new Intent("next");
        Intent result = new Intent("result");
        // restart makes Robolectric call onRestart and then onStart, which is why onStart appears
        // twice in the expected list.
        controller.pause().stop().restart().resume().newIntent(intent);
        shadowOf(controller.get()).callOnActivityResult(5, 1, result);
        // Request code 2 is forwarded; request code 1 instead calls initSDK again, which the
        // expected list shows in its place.
        controller.get().onRequestPermissionsResult(2, new String[]{"p"}, new int[]{0});
        controller.get().onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("initSDK", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onActivityResult", "onRequestPermissionsResult", "initSDK",
                "onPause", "onStop", "onDestroy"), names());
        assertEquals(intent, sdk.handed("onNewIntent").get(0)[0]);
        assertEquals(Arrays.asList(5, 1, result), Arrays.asList(sdk.handed("onActivityResult").get(0)));
        assertEquals(2, sdk.handed("onRequestPermissionsResult").get(0)[0]);
    }

    @Test
    public void customerServiceOpensWithItsParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", "faq");
        platform._QdOpenWebus(params);
        // The params map reaches openWebus equal to what the script passed.
        assertEquals(params, sdk.handed("openWebus").get(0)[0]);
    }
}
