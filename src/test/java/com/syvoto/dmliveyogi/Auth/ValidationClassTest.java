/*
 * Checks every ValidationClass rule against accepted and rejected texts under Robolectric, so real
 * EditText views record errors. check runs a rule on a new field for each text. It asserts true
 * with no error for the accepted list, and false with some error for the rejected list. A few
 * extra assertions pin the exact message text and confirm that the error lands on the right field.
 */
package com.syvoto.dmliveyogi.Auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class ValidationClassTest {
    /**
     * ValidationClass keeps no state, so one instance serves every case.
     */
    ValidationClass validation = new ValidationClass();

    /**
     * Each call makes a new field, so an error left by one case cannot make a later case look
     * failed.
     */
    static EditText field(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(text);
        return field;
    }

    // Each text is checked on a field of its own: valid ones pass with no error, the others fail with one.
    static void check(Predicate<EditText> rule, String[] valid, String[] wrong) {
        for (String text : valid) {
            EditText field = field(text);
            assertEquals(text, true, rule.test(field));
            assertNull(text, field.getError());
        }
        for (String text : wrong) {
            EditText field = field(text);
            assertEquals(text, false, rule.test(field));
            assertEquals(text, true, field.getError() != null);
        }
    }

    @Test
    public void pointsAndDigits() {
        // "1.5" and "ab" fail because parseInt rejects them and number gives -1; "0" and "-5"
        // parse but are not above zero.
        check(f -> validation.Points(f), new String[] {"1", "250"}, new String[] {"", "0", "-5", "ab", "1.5"});
        // With length 2, "5" is too short, "123" too long, and "a1" has a letter.
        check(f -> validation.Digits(f, 2), new String[] {"05", "99"}, new String[] {"", "5", "123", "a1"});
    }

    @Test
    public void withdrawAmountAndBankDetails() {
        // 99 is one below the minimum of 100, and "abc" becomes -1.
        check(f -> validation.WPoints(f, "Minimum Withdraw is 100."), new String[] {"100", "5000"}, new String[] {"", "99", "abc"});
        EditText small = field("99");
        validation.WPoints(small, "Minimum Withdraw is 100.");
        // WPoints takes its message from the caller, so this checks that the caller's exact text
        // is shown.
        assertEquals("Minimum Withdraw is 100.", small.getError().toString());
        // Both ends of the 9 to 18 digit range pass; 8 and 19 digits fail, as does any letter.
        check(f -> validation.Accountnumber(f), new String[] {"123456789", "123456789012345678"}, new String[] {"12345678", "1234567890123456789", "12345678a"});
        // Rejected in turn: a fifth character that is not zero, a digit among the first four, ten
        // characters, and twelve characters.
        check(f -> validation.IFSC(f), new String[] {"SBIN0001234", "HDFC0ABC123"}, new String[] {"SBIN1001234", "SBI00001234", "SBIN000123", "SBIN0001234X"});
        // The whitespace-only name fails because filled trims first.
        check(f -> validation.Holdername(f), new String[] {"Asha Rao"}, new String[] {"", "  "});
        check(f -> validation.Bankname(f), new String[] {"State Bank"}, new String[] {""});
        check(f -> validation.Address(f), new String[] {"Pune"}, new String[] {""});
        EditText account = field("123456789");
        // The account field stays fixed while each confirmation text is tried, and an empty
        // confirmation fails against a 9-digit account.
        check(f -> validation.ConfirmAccountnumber(account, f), new String[] {"123456789"}, new String[] {"123456780", ""});
        // The mismatch error goes only on the confirmation field.
        assertNull(account.getError());
    }
}
