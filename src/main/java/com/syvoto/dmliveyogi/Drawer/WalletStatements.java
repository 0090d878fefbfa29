/*
 * Shows the wallet statements screen; onCreate only inflates its layout and holds no other logic,
 * state or requests.
 */
package com.syvoto.dmliveyogi.Drawer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvoto.dmliveyogi.R;

public class WalletStatements extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_statements);
    }
}
