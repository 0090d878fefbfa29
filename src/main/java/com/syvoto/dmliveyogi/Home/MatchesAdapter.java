/*
 * Shows each market in a list as a card with its name, result, open and close times, and a running
 * or closed status. The close time is parsed as a time of day and placed on today's date. Both the
 * status and the tap behaviour compare that time with the current time. Tapping an open market
 * writes its open time, result and name into the "Result" preferences and starts MatchesClick,
 * which reads them back. The chart icon opens Charts and passes the game name as an intent extra.
 */
package com.syvoto.dmliveyogi.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvoto.dmliveyogi.OtherGames.Charts;
import com.syvoto.dmliveyogi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatchesAdapter extends RecyclerView.Adapter<MatchesAdapter.ViewHolder> {
    List<MatchesModel> list;
    Context context;
    /**
     * The list is kept by reference, so changes to it appear only after the adapter is notified or
     * rebound.
     */
    public MatchesAdapter(List<MatchesModel> list, Context context){
        this.list = list;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matches,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // MatchesClick and onetonine both read this "Result" file, so the key names written in the
        // click handler must stay in step with theirs.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Result",Context.MODE_PRIVATE);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // Both calendars start at the moment of binding. If parsing throws, they keep that time.
        // Because the close string is parsed first, a bad close value also skips the open parse.
        Calendar targetCloseTime = Calendar.getInstance();
        Calendar targetOpenTime = Calendar.getInstance();
        try {
            // Parsing "hh:mm a" gives a Date whose day is fixed by the formatter, not today, so
            // only hour and minute are copied below. For example, "09:30 PM" yields HOUR_OF_DAY 21
            // and MINUTE 30, so the target becomes today at 21:30:00.
            Date closeDate = sdf.parse(list.get(position).getClose());
            Date openDate = sdf.parse(list.get(position).getOpen());
            if (closeDate != null) {
                Calendar tempCal = Calendar.getInstance();
                tempCal.setTime(closeDate);

                targetCloseTime.set(Calendar.HOUR_OF_DAY, tempCal.get(Calendar.HOUR_OF_DAY));
                targetCloseTime.set(Calendar.MINUTE, tempCal.get(Calendar.MINUTE));
                // Seconds are zeroed, but milliseconds keep whatever getInstance returned.
                targetCloseTime.set(Calendar.SECOND, 0);
            }

            if (openDate != null) {
                Calendar tempCal = Calendar.getInstance();
                tempCal.setTime(openDate);

                targetOpenTime.set(Calendar.HOUR_OF_DAY, tempCal.get(Calendar.HOUR_OF_DAY));
                targetOpenTime.set(Calendar.MINUTE, tempCal.get(Calendar.MINUTE));
                targetOpenTime.set(Calendar.SECOND, 0);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.result.setText(list.get(position).getResult());
        holder.name.setText(list.get(position).getName());

        // The default "0" matches none of setLanguage's codes, so the labels are then left as the
        // layout gives them.
        SharedPreferences prefs = context.getSharedPreferences("Language", Context.MODE_PRIVATE);
        String Lang = prefs.getString("Lang", "0");

        setLanguage(holder, Lang, position);

        // The status is worked out only when the row is bound, so it does not change on screen
        // until the row is bound again.
        updateMarketStatus(holder, targetCloseTime);
        holder.itemView.setOnClickListener(view -> {
            Calendar currentTime = Calendar.getInstance();
            // The time is checked again at tap time, so a market that closed after binding shows
            // the toast instead. The check is strict: at exactly the close instant the market
            // counts as closed.
            if (currentTime.before(targetCloseTime)) {
                // The activity is started before the values are saved. This still works because
                // apply() updates the in-memory preferences at once, and the new activity's
                // onCreate runs later on the main thread.
                Intent in = new Intent(context, MatchesClick.class);
                context.startActivity(in);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("opentime", list.get(position).getOpen());
                editor.putString("Res", list.get(position).getResult());
                editor.putString("Gamename", list.get(position).getName());
                editor.apply();
            } else {
                Toast.makeText(context, "Market is Closed!", Toast.LENGTH_SHORT).show();
            }
        });
        holder.nchart.setOnClickListener(view -> {
            Intent in = new Intent(context, Charts.class);
            in.putExtra("Gamename", list.get(position).getName());
            context.startActivity(in);
        });
    }

    /**
     * Each code is compared on its own with an exact, case-sensitive match, so at most one branch
     * runs. Only the close, open, play and chart labels are localised; the status text stays in
     * English.
     */
    private void setLanguage(ViewHolder holder, String Lang, int position) {
        if(Lang.equals("Eng")){
            holder.close.setText("Close : "+ list.get(position).getClose());
            holder.open.setText("Open : "+ list.get(position).getOpen());
            holder.click.setText("Click Here To Play Now");
            holder.charttv.setText("Chart");
        }
        if(Lang.equals("Hin")){
            holder.close.setText("बंद करना : "+ list.get(position).getClose());
            holder.open.setText("खुला : "+ list.get(position).getOpen());
            holder.click.setText("अभ चलाने के लिए यहां क्लिक करें");
            holder.charttv.setText("चार्ट");
        }
        if(Lang.equals("Mar")){
            holder.close.setText("बंद करा : "+ list.get(position).getClose());
            holder.open.setText("उघडा : "+ list.get(position).getOpen());
            holder.click.setText("आता खेळण्यासाठी येथे क्लिक करा");
            holder.charttv.setText("तक्ता");
        }
        if(Lang.equals("Tam")){
            holder.close.setText("மூடு : "+ list.get(position).getClose());
            holder.open.setText("திற : "+ list.get(position).getOpen());
            holder.click.setText("இப்போது விளையாட இங்கே கிளிக் செய்யவும்");
            holder.charttv.setText("விளக்கப்படம்");
        }
    }

    /**
     * This uses after() while the click handler uses before(). At the exact close instant the row
     * therefore reads "Running" but a tap is refused. Closed is shown in red and running in green.
     */
    private void updateMarketStatus(ViewHolder holder, Calendar targetCloseTime) {
        Calendar currentTime = Calendar.getInstance();
        if (currentTime.after(targetCloseTime)) {
            holder.status.setText("Market is Closed!");
            holder.status.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.status.setText("Market is Running!");
            holder.status.setTextColor(Color.parseColor("#3B8F00"));

        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The child views are looked up once per inflated row and reused every time the row is bound
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView click,charttv,name,status,close,open,result;
        ImageView nchart;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            click = itemView.findViewById(R.id.click);
            charttv = itemView.findViewById(R.id.charttv);
            name = itemView.findViewById(R.id.Name);
            status = itemView.findViewById(R.id.Status);
            close = itemView.findViewById(R.id.CLOSE);
            open = itemView.findViewById(R.id.OPEN);
            result = itemView.findViewById(R.id.RESULT);
            nchart = itemView.findViewById(R.id.NChart);
        }
    }
}
