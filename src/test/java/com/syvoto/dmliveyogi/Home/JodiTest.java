/*
 * Checks the three jodi screens against a Stub: the range screen (onetonine), the combined screen
 * and JodiDigit. range types a from–to span and points, then presses Proceed. combined types two
 * digit sequences, can switch off self-pairs, and presses Proceed, which leads to a confirm
 * dialog. The tests trace one bet per number and the wallet after each bet, stopping on a refusal;
 * they also cover input errors, a network failure, the number lists, concurrent sequences and the
 * navigation buttons. The game name comes from the Result preferences that start sets.
 */
package com.syvoto.dmliveyogi.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syvoto.dmliveyogi.Bets.JodiDigit;
import com.syvoto.dmliveyogi.R;
import com.syvoto.dmliveyogi.Stub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class JodiTest {
    Stub stub;

    /**
     * The bets record this Gamename, so it is written with commit, synchronously, before any
     * screen opens.
     */
    void start(int balance) throws Exception {
        stub = new Stub(balance, "Kalyan|10:00 AM|11:59 PM|123-45-678");
        RuntimeEnvironment.getApplication().getSharedPreferences("Result", 0).edit().putString("Gamename", "Kalyan").commit();
    }

    @After
    public void stop() {
        // Some tests never call start, so stub can still be null here.
        if (stub != null) stub.stop();
    }

    // Fills the fields of a screen: id, text, id, text, ...
    static void type(Activity screen, Object... idsAndTexts) {
        // Reads the arguments in id–text pairs; an odd count would run past the end of the array.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Returns the screen so tests can check field errors and the date it filled in.
     */
    onetonine range(String from, String to, String points) {
        onetonine range = Robolectric.setupActivity(onetonine.class);
        type(range, R.id.Digits, from, R.id.Digits2, to, R.id.Points, points);
        range.findViewById(R.id.Proceed).performClick();
        return range;
    }

    @Test
    public void rangePlacesOneBetPerNumberInOrder() throws Exception {
        start(1000);
        // From 05 to 08 covers four numbers, 05, 06, 07 and 08, at 10 points each.
        onetonine range = range("05", "08", "10");
        // The range screen fills its date as "dd MMM yyyy" in the default locale.
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date());
        assertEquals(today, ((EditText) range.findViewById(R.id.Date)).getText().toString());
        Stub.waitFor(() -> ShadowToast.showedToast("Bet Placed on : 05"));
        // Counted after the first bet, so the threads started at that point form the baseline.
        int threads = Thread.activeCount();
        Stub.waitFor(() -> ShadowToast.showedToast("Bet Placed on : 08"));
        // One request queue serves every bet, so later bets start no dispatcher threads.
        assertTrue(Thread.activeCount() < threads + 5);
        // Exactly four toasts: one per bet, with no error toasts.
        assertEquals(4, ShadowToast.shownToastCount());
        List<String> bets = stub.lines("bet ");
        assertEquals(4, bets.size());
        for (int i = 0; i < 4; i++) {
            assertTrue(ShadowToast.showedToast("Bet Placed on : 0" + (5 + i)));
            // Bets are recorded in order, and each takes 10 from 1000: 990, 980, 970, then 960.
            assertEquals("bet Kalyan Jodi Digit 0" + (5 + i) + " x 10 on " + today + "; wallet 0 = " + (990 - 10 * i), bets.get(i));
        }
    }

    @Test
    public void rangeStopsAtTheFirstRefusedBet() throws Exception {
        // A balance of 25 covers two bets of 10 (leaving 15, then 5), and the third is refused.
        start(25);
        range("05", "08", "10");
        Stub.waitFor(() -> ShadowToast.showedToast("Insufficient Balance!"));
        Thread.sleep(300);
        // Only 05 and 06 were placed.
        assertEquals(2, stub.lines("bet ").size());
        // Three requests reached the server, so the refused 07 was sent but 08 never was; the
        // range stops at the first refusal.
        assertEquals(3, stub.lines("GET").size());
    }

    @Test
    public void rangeRefusesOneDigitOrNoPoints() throws Exception {
        start(1000);
        // "5" is one digit, and Digits needs two.
        onetonine oneDigit = range("5", "08", "10");
        assertNotNull(((EditText) oneDigit.findViewById(R.id.Digits)).getError());
        onetonine noPoints = range("05", "08", "");
        assertNotNull(((EditText) noPoints.findViewById(R.id.Points)).getError());
        Thread.sleep(300);
        // Neither bad input sent any request, even after a pause.
        assertEquals(0, stub.lines("GET").size());
    }

    @Test
    public void rangeToastsANetworkFailure() throws Exception {
        // Binding to port 0 gets a free port, and closing it leaves nothing listening there, so
        // every request fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Api.base reads this preference, so the screen sends its bets to the closed port.
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit()
                .putString("api", "http://127.0.0.1:" + closed.getLocalPort() + "/APIs/").commit();
        range("05", "08", "10");
        Stub.waitFor(() -> ShadowToast.shownToastCount() == 1);
        // The one toast shown is the failure message, not a placed bet.
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith("Bet Placed"));
    }

    Combined combined(boolean pairsWithItself, String points) {
        Combined combined = Robolectric.setupActivity(Combined.class);
        // The combined screen uses "dd-MM-yyyy", unlike the range screen's "dd MMM yyyy".
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        assertEquals(today, ((EditText) combined.findViewById(R.id.Date)).getText().toString());
        // The first sequence is 1, 2 and the second is 3, 2, so the digits used are 1, 2 and 3.
        type(combined, R.id.textField1, "1", R.id.textField2, "2", R.id.textField11, "3", R.id.textField12, "2", R.id.Points, points);
        // Clicking radioButton1 leaves out numbers made of a digit paired with itself.
        if (!pairsWithItself) combined.findViewById(R.id.radioButton1).performClick();
        combined.findViewById(R.id.Proceed).performClick();
        return combined;
    }

    /**
     * Reads the message of the latest confirm dialog, which lists the numbers about to be sent.
     */
    String dialogNumbers() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void combinedSendsEachCombinationThenSaysAllSent() throws Exception {
        start(1000);
        combined(true, "10");
        // With self-pairs allowed, digits 1, 2 and 3 give all nine two-digit numbers in ascending
        // order.
        assertEquals("[11, 12, 13, 21, 22, 23, 31, 32, 33]", dialogNumbers());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.waitFor(() -> ShadowToast.showedToast("Bet Placed!"));
        int threads = Thread.activeCount();
        // "All numbers sent" can show before the last "Bet Placed!", so the next line also waits
        // for all nine bets.
        Stub.waitFor(() -> ShadowToast.showedToast("All numbers sent"));
        Stub.waitFor(() -> stub.lines("bet ").size() == 9 && ShadowToast.showedToast("Bet Placed!"));
        assertEquals("bet Kalyan Jodi Digit 33 x 10 on " + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date())
                + "; wallet 0 = 910", stub.lines("bet ").get(8));
        // All nine bets share one queue, so no extra dispatcher threads appear.
        assertTrue(Thread.activeCount() < threads + 5);
    }

    @Test
    public void combinedSequencesConfirmedTogetherEachSendEveryNumber() throws Exception {
        start(1000);
        Combined combined = combined(false, "10");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Blank second-sequence fields leave only the digits 4 and 5.
        type(combined, R.id.textField1, "4", R.id.textField2, "5", R.id.textField11, "", R.id.textField12, "");
        combined.findViewById(R.id.Proceed).performClick();
        // Without self-pairs, 4 and 5 give only 45 and 54.
        assertEquals("[45, 54]", dialogNumbers());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The six numbers from the first confirmation plus the two from the second make eight
        // bets.
        Stub.waitFor(() -> stub.lines("bet ").size() == 8);
        List<String> digits = new ArrayList<>();
        for (String bet : stub.lines("bet ")) digits.add(bet.split(" ")[4]);
        // Sorted so the check does not depend on how the two sequences interleave their requests.
        Collections.sort(digits);
        assertEquals(Arrays.asList("12", "13", "21", "23", "31", "32", "45", "54"), digits);
    }

    @Test
    public void combinedRadioChoicesNoAndMissingPoints() throws Exception {
        start(1000);
        combined(false, "10");
        // Without self-pairs, 11, 22 and 33 drop out of the nine.
        assertEquals("[12, 13, 21, 23, 31, 32]", dialogNumbers());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog without sending anything.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Stub.waitFor(() -> !dialog.isShowing());

        Combined noPoints = combined(true, "");
        assertNotNull(((EditText) noPoints.findViewById(R.id.Points)).getError());
        // The missing points stop the screen before a new dialog is made, so the latest dialog is
        // still the dismissed one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        Thread.sleep(300);
        // Neither the declined list nor the missing points sent a request.
        assertEquals(0, stub.lines("GET").size());
    }

    void assertOpens(Activity from, int button, Class<?> screen) {
        // A button of 0 stands for the back press, since it is not a view id.
        if (button == 0) from.onBackPressed();
        else from.findViewById(button).performClick();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesHomeAndJodiButtonsMoveBetweenScreens() {
        assertOpens(Robolectric.setupActivity(onetonine.class), 0, HomePage.class);
        assertOpens(Robolectric.setupActivity(Combined.class), 0, HomePage.class);
        assertOpens(Robolectric.setupActivity(onetonine.class), R.id.button2, JodiDigit.class);
        assertOpens(Robolectric.setupActivity(onetonine.class), R.id.button4, Combined.class);
        assertOpens(Robolectric.setupActivity(Combined.class), R.id.button2, JodiDigit.class);
        assertOpens(Robolectric.setupActivity(Combined.class), R.id.button3, onetonine.class);
        // JodiDigit's button3 and button4 lead to the range screen and the combined screen.
        assertOpens(Robolectric.setupActivity(JodiDigit.class), R.id.button3, onetonine.class);
        assertOpens(Robolectric.setupActivity(JodiDigit.class), R.id.button4, Combined.class);
    }
}
