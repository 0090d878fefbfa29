/*
 * Inflates the activity_type_click layout as its whole screen, reading no extras or preferences
 * and wiring no listeners.
 */
package com.syvoto.dmliveyogi.Home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvoto.dmliveyogi.R;

public class TypeClick extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_click);
    }
}
