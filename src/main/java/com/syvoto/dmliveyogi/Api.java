package com.syvoto.dmliveyogi;

import android.content.Context;

public class Api {
    // Start of every API URL; prefs Settings/api points it elsewhere (such as a local server).
    public static String base(Context context) {
        return context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("api", "https://api.example/APIs/");
    }
}
