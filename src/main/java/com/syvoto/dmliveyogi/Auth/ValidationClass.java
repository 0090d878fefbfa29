/*
 * Checks the withdrawal and bet form fields. Each public rule builds a condition from the field's
 * text and passes it to check, which sets that message as the field's error only when the
 * condition is false. The rule then returns the same boolean, so callers can chain rules with &&
 * to stop at the first failure. Numeric rules go through number, and the name, bank and address
 * rules go through filled.
 */
package com.syvoto.dmliveyogi.Auth;

import android.widget.EditText;

public class ValidationClass {

    // Puts the message on the field and returns false when the value is wrong.
    boolean check(EditText field, boolean valid, String message) {
        if (!valid) {
            field.setError(message);
        }
        return valid;
    }

    /**
     * Returns -1 for anything Integer.parseInt rejects ("", "ab", "1.5", or a value past int
     * range), so every numeric rule that needs a positive number fails for such text.
     */
    int number(EditText field) {
        try {
            return Integer.parseInt(field.getText().toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Trims before testing, so a field holding only spaces counts as empty.
     */
    boolean filled(EditText field, String message) {
        return check(field, !field.getText().toString().trim().isEmpty(), message);
    }

    public boolean WPoints(EditText field, String message) {
        return check(field, number(field) >= 100, message);
    }

    public boolean Points(EditText field) {
        return check(field, number(field) > 0, "Please Enter Valid Points.");
    }

    /**
     * Builds the pattern from length, so length 2 gives \d{2}: "05" passes, while "5" and "123"
     * fail because matches needs the whole text to fit.
     */
    public boolean Digits(EditText field, int length) {
        return check(field, field.getText().toString().matches("\\d{" + length + "}"), "Please Enter " + length + " Digits.");
    }

    public boolean Holdername(EditText field) {
        return filled(field, "Please Enter Account Holder Name.");
    }

    /**
     * Accepts only 9 to 18 digits, with no spaces or letters.
     */
    public boolean Accountnumber(EditText field) {
        return check(field, field.getText().toString().matches("\\d{9,18}"), "Please Enter Valid Account Number.");
    }

    /**
     * Compares the two texts exactly and marks only the confirmation field, so two empty fields
     * count as matching.
     */
    public boolean ConfirmAccountnumber(EditText account, EditText confirmation) {
        return check(confirmation, confirmation.getText().toString().equals(account.getText().toString()), "Account Numbers Do Not Match.");
    }

    /**
     * Needs exactly 11 characters: four letters, a literal zero, then six letters or digits, so
     * "SBIN0001234" passes and "SBIN1001234" fails.
     */
    public boolean IFSC(EditText field) {
        return check(field, field.getText().toString().matches("[A-Za-z]{4}0[A-Za-z0-9]{6}"), "Please Enter Valid IFSC.");
    }

    public boolean Bankname(EditText field) {
        return filled(field, "Please Enter Bank Name.");
    }

    public boolean Address(EditText field) {
        return filled(field, "Please Enter Bank Address.");
    }
}
