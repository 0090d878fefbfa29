/*
 * Jodi choice screen with two buttons that hand the user on to the range screen or the combined
 * screen. Each click starts the chosen screen, closes this one and turns off the switch animation.
 * No state passes between them.
 */
package com.syvoto.dmliveyogi.Bets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.syvoto.dmliveyogi.Home.Combined;
import com.syvoto.dmliveyogi.Home.onetonine;
import com.syvoto.dmliveyogi.R;

public class JodiDigit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodi_digit);
        Button b3 = findViewById(R.id.button3);
        Button b4 = findViewById(R.id.button4);
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JodiDigit.this, onetonine.class));
                // Finishing here takes this screen off the back stack, so moving among the jodi
                // screens replaces one screen with another instead of stacking them.
                finish();
                // Passing 0 for both animations makes the switch instant, so the screens appear to
                // swap in place.
                overridePendingTransition(0,0);
            }
        });
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JodiDigit.this, Combined.class));
                finish();
                overridePendingTransition(0,0);
            }
        });
    }
}
