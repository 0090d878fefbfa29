/*
 * Checks the HomePage market list against a Stub holding two markets. start waits until both rows
 * are bound, because they arrive through an asynchronous request. The tests read row views
 * directly to cover several things: status text and colour; open and close labels in each menu
 * language with the stored code; the row click, which saves Result preferences and opens
 * MatchesClick; the toast for a closed market; the chart icon's Gamename extra; and the withdraw
 * button's Home extra.
 */
package com.syvoto.dmliveyogi.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvoto.dmliveyogi.OtherGames.Charts;
import com.syvoto.dmliveyogi.R;
import com.syvoto.dmliveyogi.Stub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    Stub stub;
    HomePage home;
    RecyclerView recyclerView;

    @Before
    public void start() throws Exception {
        // The rows are name, open, close and result, split by |; the second market's result is
        // masked with asterisks.
        stub = new Stub(1000, "Kalyan|10:00 AM|11:59 PM|123-45-678", "Main Bazar|12:00 AM|12:00 AM|***-**-***");
        home = Robolectric.setupActivity(HomePage.class);
        recyclerView = home.findViewById(R.id.recyclerView);
        // Two child views mean both rows have been parsed and laid out, so each test can read rows
        // 0 and 1 straight away.
        Stub.waitFor(() -> recyclerView.getChildCount() == 2);
    }

    @After
    public void stop() {
        stub.stop();
    }

    /**
     * Reads a text view inside a laid-out row; row is a position among the RecyclerView's
     * children.
     */
    String text(int row, int id) {
        return ((TextView) recyclerView.getChildAt(row).findViewById(id)).getText().toString();
    }

    // Picks a language from the options menu and waits until the list is redrawn with its open label.
    void pickLanguage(int item, String open) throws Exception {
        // A new RoboMenu is filled by onCreateOptionsMenu, so getItem finds the four language
        // items by position.
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.getItem(item));
        // Waits on the first row's open label, which changes only once the list has been redrawn
        // in the new language.
        Stub.waitFor(() -> text(0, R.id.OPEN).equals(open));
    }

    @Test
    public void listsMarketsWithStatusAndTimes() throws Exception {
        // Picking English first makes the labels match whatever language an earlier preference
        // held.
        pickLanguage(0, "Open : 10:00 AM");
        assertEquals("Kalyan", text(0, R.id.Name));
        assertEquals("123-45-678", text(0, R.id.RESULT));
        assertEquals("Market is Running!", text(0, R.id.Status));
        // A running market is drawn in #3B8F00 green.
        assertEquals(Color.parseColor("#3B8F00"), ((TextView) recyclerView.getChildAt(0).findViewById(R.id.Status)).getCurrentTextColor());
        assertEquals("Close : 11:59 PM", text(0, R.id.CLOSE));
        assertEquals("Main Bazar", text(1, R.id.Name));
        assertEquals("Market is Closed!", text(1, R.id.Status));
        // A closed market is drawn in plain red.
        assertEquals(Color.RED, ((TextView) recyclerView.getChildAt(1).findViewById(R.id.Status)).getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "ko")
    public void marketTimesAreReadTheSameInAnotherLocale() {
        assertEquals("Market is Running!", text(0, R.id.Status));
    }

    @Test
    public void menuOffersFourLanguagesAndRedrawsTheList() throws Exception {
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        String[] titles = {"English", "हिंदी", "मराठी", "தமிழ்"};
        String[] codes = {"Eng", "Hin", "Mar", "Tam"};
        String[] opens = {"Open : 10:00 AM", "खुला : 10:00 AM", "उघडा : 10:00 AM", "திற : 10:00 AM"};
        String[] closes = {"Close : 11:59 PM", "बंद करना : 11:59 PM", "बंद करा : 11:59 PM", "மூடு : 11:59 PM"};
        // Exactly one item for each language, in the order of the titles array.
        assertEquals(4, menu.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
            pickLanguage(i, opens[i]);
            // Each pick stores its code under Language/Lang, in the same order as the titles.
            assertEquals(codes[i], home.getSharedPreferences("Language", 0).getString("Lang", ""));
            assertEquals(closes[i], text(0, R.id.CLOSE));
        }
    }

    @Test
    public void runningMarketOpensMatchesClickAndClosedOneToasts() {
        // The running market's row opens MatchesClick.
        recyclerView.getChildAt(0).performClick();
        assertEquals(MatchesClick.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences result = home.getSharedPreferences("Result", 0);
        // The click stores the open time, result and game name in the Result preferences for the
        // next screen.
        assertEquals("10:00 AM", result.getString("opentime", ""));
        assertEquals("123-45-678", result.getString("Res", ""));
        assertEquals("Kalyan", result.getString("Gamename", ""));

        recyclerView.getChildAt(1).performClick();
        assertEquals("Market is Closed!", ShadowToast.getTextOfLatestToast());
        // A closed market only toasts and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void chartIconOpensChartsWithGamename() {
        // The chart icon works on a closed market too, and passes that market's name along.
        recyclerView.getChildAt(1).findViewById(R.id.NChart).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Charts.class.getName(), intent.getComponent().getClassName());
        assertEquals("Main Bazar", intent.getStringExtra("Gamename"));
    }

    @Test
    public void withdrawButtonOpensWithdrawFundsFromHome() {
        home.findViewById(R.id.withdraw).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Compared by class name, so this test needs no import of WithdrawFunds.
        assertEquals("com.syvoto.dmliveyogi.Drawer.WithdrawFunds", intent.getComponent().getClassName());
        assertEquals("Home", intent.getStringExtra("Home"));
    }
}
