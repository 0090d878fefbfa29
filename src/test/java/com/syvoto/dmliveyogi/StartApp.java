package com.syvoto.dmliveyogi;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvoto.dmliveyogi.Home.HomePage;
import com.syvoto.dmliveyogi.Home.MatchesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app: HomePage under Robolectric, pointed at the server in -Dapi (default http://127.0.0.1:8080/APIs/),
 * in the language -Dlang (Eng, Hin, Mar or Tam; default Eng), and prints what the home screen shows.
 * Not one of the tests: run it with mvn test -Dtest=StartApp (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit()
                .putString("api", System.getProperty("api", "http://127.0.0.1:8080/APIs/")).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("Language", 0).edit()
                .putString("Lang", System.getProperty("lang", "Eng")).commit();
        HomePage home = Robolectric.setupActivity(HomePage.class);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        MatchesAdapter adapter = (MatchesAdapter) list.getAdapter();
        Stub.waitFor(() -> adapter.getItemCount() > 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row bound as the list binds it, including those below the screen's edge.
            MatchesAdapter.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            List<CharSequence> row = new ArrayList<>();
            for (int id : new int[] {R.id.Name, R.id.RESULT, R.id.Status, R.id.OPEN, R.id.CLOSE}) {
                row.add(((TextView) holder.itemView.findViewById(id)).getText());
            }
            System.out.println(String.join(" | ", row));
        }
    }
}
