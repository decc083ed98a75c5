/*
 * Runs construction of five building types (church, datsan, mosque, synagogue, monastery) inside a
 * ScrollView and turns the results into three displayed indicator values. Touch listeners queue
 * purchases paid from the shared Religion money. UpdateDataBuilding moves each queue forward by
 * one day per call and adds popularity to Religion as units finish. UpdateDataText turns the built
 * counts, the Religion population and subsidy counts read from SQLite into three numbers plus
 * status texts. The constructor loads subsidy and saved building data before it sets status, and
 * the two public update methods do nothing until status is set. SaveDataToBD stamps active queues
 * with the current game date so that the next load can subtract the game days that have passed
 * since.
 */
package solbevia.taiwansimulatorsecond;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Keeps per-type building state in parallel field groups, one field per type in each group; any
 * change to one type's logic has to be repeated in the other four blocks.
 */
class ReligionSecond {
    private ScrollView MainLayout;
    /**
     * Shared game state: m_MONEY pays for purchases, m_POPULARITY receives gains from finished
     * units, m_DAY/m_MONTH/m_YEAR date the queues, and m_POPULATION scales the indicator scores.
     */
    private Religion m_Religion;
    /**
     * Views that show the finished count and the queue status per type, plus the three indicator
     * lines; GetTextView fills them.
     */
    private TextView m_AMOUNT_church_TV, m_AMOUNT_datsan_TV, m_AMOUNT_mosque_TV, m_AMOUNT_synagogue_TV, m_AMOUNT_monastery_TV;
    private TextView m_BULDING_church_TV, m_BULDING_datsan_TV, m_BULDING_mosque_TV, m_BULDING_synagogue_TV, m_BULDING_monastery_TV;
    private TextView m_ALCO_TV, m_NARKO_TV, m_SYGARETY_TV;
    private String TAG ="ReligionSecond";


    /**
     * Price of one unit of each type, deducted from m_Religion.m_MONEY and shown as a negative
     * number in GetTextView.
     */
    private final int m_COST_church = 5000, m_COST_datsan = 7000, m_COST_mosque = 10000, m_COST_synagogue = 15000, m_COST_monastery = 25000;
    /**
     * Build time of one unit in days; a queue of n units needs n times this value.
     */
    private final int m_TIME_church = 15, m_TIME_datsan = 15, m_TIME_mosque = 15, m_TIME_synagogue = 30, m_TIME_monastery = 50;

    /**
     * Finished units per type; these starting values are used only when the table has no saved
     * row, and they are then written as that row.
     */
    private int m_AMOUNT_church = 500, m_AMOUNT_datsan = 750, m_AMOUNT_mosque = 800, m_AMOUNT_synagogue = 100, m_AMOUNT_monastery = 1500;
    /**
     * Units bought but not yet finished, per type.
     */
    private int m_BULDING_church = 0, m_BULDING_datsan = 0, m_BULDING_mosque = 0, m_BULDING_synagogue = 0, m_BULDING_monastery = 0;
    /**
     * Days left until the whole queue of that type is done, not the days left for one unit.
     */
    private int m_TIME_BULDING_church = 0, m_TIME_BULDING_datsan = 0, m_TIME_BULDING_mosque = 0, m_TIME_BULDING_synagogue = 0, m_TIME_BULDING_monastery = 0;
    /**
     * Date of the queue in "day.month.year" form, with the month one-based, or empty when the
     * queue is idle; getAmountDay parses it.
     */
    private String m_TIME_START_church = "", m_TIME_START_datsan = "", m_TIME_START_mosque = "", m_TIME_START_synagogue = "", m_TIME_START_monastery = "";

    /**
     * Counts read from the religionsubsidiya table; only their sum is used, in UpdateDataText.
     */
    private int m_numberChristianity = 0,m_numberIslam = 0,m_numberHinduism = 0,m_numberBuddhism = 0,
            m_numberSikhism = 0,m_numberJudaism = 0,m_numberBahaism = 0;

    private Context m_Context;
    /**
     * Single dialog reused so repeated failed purchases do not stack dialogs while one is still
     * showing.
     */
    private AlertDialog myAlertDialog = null;
    /**
     * status turns on the public update methods once construction ends; m_FirstLaunch makes
     * SaveDataToBD insert instead of update.
     */
    private boolean status = false, m_FirstLaunch = false;
    /**
     * Popularity added to m_Religion.m_POPULARITY for each unit that finishes, e.g. 0.25 per
     * monastery.
     */
    private float m_Popularity_church = 0.05f, m_Popularity_datsan = 0.07f, m_Popularity_mosque = 0.10f, m_Popularity_synagogue = 0.15f, m_Popularity_monastery = 0.25f;
    /**
     * Shows grouping separators and at most two decimals, e.g. 1.625 is shown as 1.62 or 1.63
     * depending on rounding.
     */
    private DecimalFormat df = new DecimalFormat("#,###.##");

    /**
     * Order matters: getDataFromBD needs m_Religion's date and popularity to catch up on finished
     * units, and status must be set last so that UpdateDataBuilding and UpdateDataText stay inert
     * until the views and data are in place.
     */
    ReligionSecond(Context context, ScrollView MainLayout, Religion m_Religion) {
        this.m_Context = context;
        this.MainLayout = MainLayout;
        this.m_Religion = m_Religion;

        GetDataSubsidiya();
        getClickListener();
        GetTextView();
        // On a first launch this also inserts the default amounts as the saved row.
        getDataFromBD();

        status = true;
    }

    /**
     * Looks up the display views and writes the fixed build times and prices once, since these
     * never change.
     */
    private void GetTextView(){
        m_AMOUNT_church_TV = MainLayout.findViewById(R.id.textView91);
        m_AMOUNT_datsan_TV = MainLayout.findViewById(R.id.textView94);
        m_AMOUNT_mosque_TV = MainLayout.findViewById(R.id.textView97);
        m_AMOUNT_synagogue_TV = MainLayout.findViewById(R.id.textView100);
        m_AMOUNT_monastery_TV = MainLayout.findViewById(R.id.textView103);

        m_BULDING_church_TV = MainLayout.findViewById(R.id.textView92);
        m_BULDING_datsan_TV = MainLayout.findViewById(R.id.textView95);
        m_BULDING_mosque_TV = MainLayout.findViewById(R.id.textView98);
        m_BULDING_synagogue_TV = MainLayout.findViewById(R.id.textView101);
        m_BULDING_monastery_TV = MainLayout.findViewById(R.id.textView104);

        m_ALCO_TV = MainLayout.findViewById(R.id.textView326);
        m_NARKO_TV = MainLayout.findViewById(R.id.textView327);
        m_SYGARETY_TV = MainLayout.findViewById(R.id.textView328);

        TextView time_TV1 = MainLayout.findViewById(R.id.time1);
        time_TV1.setText(" " + m_TIME_church + " "+m_Context.getResources().getString(R.string.day1));
        TextView time_TV2 = MainLayout.findViewById(R.id.time2);
        time_TV2.setText(" " + m_TIME_datsan + " "+m_Context.getResources().getString(R.string.day1));
        TextView time_TV3 = MainLayout.findViewById(R.id.time3);
        time_TV3.setText(" " + m_TIME_mosque + " "+m_Context.getResources().getString(R.string.day1));
        TextView time_TV4 = MainLayout.findViewById(R.id.time4);
        time_TV4.setText(" " + m_TIME_synagogue + " "+m_Context.getResources().getString(R.string.day1));
        TextView time_TV5 = MainLayout.findViewById(R.id.time5);
        time_TV5.setText(" " + m_TIME_monastery + " "+m_Context.getResources().getString(R.string.day1));

        // Prices are shown without decimals and with grouping, e.g. 25000 becomes " -25,000" with
        // the default locale separators.
        DecimalFormat dec = new DecimalFormat("#,###");
        TextView cost_TV1 = MainLayout.findViewById(R.id.cost1);
        cost_TV1.setText(" -" + dec.format(m_COST_church) );
        TextView cost_TV2 = MainLayout.findViewById(R.id.cost2);
        cost_TV2.setText(" -" + dec.format(m_COST_datsan) );
        TextView cost_TV3 = MainLayout.findViewById(R.id.cost3);
        cost_TV3.setText(" -" + dec.format(m_COST_mosque) );
        TextView cost_TV4 = MainLayout.findViewById(R.id.cost4);
        cost_TV4.setText(" -" + dec.format(m_COST_synagogue) );
        TextView cost_TV5 = MainLayout.findViewById(R.id.cost5);
        cost_TV5.setText(" -" + dec.format(m_COST_monastery));
    }

    /**
     * Start time of the current press, shared by all five listeners; each ACTION_DOWN overwrites
     * it.
     */
    private long pressStartTime;
    /**
     * Upper bound in milliseconds for a press to count as a tap that buys a single unit.
     */
    private static final int MAX_CLICK_DURATION = 200;

    /**
     * Wires one touch listener per building type. A tap shorter than MAX_CLICK_DURATION buys one
     * unit on release. A press held longer than 800 ms buys a batch on every move event and tints
     * the view until release or cancel. A release between 200 ms and that point buys nothing.
     */
    public void getClickListener(){
        MainLayout.findViewById(R.id.church).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Elapsed time is measured from the last ACTION_DOWN on any of the five views,
                // because pressStartTime is shared.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        pressStartTime = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        long pressDuration = System.currentTimeMillis() - pressStartTime;

                        // Once past 800 ms, each ACTION_MOVE event buys another batch of 10, so a
                        // held finger that keeps reporting moves buys repeatedly until the money
                        // check fails.
                        if (pressDuration > 800) {
                            v.getBackground().setColorFilter(Color.parseColor("#d0fdf6"), PorterDuff.Mode.SRC_ATOP);
                            v.invalidate();
                            Clickchurch(10);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long pressDuration = System.currentTimeMillis() - pressStartTime;
                        // Only short presses buy on release; a long press already bought during
                        // its move events.
                        if (pressDuration < MAX_CLICK_DURATION) {
                            Clickchurch(1);
                        }
                        // Removes the tint added during a long press; ACTION_CANCEL does the same
                        // without buying.
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                // Consuming every event keeps the view receiving the MOVE and UP events of the
                // same gesture.
                return true;
            }
        });

        // Same tap and hold scheme for datsans, with a batch of 10.
        MainLayout.findViewById(R.id.datsan).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        pressStartTime = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        long pressDuration = System.currentTimeMillis() - pressStartTime;

                        if (pressDuration > 800) {
                            v.getBackground().setColorFilter(Color.parseColor("#d0fdf6"), PorterDuff.Mode.SRC_ATOP);
                            v.invalidate();
                            Clickdatsan(10);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long pressDuration = System.currentTimeMillis() - pressStartTime;
                        if (pressDuration < MAX_CLICK_DURATION) {
                            Clickdatsan(1);
                        }
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return true;
            }
        });

        // Same tap and hold scheme for mosques, with a batch of 10.
        MainLayout.findViewById(R.id.mosque).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        pressStartTime = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        long pressDuration = System.currentTimeMillis() - pressStartTime;

                        if (pressDuration > 800) {
                            v.getBackground().setColorFilter(Color.parseColor("#d0fdf6"), PorterDuff.Mode.SRC_ATOP);
                            v.invalidate();
                            Clickmosque(10);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long pressDuration = System.currentTimeMillis() - pressStartTime;
                        if (pressDuration < MAX_CLICK_DURATION) {
                            Clickmosque(1);
                        }
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return true;
            }
        });

        // Same tap and hold scheme for synagogues.
        MainLayout.findViewById(R.id.synagogue).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        pressStartTime = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        long pressDuration = System.currentTimeMillis() - pressStartTime;

                        if (pressDuration > 800) {
                            v.getBackground().setColorFilter(Color.parseColor("#d0fdf6"), PorterDuff.Mode.SRC_ATOP);
                            v.invalidate();
                            // Long presses buy synagogues in batches of 5, e.g. 75,000 per move
                            // event.
                            Clicksynagogue(5);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long pressDuration = System.currentTimeMillis() - pressStartTime;
                        if (pressDuration < MAX_CLICK_DURATION) {
                            Clicksynagogue(1);
                        }
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return true;
            }
        });

        // Same tap and hold scheme for monasteries.
        MainLayout.findViewById(R.id.monastery).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        pressStartTime = System.currentTimeMillis();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        long pressDuration = System.currentTimeMillis() - pressStartTime;

                        if (pressDuration > 800) {
                            v.getBackground().setColorFilter(Color.parseColor("#d0fdf6"), PorterDuff.Mode.SRC_ATOP);
                            v.invalidate();
                            // A long press buys monasteries one at a time, so holding buys one per
                            // move event at 25,000 each.
                            Clickmonastery(1);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long pressDuration = System.currentTimeMillis() - pressStartTime;
                        if (pressDuration < MAX_CLICK_DURATION) {
                            Clickmonastery(1);
                        }
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return true;
            }
        });

    }

    /**
     * Buys m churches if the balance allows: it extends the queue, refreshes the queue text and
     * deducts the price. If the balance is too low it shows a single out-of-money dialog and
     * changes nothing.
     */
    private void Clickchurch(int m) {
        // A batch of 10 churches costs 50,000.
        int cost = m_COST_church*m;
        BigDecimal costD = new BigDecimal(String.valueOf(cost));
        // The balance must stay above zero after paying, so with exactly m_COST_church left a
        // single church is refused.
        if (m_Religion.m_MONEY.subtract(costD).compareTo(BigDecimal.ZERO) > 0) {
            Log.e(TAG, "church");
            // The stored month is one-based; getAmountDay adds one to the current month in the
            // same way, so both sides of its subtraction match.
            int month = m_Religion.m_MONTH+1;

            // The date is only set when the queue is idle, so buying into a running queue keeps
            // the earlier date until SaveDataToBD restamps it.
            if (m_TIME_BULDING_church == 0) m_TIME_START_church= m_Religion.m_DAY + "." + month + "." + m_Religion.m_YEAR;
            Log.e(TAG,"m_TIME_START_church = " + m_TIME_START_church);
            m_BULDING_church+=m;
            // The queue time grows by the full build time per unit: with 2 churches queued and 30
            // days left, a tap gives 3 units and 45 days.
            m_TIME_BULDING_church += m_TIME_church * m;
            // Queue text is " count (days unit)", the same format UpdateDataText writes on each
            // refresh.
            String building = " " + m_BULDING_church + " (" + m_TIME_BULDING_church + " "+m_Context.getResources().getString(R.string.day2)+")";
            m_BULDING_church_TV.setText(building);
            // Money is deducted only on this branch; the dialog branch leaves all state untouched.
            m_Religion.m_MONEY = m_Religion.m_MONEY.subtract(new BigDecimal(String.valueOf(cost)));

        } else {
            // A new dialog is built only when none exists or the last one was dismissed.
            if ((myAlertDialog == null) || (!myAlertDialog.isShowing())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
                builder.setMessage(m_Context.getResources().getString(R.string.moneyranout));
                myAlertDialog = builder.create();
                myAlertDialog.show();
            }
        }
    }

    /**
     * Same purchase steps as Clickchurch at 7,000 per datsan and 15 days each.
     */
    private void Clickdatsan(int m) {
        int cost = m_COST_datsan*m;
        BigDecimal costD = new BigDecimal(String.valueOf(cost));
        if (m_Religion.m_MONEY.subtract(costD).compareTo(BigDecimal.ZERO) > 0) {
            Log.e(TAG, "datsan");
            int month = m_Religion.m_MONTH+1;
            if (m_TIME_BULDING_datsan == 0) m_TIME_START_datsan= m_Religion.m_DAY + "." + month + "." + m_Religion.m_YEAR;
            Log.e(TAG,"m_TIME_START_datsan = " + m_TIME_START_datsan);
            m_BULDING_datsan+=m;
            m_TIME_BULDING_datsan += m_TIME_datsan * m;
            String building = " " + m_BULDING_datsan + " (" + m_TIME_BULDING_datsan + " "+m_Context.getResources().getString(R.string.day2)+")";
            m_BULDING_datsan_TV.setText(building);
            m_Religion.m_MONEY = m_Religion.m_MONEY.subtract(new BigDecimal(String.valueOf(cost)));

        } else {
            if ((myAlertDialog == null) || (!myAlertDialog.isShowing())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
                builder.setMessage(m_Context.getResources().getString(R.string.moneyranout));
                myAlertDialog = builder.create();
                myAlertDialog.show();
            }
        }
    }

    /**
     * Same purchase steps as Clickchurch at 10,000 per mosque and 15 days each.
     */
    private void Clickmosque(int m) {
        int cost = m_COST_mosque*m;
        BigDecimal costD = new BigDecimal(String.valueOf(cost));
        if (m_Religion.m_MONEY.subtract(costD).compareTo(BigDecimal.ZERO) > 0) {
            Log.e(TAG, "mosque");
            int month = m_Religion.m_MONTH+1;
            if (m_TIME_BULDING_mosque == 0) m_TIME_START_mosque= m_Religion.m_DAY + "." + month + "." + m_Religion.m_YEAR;
            Log.e(TAG,"m_TIME_START_mosque = " + m_TIME_START_mosque);
            m_BULDING_mosque+=m;
            m_TIME_BULDING_mosque += m_TIME_mosque * m;
            String building = " " + m_BULDING_mosque + " (" + m_TIME_BULDING_mosque + " "+m_Context.getResources().getString(R.string.day2)+")";
            m_BULDING_mosque_TV.setText(building);
            m_Religion.m_MONEY = m_Religion.m_MONEY.subtract(new BigDecimal(String.valueOf(cost)));

        } else {
            if ((myAlertDialog == null) || (!myAlertDialog.isShowing())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
                builder.setMessage(m_Context.getResources().getString(R.string.moneyranout));
                myAlertDialog = builder.create();
                myAlertDialog.show();
            }
        }
    }

    /**
     * Same purchase steps as Clickchurch at 15,000 per synagogue and 30 days each.
     */
    private void Clicksynagogue(int m) {
        int cost = m_COST_synagogue*m;
        BigDecimal costD = new BigDecimal(String.valueOf(cost));
        if (m_Religion.m_MONEY.subtract(costD).compareTo(BigDecimal.ZERO) > 0) {
            Log.e(TAG, "synagogue");
            int month = m_Religion.m_MONTH+1;
            if (m_TIME_BULDING_synagogue == 0) m_TIME_START_synagogue= m_Religion.m_DAY + "." + month + "." + m_Religion.m_YEAR;
            Log.e(TAG,"m_TIME_START_synagogue = " + m_TIME_START_synagogue);
            m_BULDING_synagogue+=m;
            m_TIME_BULDING_synagogue += m_TIME_synagogue * m;
            String building = " " + m_BULDING_synagogue + " (" + m_TIME_BULDING_synagogue + " "+m_Context.getResources().getString(R.string.day2)+")";
            m_BULDING_synagogue_TV.setText(building);
            m_Religion.m_MONEY = m_Religion.m_MONEY.subtract(new BigDecimal(String.valueOf(cost)));

        } else {
            if ((myAlertDialog == null) || (!myAlertDialog.isShowing())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
                builder.setMessage(m_Context.getResources().getString(R.string.moneyranout));
                myAlertDialog = builder.create();
                myAlertDialog.show();
            }
        }
    }

    /**
     * Same purchase steps as Clickchurch at 25,000 per monastery and 50 days each.
     */
    private void Clickmonastery(int m) {
        int cost = m_COST_monastery*m;
        BigDecimal costD = new BigDecimal(String.valueOf(cost));
        if (m_Religion.m_MONEY.subtract(costD).compareTo(BigDecimal.ZERO) > 0) {
            Log.e(TAG, "monastery");
            int month = m_Religion.m_MONTH+1;
            if (m_TIME_BULDING_monastery == 0) m_TIME_START_monastery= m_Religion.m_DAY + "." + month + "." + m_Religion.m_YEAR;
            Log.e(TAG,"m_TIME_START_monastery = " + m_TIME_START_monastery);
            m_BULDING_monastery+=m;
            m_TIME_BULDING_monastery += m_TIME_monastery * m;
            String building = " " + m_BULDING_monastery + " (" + m_TIME_BULDING_monastery + " "+m_Context.getResources().getString(R.string.day2)+")";
            m_BULDING_monastery_TV.setText(building);

            m_Religion.m_MONEY = m_Religion.m_MONEY.subtract(new BigDecimal(String.valueOf(cost)));

        } else {
            if ((myAlertDialog == null) || (!myAlertDialog.isShowing())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
                builder.setMessage(m_Context.getResources().getString(R.string.moneyranout));
                myAlertDialog = builder.create();
                myAlertDialog.show();
            }
        }
    }

    /**
     * Advances each queue by one day per call and moves finished units into the built count,
     * adding their popularity to m_Religion. A unit finishes as soon as the days left fall below
     * the time still needed by the units behind it. The last unit finishes through the idle
     * branch.
     */
    public void UpdateDataBuilding(){
        // Ignored until the constructor has loaded the saved data.
        if (status) {
            if (m_TIME_BULDING_church > 0) {
                m_TIME_BULDING_church--;
                // Threshold is the time of all units but the first. Trace with 3 churches and 45
                // days: the 16th call brings the count to 29 and 30 > 29, so one finishes (2
                // left). At 14 days, 15 > 14 and a second finishes. The threshold for the last
                // unit is 0, which never exceeds the count, so it finishes in the idle branch on
                // the call after the count reaches 0, the 46th.
                if (m_BULDING_church * m_TIME_church - m_TIME_church > m_TIME_BULDING_church) {
                    m_AMOUNT_church++;
                    m_BULDING_church--;
                    m_Religion.m_POPULARITY += m_Popularity_church;
                }
            }else {
                // Runs on every call once the days left are 0: it completes whatever is still
                // queued, for example a whole queue clamped to 0 by getDataFromBD, and resets the
                // date. On an idle queue with 0 units it adds nothing.
                m_AMOUNT_church += m_BULDING_church;
                m_Religion.m_POPULARITY += m_Popularity_church*m_BULDING_church;
                m_TIME_START_church = "";
                m_BULDING_church = 0;
            }

            // Datsan queue, same rule with 15-day units.
            if (m_TIME_BULDING_datsan > 0) {
                m_TIME_BULDING_datsan--;
                if (m_BULDING_datsan * m_TIME_datsan - m_TIME_datsan > m_TIME_BULDING_datsan) {
                    m_AMOUNT_datsan++;
                    m_BULDING_datsan--;
                    m_Religion.m_POPULARITY += m_Popularity_datsan;
                }
            }else {
                m_AMOUNT_datsan += m_BULDING_datsan;
                m_Religion.m_POPULARITY += m_Popularity_datsan*m_BULDING_datsan;
                m_TIME_START_datsan = "";
                m_BULDING_datsan = 0;
            }

            // Mosque queue, same rule with 15-day units.
            if (m_TIME_BULDING_mosque > 0) {
                m_TIME_BULDING_mosque--;
                if (m_BULDING_mosque * m_TIME_mosque - m_TIME_mosque > m_TIME_BULDING_mosque) {
                    m_AMOUNT_mosque++;
                    m_BULDING_mosque--;
                    m_Religion.m_POPULARITY += m_Popularity_mosque;
                }
            }else {
                m_AMOUNT_mosque += m_BULDING_mosque;
                m_Religion.m_POPULARITY += m_Popularity_mosque*m_BULDING_mosque;
                m_TIME_START_mosque = "";
                m_BULDING_mosque = 0;
            }

            // Synagogue queue, same rule with 30-day units.
            if (m_TIME_BULDING_synagogue > 0) {
                m_TIME_BULDING_synagogue--;
                if (m_BULDING_synagogue * m_TIME_synagogue - m_TIME_synagogue > m_TIME_BULDING_synagogue) {
                    m_AMOUNT_synagogue++;
                    m_BULDING_synagogue--;
                    m_Religion.m_POPULARITY += m_Popularity_synagogue;
                }
            }else {
                m_AMOUNT_synagogue += m_BULDING_synagogue;
                m_Religion.m_POPULARITY += m_Popularity_synagogue*m_BULDING_synagogue;
                m_TIME_START_synagogue = "";
                m_BULDING_synagogue = 0;
            }

            // Monastery queue, same rule with 50-day units.
            if (m_TIME_BULDING_monastery > 0) {
                m_TIME_BULDING_monastery--;
                if (m_BULDING_monastery * m_TIME_monastery - m_TIME_monastery > m_TIME_BULDING_monastery) {
                    m_AMOUNT_monastery++;
                    m_BULDING_monastery--;
                    m_Religion.m_POPULARITY += m_Popularity_monastery;
                }
            }else {
                m_AMOUNT_monastery += m_BULDING_monastery;
                m_Religion.m_POPULARITY += m_Popularity_monastery*m_BULDING_monastery;
                m_TIME_START_monastery = "";
                m_BULDING_monastery = 0;
            }

        }
    }

    /**
     * Loads the seven subsidy counts from the first row of religionsubsidiya; with no row they all
     * stay 0, so the subsidy term in UpdateDataText is 0.
     */
    private void GetDataSubsidiya(){
        SQLiteDatabase database = DBHelper.getInstance(m_Context).getWritableDatabase();
        Cursor cursor = database.query("religionsubsidiya", null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                m_numberChristianity = cursor.getInt(cursor.getColumnIndex("numberchristianity"));
                m_numberIslam = cursor.getInt(cursor.getColumnIndex("numberislam"));
                m_numberHinduism = cursor.getInt(cursor.getColumnIndex("numberhinduism"));
                m_numberBuddhism = cursor.getInt(cursor.getColumnIndex("numberbuddhism"));
                m_numberSikhism = cursor.getInt(cursor.getColumnIndex("numbersikhism"));
                m_numberJudaism = cursor.getInt(cursor.getColumnIndex("numberjudaism"));
                m_numberBahaism = cursor.getInt(cursor.getColumnIndex("numberbahaism"));
            }
        }

        // The cursor is closed whether or not a row was read.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Computes three indicator values from the built counts, population and subsidies, then
     * rewrites every count and queue text. It does nothing before status is set.
     */
    public void UpdateDataText(){
        if (status) {
            float test = Float.parseFloat(m_Religion.m_POPULATION.multiply(new BigDecimal("19200")).divide(new BigDecimal("23520000"), 4).toString());
            Log.e(TAG,"test = " + test + " m_AMOUNT_church = " + m_AMOUNT_church);

            // Score per type is amount × 5 divided by population × baseline / 23,520,000, capped
            // at 5. The baseline equals the type's starting amount. The 4 passed to divide is the
            // half-up rounding mode, and the quotient keeps the scale of the product, so an
            // integer population gives an integer divisor. Example: population 23,520,000 makes
            // the church divisor 500; 250 churches score 2.5, and 500 or more score 5.
            double m_AMOUNT_church_new = (m_AMOUNT_church * 5 / Float.parseFloat(m_Religion.m_POPULATION.multiply(new BigDecimal("500")).divide(new BigDecimal("23520000"), 4).toString()));
            if (m_AMOUNT_church_new>5) m_AMOUNT_church_new = 5;
            double m_AMOUNT_datsan_new = (m_AMOUNT_datsan * 5 / Float.parseFloat(m_Religion.m_POPULATION.multiply(new BigDecimal("750")).divide(new BigDecimal("23520000"), 4).toString()));
            if (m_AMOUNT_datsan_new>5) m_AMOUNT_datsan_new = 5;
            double m_AMOUNT_mosque_new = (m_AMOUNT_mosque * 5 / Float.parseFloat(m_Religion.m_POPULATION.multiply(new BigDecimal("800")).divide(new BigDecimal("23520000"), 4).toString()));
            if (m_AMOUNT_mosque_new>5) m_AMOUNT_mosque_new = 5;
            double m_AMOUNT_synagogue_new = (m_AMOUNT_synagogue * 5 / Float.parseFloat(m_Religion.m_POPULATION.multiply(new BigDecimal("100")).divide(new BigDecimal("23520000"), 4).toString()));
            if (m_AMOUNT_synagogue_new>5) m_AMOUNT_synagogue_new = 5;
            double m_AMOUNT_monastery_new = (m_AMOUNT_monastery * 5 / Float.parseFloat(m_Religion.m_POPULATION.multiply(new BigDecimal("1500")).divide(new BigDecimal("23520000"), 4).toString()));
            if (m_AMOUNT_monastery_new>5) m_AMOUNT_monastery_new = 5;

            // Float division keeps fractions: subsidy counts totalling 20,500 give 20.5, and any
            // total of 50,000 or more is capped at 50.
            double SumSubsidiya =  (m_numberChristianity+m_numberIslam+m_numberHinduism+m_numberBuddhism+m_numberSikhism+m_numberJudaism+m_numberBahaism)/1000.f;
            if (SumSubsidiya>50) SumSubsidiya = 50;

            // With five scores capped at 5 and subsidies capped at 50, Sum lies between 0 and 75
            // when the inputs are not negative.
            double Sum = m_AMOUNT_church_new + m_AMOUNT_datsan_new + m_AMOUNT_mosque_new + m_AMOUNT_synagogue_new + m_AMOUNT_monastery_new + SumSubsidiya;

            Log.e(TAG,"m_AMOUNT_church_new = " + m_AMOUNT_church_new + "m_AMOUNT_datsan_new = " + m_AMOUNT_datsan_new + "m_AMOUNT_mosque_new = " + m_AMOUNT_mosque_new + "m_AMOUNT_synagogue_new = " + m_AMOUNT_synagogue_new +"m_AMOUNT_monastery_new = " + m_AMOUNT_monastery_new +"SumSubsidiya = " + SumSubsidiya);
            // The indicators fall as the religious score grows, but never below zero
            double alco = (-0.02f*Sum+2)+1;
            if (alco<0) alco = 0;
            // Example values: Sum 0 gives alco 3 and nark 1.75; Sum 75 gives alco 1.5 and nark
            // 0.625.
            double nark = (-0.015f*Sum+1.45f)+0.3;
            if (nark<0) nark = 0;
            // Sum 0 gives 33 and Sum 75 gives 15.
            double sygar = (-0.24f*Sum+23)+10;
            if (sygar<0) sygar = 0;

            // Each value is inserted into a format string resource through df, so at most two
            // decimals are shown.
            m_ALCO_TV.setText(String.format(m_Context.getResources().getString(R.string.religiontab1), df.format(alco)));
            m_NARKO_TV.setText(String.format(m_Context.getResources().getString(R.string.religiontab2), df.format(nark)));
            m_SYGARETY_TV.setText(String.format(m_Context.getResources().getString(R.string.religiontab3), df.format(sygar)));

            // Queue texts are rebuilt here because UpdateDataBuilding changes counts and days
            // without touching the views.
            String building = " " + m_BULDING_church + " (" + m_TIME_BULDING_church + " "+m_Context.getResources().getString(R.string.day2)+")";
            m_BULDING_church_TV.setText(building);
            String amount = " " + m_AMOUNT_church;
            m_AMOUNT_church_TV.setText(amount);

            String building_datsan = " " + m_BULDING_datsan + " (" + m_TIME_BULDING_datsan + " "+m_Context.getResources().getString(R.string.day2)+")";
            m_BULDING_datsan_TV.setText(building_datsan);
            String amount_datsan = " " + m_AMOUNT_datsan;
            m_AMOUNT_datsan_TV.setText(amount_datsan);

            String building_mosque = " " + m_BULDING_mosque + " (" + m_TIME_BULDING_mosque + " "+m_Context.getResources().getString(R.string.day2)+")";
            m_BULDING_mosque_TV.setText(building_mosque);
            String amount_mosque = " " + m_AMOUNT_mosque;
            m_AMOUNT_mosque_TV.setText(amount_mosque);

            String building_synagogue = " " + m_BULDING_synagogue + " (" + m_TIME_BULDING_synagogue + " "+m_Context.getResources().getString(R.string.day2)+")";
            m_BULDING_synagogue_TV.setText(building_synagogue);
            String amount_synagogue = " " + m_AMOUNT_synagogue;
            m_AMOUNT_synagogue_TV.setText(amount_synagogue);

            String building_monastery = " " + m_BULDING_monastery + " (" + m_TIME_BULDING_monastery + " "+m_Context.getResources().getString(R.string.day2)+")";
            m_BULDING_monastery_TV.setText(building_monastery);
            String amount_monastery = " " + m_AMOUNT_monastery;
            m_AMOUNT_monastery_TV.setText(amount_monastery);
        }
    }

    /**
     * Restores saved counts, queues and dates, then catches up each active queue by the game days
     * elapsed since it was saved. Units completed in that gap go to the built count and add
     * popularity. If no row exists, it writes the defaults as the first row.
     */
    private void getDataFromBD(){
        SQLiteDatabase database = DBHelper.getInstance(m_Context).getWritableDatabase();
        Cursor cursor = database.query("religionsecond", null, null, null, null, null, null);
        if (cursor!=null){
            // Only the first row is read.
            if ((cursor.getCount()>0) && (cursor.moveToFirst())){
                Log.e(TAG,"CURSOR");
                m_AMOUNT_church = cursor.getInt(cursor.getColumnIndex("amountchurch"));
                m_AMOUNT_datsan = cursor.getInt(cursor.getColumnIndex("amountdatsan"));
                m_AMOUNT_mosque = cursor.getInt(cursor.getColumnIndex("amountmosque"));
                m_AMOUNT_synagogue = cursor.getInt(cursor.getColumnIndex("amountsynagogue"));
                m_AMOUNT_monastery = cursor.getInt(cursor.getColumnIndex("amountmonastery"));

                m_BULDING_church = cursor.getInt(cursor.getColumnIndex("buildingchurch"));
                m_BULDING_datsan = cursor.getInt(cursor.getColumnIndex("buildingdatsan"));
                m_BULDING_mosque = cursor.getInt(cursor.getColumnIndex("buildingmosque"));
                m_BULDING_synagogue = cursor.getInt(cursor.getColumnIndex("buildingsynagogue"));
                m_BULDING_monastery= cursor.getInt(cursor.getColumnIndex("buildingmonastery"));

                m_TIME_START_church = cursor.getString(cursor.getColumnIndex("timechurch"));
                m_TIME_START_datsan = cursor.getString(cursor.getColumnIndex("timedatsan"));
                m_TIME_START_mosque = cursor.getString(cursor.getColumnIndex("timemosque"));
                m_TIME_START_synagogue = cursor.getString(cursor.getColumnIndex("timesynagogue"));
                m_TIME_START_monastery = cursor.getString(cursor.getColumnIndex("timemonastery"));

                m_TIME_BULDING_church = cursor.getInt(cursor.getColumnIndex("timebuildingchurch"));
                m_TIME_BULDING_datsan = cursor.getInt(cursor.getColumnIndex("timebuildingdatsan"));
                m_TIME_BULDING_mosque = cursor.getInt(cursor.getColumnIndex("timebuildingmosque"));
                m_TIME_BULDING_synagogue = cursor.getInt(cursor.getColumnIndex("timebuildingsynagogue"));
                m_TIME_BULDING_monastery= cursor.getInt(cursor.getColumnIndex("timebuildingmonastery"));

                // Only queues with a saved date are caught up; an empty date means the queue was
                // idle at save.
                if (!m_TIME_START_church.equals("")){
                    // The saved date is the moment of saving (set by SaveDataToBD), so this
                    // subtracts the days passed since then.
                    m_TIME_BULDING_church -=  getAmountDay(m_TIME_START_church);
                    // If more days passed than were left, the count is clamped to 0 and the whole
                    // queue stays for UpdateDataBuilding's idle branch to finish on its next call.
                    if (m_TIME_BULDING_church<0) m_TIME_BULDING_church = 0;
                    else if (m_TIME_BULDING_church>0){
                        // Units finished is the whole time already spent divided by unit time.
                        // Example: 3 churches with 45 days saved and 20 days elapsed leave 25
                        // days; (45 − 25) / 15 = 1, so one church is added and 2 stay queued.
                        int AmountNew = (m_BULDING_church * m_TIME_church - m_TIME_BULDING_church)/m_TIME_church;
                        m_AMOUNT_church+= AmountNew;
                        m_Religion.m_POPULARITY += m_Popularity_church*AmountNew;
                        m_BULDING_church-= AmountNew;
                    }
                }

                // Datsan, mosque, synagogue and monastery queues follow the same catch-up steps.
                if (!m_TIME_START_datsan.equals("")){
                    m_TIME_BULDING_datsan -= getAmountDay(m_TIME_START_datsan);
                    if (m_TIME_BULDING_datsan<0) m_TIME_BULDING_datsan = 0;
                    else if (m_TIME_BULDING_datsan>0){
                        int AmountNew = (m_BULDING_datsan * m_TIME_datsan - m_TIME_BULDING_datsan)/m_TIME_datsan;
                        m_AMOUNT_datsan+= AmountNew;
                        m_Religion.m_POPULARITY += m_Popularity_datsan*AmountNew;
                        m_BULDING_datsan-= AmountNew;
                    }
                }

                if (!m_TIME_START_mosque.equals("")){
                    m_TIME_BULDING_mosque -= getAmountDay(m_TIME_START_mosque);
                    if (m_TIME_BULDING_mosque<0) m_TIME_BULDING_mosque = 0;
                    else if (m_TIME_BULDING_mosque>0){
                        int AmountNew = (m_BULDING_mosque * m_TIME_mosque - m_TIME_BULDING_mosque)/m_TIME_mosque;
                        m_AMOUNT_mosque+= AmountNew;
                        m_Religion.m_POPULARITY += m_Popularity_mosque*AmountNew;
                        m_BULDING_mosque-= AmountNew;
                    }
                }

                if (!m_TIME_START_synagogue.equals("")){
                    m_TIME_BULDING_synagogue -= getAmountDay(m_TIME_START_synagogue);
                    if (m_TIME_BULDING_synagogue<0) m_TIME_BULDING_synagogue = 0;
                    else if (m_TIME_BULDING_synagogue>0){
                        int AmountNew = (m_BULDING_synagogue * m_TIME_synagogue - m_TIME_BULDING_synagogue)/m_TIME_synagogue;
                        m_AMOUNT_synagogue+= AmountNew;
                        m_Religion.m_POPULARITY += m_Popularity_synagogue*AmountNew;
                        m_BULDING_synagogue-= AmountNew;
                    }
                }

                if (!m_TIME_START_monastery.equals("")){
                    m_TIME_BULDING_monastery -= getAmountDay(m_TIME_START_monastery);
                    if (m_TIME_BULDING_monastery<0) m_TIME_BULDING_monastery = 0;
                    else if (m_TIME_BULDING_monastery>0){
                        int AmountNew = (m_BULDING_monastery * m_TIME_monastery - m_TIME_BULDING_monastery)/m_TIME_monastery;
                        m_AMOUNT_monastery +=AmountNew;
                        m_Religion.m_POPULARITY += m_Popularity_monastery*AmountNew;
                        m_BULDING_monastery -=AmountNew;
                    }
                }
            }else {
                // With no saved row, the flag makes SaveDataToBD insert the current defaults; the
                // flag is cleared after that insert.
                m_FirstLaunch = true;
                SaveDataToBD();
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Writes all building state to religionsecond, inserting on a first launch and otherwise
     * updating the row with id 1.
     */
    public void SaveDataToBD(){
        int month = m_Religion.m_MONTH+1;
        // Restamping every active queue with today's date pairs the saved days left with the save
        // moment, which is what getDataFromBD's elapsed-day subtraction expects. Idle queues keep
        // their current date string.
        if (m_TIME_BULDING_church != 0) m_TIME_START_church= m_Religion.m_DAY + "." + month + "." + m_Religion.m_YEAR;
        if (m_TIME_BULDING_datsan != 0) m_TIME_START_datsan= m_Religion.m_DAY + "." + month + "." + m_Religion.m_YEAR;
        if (m_TIME_BULDING_mosque != 0) m_TIME_START_mosque= m_Religion.m_DAY + "." + month + "." + m_Religion.m_YEAR;
        if (m_TIME_BULDING_synagogue != 0) m_TIME_START_synagogue= m_Religion.m_DAY + "." + month + "." + m_Religion.m_YEAR;
        if (m_TIME_BULDING_monastery != 0) m_TIME_START_monastery= m_Religion.m_DAY + "." + month + "." + m_Religion.m_YEAR;

        // All values go into one transaction.
        SQLiteDatabase database = DBHelper.getInstance(m_Context).getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("amountchurch", m_AMOUNT_church);
            values.put("amountdatsan", m_AMOUNT_datsan);
            values.put("amountmosque", m_AMOUNT_mosque);
            values.put("amountsynagogue", m_AMOUNT_synagogue);
            values.put("amountmonastery", m_AMOUNT_monastery);

            values.put("buildingchurch",m_BULDING_church);
            values.put("buildingdatsan",m_BULDING_datsan);
            values.put("buildingmosque",m_BULDING_mosque);
            values.put("buildingsynagogue",m_BULDING_synagogue);
            values.put("buildingmonastery",m_BULDING_monastery);

            values.put("timechurch",m_TIME_START_church);
            values.put("timedatsan",m_TIME_START_datsan);
            values.put("timemosque",m_TIME_START_mosque);
            values.put("timesynagogue",m_TIME_START_synagogue);
            values.put("timemonastery",m_TIME_START_monastery);

            values.put("timebuildingchurch",m_TIME_BULDING_church);
            values.put("timebuildingdatsan",m_TIME_BULDING_datsan);
            values.put("timebuildingmosque",m_TIME_BULDING_mosque);
            values.put("timebuildingsynagogue",m_TIME_BULDING_synagogue);
            values.put("timebuildingmonastery",m_TIME_BULDING_monastery);

            // After a single successful insert, later saves update that row.
            if (m_FirstLaunch) {
                database.insert("religionsecond", null, values);
                m_FirstLaunch = false;
            }
            else database.update("religionsecond", values, "id = 1", null);
            // The write is committed only when this line is reached; if insert or update throws,
            // endTransaction in the finally block rolls it back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Approximate game days from a "day.month.year" string to the current Religion date, counting
     * 365 days per year and 30 per month. Example: start day 28 of month 2 and current day 3 of
     * month 3 in the same year give 30 + (3 − 28) = 5. The result is negative if the stored date
     * is later than the current one.
     */
    private int getAmountDay(String DataStart){
        int amountday;
        // The dot must be escaped because split takes a regular expression.
        String[] Data = DataStart.split("\\.");
        // Any string without exactly three parts, including an empty one, counts as 0 days.
        if (Data.length == 3) {
            int Day = Integer.parseInt(Data[0]);
            int Month = Integer.parseInt(Data[1]);
            int Year = Integer.parseInt(Data[2]);
            // The current month gets one added so that it matches the one-based month written into
            // stored dates.
            int month = m_Religion.m_MONTH+1;
            amountday = ((m_Religion.m_YEAR - Year)*365)+((month- Month)*30)+(m_Religion.m_DAY - Day);
        }else amountday =0;
        return amountday;
    }
}
