/*
 * Drives LoginActivity through Robolectric. The SDK is initialised by AuthHelper from a
 * phone-number system property, and a LoginActivityCallback appends one string per callback to
 * calls. CustomUIConfig is static state read when the page is built, so each test sets the clause
 * template, clause links, check state or style before start. start registers the callback, builds
 * the activity and idles the main looper so pre-login work finishes. The tests cover the masked
 * number, filling the template's {*} placeholders with linked clause names, the default operator
 * clause, one-click, close and switch, a failed pre-login, the dialog style and resource id
 * lookup.
 */
package com.ixrenix.jiyansdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.widget.TextView;

import com.ixrenix.jiyansdk.AuthHelper;
import com.ixrenix.jiyansdk.GlobalAuthInfo;
import com.ixrenix.jiyansdk.R;
import com.ixrenix.jiyansdk.utils.ApplicationContext;
import com.ixrenix.jiyansdk.utils.JiYanException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Each callback appends one entry in call order, so tests assert the exact sequence, e.g.
     * [close, switch].
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void initialiseSdkWithANumber() {
        // The number is set before initJiYanSDK so initialisation finds it;
        // failedPreLoginReachesTheCallbackAndFinishes shows that without it pre-login reports no
        // phone number.
        System.setProperty(com.ixrenix.jiyansdk.jiyan.AuthHelper.PHONE_NUMBER, "13812345678");
        AuthHelper.initJiYanSDK(null);
        // Runs the initialisation work posted to the main looper before any page opens.
        ShadowLooper.idleMainLooper();
        // The static style is set back to full-screen portrait before each test, as
        // dialogStyleInflatesItsLayout switches it.
        CustomUIConfig.setDefaultStyle(CustomUIConfig.DefaultStyle.PORTRAIT_FULLSCREEN);
    }

    @After
    public void clearNumber() {
        // Cleared so the property does not reach later tests in the same JVM.
        System.clearProperty(com.ixrenix.jiyansdk.jiyan.AuthHelper.PHONE_NUMBER);
    }

    private LoginActivity start() {
        // Registered before the activity is built, since a failed pre-login calls back during
        // setup itself.
        AuthHelper.setLoginActivityCallback(new AuthHelper.LoginActivityCallback() {
            @Override
            public void aExceptionOccurred(JiYanException exp) {
                calls.add("exception " + exp.getMsg());
            }

            @Override
            public void clickedSwitchAccountButton() {
                calls.add("switch");
            }

            @Override
            public void clickedCloseButton() {
                calls.add("close");
            }

            @Override
            public void oneClickLoginCompletion(String token) {
                calls.add("token " + token);
            }
        });
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // Lets posted work such as pre-login and text set-up run before the test reads the views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void pageShowsMaskedNumberAndClauseLinks() {
        // Each {*} takes the next clause name in the map's insertion order, which is why a
        // LinkedHashMap is used: the first placeholder gets the first key, the second the second.
        CustomUIConfig.clauseString = "登录即同意{*}和{*}";
        CustomUIConfig.clauseArray = new LinkedHashMap<>();
        CustomUIConfig.clauseArray.put("《用户协议》", "https://example.org/terms");
        CustomUIConfig.clauseArray.put("《隐私政策》", "https://example.org/privacy");
        // Receives the clause text and url of the tapped span.
        CustomUIConfig.clauseClickedCallback = (clause, url) -> calls.add(clause + " " + url);
        LoginActivity activity = start();

        // The middle four of the eleven digits are masked: 138 kept, 1234 shown as ****, 5678
        // kept.
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.phone_number_text)).getText().toString());
        TextView privacyText = activity.findViewById(R.id.privacy_text);
        assertEquals("登录即同意《用户协议》和《隐私政策》", privacyText.getText().toString());
        Spanned text = (Spanned) privacyText.getText();
        PrivacySpan[] spans = text.getSpans(0, text.length(), PrivacySpan.class);
        assertEquals(2, spans.length);
        // The range check makes spans[1] the second clause, so the order of the spans is part of
        // what is asserted.
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        // onClick passes this span's clause and url to clauseClickedCallback.
        spans[1].onClick(privacyText);
        assertEquals("[《隐私政策》 https://example.org/privacy]", calls.toString());
    }

    @Test
    public void templateWithoutEnoughPlaceholdersKeepsItsTextAndLinks() {
        CustomUIConfig.clauseArray = new LinkedHashMap<>();
        CustomUIConfig.clauseArray.put("《用户协议》", "https://example.org/terms");
        CustomUIConfig.clauseArray.put("《隐私政策》", "https://example.org/privacy");
        // One placeholder for two clauses: the first clause fills it and the second is appended at
        // the end, still a link.
        CustomUIConfig.clauseString = "同意{*}并授权登录";
        TextView privacyText = start().findViewById(R.id.privacy_text);
        assertEquals("同意《用户协议》并授权登录《隐私政策》", privacyText.getText().toString());
        // Both an empty and a null template give just the clause names one after another, each
        // still a link.
        for (String template : new String[] {"", null}) {
            CustomUIConfig.clauseString = template;
            privacyText = start().findViewById(R.id.privacy_text);
            assertEquals("《用户协议》《隐私政策》", privacyText.getText().toString());
            Spanned text = (Spanned) privacyText.getText();
            assertEquals(2, text.getSpans(0, text.length(), PrivacySpan.class).length);
        }
    }

    @Test
    public void defaultClauseLinkTapReachesTheClickCallback() {
        // The context and SIM operator code are set before initialising again, so the SDK takes
        // its default clause from that operator.
        ApplicationContext.context = RuntimeEnvironment.getApplication();
        shadowOf(ApplicationContext.context.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        AuthHelper.initJiYanSDK(null);
        ShadowLooper.idleMainLooper();
        CustomUIConfig.clauseClickedCallback = (clause, url) -> calls.add(clause + " " + url);
        TextView privacyText = start().findViewById(R.id.privacy_text);
        Spanned text = (Spanned) privacyText.getText();
        // With this operator the first span is the operator's default clause, and the callback
        // gets its name and url.
        text.getSpans(0, text.length(), PrivacySpan.class)[0].onClick(privacyText);
        assertEquals("[《联通统一认证服务条款》 https://msv6.wosms.cn/html/oauth/protocol2.html]", calls.toString());
    }

    @Test
    public void firstPageInitialisesTheSdkAndShowsTheOperatorsClause() {
        // Initialises without a number and then clears the stored operator type, so the page
        // itself has to initialise the SDK when it opens.
        System.clearProperty(com.ixrenix.jiyansdk.jiyan.AuthHelper.PHONE_NUMBER);
        AuthHelper.initJiYanSDK(null);
        ShadowLooper.idleMainLooper();
        GlobalAuthInfo.setInitOpType(null);
        // The number and SIM operator are restored before start so the page's own initialisation
        // finds them.
        System.setProperty(com.ixrenix.jiyansdk.jiyan.AuthHelper.PHONE_NUMBER, "13812345678");
        ApplicationContext.context = RuntimeEnvironment.getApplication();
        shadowOf(ApplicationContext.context.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        LoginActivity activity = start();

        TextView privacyText = activity.findViewById(R.id.privacy_text);
        assertEquals("登录即同意《联通统一认证服务条款》\n并授权本应用获取本机号码", privacyText.getText().toString());
        Spanned text = (Spanned) privacyText.getText();
        text.getSpans(0, text.length(), PrivacySpan.class)[0].onClick(privacyText);
        assertEquals("https://msv6.wosms.cn/html/oauth/protocol2.html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.phone_number_text)).getText().toString());
    }

    @Test
    public void checkedBoxAndOneClickGiveTheToken() {
        LoginActivity activity = start();
        activity.findViewById(R.id.one_click_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls.size());
        // 36 characters of lowercase hex and hyphens, the shape of a printed UUID (8-4-4-4-12).
        assertTrue(calls.get(0), calls.get(0).matches("token [0-9a-f-]{36}"));
        // The button is enabled again after the token arrives, so a second tap is possible.
        assertTrue(activity.findViewById(R.id.one_click_button).isEnabled());
    }

    @Test
    public void uncheckedBoxGivesTheClauseTipAndNoLogin() {
        CustomUIConfig.clauseCheckState = false;
        LoginActivity activity = start();
        activity.findViewById(R.id.one_click_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast());
        // No entry at all: neither a token nor an exception reaches the callback.
        assertEquals(0, calls.size());
    }

    @Test
    public void closeAndSwitchAccountCallBackAndFinish() {
        LoginActivity activity = start();
        // Each button calls back and finishes, so a second page is started for the switch button.
        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
        activity = start();
        activity.findViewById(R.id.switch_account_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("[close, switch]", calls.toString());
    }

    @Test
    public void failedPreLoginReachesTheCallbackAndFinishes() {
        // An expiry of 0 together with no number makes the pre-login run on start fail.
        GlobalAuthInfo.setExpiresTime(0);
        System.clearProperty(com.ixrenix.jiyansdk.jiyan.AuthHelper.PHONE_NUMBER);
        LoginActivity activity = start();
        // The exception's message reaches the callback once, and then the page finishes.
        assertEquals("[exception no phone number on this device]", calls.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogStyleInflatesItsLayout() {
        CustomUIConfig.setDefaultStyle(CustomUIConfig.DefaultStyle.PORTRAIT_DIALOG);
        LoginActivity activity = start();
        assertNotNull(activity.findViewById(R.id.dialog_background));
        // The dialog layout has no nav bar, so looking up its id answers null.
        assertNull(activity.findViewById(R.id.nav_bar));
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.phone_number_text)).getText().toString());
    }

    @Test
    public void defaultResIdFindsTheSameIdsByRAndByName() {
        ApplicationContext.context = RuntimeEnvironment.getApplication();
        // Each ResID is looked up twice, through R and then by name, and both lookups must give
        // the same non-zero id.
        for (DefaultResID.ResID resID : DefaultResID.ResID.values()) {
            CustomUIConfig.defaultResFromRid = true;
            int byR = DefaultResID.getID(resID);
            CustomUIConfig.defaultResFromRid = false;
            assertNotEquals(resID.name(), 0, byR);
            assertEquals(resID.name(), byR, DefaultResID.getID(resID));
        }
        // Set back to true, as the loop leaves it false.
        CustomUIConfig.defaultResFromRid = true;
    }
}
