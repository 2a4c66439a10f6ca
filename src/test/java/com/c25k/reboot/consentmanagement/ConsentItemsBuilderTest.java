/*
 * Tests the consent list builder and its stored answers. The list arrives through a callback: from
 * a local server's companies.json when online and the body is a valid list, otherwise as a
 * built-in list of one header and five companies, filled from stored preferences such as
 * "terms_flurry". Answers are stored per company id as 1, 0 or -1 when unanswered, and some also
 * switch SDK collection flags kept in their own preference files. Accept-all and decline-all
 * answer every company, after which isAllTermsApproved is expected to return true.
 */
package com.c25k.reboot.consentmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class ConsentItemsBuilderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance();

    /**
     * The callback may come on another thread, so a one-slot blocking queue hands the list back.
     * poll waits up to 10 s and returns null on timeout, which then fails at the first size check.
     */
    private ArrayList<CompanyItem> loadList(Activity activity) throws InterruptedException {
        BlockingQueue<ArrayList<CompanyItem>> lists = new ArrayBlockingQueue<>(1);
        ConsentItemsBuilder.getConsentManagementItemsList(activity, lists::add);
        return lists.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void offlineListIsBuiltInWithStoredAnswers() throws Exception {
        // With no active network the built-in list is expected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Flurry is stored as accepted (1); the other four companies must read as not accepted,
        // whether stored as 0 or never answered.
        preferences.set("terms_flurry", 1);
        preferences.set("terms_appirater", 0);

        ArrayList<CompanyItem> list = loadList(Robolectric.setupActivity(Activity.class));

        // Six rows: the header at index 0 and then five companies, Flurry first.
        assertEquals(6, list.size());
        assertEquals(ConsentItemsBuilder.ConsentItemType.HEADER, list.get(0).getViewType());
        assertEquals("id_flurry", list.get(1).getId());
        assertTrue(list.get(1).getAccepted());
        for (int i = 2; i < 6; i++) {
            assertEquals(ConsentItemsBuilder.ConsentItemType.COMPANY, list.get(i).getViewType());
            assertFalse(list.get(i).getAccepted());
        }
    }

    @Test
    public void onlineListComesFromTheServerElseIsBuiltIn() throws Exception {
        // Body and status are one-element arrays, so the handler lambda serves whatever values the
        // test sets between loads.
        String[] body = {"[{\"viewType\":1,\"id\":\"id_other\",\"name\":\"Other\"}]"};
        int[] status = {200};
        // The builder's request is expected to reach this loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/companies.json", exchange -> {
            byte[] bytes = body[0].getBytes();
            exchange.sendResponseHeaders(status[0], bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            ArrayList<CompanyItem> list = loadList(activity);
            assertEquals(1, list.size());
            assertEquals("id_other", list.get(0).getId());

            // A JSON object instead of an array cannot be read as the list, so the built-in six
            // items come back.
            body[0] = "{\"not\": \"a list\"}";
            assertEquals(6, loadList(activity).size());

            status[0] = 500;
            // A 500 status also falls back to the built-in list.
            assertEquals(6, loadList(activity).size());
            // A call with a null callback is expected to return without an exception reaching the
            // test.
            ConsentItemsBuilder.getConsentManagementItemsList(activity, null);
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void savedAnswersSwitchTheirSdks() {
        // true is stored as 1 and false as 0; an id never saved reads as -1.
        ConsentItemsBuilder.saveValue("id_flurry", true);
        ConsentItemsBuilder.saveValue("id_firebase_crashlytics", true);
        ConsentItemsBuilder.saveValue("id_firebase_analytics", false);
        ConsentItemsBuilder.saveValue("id_location_permission", true);

        assertEquals(1, ConsentItemsBuilder.getValue("id_flurry"));
        assertEquals(1, ConsentItemsBuilder.getValue("id_firebase_crashlytics"));
        assertEquals(0, ConsentItemsBuilder.getValue("id_firebase_analytics"));
        assertEquals(-1, ConsentItemsBuilder.getValue("id_google_analytics"));
        // The getBoolean defaults are the opposite of the expected values, so a missing flag fails
        // the check.
        assertTrue(app.getSharedPreferences("flurry_agent", 0).getBoolean("data_collection_enabled", false));
        assertTrue(app.getSharedPreferences("firebase_crashlytics", 0).getBoolean("collection_enabled", false));
        assertFalse(app.getSharedPreferences("firebase_analytics", 0).getBoolean("collection_enabled", true));

        // Changing an answer rewrites the Flurry flag.
        ConsentItemsBuilder.saveValue("id_flurry", false);
        assertFalse(app.getSharedPreferences("flurry_agent", 0).getBoolean("data_collection_enabled", true));
    }

    @Test
    public void acceptOrDeclineAllAnswersEveryCompany() {
        // On a fresh default list, at least one company is unanswered, so it is not all approved;
        // null and empty lists also give false.
        ArrayList<CompanyItem> list = ConsentItemsBuilder.buildDefaultList(app);
        assertFalse(ConsentItemsBuilder.isAllTermsApproved(null));
        assertFalse(ConsentItemsBuilder.isAllTermsApproved(new ArrayList<>()));
        assertFalse(ConsentItemsBuilder.isAllTermsApproved(list));

        // Declining counts as an answer: the list becomes all approved, and Facebook is stored as
        // 0.
        ConsentItemsBuilder.declineAll();
        assertTrue(ConsentItemsBuilder.isAllTermsApproved(list));
        assertEquals(0, preferences.get("terms_facebook", -1));

        ConsentItemsBuilder.saveAcceptAll();
        assertTrue(ConsentItemsBuilder.isAllTermsApproved(list));
        // subList skips the header row at index 0.
        for (CompanyItem item : list.subList(1, list.size())) {
            assertEquals(1, ConsentItemsBuilder.getValue(item.getId()));
        }
        assertEquals(1, preferences.get("terms_facebook", -1));

        // Setting the appirater answer back to -1 must make a one-item list holding row 5 count as
        // not approved.
        preferences.set("terms_appirater", -1);
        assertFalse(ConsentItemsBuilder.isAllTermsApproved(new ArrayList<>(Collections.singletonList(list.get(5)))));
    }

    @Test
    public void locationItemNamesTheApp() {
        CompanyItem item = ConsentItemsBuilder.buildLocationItem();
        assertEquals(ConsentItemsBuilder.ConsentItemType.PERMISSION, item.getViewType());
        // The permission item's title carries the app's display name.
        assertEquals("Let C25K™ - 5K Trainer track your runs", item.getTitle());
    }
}
