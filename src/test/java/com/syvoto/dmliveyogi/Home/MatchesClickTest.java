package com.syvoto.dmliveyogi.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syvoto.dmliveyogi.Bets.DoublePanna;
import com.syvoto.dmliveyogi.Bets.JodiDigit;
import com.syvoto.dmliveyogi.Bets.Panna;
import com.syvoto.dmliveyogi.Bets.SangalHalf;
import com.syvoto.dmliveyogi.Bets.Sangam;
import com.syvoto.dmliveyogi.Bets.SingleDigit;
import com.syvoto.dmliveyogi.Bets.TriplePanna;
import com.syvoto.dmliveyogi.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MatchesClickTest {

    MatchesClick open(String opentime) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Result", 0).edit()
                .putString("opentime", opentime).putString("Res", "123-45-678").putString("Gamename", "Kalyan").commit();
        return Robolectric.setupActivity(MatchesClick.class);
    }

    @Test
    public void jodiAndSangamHideOnceOpenTimeHasPassed() {
        int[] openOnly = {R.id.jodi, R.id.Halfsangam, R.id.fullSangam};
        MatchesClick passed = open("12:00 AM");
        MatchesClick before = open("11:59 PM");
        for (int id : openOnly) {
            assertEquals(View.GONE, passed.findViewById(id).getVisibility());
            assertEquals(View.VISIBLE, before.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, passed.findViewById(R.id.singledigit).getVisibility());
    }

    @Test
    @Config(qualifiers = "ko")
    public void openTimeIsReadTheSameInAnotherLocale() {
        assertEquals(View.GONE, open("12:00 AM").findViewById(R.id.jodi).getVisibility());
    }

    @Test
    public void eachTypeOpensItsScreenWithItsExtras() {
        int[] ids = {R.id.singledigit, R.id.singlePanna, R.id.doublePanna, R.id.triplePanna, R.id.jodi, R.id.Halfsangam, R.id.fullSangam};
        List<Class<? extends Activity>> screens = Arrays.asList(SingleDigit.class, Panna.class, DoublePanna.class, TriplePanna.class, JodiDigit.class, SangalHalf.class, Sangam.class);
        for (int i = 0; i < ids.length; i++) {
            MatchesClick click = open("11:59 PM");
            click.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(click).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
            assertEquals("Kalyan", intent.getStringExtra("Gamename"));
            // Only the first four get the result and open time too.
            assertEquals(i < 4 ? "123-45-678" : null, intent.getStringExtra("Res"));
            assertEquals(i < 4 ? "11:59 PM" : null, intent.getStringExtra("opentime"));
            Robolectric.setupActivity(screens.get(i));
        }
    }

    @Test
    public void typeClickOpensWithItsLayout() {
        TypeClick typeClick = Robolectric.setupActivity(TypeClick.class);
        assertEquals(1, ((ViewGroup) typeClick.findViewById(android.R.id.content)).getChildCount());
    }
}
