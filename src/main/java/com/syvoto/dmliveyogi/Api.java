package com.syvoto.dmliveyogi;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Api {
    private static RequestQueue queue;

    // One request queue for the whole app, so its dispatcher threads are started only once.
    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    // Start of every API URL; prefs Settings/api points it elsewhere (such as a local server).
    public static String base(Context context) {
        return context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("api", "https://api.example/APIs/");
    }
}
