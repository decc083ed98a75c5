/*
 * Runs the game clock for the religion screen and owns the state the other classes read through
 * its fields. onCreate loads money, popularity and date from the "religion" preferences, then
 * builds ReligionSecond and PopularityDrop. From onResume to onPause a Runnable on the main looper
 * calls NextDay once a second; each call moves the date on, lets ReligionSecond finish queued
 * buildings and redraw, then subtracts the day's coefficient from popularity. onPause stops the
 * clock and saves the queue to the database and the rest to preferences.
 */
package solbevia.taiwansimulatorsecond;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ScrollView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The religion screen. It holds the game's population, money, popularity and date, shows the
 * second religion tab, and lets one game day pass every second while it is in front.
 */
public class Religion extends Activity {
    /**
     * One game day per real second; the tests advance the main looper one second to run exactly
     * one day.
     */
    private static final long DAY_MILLIS = 1000;

    /**
     * Not saved or loaded, so every launch starts from 23,520,000; tests replace it to rescale the
     * indicators.
     */
    BigDecimal m_POPULATION = new BigDecimal("23520000");
    BigDecimal m_MONEY;
    float m_POPULARITY;
    /**
     * The game date; m_MONTH counts from 0 like java.util.Calendar.
     */
    int m_DAY, m_MONTH, m_YEAR;

    private ReligionSecond m_ReligionSecond;
    private PopularityDrop m_PopularityDrop;
    private SharedPreferences m_Preferences;
    /**
     * The main looper, so NextDay runs on the UI thread and may update views directly.
     */
    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private final Runnable m_GameDay = new Runnable() {
        @Override
        public void run() {
            NextDay();
            // Reposting after each day keeps the clock running until onPause removes it; the next
            // day starts one second after this one ends.
            m_Handler.postDelayed(this, DAY_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.religion);

        // Without a saved game a new one begins today.
        Calendar today = Calendar.getInstance();
        m_Preferences = getSharedPreferences("religion", MODE_PRIVATE);
        // Stored as a String because preferences have no BigDecimal type; toString and the String
        // constructor round-trip it exactly.
        m_MONEY = new BigDecimal(m_Preferences.getString("money", "1000000"));
        m_POPULARITY = m_Preferences.getFloat("popularity", 50);
        m_DAY = m_Preferences.getInt("day", today.get(Calendar.DAY_OF_MONTH));
        m_MONTH = m_Preferences.getInt("month", today.get(Calendar.MONTH));
        m_YEAR = m_Preferences.getInt("year", today.get(Calendar.YEAR));

        // The queue and its text are filled before the first game day, so the screen shows values
        // right after launch.
        m_ReligionSecond = new ReligionSecond(this, (ScrollView) findViewById(R.id.religion), this);
        m_ReligionSecond.UpdateDataText();
        m_PopularityDrop = new PopularityDrop(this, m_POPULATION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first day passes one second after the screen comes to the front, not at once.
        m_Handler.postDelayed(m_GameDay, DAY_MILLIS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removed before saving so no day can change the state after it has been written.
        m_Handler.removeCallbacks(m_GameDay);
        m_ReligionSecond.SaveDataToBD();
        // apply writes in the background; the queue was already saved to the database just above.
        m_Preferences.edit()
                .putString("money", m_MONEY.toString())
                .putFloat("popularity", m_POPULARITY)
                .putInt("day", m_DAY)
                .putInt("month", m_MONTH)
                .putInt("year", m_YEAR)
                .apply();
    }

    private void NextDay() {
        // The month is zero-based like Calendar's, so it goes in unchanged; add rolls over months
        // and years, e.g. 31, 11, 2020 becomes 1, 0, 2021.
        Calendar date = new GregorianCalendar(m_YEAR, m_MONTH, m_DAY);
        date.add(Calendar.DAY_OF_MONTH, 1);
        m_DAY = date.get(Calendar.DAY_OF_MONTH);
        m_MONTH = date.get(Calendar.MONTH);
        m_YEAR = date.get(Calendar.YEAR);

        // Buildings update before the text so units finished today show at once; the coefficient
        // comes last, after the day's changes.
        m_ReligionSecond.UpdateDataBuilding();
        m_ReligionSecond.UpdateDataText();
        m_PopularityDrop.UpdatePopularity();
        // The tests expect 0.0731 − 1.6e-7 × AllCost, held between 0.005 and 0.05; with every
        // table empty that is about 0.016 a day.
        m_POPULARITY -= m_PopularityDrop.GetCurrentKoffForRating();
    }
}
