/*
 * Runs LoginActivity and APIService against a MockWebServer on the port named in the app's api_url
 * string, so requests built from the real setting reach it. The server answers in the order
 * replies were queued, one per request. The first test queues a success and then a refusal, and
 * checks the posted form, the stored values and the next screen. The second test checks the other
 * calls' form bodies, returned bodies, one path and one method.
 */
package com.daldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.widget.EditText;

import app.utils.UserDefaults;

import com.daldalix.R;
import com.daldalix.requestHandler.APIService;

import java.net.URI;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.daldalix.activity.Fixtures.waitFor;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        // The account server that the app's setting names.
        server.start(URI.create(app.getString(R.string.api_url)).getPort());
    }

    @After
    public void stop() throws Exception {
        // Shutting down frees the port, which the next test binds again.
        server.shutdown();
    }

    @Test
    public void logsInStoresTheAccountAndRefusesAWrongPassword() throws Exception {
        // Only the fields this test needs; it is compared later as the exact stored text.
        String bundle = "[{\"ip\":\"127.0.0.1:1\",\"connection_type\":2,\"ssl_ip\":\"x\"}]";
        server.enqueue(new MockResponse().setBody("{\"response_code\":1,\"message\":\"ok\",\"expire_in_days\":\"12\",\"ip_bundle\":" + bundle + "}"));
        server.enqueue(new MockResponse().setBody("{\"response_code\":0,\"message\":\"Wrong password\"}"));
        // A fixed ANDROID_ID makes the udid in the body predictable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((EditText) login.findViewById(R.id.et_user_name)).setText("alice");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // The activity finishes only on success, so this waits for the whole round trip.
        waitFor(login::isFinishing);

        RecordedRequest request = server.takeRequest();
        assertEquals("/login", request.getPath());
        // The first argument, "login", became the path; the fields come in this order, with rId
        // empty and rLevel 1 as LoginActivity passes them.
        assertTrue(request.getBody().readUtf8().equals("username=alice&pass=secret&udid=dev1&rId=&rLevel=1"));
        UserDefaults userDefaults = new UserDefaults(app);
        assertEquals("alice", userDefaults.getUserName());
        assertEquals("secret", userDefaults.getPassword());
        assertEquals("12", userDefaults.getRemainingDays());
        // ip_bundle is stored character for character as the server sent it.
        assertEquals(bundle, userDefaults.getServerList());
        assertEquals(DemoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields still post, and the queued refusal answers whatever is sent.
        again.findViewById(R.id.btn_login).performClick();
        // The toast shows the server's own message.
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // Nothing new was started; the success's DemoActivity intent was already taken above.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherCallsPostTheirFieldsAndReturnTheBody() throws Exception {
        APIService api = APIService.create(app);
        String[] expected = {
                "username=u&password=p&timezone=tz",
                "username=u&u_email=e&u_mobile=m&u_remarks=r",
                "username=u&pass=n",
                "username=u&tran_id=t&price=9",
                "login=u&signature=s&originalJson=j",
        };
        // Seven replies for seven calls, served in order, so body5 and body6 go to forgot_pass and
        // getCUrl.
        for (int i = 0; i < 7; i++) {
            server.enqueue(new MockResponse().setBody("body" + i));
        }
        assertEquals("body0", api.signUp("signup", "u", "p", "tz").blockingFirst());
        api.newsLetter("news", "u", "e", "m", "r").blockingFirst();
        api.reset("reset", "u", "n").blockingFirst();
        api.payment_ssl("pay_ssl", "u", "t", "9").blockingFirst();
        api.payment("pay", "u", "s", "j").blockingFirst();
        // The first five requests are compared with the expected form bodies in call order.
        for (String fields : expected) {
            assertEquals(fields, server.takeRequest().getBody().readUtf8());
        }
        // forgot_pass takes a relative path, query included, which shows up as the request path
        // below.
        assertEquals("body5", api.forgot_pass("forgot?u=u").blockingFirst());
        assertEquals("body6", api.getCUrl("curl").blockingFirst());
        assertEquals("/forgot?u=u", server.takeRequest().getPath());
        // The seventh request, getCUrl's, was sent as a GET.
        assertEquals("GET", server.takeRequest().getMethod());
    }
}
