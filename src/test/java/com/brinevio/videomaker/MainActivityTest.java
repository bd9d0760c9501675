/*
 * Exercises the two payment plugins and Cordova forwarding along the path the web layer uses: a
 * JSON message posted to the WebView's androidBridge interface, with the reply read back as the
 * last JavaScript the WebView evaluated. post() builds the message with an increasing callback id,
 * answer() waits for a new evaluated script and unwraps its JSON, and call(), data() and error()
 * add the id check and field extraction. PayTask.answerWith scripts the payment reply; tearDown
 * resets it because the setting is static and would otherwise carry into later tests.
 */
package com.brinevio.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.getcapacitor.JSObject;
import com.getcapacitor.MessageHandler;
import com.tencent.mm.opensdk.utils.ILog;
import com.tencent.mm.opensdk.utils.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The plugins as the web layer reaches them: through MainActivity's bridge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test gets a fresh MainActivity through setup(), so its plugins exist and have seen the
     * resume hook before any message is posted.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final WebView webView = (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    /**
     * The same MessageHandler that BridgeActivity filled with one plugin per CapacitorPlugin name.
     */
    private final MessageHandler bridge = (MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge");
    private int callbackId;

    @After
    public void tearDown() {
        PayTask.answerWith(null);
    }

    private String post(String plugin, String method, String options) {
        // JUnit builds a new instance per test, so ids start at "1" in every test.
        String id = String.valueOf(++callbackId);
        // options is spliced in raw and must already be a JSON value; plugin and method names are
        // not escaped.
        bridge.postMessage("{\"callbackId\":\"" + id + "\",\"pluginId\":\"" + plugin + "\",\"methodName\":\"" + method
                + "\",\"options\":" + options + "}");
        return id;
    }

    /** The next answer through the WebView after before, waiting up to 5 s for a worker. */
    private JSObject answer(String before) throws Exception {
        String script = before;
        // The loop ends once the evaluated script is a different string object from before, or
        // after 5 s; each pass idles the main looper so replies posted by worker threads are
        // delivered, then sleeps 5 ms.
        for (long end = System.currentTimeMillis() + 5000; script == before && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(webView).getLastEvaluatedJavascript();
        }
        // Strips the window.Capacitor.fromNative( prefix and the final character, the closing
        // parenthesis, to leave the JSON object.
        return new JSObject(script.substring("window.Capacitor.fromNative(".length(), script.length() - 1));
    }

    private JSObject call(String plugin, String method, String options) throws Exception {
        // Taken before posting, so a reply given synchronously during postMessage is still seen as
        // new.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        String id = post(plugin, method, options);
        JSObject response = answer(before);
        // The reply must carry the id just sent, which catches a late answer that belongs to an
        // earlier call.
        assertEquals(id, response.getString("callbackId"));
        return response;
    }

    private JSObject data(String plugin, String method, String options) throws Exception {
        return call(plugin, method, options).getJSObject("data", null);
    }

    private String error(String plugin, String method, String options) throws Exception {
        // Reads error.message, where the plugins put codes such as INVALID_ORDER_STRING.
        return call(plugin, method, options).getJSObject("error", null).getString("message");
    }

    /**
     * Reflection reaches private plugin fields such as executor and ownedTransaction.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Starts a pending transaction in the static HezhiWechatPayPlugin.STATE that records its
     * settle status, then marks the registered plugin instance as its owner so that plugin's
     * lifecycle hooks act on it.
     */
    private void own(String transaction, List<String> results) throws Exception {
        HezhiWechatPayPlugin.STATE.start(transaction, "prepay", (status, errCode) -> results.add(transaction + " " + status));
        field(HezhiWechatPayPlugin.class, "ownedTransaction").set(bridge.plugins.get("HezhiWechatPay"), transaction);
    }

    @Test
    public void bothPluginsAnswerByNameAndGetTheLifecycle() throws Exception {
        // Both names resolve through bridge.plugins, keyed by each plugin's CapacitorPlugin name.
        assertEquals("android", data("HezhiAlipay", "getCapabilities", "{}").getString("platform"));
        assertEquals("android", data("HezhiWechatPay", "getCapabilities", "{}").getString("platform"));
        List<String> results = new ArrayList<>();
        own("t1", results);
        // The first pause and resume with t1 pending settles it as unknown; the second cycle finds
        // nothing pending and adds no result.
        controller.pause().resume();
        controller.pause().resume();
        own("t2", results);
        // Destroy with t2 pending settles it as well, and the final check shows it also shut down
        // the Alipay plugin's executor.
        controller.pause().stop().destroy();
        assertEquals(List.of("t1 unknown", "t2 unknown"), results);
        assertTrue(((ExecutorService) field(HezhiAlipayPlugin.class, "executor").get(bridge.plugins.get("HezhiAlipay"))).isShutdown());
    }

    @Test
    public void alipayCountsAsInstalledOnlyWhilePresentAndEnabled() throws Exception {
        JSObject capabilities = data("HezhiAlipay", "getCapabilities", "{}");
        // protocolVersion and sdkAvailable hold with no app installed; only installed follows the
        // package manager.
        assertEquals(1, capabilities.getInt("protocolVersion"));
        assertTrue(capabilities.getBoolean("sdkAvailable"));
        assertFalse(capabilities.getBoolean("installed"));
        Launch.install(controller.get(), AlipayPayState.ALIPAY_PACKAGE, true);
        assertTrue(data("HezhiAlipay", "getCapabilities", "{}").getBoolean("installed"));
        // Re-registering the package as disabled turns installed back to false.
        Launch.install(controller.get(), AlipayPayState.ALIPAY_PACKAGE, false);
        assertFalse(data("HezhiAlipay", "getCapabilities", "{}").getBoolean("installed"));
    }

    @Test
    public void alipayPayRejectsBadOrdersAndAMissingApp() throws Exception {
        // 65536 characters is the longest accepted; the next call adds one for 65537, which is
        // refused. Blank and missing order strings are refused too, and all before the install
        // check, so only the last call reaches ALIPAY_NOT_INSTALLED.
        String longest = "a".repeat(65536);
        assertEquals("INVALID_ORDER_STRING", error("HezhiAlipay", "pay", "{}"));
        assertEquals("INVALID_ORDER_STRING", error("HezhiAlipay", "pay", "{\"orderString\":\" \"}"));
        assertEquals("INVALID_ORDER_STRING", error("HezhiAlipay", "pay", "{\"orderString\":\"" + longest + "a\"}"));
        assertEquals("ALIPAY_NOT_INSTALLED", error("HezhiAlipay", "pay", "{\"orderString\":\"" + longest + "\"}"));
    }

    @Test
    public void alipayPaysOneAtATimeOnItsWorker() throws Exception {
        Launch.install(controller.get(), AlipayPayState.ALIPAY_PACKAGE, true);
        Thread main = Thread.currentThread();
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The scripted reply signals started, checks it runs off the test thread, and blocks until
        // release, so a second pay arrives while the first is in progress.
        PayTask.answerWith(() -> {
            started.countDown();
            assertNotEquals(main, Thread.currentThread());
            try {
                release.await();
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
            return Map.of("resultStatus", "9000");
        });
        // Posted without waiting, since its reply comes only after release.
        String first = post("HezhiAlipay", "pay", "{\"orderString\":\"order-1\"}");
        started.await();
        // The second pay is refused at once with PAYMENT_BUSY on its own callback id.
        assertEquals("PAYMENT_BUSY", error("HezhiAlipay", "pay", "{\"orderString\":\"order-2\"}"));
        // Taken after the busy reply so answer() waits for the first payment's result instead of
        // returning that reply.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        release.countDown();
        JSObject paid = answer(before);
        assertEquals(first, paid.getString("callbackId"));
        assertEquals("9000", paid.getJSObject("data", null).getString("resultStatus"));
        // order-3 is not refused as busy, which shows order-1's completion freed the slot; an
        // exception thrown by the payment call becomes ALIPAY_SDK_ERROR.
        PayTask.answerWith(() -> {
            throw new IllegalStateException("SDK failure");
        });
        assertEquals("ALIPAY_SDK_ERROR", error("HezhiAlipay", "pay", "{\"orderString\":\"order-3\"}"));
        // null restores the default reply, whose resultStatus 6001 comes back as data, so an SDK
        // error does not block the next payment.
        PayTask.answerWith(null);
        assertEquals("6001", data("HezhiAlipay", "pay", "{\"orderString\":\"order-4\"}").getString("resultStatus"));
    }

    @Test
    public void wechatCapabilitiesReportTheAppIdAndAnyInstalledWechat() throws Exception {
        JSObject capabilities = data("HezhiWechatPay", "getCapabilities", "{}");
        assertEquals(1, capabilities.getInt("protocolVersion"));
        // The reported appId equals the trimmed BuildConfig value; in this build configured and
        // installed both start false.
        assertEquals(BuildConfig.WECHAT_APP_ID.trim(), capabilities.getString("appId"));
        assertFalse(capabilities.getBoolean("configured"));
        assertFalse(capabilities.getBoolean("installed"));
        // A disabled package still counts as installed for this plugin, unlike the Alipay check
        // above.
        Launch.install(controller.get(), "com.tencent.mm", false);
        assertTrue(data("HezhiWechatPay", "getCapabilities", "{}").getBoolean("installed"));
    }

    @Test
    public void wechatPayRejectsAsNotConfigured() throws Exception {
        // With configured false, pay is refused even when the page passes an appId.
        assertEquals("WECHAT_APP_NOT_CONFIGURED", error("HezhiWechatPay", "pay", "{\"appId\":\"wx1\"}"));
    }

    @Test
    public void wechatSdkIsSilencedAndChecksSignatures() {
        List<Object> logged = new ArrayList<>();
        // Routes every SDK log call into logged, keeping each call's second argument, so an empty
        // list shows the SDK logged nothing.
        Log.setLogImpl((ILog) Proxy.newProxyInstance(ILog.class.getClassLoader(), new Class<?>[] {ILog.class},
                (proxy, method, args) -> logged.add(args[1])));
        Launch.install(controller.get(), "com.tencent.mm", true);
        // This WeChat lacks WeChat's signature, so only an API that checks signatures refuses it.
        assertFalse(WechatSdk.create(controller.get(), "wx-app").isWXAppInstalled());
        assertEquals(List.of(), logged);
    }

    @Test
    public void cordovaMessagesReachThePluginManagerAndAnswerTheirCallback() throws Exception {
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        // A message with type cordova goes to the Cordova plugin manager instead of a Capacitor
        // plugin; with no Camera plugin it fails on the given callback id.
        bridge.postMessage("{\"type\":\"cordova\",\"callbackId\":\"cb-7\",\"service\":\"Camera\",\"action\":\"takePicture\",\"actionArgs\":[1]}");
        JSObject response = answer(before);
        assertEquals("cb-7", response.getString("callbackId"));
        assertFalse(response.getBoolean("success"));
        assertEquals("No Cordova plugin Camera for action takePicture", response.getJSObject("error", null).getString("message"));
    }
}
