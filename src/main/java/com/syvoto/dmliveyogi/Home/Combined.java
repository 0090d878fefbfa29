/*
 * Lets the user enter numbers in two groups of ten fields plus a points amount. It pairs every
 * distinct entry with every other one by joining them into strings, shows the sorted list for
 * confirmation, and then places one bet request per pairing. Proceed validates the points,
 * collects and pairs the entries, and passes the list to Dialog. Yes in that dialog starts
 * sendNumbersToAPI, which calls API once per pairing, one second apart, through the shared
 * handler. The date and point fields are read at each send, and onDestroy drops any sends still
 * waiting.
 */
package com.syvoto.dmliveyogi.Home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.syvoto.dmliveyogi.Auth.ValidationClass;
import com.syvoto.dmliveyogi.Bets.JodiDigit;
import com.syvoto.dmliveyogi.Api;
import com.syvoto.dmliveyogi.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Combined extends AppCompatActivity
{
    /**
     * date and point are read again for every request, not when the user confirms, so editing them
     * while a sequence runs changes the later requests.
     */
    TextInputEditText date,point;
    MaterialButton proceedButton;
    RadioButton r1,r2;
    EditText ed1,ed2,ed3,ed4,ed5,ed6,ed7,ed8,ed9,ed10,ed11,ed12,ed13,ed14,ed15,ed16,ed17,ed18,ed19,ed20;
    /**
     * Created along with the activity on the main thread, it holds the delayed steps of every
     * running send sequence, which onDestroy clears in one call.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combined);
        ValidationClass validationClass=new ValidationClass();

        date = findViewById(R.id.Date);
        point = findViewById(R.id.Points);
        proceedButton = findViewById(R.id.Proceed);
        r1=findViewById(R.id.radioButton);
        r2=findViewById(R.id.radioButton1);
        // With r1 selected by default, an entry paired with itself is included unless the user
        // picks r2.
        r1.setChecked(true);

        ed1 = findViewById(R.id.textField1);ed2 = findViewById(R.id.textField2);ed3 = findViewById(R.id.textField3);ed4 = findViewById(R.id.textField4);ed5 = findViewById(R.id.textField5);
        ed6 = findViewById(R.id.textField6);ed7 = findViewById(R.id.textField7);ed8 = findViewById(R.id.textField8);ed9 = findViewById(R.id.textField9);ed10 = findViewById(R.id.textField10);
        ed11 = findViewById(R.id.textField11);ed12 = findViewById(R.id.textField12);ed13 = findViewById(R.id.textField13);ed14 = findViewById(R.id.textField14);ed15 = findViewById(R.id.textField15);
        ed16 = findViewById(R.id.textField16);ed17 = findViewById(R.id.textField17);ed18 = findViewById(R.id.textField18);ed19 = findViewById(R.id.textField19);ed20 = findViewById(R.id.textField20);

        Button b2 = findViewById(R.id.button2);
        Button b3 = findViewById(R.id.button3);

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the JodiDigit screen and finishes this one; the entered values are
                // not carried over, and overridePendingTransition(0,0) suppresses the switch
                // animation.
                Intent in = new Intent(Combined.this, JodiDigit.class);
                startActivity(in);
                finish();
                overridePendingTransition(0,0);
            }
        });

        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Combined.this, onetonine.class);
                startActivity(in);
                finish();
                overridePendingTransition(0,0);
            }
        });


        Date currentDate = new Date();
        // The default is today as day-month-year with two-digit day and month and a four-digit
        // year; the field stays editable and its current text is what gets sent.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String formattedDate = dateFormat.format(currentDate);
        date.setText(formattedDate);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The points check runs before any field is read, so when it fails nothing is
                // built or shown.
                if(!validationClass.Points(point))
                {
                    return;
                }
                // combinedList keeps pairings in insertion order until the sort, while
                // uniqueNumbers merges repeated entries across both groups.
                ArrayList<String> combinedList = new ArrayList<>();
                Set<String> uniqueNumbers = new HashSet<>();

                EditText[] firstSet = {
                        findViewById(R.id.textField1),
                        findViewById(R.id.textField2),
                        findViewById(R.id.textField3),
                        findViewById(R.id.textField4),
                        findViewById(R.id.textField5),
                        findViewById(R.id.textField6),
                        findViewById(R.id.textField7),
                        findViewById(R.id.textField8),
                        findViewById(R.id.textField9),
                        findViewById(R.id.textField10)
                };

                EditText[] secondSet = {
                        findViewById(R.id.textField11),
                        findViewById(R.id.textField12),
                        findViewById(R.id.textField13),
                        findViewById(R.id.textField14),
                        findViewById(R.id.textField15),
                        findViewById(R.id.textField16),
                        findViewById(R.id.textField17),
                        findViewById(R.id.textField18),
                        findViewById(R.id.textField19),
                        findViewById(R.id.textField20)
                };

                // Collect unique numbers from the first set
                for (EditText field : firstSet) {
                    String value = field.getText().toString().trim();
                    if (!value.isEmpty()) {
                        // Trimming first makes "5" and " 5 " a single entry, and blank fields are
                        // skipped, so any subset of the twenty fields can be filled.
                        uniqueNumbers.add(value);
                    }
                }

                // Collect unique numbers from the second set
                for (EditText field : secondSet) {
                    String value = field.getText().toString().trim();
                    if (!value.isEmpty()) {
                        uniqueNumbers.add(value);
                    }
                }

                // Convert the Set to an ArrayList
                ArrayList<String> uniqueNumberList = new ArrayList<>(uniqueNumbers);

                // Create combinations from unique numbers
                for (String num1 : uniqueNumberList) {
                    for (String num2 : uniqueNumberList) {
                        // With r1 checked every ordered pair is used, self pairs included;
                        // otherwise an entry is never paired with itself. Entries 1 and 2 give 11,
                        // 12, 21, 22 with r1 and only 12, 21 with r2.
                        if (r1.isChecked() || !num1.equals(num2)) {
                            String combination = num1 + num2;
                            // Distinct entries can still join to the same string when their
                            // lengths differ: "1"+"12" and "11"+"2" both give "112", which is kept
                            // once. Twenty entries give at most 400 ordered pairings to scan.
                            if (!combinedList.contains(combination)) {
                                combinedList.add(combination);
                            }
                        }
                    }
                }

                // Sort the combined list
                Collections.sort(combinedList);

                // Log the sorted combined list
                Log.d("CombinedList", "Combined List: " + combinedList.toString());
                // The sort before this is on strings, so "100" comes before "22". An empty list is
                // still shown as "[]", and confirming it only brings up the final toast.
                Dialog(combinedList);
            }
        });
    }
    /**
     * Shows the list's toString as the message; only Yes starts sending, so no request is made
     * until the user confirms.
     */
    void Dialog(ArrayList<String> numberList) {
        AlertDialog.Builder al = new AlertDialog.Builder(this);
        al.setMessage(numberList.toString()); // Display the numbers in the dialog
        al.setTitle("Please Check Your Numbers");

        al.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each sequence carries its own index from zero, so a sequence confirmed while
                // another is still running neither skips nor repeats its numbers.
                sendNumbersToAPI(numberList, 0); // Start sending numbers
            }
        });

        al.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = al.create();
        alertDialog.show();
    }

    /**
     * Sends the item at requestIndex at once and posts a call for the next index one second later,
     * so the end branch runs one step after the last item. With three items, sends happen at 0, 1
     * and 2 seconds and the "All numbers sent" toast at 3 seconds, whether or not replies have
     * arrived.
     */
    void sendNumbersToAPI(ArrayList<String> numberList, int requestIndex) {
        if (requestIndex < numberList.size()) {
            String digit = numberList.get(requestIndex);
            Log.d("APIRequest", "Sending number: " + digit);
            // API only queues the request and returns, so the one-second spacing does not wait for
            // the previous reply.
            API(digit); // Send the current number to the API

            // Schedule the next API call after a delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendNumbersToAPI(numberList, requestIndex + 1); // Send the next number
                }
            }, 1000); // Delay in milliseconds (1000ms = 1 second)
        } else {
            // All requests sent
            Toast.makeText(this, "All numbers sent", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a GET URL with the pairing as digits plus the date, points, game name and phone,
     * sends it through the queue from Api.queue, and shows the server's message in a toast. When
     * the preferences hold no value, "0" is sent for game name and phone.
     */
    void API(String digit) {
        // Get game name and phone number from shared preferences
        String Gamename = getSharedPreferences("Result", MODE_PRIVATE).getString("Gamename", "0");
        // The date, digit, points, game name and phone all pass through encodeParam, so spaces or
        // '&' in them cannot split the query; the fixed parts of the query are added as written.
        String mobileNumber = getSharedPreferences("MobileNumber", MODE_PRIVATE).getString("Phone", "0");

        // Build the URL with the dynamic digit
        String url = Api.base(this) + "Home.asmx/PlaceBet?token=YOUR_API_TOKEN&date="
                + encodeParam(date.getText().toString()) +
                "&digits=" + encodeParam(digit) + "&points=" + encodeParam(point.getText().toString()) + "&type=&opendigit=Null&closepanna=Null&openpanna=Null&session=Jodi Digit&gamename=" + encodeParam(Gamename) + "&status=Pending&ph=" + encodeParam(mobileNumber);

        // Log the API endpoint for debugging, without the token and phone number in the query
        Log.d("APIRequest", "API URL: " + url.substring(0, url.indexOf('?')));

        // Get the app's request queue
        RequestQueue rq = Api.queue(Combined.this);

        // Create a new StringRequest
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parse the JSON response
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when the reply is not a JSON object
                            // or lacks "message", which sends control to the catch below.
                            String msg = jsonObject.getString("message");

                            // Display a toast with the message
                            Toast.makeText(Combined.this, "" + msg, Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            // Handle JSON parsing error
                            Toast.makeText(Combined.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            // Parse failures are both toasted and logged, and that request is not
                            // retried.
                            Log.e("APIError", "JSON Parsing Error: " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error response
                        Toast.makeText(Combined.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        // error.getMessage() can be null, which string concatenation turns into
                        // the text "null" in both the toast and the log.
                        Log.e("APIError", "Volley Error: " + error.getMessage());
                    }
                });

        // Add the request to the request queue
        rq.add(stringRequest);
    }

    /**
     * Encodes in form style, so a space becomes '+'. Every Java platform must support UTF-8, so
     * the checked exception is not expected, and rethrowing it unchecked keeps callers free of try
     * blocks.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    @Override
    protected void onDestroy() {
        // Numbers still waiting are not sent once the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Clearing the handler before the superclass call stops any queued step from calling API
        // after the screen is gone.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomePage instead of returning to the previous screen, and this screen
        // is finished with no transition animation.
        startActivity(new Intent(Combined.this,HomePage.class));
        overridePendingTransition(0,0);
        finish();
    }
}
