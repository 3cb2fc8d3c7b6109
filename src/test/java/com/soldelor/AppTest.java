/*
 * Robolectric tests that start the app from its launcher intent against a PostsServer on loopback
 * and reset the shared static config and sign-in state first. They drive the screens through the
 * bottom bar, the search box, the fan club add button and the post form. Answers arrive on OkHttp
 * threads, so the helpers poll with waitFor and idle the main looper to run the Retrofit
 * callbacks. open waits for a screen's progress layout to hide, tap opens the screen of one bar
 * item, and titles lays out the list to read its row titles.
 */
package com.soldelor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soldelor.activity.FanClubNavActivity;
import com.soldelor.activity.HomeNavActivity;
import com.soldelor.common.Config;
import com.soldelor.common.UserManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PostsServer;

/** The app from its launcher, on the posts server replacement; the first test is the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * Its category "none" matches no post, so the tests use it to reach the not-found answer of
     * the server feed and of the local feed.
     */
    public static class NoCategoryActivity extends HomeNavActivity {
        protected int getActivityId() {
            return 0;
        }

        protected String getCategory() {
            return "none";
        }
    }

    PostsServer server;
    Activity main;

    @Before
    public void startApp() throws Exception {
        // The server reads the category JSON files from the app's assets folder on disk, so its
        // answers match the bundled feeds.
        server = new PostsServer(new File("src/main/assets"));
        // These statics outlive each test, so they are reset here; turning on the local feed or
        // signing in in one test does not affect the next.
        Config.BASE_URL = server.baseUrl();
        Config.ENABLE_LOCAL_JSON_FEED = false;
        UserManager.setGoogleAccount(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
        // open waits for the first feed to load, so each test begins on a settled home screen.
        main = open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.soldelor"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, then returns without failing; the
        // caller's assertions then show the timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Robolectric's paused main looper runs posted callbacks only when idled, so without
            // this no answer would ever reach a screen.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Activity open(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume. The class comes from the
        // intent's component, so the intent must name it explicitly.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        View progress = activity.findViewById(R.id.progressViewLayout);
        // A screen with no progress layout counts as loaded at once.
        waitFor(() -> progress == null || progress.getVisibility() == View.GONE);
        return activity;
    }

    static Activity tap(Activity activity, int item) throws Exception {
        BottomNavigationView bar = activity.findViewById(R.id.bottomNavViewBar);
        // Selecting the item fires the bar's listener, which starts the matching screen.
        // Robolectric only records that start, so open builds the screen from the recorded intent.
        bar.setSelectedItemId(bar.getMenu().getItem(item).getItemId());
        return open(shadowOf(activity).getNextStartedActivity());
    }

    static List<String> titles(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.postImageList);
        // RecyclerView creates children only during layout; a height of 4000 leaves room for every
        // row of these short lists, so the child count is the whole list.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleText)).getText().toString());
        }
        return titles;
    }

    @Test
    public void start() throws Exception {
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
        assertTrue(FacebookSdk.isInitialized());
        assertEquals(BottomNavigationView.LABEL_VISIBILITY_LABELED, ((BottomNavigationView) main.findViewById(R.id.bottomNavViewBar)).getLabelVisibilityMode());
        shadowOf(main).clickMenuItem(R.id.action_close);
        assertTrue(main.isFinishing());
    }

    @Test
    public void barOpensEachScreenWithItsPostsItemCheckedAndShare() throws Exception {
        // Item 2 is the fan club, which starts with no posts, hence null.
        String[] firstTitles = {"Rice and curry", "King coconut water", null, "Watalappan", "Fish cutlets"};
        for (int item = 0; item < 5; item++) {
            Activity screen = tap(main, item);
            assertTrue(((BottomNavigationView) screen.findViewById(R.id.bottomNavViewBar)).getMenu().getItem(item).isChecked());
            assertEquals(item == 2 ? 0 : 3, titles(screen).size());
            assertTrue(item == 2 || firstTitles[item].equals(titles(screen).get(0)));
        }
        Activity food = tap(main, 0);
        titles(food);
        ((RecyclerView) food.findViewById(R.id.postImageList)).getChildAt(0).findViewById(R.id.shareButton).performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(food).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void localFeedReadsTheBundledFileOrSaysNotFound() throws Exception {
        Config.ENABLE_LOCAL_JSON_FEED = true;
        // With the server stopped, the titles can only come from the bundled file.
        server.stop();
        assertEquals("Fish cutlets", titles(tap(main, 4)).get(0));
        Robolectric.buildActivity(NoCategoryActivity.class).setup();
        assertEquals("Posts not found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorAnswersShowTheirToastAndHideProgress() throws Exception {
        // With the server up, category "none" gets a 404, which the screen reports with the search
        // not-found text.
        open(new Intent(main, NoCategoryActivity.class));
        assertEquals("Search results not found!", ShadowToast.getTextOfLatestToast());
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Every path answers 500 with no body.
        failing.createContext("/", exchange -> exchange.sendResponseHeaders(500, -1));
        failing.start();
        Config.BASE_URL = "http://localhost:" + failing.getAddress().getPort() + "/";
        open(new Intent(main, NoCategoryActivity.class));
        assertEquals(main.getString(R.string.err500), ShadowToast.getTextOfLatestToast());
        // Once this server stops, its port refuses connections, so the call fails; the test checks
        // err_other and that progress is hidden.
        failing.stop(0);
        View progress = open(new Intent(main, NoCategoryActivity.class)).findViewById(R.id.progressViewLayout);
        assertEquals(main.getString(R.string.err_other), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());
    }

    static Activity search(Activity screen, String text) throws Exception {
        EditText searchText = screen.findViewById(R.id.searchText);
        searchText.setText(text);
        // Down and up are both sent, as a real Enter press would send them.
        searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return open(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void enterInTheSearchBoxListsMatchingPostsOfAnyCategory() throws Exception {
        Activity food = tap(main, 0);
        // The matches span categories: a drink and a dessert both mention coconut.
        assertEquals(Arrays.asList("King coconut water", "Watalappan"), titles(search(food, "coconut")));
        assertEquals(Arrays.asList("Rice and curry", "Fish cutlets"), titles(search(food, "Spicy")));
        // No match makes the server answer 404, so the list stays empty and the not-found toast
        // shows.
        assertTrue(titles(search(food, "pizza")).isEmpty());
        assertEquals("Search results not found!", ShadowToast.getTextOfLatestToast());
    }

    Intent signInResult() {
        // The data of a successful sign-in: an account for the email scope and a success status.
        return new Intent().putExtra("googleSignInAccount", GoogleSignIn.getAccountForScopes(main, new Scope("email")))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    static IntentForResult assertStarted(String screen, int requestCode, Activity from) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertTrue(started.intent.getComponent().getClassName().endsWith(screen));
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    @Test
    public void nobodySignedInAddGoesThroughTheSignUpAlertAndGoogleSignInToTheForm() throws Exception {
        FanClubNavActivity club = (FanClubNavActivity) tap(main, 2);
        // A cancelled result under code 3 fails the sign-in: a toast shows, no account is stored
        // and no form opens.
        club.onActivityResult(3, Activity.RESULT_CANCELED, new Intent());
        assertEquals(main.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.getGoogleAccount());
        assertNull(shadowOf(club).getNextStartedActivity());
        club.findViewById(R.id.addFloatingButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog click finish before the started sign-in activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult signIn = assertStarted("SignInHubActivity", 3, club);
        // Sending success back makes the club store the account and start the form under code 4.
        shadowOf(club).receiveResult(signIn.intent, Activity.RESULT_OK, signInResult());
        assertNotNull(UserManager.getGoogleAccount());
        assertStarted("PostFormActivity", 4, club);
    }

    @Test
    public void signInCode5AndAddOpensTheFormThatRefusesAnEmptyTitleAndListsSavedPosts() throws Exception {
        FanClubNavActivity club = (FanClubNavActivity) tap(main, 2);
        // Code 5 stores the account but opens no screen.
        club.onActivityResult(5, Activity.RESULT_OK, signInResult());
        assertNotNull(UserManager.getGoogleAccount());
        assertNull(shadowOf(club).getNextStartedActivity());
        for (String title : new String[] {"Pol roti", "Kiribath"}) {
            club.findViewById(R.id.addFloatingButton).performClick();
            IntentForResult form = assertStarted("PostFormActivity", 4, club);
            Activity post = open(form.intent);
            EditText titleText = post.findViewById(R.id.titleText);
            post.findViewById(R.id.postButton).performClick();
            // An empty title sets the field's error and sends nothing.
            assertNotNull(titleText.getError());
            titleText.setText(title);
            post.findViewById(R.id.postButton).performClick();
            // The form finishes only after the server has saved the post.
            waitFor(post::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
            // Returning RESULT_OK for the form makes the club reload its fan posts, which are
            // polled until the new title shows.
            shadowOf(club).receiveResult(form.intent, Activity.RESULT_OK, null);
            waitFor(() -> titles(club).contains(title));
        }
        // The fan posts come back in the order they were saved.
        assertEquals(Arrays.asList("Pol roti", "Kiribath"), titles(club));
    }
}
