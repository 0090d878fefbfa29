/*
 * Lists the markets on the home screen. onCreate binds a RecyclerView to a MatchesAdapter that
 * shares this activity's list. Matches then fetches the rows from the API through the app-wide
 * queue, adds them to that list and tells the adapter to redraw. The options menu stores the
 * chosen language code in the Language preferences and redraws the rows. The withdraw button opens
 * WithdrawFunds and marks it as started from home.
 */
package com.syvoto.dmliveyogi.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvoto.dmliveyogi.Api;
import com.syvoto.dmliveyogi.Drawer.WithdrawFunds;
import com.syvoto.dmliveyogi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomePage extends AppCompatActivity {
    // Menu item ids index both arrays: the language shown and the code MatchesAdapter reads.
    static final String[] LANGUAGES = {"English", "हिंदी", "मराठी", "தமிழ்"};
    static final String[] CODES = {"Eng", "Hin", "Mar", "Tam"};
    /**
     * The adapter holds this same list, so rows added in onResponse reach the screen once
     * notifyDataSetChanged runs.
     */
    List<MatchesModel> list = new ArrayList<>();
    MatchesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created before Matches is called, so the response callback always finds an adapter to
        // notify.
        adapter = new MatchesAdapter(list, this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(HomePage.this, WithdrawFunds.class);
                // WithdrawFunds reads this extra to decide where back goes; "Home" takes the user
                // back to HomePage.
                in.putExtra("Home", "Home");
                startActivity(in);
            }
        });
        // Runs once per activity instance, so the list starts empty and fills from one response.
        Matches();
    }

    /**
     * Sends a GET to Home.asmx/DisplayMatches on the shared queue; Volley calls the listeners back
     * on the main thread.
     */
    void Matches() {
        RequestQueue rq = Api.queue(this);
        StringRequest st = new StringRequest(Request.Method.GET, Api.base(this) + "Home.asmx/DisplayMatches", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects a JSON array of objects with Name, Open, Close and Result; an object
                    // missing one of these throws JSONException.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        list.add(new MatchesModel(jsonObject.getString("Name"), jsonObject.getString("Open"),
                                jsonObject.getString("Close"), jsonObject.getString("Result")));
                    }
                    // Rows are only appended, so one redraw after the loop shows them all at once.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A malformed response is rethrown as an unchecked exception rather than shown
                    // as a message.
                    throw new RuntimeException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Prefixing "" turns a null error message into the text "null" instead of
                // throwing.
                Toast.makeText(HomePage.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        rq.add(st);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids run 0 to 3 and match the array positions, which onOptionsItemSelected relies
        // on.
        for (int i = 0; i < LANGUAGES.length; i++) {
            menu.add(Menu.NONE, i, i, LANGUAGES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id picks the code, so "हिंदी" (id 1) stores "Hin"; apply writes in the
        // background, but the in-memory value is already visible to the adapter.
        getSharedPreferences("Language", MODE_PRIVATE).edit().putString("Lang", CODES[item.getItemId()]).apply();
        // Redraws every row so the adapter reads the new code and relabels the open and close
        // times.
        adapter.notifyDataSetChanged();
        return true;
    }
}
