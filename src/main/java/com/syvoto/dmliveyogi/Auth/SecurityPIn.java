/*
 * Shows the security PIN screen: onCreate only inflates its layout and sets no listeners, fields
 * or requests.
 */
package com.syvoto.dmliveyogi.Auth;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvoto.dmliveyogi.R;

public class SecurityPIn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_pin);
    }
}
