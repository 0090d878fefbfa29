/*
 * Shows the charts screen; onCreate only inflates its layout and sets up no views, state or
 * requests.
 */
package com.syvoto.dmliveyogi.OtherGames;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvoto.dmliveyogi.R;

public class Charts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charts);
    }
}
