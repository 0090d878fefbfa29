/*
 * Lets the player pick a bet type for the market chosen in MatchesAdapter, using the game name,
 * result and open time saved in the "Result" preferences. Once today's open time has passed, the
 * jodi, half sangam and full sangam options are hidden. Each button starts its bet screen and
 * finishes this activity. The digit and panna screens get Gamename, Res and opentime as extras,
 * while the jodi and sangam screens get only Gamename.
 */
package com.syvoto.dmliveyogi.Home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvoto.dmliveyogi.Bets.DoublePanna;
import com.syvoto.dmliveyogi.Bets.JodiDigit;
import com.syvoto.dmliveyogi.Bets.Panna;
import com.syvoto.dmliveyogi.Bets.SangalHalf;
import com.syvoto.dmliveyogi.Bets.Sangam;
import com.syvoto.dmliveyogi.Bets.SingleDigit;
import com.syvoto.dmliveyogi.Bets.TriplePanna;
import com.syvoto.dmliveyogi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MatchesClick extends AppCompatActivity {
    ImageView singleDigitButton,jodiDigitButton,singlePannaButton,doublePannaButton,triplePannaButton,halfSangamButton,fullSangamButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches_click);
        singleDigitButton = findViewById(R.id.singledigit);
        jodiDigitButton = findViewById(R.id.jodi);
        singlePannaButton = findViewById(R.id.singlePanna);
        doublePannaButton = findViewById(R.id.doublePanna);
        triplePannaButton = findViewById(R.id.triplePanna);
        halfSangamButton = findViewById(R.id.Halfsangam);
        fullSangamButton = findViewById(R.id.fullSangam);

        // These values are written by MatchesAdapter just before it starts this activity. Each
        // falls back to "0" when missing.
        SharedPreferences sharedPreferences = getSharedPreferences("Result", MODE_PRIVATE);
        String res = sharedPreferences.getString("Res", "0");
        String Gamename = sharedPreferences.getString("Gamename", "0");
        // A missing open time leaves "0", which cannot be parsed. It goes to the catch block, and
        // all buttons keep their layout visibility.
        String opentime = sharedPreferences.getString("opentime", "0");

        // Both times pass through the same pattern, so each lands on the same default day with
        // seconds dropped, and before() compares only hour and minute.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        try {
            Date openTimeDate = timeFormat.parse(opentime);
            // The current time is formatted and parsed back to drop its date and seconds. For
            // example, at 11:15:40 AM it becomes "11:15 AM", which then parses to that time on the
            // same day as the open time.
            String currentTimeFormatted = timeFormat.format(new Date());

            Date currentTimeDate = timeFormat.parse(currentTimeFormatted);
            if (openTimeDate != null && currentTimeDate != null) {
                // With open "10:00 AM" and now "11:15 AM", the open time is earlier, so the three
                // options are hidden. When both read the same minute, before() is false and they
                // stay visible.
                if (openTimeDate.before(currentTimeDate)) {
                    jodiDigitButton.setVisibility(View.GONE);
                    halfSangamButton.setVisibility(View.GONE);
                    fullSangamButton.setVisibility(View.GONE);
                } else {
                    jodiDigitButton.setVisibility(View.VISIBLE);
                    halfSangamButton.setVisibility(View.VISIBLE);
                    fullSangamButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // The parse message is shown to the user, and the button visibility is left unchanged.
            Toast.makeText(this, "Error parsing time: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Every handler finishes this activity after starting the next one, so pressing back from
        // a bet screen does not return here.
        singleDigitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchesClick.this, SingleDigit.class);
                intent.putExtra("Gamename",Gamename);
                intent.putExtra("Res",res);
                intent.putExtra("opentime",opentime);
                startActivity(intent);
                finish();
            }
        });
        // Only the game name is passed here; the jodi screen gets no result or open time from this
        // activity.
        jodiDigitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchesClick.this, JodiDigit.class);
                intent.putExtra("Gamename",Gamename);
                startActivity(intent);
                finish();
            }
        });

        singlePannaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchesClick.this, Panna.class);
                intent.putExtra("Gamename",Gamename);
                intent.putExtra("Res",res);
                intent.putExtra("opentime",opentime);
                startActivity(intent);
                finish();
            }
        });
        doublePannaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchesClick.this, DoublePanna.class);
                intent.putExtra("Gamename",Gamename);
                intent.putExtra("Res",res);
                intent.putExtra("opentime",opentime);
                startActivity(intent);
                finish();
            }
        });
        triplePannaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchesClick.this, TriplePanna.class);
                intent.putExtra("Gamename",Gamename);
                intent.putExtra("Res",res);
                intent.putExtra("opentime",opentime);
                startActivity(intent);
                finish();
            }
        });
        // Like the jodi button, both sangam screens receive only Gamename.
        halfSangamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchesClick.this, SangalHalf.class);
                intent.putExtra("Gamename",Gamename);
                startActivity(intent);
                finish();
            }
        });
        fullSangamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MatchesClick.this, Sangam.class);
                intent.putExtra("Gamename",Gamename);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
