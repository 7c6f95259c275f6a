package com.lanrelio.apps.android.medicineclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;

import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.view.activity.LoginActivity;
import com.lanrelio.apps.android.medicineclassroom.view.activity.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: the backend replacement in-process, the host's part, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startBackend() throws Exception {
        Host.backend();
    }

    @Before
    public void setUpHost() {
        Host.device(RuntimeEnvironment.getApplication());
        UserInfo.getUserInfo().clearUserInfo();
        UserInfo.getUserInfo().setLoged(false);
        if (Host.server != null) {
            Host.server.failing.clear();
        }
    }

    /** Makes the backend answer these routes (e.g. "comment/add") with an HTTP 500 until the next test. */
    protected static void serverFails(String... routes) {
        Collections.addAll(Host.server.failing, routes);
    }

    /** Runs the main looper until cond holds (HTTP answers arrive from other threads), failing after 10 s. */
    protected static void waitFor(String what, Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(cond.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the toast the screens show when the backend answers with HTTP 500 (serverFails). */
    protected static void waitForServerError() {
        waitFor("server error toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 500 "));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The intent that activity started last, which must target type. */
    protected static Intent nextStarted(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until the activity finishes, then returns the intent it started last, which must target type. */
    protected static Intent waitForNext(final Activity from, Class<?> type) {
        waitFor(from.getClass().getSimpleName() + " finishing", () -> from.isFinishing());
        return nextStarted(from, type);
    }

    /** Logs in through LoginActivity's own auto-login (extras account and psw) and opens the MainActivity it starts. */
    protected static MainActivity loginAs(String account, String psw) {
        return start(MainActivity.class, loggedIn(account, psw));
    }

    /** Logs in as loginAs does; returns the intent LoginActivity opens MainActivity with. */
    protected static Intent loggedIn(String account, String psw) {
        return autoLogin(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("account", account).putExtra("psw", psw));
    }

    /** Starts LoginActivity with toLogin and returns the intent its auto-login opens MainActivity with. */
    protected static Intent autoLogin(Intent toLogin) {
        return waitForNext(start(LoginActivity.class, toLogin), MainActivity.class);
    }

    /** Waits until no request of the app's REST client is in flight and the callbacks have run, so an answer can't overtake an older one. */
    protected static void settle() throws Exception {
        Field retrofit = ServiceBuilder.class.getDeclaredField("mRetrofit");
        retrofit.setAccessible(true);
        Dispatcher http = ((OkHttpClient) ((Retrofit) retrofit.get(ServiceBuilder.getInstance())).callFactory()).dispatcher();
        waitFor("requests answered", () -> http.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static RestService service() {
        return ServiceBuilder.getInstance().getRestService();
    }

    /** A phone number no seeded or earlier account has. */
    protected static String freshPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** Registers a new account (password 123456, 湘雅医学院, 口腔医学) with the SMS code sent to its phone, through the app's REST client; returns it. */
    protected static String newUser(String name) throws Exception {
        String account = freshPhone();
        service().sms(account).execute();
        Map<String, RequestBody> user = new HashMap<>();
        String[] kv = {"account", account, "psw", "123456", "name", name, "school", "湘雅医学院", "major", "口腔医学", "code", Host.server.sms(account)};
        for (int i = 0; i < kv.length; i += 2) {
            user.put(kv[i], RequestBody.create(null, kv[i + 1]));
        }
        assertEquals("200", service().register(user).execute().body().getCode());
        return account;
    }

    /** Taps the bottom bar's button of MainActivity's tab (0 home, 1 community, 2 messages, 3 me). */
    protected static void selectTab(MainActivity main, int index) {
        ((RadioGroup) main.findViewById(R.id.rg_activity_main)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(main);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static void fill(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The trimmed text of root's TextView with that id; null if root or the view is missing. */
    protected static String text(View root, int id) {
        TextView view = root == null ? null : (TextView) root.findViewById(id);
        return view == null ? null : view.getText().toString().trim();
    }

    /** Advances the main looper's clock (timed UI: banners, countdowns, delayed hides). */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** A full measure and layout pass, as the window makes it, at the screen's size (at least 1080x1920 px). */
    protected static void layout(View view) {
        forceLayout(view);
        int w = Math.max(1080, view.getResources().getDisplayMetrics().widthPixels);
        int h = Math.max(1920, view.getResources().getDisplayMetrics().heightPixels);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Types text into the screen's bottom comment editor and sends it. */
    protected static void sendComment(Activity screen, String text) {
        fill(screen, R.id.etBottom, text);
        click(screen, R.id.tvBottomRight);
    }

    /** Lays the window out and returns its first shown TextView showing text (see below); null if none. */
    protected static TextView find(Activity activity, String text) {
        layout(activity);
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The first shown TextView under view whose trimmed text is text, or starts with it when text ends in a space. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String t = ((TextView) view).getText().toString();
            if (text.endsWith(" ") ? t.startsWith(text) : t.trim().equals(text)) {
                return (TextView) view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list or grid row that holds the view, as a finger on the row does. */
    protected static void clickRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int p = list.getPositionForView(row);
        list.performItemClick(row, p, list.getItemIdAtPosition(p));
    }

    /** A finger drag on the view from fromY to toY (view coordinates): down pulls to refresh, up loads more. */
    protected static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, step = toY > fromY ? 1 : -1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, fromY + step, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
