/*
 * Drives WithdrawFunds end to end against a Stub that starts with a balance of 1000 and one market
 * row, and whose recorded lines show what the screen asked for. sheet types an amount, taps a
 * payment button and waits for the details sheet to fetch the stored details. The tests cover
 * these cases: bank and UPI withdrawals with their wallet results and remembered details; refusals
 * for small amounts, bad details and amounts over the balance; and where back leads for each value
 * of the Home extra.
 */
package com.syvoto.dmliveyogi.Drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syvoto.dmliveyogi.Auth.SecurityPIn;
import com.syvoto.dmliveyogi.Home.HomePage;
import com.syvoto.dmliveyogi.R;
import com.syvoto.dmliveyogi.Stub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawFundsTest {
    /**
     * Built fresh before each test and stopped after it, so recorded lines and the balance never
     * carry over between tests.
     */
    Stub stub;

    @Before
    public void start() throws Exception {
        // The first argument is the starting balance; the row gives name, open time, close time
        // and result, split by |.
        stub = new Stub(1000, "Kalyan|10:00 AM|11:59 PM|123-45-678");
    }

    @After
    public void stop() {
        stub.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, so the buttons are live when the
     * test clicks them.
     */
    static WithdrawFunds open(String home) {
        return Robolectric.buildActivity(WithdrawFunds.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawFunds.class).putExtra("Home", home)).setup().get();
    }

    // Enters the amount, taps the button and waits until the sheet has asked the stub for the stored details.
    Dialog sheet(WithdrawFunds withdraw, String amount, int button) throws Exception {
        ((EditText) withdraw.findViewById(R.id.Amount)).setText(amount);
        // The count is taken before the click, because each opening of a sheet asks again; waiting
        // for a higher count ties the wait to this opening, not to an earlier one.
        int asked = stub.lines("GET /APIs/Drawer.asmx/Display").size();
        withdraw.findViewById(button).performClick();
        // Read right after the click, because the sheet is created at once even though its fields
        // fill later.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Stub.waitFor(() -> stub.lines("GET /APIs/Drawer.asmx/Display").size() > asked);
        return sheet;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void type(Dialog dialog, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) ((EditText) dialog.findViewById(ids[i])).setText(texts[i]);
    }

    /**
     * Same order as the values that type is given in the bank tests: name, account, confirmation,
     * IFSC, bank name, address.
     */
    static final int[] BANK = {R.id.Name, R.id.accountnumber, R.id.confirmaccountnumber, R.id.IFSC, R.id.BankName, R.id.Address};

    /**
     * Waits for the success AlertDialog and reads its title through the appcompat alertTitle id.
     */
    void awaitSuccess() throws Exception {
        Stub.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Withdraw Request Success!", text(ShadowDialog.getLatestDialog(), androidx.appcompat.R.id.alertTitle));
    }

    @Test
    public void bankWithdrawalStoresDetailsAndRecordsTheRequest() throws Exception {
        WithdrawFunds withdraw = open("Home");
        Dialog bank = sheet(withdraw, "500", R.id.bank);
        // Nothing is stored yet, so the first bank sheet opens with empty fields.
        assertEquals("", text(bank, R.id.Name));
        type(bank, BANK, "Asha Rao", "123456789012", "123456789012", "SBIN0001234", "State Bank", "Pune");
        bank.findViewById(R.id.submit).performClick();
        Stub.waitFor(() -> stub.lines("withdrawal").size() == 1);
        assertEquals("withdrawal Bank Transfer 500 for 0: Asha Rao 123456789012 SBIN0001234 State Bank Pune ", stub.lines("withdrawal").get(0));
        // 1000 minus the 500 withdrawn leaves 500.
        assertEquals("wallet 0 = 500", stub.lines("wallet").get(0));
        awaitSuccess();

        Dialog again = sheet(withdraw, "100", R.id.bank);
        // The second sheet fills in the saved name asynchronously, so the test waits for it
        // instead of reading it at once.
        Stub.waitFor(() -> text(again, R.id.Name).equals("Asha Rao"));
        assertEquals("SBIN0001234", text(again, R.id.IFSC));
    }

    @Test
    public void upiWithdrawalKeepsAnIdPerType() throws Exception {
        WithdrawFunds withdraw = open("Home");
        // Buttons and type names line up by index: phonepe with "Phone Pe", gpay with "Google
        // Pay", Paytm with "Paytm".
        int[] buttons = {R.id.phonepe, R.id.gpay, R.id.Paytm};
        String[] types = {"Phone Pe", "Google Pay", "Paytm"};
        for (int i = 0; i < 3; i++) {
            Dialog upi = sheet(withdraw, "100", buttons[i]);
            // Each UPI type starts empty even after another type has been saved, which shows the
            // IDs are kept per type.
            assertEquals("", text(upi, R.id.UPI));
            upi.findViewById(R.id.submit).performClick();
            // An empty UPI ID is refused with a toast before any request is sent.
            assertEquals("Please Enter Valid UPI ID.", ShadowToast.getTextOfLatestToast());
            type(upi, new int[] {R.id.UPI}, "asha" + i + "@upi");
            upi.findViewById(R.id.submit).performClick();
            int done = i + 1;
            Stub.waitFor(() -> stub.lines("withdrawal").size() == done);
            // The run of spaces after the colon stands for the bank fields, which are empty in a
            // UPI withdrawal, ahead of the UPI ID.
            assertEquals("withdrawal " + types[i] + " 100 for 0:      asha" + i + "@upi", stub.lines("withdrawal").get(i));
            awaitSuccess();
        }
        // Three withdrawals of 100 from 1000 leave 900, 800 and then 700, so the third wallet line
        // reads 700.
        assertEquals("wallet 0 = 700", stub.lines("wallet").get(2));
        Dialog again = sheet(withdraw, "100", R.id.gpay);
        // Google Pay was index 1, so its sheet comes back filled with asha1@upi.
        Stub.waitFor(() -> text(again, R.id.UPI).equals("asha1@upi"));
    }

    @Test
    public void refusesSmallAmountsBadDetailsAndAmountsOverTheBalance() throws Exception {
        WithdrawFunds withdraw = open("Home");
        ((EditText) withdraw.findViewById(R.id.Amount)).setText("99");
        // 99 is below the 100 minimum, so no sheet opens and the error lands on the amount field.
        withdraw.findViewById(R.id.bank).performClick();
        assertEquals("Minimum Withdraw is 100.", ((EditText) withdraw.findViewById(R.id.Amount)).getError().toString());
        withdraw.findViewById(R.id.phonepe).performClick();
        // The same small amount blocks the UPI buttons too, so no dialog has been created at all.
        assertNull(ShadowDialog.getLatestDialog());

        // 5000 is more than the balance of 1000, so this run reaches the amount check only after
        // the details pass.
        Dialog bank = sheet(withdraw, "5000", R.id.bank);
        type(bank, BANK, "Asha Rao", "123456789012", "123456789013", "SBIN0001234", "State Bank", "Pune");
        bank.findViewById(R.id.submit).performClick();
        assertEquals("Account Numbers Do Not Match.", ((EditText) bank.findViewById(R.id.confirmaccountnumber)).getError().toString());
        type(bank, BANK, "Asha Rao", "123456789012", "123456789012", "SBIN1001234", "State Bank", "Pune");
        bank.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Valid IFSC.", ((EditText) bank.findViewById(R.id.IFSC)).getError().toString());
        // Neither the mismatched confirmation nor the bad IFSC led to a save request.
        assertEquals(0, stub.lines("GET /APIs/Drawer.asmx/AddBank").size());

        type(bank, BANK, "Asha Rao", "123456789012", "123456789012", "SBIN0001234", "State Bank", "Pune");
        bank.findViewById(R.id.submit).performClick();
        // Valid details are saved, but the amount over the balance is refused with this toast.
        Stub.waitFor(() -> ShadowToast.showedToast("Please Enter Valid Amount!"));
        awaitNoSuccess("AddBank");
        Dialog upi = sheet(withdraw, "5000", R.id.gpay);
        type(upi, new int[] {R.id.UPI}, "asha@upi");
        upi.findViewById(R.id.submit).performClick();
        awaitNoSuccess("AddUPI");
        // Neither refused attempt sent a withdrawal request.
        assertEquals(0, stub.lines("GET /APIs/Drawer.asmx/WithdrawFunds").size());
    }

    // Saving the details is no withdrawal: when the amount is refused, no success dialog shows.
    void awaitNoSuccess(String added) throws Exception {
        // Waits for the save request first, so the check below runs after the server has been
        // reached.
        Stub.waitFor(() -> stub.lines("GET /APIs/Drawer.asmx/" + added).size() == 1);
        // Gives any late response time to arrive before the main looper is drained.
        Thread.sleep(300);
        // Runs pending main-thread callbacks, so a success dialog posted by a late response would
        // exist before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void backFollowsTheHomeExtra() {
        // Paired by index with screens: "Home" and "Menu" both lead back to HomePage, "Security"
        // to SecurityPIn, and "Statement" to WalletStatements.
        String[] homes = {"Home", "Menu", "Security", "Statement"};
        Class<?>[] screens = {HomePage.class, HomePage.class, SecurityPIn.class, WalletStatements.class};
        for (int i = 0; i < homes.length; i++) {
            WithdrawFunds withdraw = open(homes[i]);
            // The test calls back directly and then reads the next started intent, so back starts
            // a screen rather than just closing this one.
            withdraw.onBackPressed();
            assertEquals(screens[i].getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
