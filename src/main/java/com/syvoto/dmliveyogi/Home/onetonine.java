/*
 * Places a run of jodi-digit bets, one per number from the first digit field to the second. Every
 * bet uses the same points, today's date, the game name from the "Result" preferences and the
 * phone number from the "MobileNumber" preferences. Proceed checks the inputs, then startAPICalls
 * parses the range and API sends one GET request at a time. The next request is sent only after
 * the server answers "Bet Placed!". Two buttons switch to JodiDigit or Combined after writing
 * Gamename into the "MobileNumber" preferences.
 */
package com.syvoto.dmliveyogi.Home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class onetonine extends AppCompatActivity {
    String mobileNumber;
    TextInputEditText date,digit,digit2,point;
    MaterialButton proceedButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onetonine);
        // MatchesAdapter writes this name when a market is tapped. It is "0" if nothing was saved.
        SharedPreferences prefs = getSharedPreferences("Result", MODE_PRIVATE);
        String Gamename = prefs.getString("Gamename", "0");

        ValidationClass validationClass = new ValidationClass();
        SharedPreferences sharedPreferences = getSharedPreferences("MobileNumber", MODE_PRIVATE);
        // The stored phone number is sent as the ph parameter of every bet. It defaults to "0".
        mobileNumber = sharedPreferences.getString("Phone", "0");

        Button b2 =  findViewById(R.id.button2);
        Button b4 =  findViewById(R.id.button4);
        // The new screen starts before the name is saved. overridePendingTransition(0,0) after
        // finish() turns off the switch animation.
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(onetonine.this,JodiDigit.class);
                startActivity(in);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("Gamename",Gamename);
                editor.apply();
                finish();
                overridePendingTransition(0,0);
            }
        });
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(onetonine.this, Combined.class);
                startActivity(in);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("Gamename",Gamename);
                editor.apply();
                finish();
                overridePendingTransition(0,0);
            }
        });


        date = findViewById(R.id.Date);
        digit = findViewById(R.id.Digits);
        digit2 = findViewById(R.id.Digits2);
        point = findViewById(R.id.Points);
        proceedButton = findViewById(R.id.Proceed);

        Date currentDate = new Date();
        // The date text uses the device locale, so the month abbreviation differs between locales.
        // This text is sent unchanged as the date parameter.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String formattedDate = dateFormat.format(currentDate);
        date.setText(formattedDate);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three checks must pass before any request is sent. The && chain stops at the
                // first failing check.
                if (validationClass.Digits(digit, 2) && validationClass.Digits(digit2, 2) &&  validationClass.Points(point)) {
                    startAPICalls(Gamename);
                }
            }
        });

    }
    /**
     * Back always goes to HomePage without animation, instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,HomePage.class));
        overridePendingTransition(0,0);
        finish();
    }
    // Places a bet on "start" and, once it succeeds, moves on to the next number up to "end"
    void API(String Gamename, int start, int end) {
        // The %02d format pads to two digits, so a start of 7 becomes "07", while 100 or more
        // keeps every digit.
        String formattedNumber = String.format("%02d", start);
        RequestQueue rq = Api.queue(this);
        // The date and points are read from the fields each time a request is built, so editing
        // them during a run changes the later bets.
        String url = Api.base(this) + "Home.asmx/PlaceBet?token=YOUR_API_TOKEN&date=" +
                date.getText().toString() +
                "&digits=" + formattedNumber +
                "&points=" + point.getText().toString() +
                "&type=&opendigit=Null&closepanna=Null&openpanna=Null&session=Jodi Digit&gamename=" +
                Gamename + "&status=Pending&ph=" + mobileNumber;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("message");
                    // Only this exact message counts as success. Any other message is shown and
                    // ends the run.
                    if (msg.equals("Bet Placed!")) {
                        Toast.makeText(onetonine.this, "Bet Placed on : " + formattedNumber, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(onetonine.this, msg, Toast.LENGTH_SHORT).show();
                    }
                    if (msg.equals("Bet Placed!")) {
                        // With start 3 and end 5, requests go out for 03, 04 and 05, one after
                        // another. If start is already equal to or greater than end, only the
                        // single bet on start is placed.
                        if (start < end) {
                            API(Gamename, start + 1, end);
                        }
                    }
                } catch (JSONException e) {
                    // A response that is not JSON, or has no "message" field, ends the run with
                    // only a stack trace.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows its message and ends the run; a null message is shown as
                // the text "null".
                Toast.makeText(onetonine.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        rq.add(stringRequest);
    }

    /**
     * The first digit field is the first number bet on and the second is the last. The parsed
     * integers drive the chain in API.
     */
    public void startAPICalls(String Gamename) {
        int start = Integer.parseInt(digit.getText().toString());
        int end = Integer.parseInt(digit2.getText().toString());
        API(Gamename, start, end);
    }


}
