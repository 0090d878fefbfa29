/*
 * Shows the triple panna screen; onCreate only inflates its layout and attaches no listeners,
 * fields or requests.
 */
package com.syvoto.dmliveyogi.Bets;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvoto.dmliveyogi.R;

public class TriplePanna extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triple_panna);
    }
}
