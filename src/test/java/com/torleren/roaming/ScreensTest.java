package com.torleren.roaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.hamcrest.CoreMatchers.is;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.roaming.activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ErrorCollector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.broadcast.LocalBroadcast;
import app.helpers.AppPrefs;
import app.helpers.LoginUtil;
import app.helpers.Navigator;
import app.helpers.SchemeRouter;
import standin.server.StandInServer;

/**
 * Every screen, opened from the app's start the way its own navigation opens it (Navigator,
 * SchemeRouter, the intents the screens send), showing views filled from the app's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public final ErrorCollector errors = new ErrorCollector();
    private Application app;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.bindAppServices(app);
        Behind.setUp(app);
        StandInServer.start();
    }


    /** Closes the screens, so their receivers leave the app's local bus before the next test. */
    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // Already finished.
            }
        }
    }

    /** Opens the screen with the intent, as the system would. */
    private Activity open(Class<? extends Activity> screen, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Runs the main looper while the app's worker threads work, until done holds. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Opens the activity that the app started last, as the system would. */
    private Activity next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** Waits until the screen shows the text somewhere in its visible views. */
    static boolean shows(Activity activity, String text) throws InterruptedException {
        return await(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Registers the device once the network is up, as MainActivity does on "redtea.network_online". */
    private void online() throws InterruptedException {
        LocalBroadcast.getInstance(app).sendBroadcast(new Intent("redtea.network_online"));
        assertTrue(await(RoamingManager::hasRegistered2));
    }

    /** The launcher screen, after the agreement: it routes straight to the main screen. */
    private Activity main() throws Exception {
        PrefSettings.get(app).setAgreeCTA();
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app, FlashActivity.class));
        open(FlashActivity.class, launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Activity main = next(MainActivity.class);
        online();
        return main;
    }

    /** Follows a deep link from the screen, as MainActivity hands it to SchemeRouter. */
    private Activity route(Activity from, String link, Class<? extends Activity> expected) {
        SchemeRouter.handleScheme(from, link);
        return next(expected);
    }

    private void check(Activity screen, String text) throws InterruptedException {
        boolean shown = shows(screen, text);
        errors.checkThat(screen.getClass().getSimpleName() + " shows:\n" + texts(screen.getWindow().getDecorView()),
                shown, is(true));
    }

    /** First run: the launcher screen routes to the agreement, whose "Agree" opens the main screen. */
    @Test
    public void firstRunAgreeOpensMain() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app, FlashActivity.class));
        open(FlashActivity.class, launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Activity splash = next(SplashActivity.class);
        assertTrue(shows(splash, app.getString(R.string.agree)));
        splash.findViewById(R.id.tv_agree).performClick();
        assertTrue(PrefSettings.get(app).isAgreeCTA());
        Activity main = next(MainActivity.class);
        online();
        check(main, "Japan");
    }

    /** The main screen's two tabs: the catalogue on Home, the device on Me. */
    @Test
    public void mainTabs() throws Exception {
        Activity main = main();
        check(main, "Thailand");
        ((ViewGroup) main.findViewById(R.id.ll_bottom_nav)).getChildAt(1).performClick();
        check(main, RoamingManager.getRegisterController().getDeviceId());
    }

    /**
     * Sign-in from the Me tab's "Log in": the account app's answer (handed back here) brings the
     * user info from the server; the plan's buy then goes past sign-in to the payment SDK, which
     * answers unpaid.
     */
    @Test
    public void signInThenBuy() throws Exception {
        Activity main = main();
        ((ViewGroup) main.findViewById(R.id.ll_bottom_nav)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_login).performClick();
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertTrue(await(LoginUtil::hasValidUserInfo));
        String openId = StandInServer.start().backend.device(RoamingManager.getRegisterController().getDeviceId())
                .get("openId").getAsString();
        check(main, "User " + openId.substring(0, 6));
        Activity detail = route(main, "redtearoaming://dataplan/detail?locationId=1&dataplanId=101", DataPlanDetailActivity.class);
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.btn_pay_now).performClick();
        assertTrue(await(() -> ShadowToast.shownToastCount() > toasts));
        // The billing stand-in's unpaid answer, shown by the screen's IAP error path.
        errors.checkThat(ShadowToast.getTextOfLatestToast(), is("order not paid"));
    }

    /** The catalogue: all locations, a location's plans, a plan, its day choice and payment. */
    @Test
    public void catalogueScreens() throws Exception {
        Activity main = main();
        check(route(main, "redtearoaming://location/all?pageId=0", AllLocationActivity.class), "France");
        check(route(main, "redtearoaming://dataplan/list?locationId=3", LocationDetailActivity.class), "France 1GB/day");
        Activity detail = route(main, "redtearoaming://dataplan/detail?locationId=1&dataplanId=101", DataPlanDetailActivity.class);
        check(detail, "Japan 1GB/day");
        // A plan of at least 2 days opens on its first row, priced for 2 days.
        check(route(main, "redtearoaming://dataplan/detail?locationId=5&dataplanId=501", DataPlanDetailActivity.class),
                "Buy now for ¥44.00");
        PlanModel plan = (PlanModel) detail.getIntent().getSerializableExtra("plan");
        Intent days = new Intent(detail, SelectDaysBottomPopupActivity.class).putExtra("EXTRA_PLAN_MODEL", plan)
                .putExtra("EXTRA_SELECTED_POSITION", 7);
        check(open(SelectDaysBottomPopupActivity.class, days), "Buy now for ¥116.00");
        Navigator.openLocationSearch(main);
        check(next(LocationSearchActivity.class), "United States");
        PayBottomPopupActivity.launch(detail, plan, 1, plan.getPrice());
        errors.checkThat(next(PayBottomPopupActivity.class).isFinishing(), is(true));
    }

    /**
     * The orders: a received order in the current orders and its detail; a paid order (the test
     * stands for the IAP page answering paid), its detail, its refund, then the history.
     */
    @Test
    public void orderScreens() throws Exception {
        Activity main = main();
        Activity usable = route(main, "redtearoaming://orders/currentOrder?business_t=18101&dataPlanId=102&count=1"
                + "&agentId=1&accessKey=key&sign=sig&requestId=r1&import_s=test", UsableOrdersActivity.class);
        check(usable, "Japan 5GB");
        // A link whose plan id is no number is refused, not thrown.
        assertNull(RoamingManager.getOrderController().receiveOrder(
                "redtearoaming://orders/currentOrder?business_t=18101&dataPlanId=abc&agentId=1"));
        OrderModel received = RoamingManager.getOrderController().getOrdersFromCache().get(0);
        check(route(main, "redtearoaming://orders/detail?orderId=" + received.getOrderId(), OrderDetailActivity.class),
                received.getOrderNo());
        DataPlanDetailActivity plan = (DataPlanDetailActivity) route(main,
                "redtearoaming://dataplan/detail?locationId=1&dataplanId=102", DataPlanDetailActivity.class);
        plan.onActivityResult(3001, Activity.RESULT_OK, new Intent().putExtra("purchaseProductInfoSig", "sig").putExtra(
                "purchaseProductInfo", "{\"productId\":\"102\",\"price\":\"5800\",\"purchaseToken\":\"t1\",\"purchaseState\":0}"));
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity paid = next(PayResultActivity.class);
        check(paid, app.getString(R.string.pay_success));
        OrderModel order = GsonUtil.fromJson(paid.getIntent().getStringExtra("order"), OrderModel.class);
        paid.findViewById(R.id.btn_check_order).performClick();
        Activity detail = next(OrderDetailActivity.class);
        check(detail, order.getOrderNo());
        View refundButton = detail.findViewById(R.id.btn_refunding);
        assertEquals(View.VISIBLE, refundButton.getVisibility());
        refundButton.performClick();
        Activity refund = next(RefundActivity.class);
        check(refund, "Japan 5GB");
        refund.findViewById(R.id.top_questions2).performClick();
        errors.checkThat(shadowOf(((CommonWebViewActivity) next(CommonWebViewActivity.class)).webView).getLastLoadedUrl(),
                is("https://helpcenter.example/faq/302"));
        Intent reasons = new Intent(refund, RefundReasonBottomPopupActivity.class).putExtra("SELECTED_REASONS", "Too slow")
                .putStringArrayListExtra("LIST_REASONS", new ArrayList<>(Arrays.asList("Too slow", "Plans changed")));
        check(open(RefundReasonBottomPopupActivity.class, reasons), "Plans changed");
        ((CompoundButton) ((ViewGroup) refund.findViewById(R.id.radio_group)).getChildAt(1)).setChecked(true);
        ((TextView) refund.findViewById(R.id.et_question)).setText("The trip was cancelled.");
        refund.findViewById(R.id.btn_refund).performClick();
        assertTrue(await(refund::isFinishing));
        check(route(main, "redtearoaming://orders/list", HistoryOrdersActivity.class), app.getString(R.string.text_status_refunded));
        Intent payPal = new Intent(detail, PayPalActivity.class).putExtra("orderId", order.getOrderId())
                .putExtra("url", "https://localhost/payment/paypal/approve?paymentId=PAY-1");
        check(open(PayPalActivity.class, payPal), "PayPal");
    }

    /** Help, settings and account screens, each through the link or call that opens it. */
    @Test
    public void helpAndSettingsScreens() throws Exception {
        Activity main = main();
        Activity settings = route(main, "redtearoaming://settings/all", SettingsActivity.class);
        check(settings, app.getString(R.string.settings));
        settings.findViewById(R.id.about_app).performClick();
        check(next(AboutActivity.class), app.getString(R.string.about_label));
        check(route(main, "redtearoaming://settings/about", AboutActivity.class), app.getString(R.string.about_label));
        Activity questions = route(main, "redtearoaming://settings/qa", GenericQuestionActivity.class);
        check(questions, app.getString(R.string.QA_question_1));
        questions.findViewById(R.id.qa_question_1).performClick();
        check(next(QuestionTextActivity.class), app.getString(R.string.QA_answer_1));
        Activity feedback = route(main, "redtearoaming://settings/feedback?problem=Refunds", ProblemSubmitActivity.class);
        errors.checkThat(((CompoundButton) feedback.findViewById(4)).getText() + " checked",
                ((CompoundButton) feedback.findViewById(4)).isChecked(), is(true));
        check(route(main, "redtearoaming://settings/newuserguide", NewUserGuideActivity.class), app.getString(R.string.new_user_guide));
        CommonWebViewActivity web = (CommonWebViewActivity) route(main, "redtearoaming://web?h5=https://help.localhost/faq",
                CommonWebViewActivity.class);
        errors.checkThat(shadowOf(web.webView).getLastLoadedUrl(), is("https://help.localhost/faq"));
        // A page's file input, while the service agreement is still to be accepted, is answered
        // once: agreeing and picking afterwards, or backing out, gives it no second answer.
        AppPrefs.setAllowPermissions(false);
        AppPrefs.setPermissionUsageInstructions(true);
        AppPrefs.setOnlineService(false);
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, answers::add, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        web.onActivityResult(3003, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        web.onActivityResult(3003, Activity.RESULT_CANCELED, null);
        errors.checkThat(answers.size(), is(1));
        // Dismissing the online service statement by back or outside tap answers the input too.
        AppPrefs.setOnlineService(false);
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, answers::add, null);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        errors.checkThat(answers.size(), is(2));
        Navigator.openApplyInvoice(main);
        check(next(TextActivity.class), app.getString(R.string.invoice_apply));
        Navigator.openSmartAssistant(main, 1);
        check(next(SmartAssistantActivity.class), app.getString(R.string.global_network_extends));
        Navigator.openRealName(main);
        Activity realName = next(RealNameActivity.class);
        check(realName, app.getString(R.string.hong_kong_real_name));
        errors.checkThat("submit enabled before a capture", realName.findViewById(R.id.btn_submit).isEnabled(), is(false));
        realName.startActivity(new Intent(realName, RealNamePassActivity.class));
        check(next(RealNamePassActivity.class), app.getString(R.string.real_name_success));
    }
}
