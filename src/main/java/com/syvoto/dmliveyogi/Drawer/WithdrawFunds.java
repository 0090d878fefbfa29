/*
 * Lets the user ask for a withdrawal, either to a bank account or to a UPI handle for a chosen
 * payment app, by sending Volley GET requests to a remote service. Each payout button first checks
 * the shared amount field, then opens a bottom sheet that the server prefills with the user's
 * saved details. On submit, the details are saved and the server is separately asked to check the
 * amount. Only when that check returns the expected message is the withdrawal itself sent, and its
 * success message opens a confirmation dialog. The phone number read in onCreate identifies the
 * user in every request.
 */
package com.syvoto.dmliveyogi.Drawer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.syvoto.dmliveyogi.Auth.SecurityPIn;
import com.syvoto.dmliveyogi.Auth.ValidationClass;
import com.syvoto.dmliveyogi.Home.HomePage;
import com.syvoto.dmliveyogi.Api;
import com.syvoto.dmliveyogi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WithdrawFunds extends AppCompatActivity {

    /**
     * The amount field is read twice at submit time: it is parsed in CalculateWithdraw and read
     * again as text in RequestAPI. Both reads must see the same value for the check and the
     * request to agree.
     */
    TextInputEditText amt;
    MaterialButton bank,phonepe,gpay,paytm;
    ValidationClass validationClass;
    /**
     * Every request uses this phone as the user key. It falls back to "0" when the MobileNumber
     * preferences hold no Phone entry.
     */
    String mob;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_funds);
        validationClass=new ValidationClass();
        mob = getSharedPreferences("MobileNumber" ,MODE_PRIVATE).getString("Phone","0");
        amt = findViewById(R.id.Amount);
        bank = findViewById(R.id.bank);
        phonepe = findViewById(R.id.phonepe);
        gpay = findViewById(R.id.gpay);
        paytm = findViewById(R.id.Paytm);

        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result from WPoints stops the flow here, so no sheet opens until the
                // amount passes. The message argument is what WPoints is given to report.
                if(!validationClass.WPoints(amt,"Minimum Withdraw is 100.")){
                    return;
                }
                BankBox();
            }
        });

        // Each UPI app button shares the same handler through Click and differs only by the type
        // label. That label selects the saved handle in DisplayUPI and is sent as the withdrawal
        // type.
        Click("Phone Pe",phonepe);
        Click("Google Pay",gpay);
        Click("Paytm",paytm);
    }

    /**
     * The type is captured by the listener, so each button keeps its own label. A button press
     * runs the same amount gate as the bank button before opening UPIBox.
     */
    void Click(String type , MaterialButton button){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!validationClass.WPoints(amt,"Minimum Withdraw is 100.")){
                    return;
                }
                UPIBox(type);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // The caller's tag is stored under the extra key "Home", whatever its value. The tag picks
        // where Back leads: "Home" and "Menu" both go to HomePage, and "Security" and "Statement"
        // go to their own screens. Any other tag matches no branch, so Back leaves this screen
        // open because super is not called.
        String backtype = getIntent().getExtras().getString("Home");

        if (backtype.equals("Home")) {
            startActivity(new Intent(WithdrawFunds.this, HomePage.class));
            // Passing 0 and 0 turns off the transition animation, so the switch to the next screen
            // looks instant.
            overridePendingTransition(0, 0);
            finish();
        }

        if (backtype.equals("Security")) {
            startActivity(new Intent(WithdrawFunds.this, SecurityPIn.class));
            overridePendingTransition(0, 0);
            finish();
        }

        if (backtype.equals("Statement")) {
            startActivity(new Intent(WithdrawFunds.this, WalletStatements.class));
            overridePendingTransition(0, 0);
            finish();
        }

        if (backtype.equals("Menu")) {
            startActivity(new Intent(WithdrawFunds.this, HomePage.class));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    void UPIBox(String type){
        BottomSheetDialog bottomSheetDialog=new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.upi);
        // The sheet is shown before DisplayUPI runs. The saved handle can then arrive later and
        // fill the field while the sheet is already visible.
        bottomSheetDialog.show();

        TextInputEditText edittext = bottomSheetDialog.findViewById(R.id.UPI);
        DisplayUPI(type,edittext);

        MaterialButton submitButton = bottomSheetDialog.findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected here. Text made only of spaces passes
                // and is sent as typed.
                if(edittext.getText().toString().equals("")){
                    Toast.makeText(WithdrawFunds.this, "Please Enter Valid UPI ID.", Toast.LENGTH_SHORT).show();
                }
                else{
                    // InsertUPI and CalculateWithdraw are queued one after the other and neither
                    // waits for the other. The handle is saved whether or not the amount check
                    // later succeeds, and the sheet closes before either reply comes back.
                    InsertUPI(type,edittext.getText().toString());
                    // Empty strings fill the bank fields, so the later withdrawal request carries
                    // only the type, the UPI handle and the amount.
                    CalculateWithdraw(type,"","","","","",edittext.getText().toString());
                    bottomSheetDialog.cancel();
                }
            }
        });
    }

    void BankBox(){

        BottomSheetDialog bottomSheetDialog=new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bankdetails);
        bottomSheetDialog.show();

        TextInputEditText edittextname = bottomSheetDialog.findViewById(R.id.Name);
        TextInputEditText edittextacno = bottomSheetDialog.findViewById(R.id.accountnumber);
        TextInputEditText edittextcacno = bottomSheetDialog.findViewById(R.id.confirmaccountnumber);
        TextInputEditText edittextifsc = bottomSheetDialog.findViewById(R.id.IFSC);
        TextInputEditText edittextbankname = bottomSheetDialog.findViewById(R.id.BankName);
        TextInputEditText edittextbankaddress = bottomSheetDialog.findViewById(R.id.Address);

        MaterialButton submitButton = bottomSheetDialog.findViewById(R.id.submit);

        // The confirm account field is not prefilled, so the user must retype the account number
        // even when the saved details load.
        DisplayBank(edittextname,edittextacno,edittextifsc,edittextbankname,edittextbankaddress);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The || chain stops at the first validator that returns false, so later fields
                // are not checked until the earlier ones pass. ConfirmAccountnumber receives both
                // account fields.
                if(!validationClass.Holdername(edittextname)||
                !validationClass.Accountnumber(edittextacno)||
                !validationClass.ConfirmAccountnumber(edittextacno,edittextcacno)||
                !validationClass.IFSC(edittextifsc)||
                !validationClass.Bankname(edittextbankname)||
                !validationClass.Address(edittextbankaddress)){
                    return;
                }
                else {
                    // The bank details are saved before the amount check, without waiting for it.
                    // The details are stored even if the server later rejects the amount.
                    InsertBank(mob,edittextname.getText().toString(),edittextacno.getText().toString(),
                            edittextifsc.getText().toString(),edittextbankname.getText().toString(),
                            edittextbankaddress.getText().toString());

                    // "Bank Transfer" is sent as the type, and an empty string takes the place of
                    // the UPI handle.
                    CalculateWithdraw("Bank Transfer",edittextname.getText().toString(),edittextacno.getText().toString(),
                            edittextifsc.getText().toString(),edittextbankname.getText().toString(),
                            edittextbankaddress.getText().toString(),"");
                    bottomSheetDialog.cancel();
                }
            }
        });

    }

    // Encodes a value for use as a URL query parameter.
    static String encode(String value){
        try {
            // For example, "a b&c" becomes "a+b%26c". String.valueOf turns a null value into the
            // text "null" before encoding.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The fallback returns the raw text unencoded. UTF-8 is a charset every Java platform
            // must support, so the try above is expected to succeed.
            return String.valueOf(value);
        }
    }

    void RequestAPI(String type,String name,String accno,String ifsc,String bankname,String address,String UPI){

        RequestQueue rq = Api.queue(this);
        // The withdrawal is sent with the amount read again from the field as text, not the parsed
        // integer CalculateWithdraw used. Every part the user can change goes through encode, so
        // spaces and & in bank names or addresses cannot split the query.
        StringRequest st = new StringRequest(Request.Method.GET, Api.base(this) + "Drawer.asmx/WithdrawFunds?token=API_TOKEN&type="
                +encode(type)+"&phone="+encode(mob)+"&name="+encode(name)+"&accno="+encode(accno)+"&ifsc="+encode(ifsc)+"&bankname="+encode(bankname)+"&address="+encode(address)+"&UPI="+
                encode(UPI)+"&amt="+encode(amt.getText().toString()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("message");
                    Toast.makeText(WithdrawFunds.this, ""+msg, Toast.LENGTH_SHORT).show();
                    // The server message is always shown as a toast. Only the exact,
                    // case-sensitive text "Successfully Added!" also opens the confirmation
                    // dialog.
                    if(msg.equals("Successfully Added!")){
                        ConfirmBox();
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WithdrawFunds.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        rq.add(st);
    }

    void InsertBank(String phone,String name,String accno,String ifsc,String bankname,String address){

        RequestQueue rq = Api.queue(this);
        StringRequest st = new StringRequest(Request.Method.GET, Api.base(this) + "Drawer.asmx/AddBank?token=API_TOKEN&phone="
                +encode(phone)+"&name="+encode(name)+"&accno="+encode(accno)+"&ifsc="+encode(ifsc)+"&bankname="+encode(bankname)+"&address="+encode(address), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply is parsed, but nothing is shown to the user, and the error
                    // listener below does nothing. The withdrawal goes on through
                    // CalculateWithdraw either way.
                    String msg = jsonObject.getString("message");

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        rq.add(st);
    }

    void DisplayBank(TextInputEditText name,TextInputEditText accno,TextInputEditText ifsc,TextInputEditText bankname,TextInputEditText address){

        RequestQueue rq = Api.queue(this);
        StringRequest st = new StringRequest(Request.Method.GET, Api.base(this) + "Drawer.asmx/DisplayBank?token=API_TOKEN&phone="+encode(mob), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Each row overwrites the same five fields, so with two saved accounts the
                    // second row's values are what stay on screen. An empty array leaves the
                    // fields blank for the user to fill in.
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String Name = jsonObject.getString("Name");
                        String accno1 = jsonObject.getString("accno");
                        String ifsc1 = jsonObject.getString("ifsc");
                        String bankname1 = jsonObject.getString("bankname");
                        String address1 = jsonObject.getString("address");

                        name.setText(Name);
                        accno.setText(accno1);
                        ifsc.setText(ifsc1);
                        bankname.setText(bankname1);
                        address.setText(address1);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WithdrawFunds.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        rq.add(st);
    }

    void InsertUPI(String type,String upi){

        RequestQueue rq = Api.queue(this);
        StringRequest st = new StringRequest(Request.Method.GET, Api.base(this) + "Drawer.asmx/AddUPI?token=API_TOKEN&phone="
                +encode(mob)+"&type="+encode(type)+"&upi="+encode(upi), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("message");
                    // This toast can show up next to the one from CalculateWithdraw, since both
                    // requests are in flight at once.
                    Toast.makeText(WithdrawFunds.this, ""+msg, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        rq.add(st);
    }

    void DisplayUPI(String type,TextInputEditText upi){

        RequestQueue rq = Api.queue(this);
        StringRequest st = new StringRequest(Request.Method.GET, Api.base(this) + "Drawer.asmx/DisplayUPI?token=API_TOKEN&phone="+encode(mob)+"&type="+encode(type), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    // As with bank details, the last row's UPI value wins. The server filters by
                    // phone and type, so each app button shows only the handle saved for that app.
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String UPI = jsonObject.getString("UPI");
                        upi.setText(UPI);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WithdrawFunds.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        rq.add(st);
    }

    void ConfirmBox(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Withdraw Request Success!");
        // Because the dialog is not cancelable, Back and taps outside it do not close it. Only the
        // OKAY button dismisses it.
        builder.setCancelable(false);
        builder.setMessage("Your Withdrawal Request Submitted Successfully We will redeem your points within 24 hours?");
        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    void CalculateWithdraw(String type,String name,String accno,String ifsc,String bankname,String address,String UPI){

        // The field must hold plain digits here. For example, "250" becomes 250 and is sent as
        // withdrawmoney=250, along with the encoded phone.
        int intamt = Integer.parseInt(amt.getText().toString());

        String url =Api.base(this) + "Drawer.asmx/CalculateWithdraw?token=API_TOKEN&withdrawmoney=" +
                intamt+"&mob="+encode(mob);

        RequestQueue rq = Api.queue(this);
        StringRequest st = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("message");
                    Toast.makeText(WithdrawFunds.this, ""+msg, Toast.LENGTH_SHORT).show();
                    // Only this exact, case-sensitive message, spelled as written here, moves on
                    // to RequestAPI. Any change to the server's wording sends every submission to
                    // the "Please Enter Valid Amount!" branch. Both the server message and that
                    // toast are then shown.
                    if(msg.equals("Sucessfully Initiated!")) {
                        // The payout details collected by the sheet are passed through unchanged.
                        // This keeps the amount check and the final withdrawal request in a fixed
                        // order: the second is sent only after the first succeeds.
                        RequestAPI(type, name, accno, ifsc, bankname, address, UPI);
                    }
                    else{
                        Toast.makeText(WithdrawFunds.this, "Please Enter Valid Amount!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WithdrawFunds.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        rq.add(st);

    }
}
