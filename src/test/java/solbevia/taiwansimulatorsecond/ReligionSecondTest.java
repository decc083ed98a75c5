/*
 * Drives the religion screen through the real activity: it launches Religion, sends synthetic
 * touches to the building buttons and runs game days by advancing the main looper one second at a
 * time. Assertions read the TextViews, whose queue text has the form " count (days)", and the
 * activity's money, popularity and date fields directly. hold uses a real sleep between touches,
 * so the press length the buttons see is wall-clock time. Each test closes the shared database
 * helper afterwards and clears its instance.
 */
package solbevia.taiwansimulatorsecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReligionSecondTest {
    private ActivityController<Religion> controller;
    private Religion religion;

    @After
    public void closeDatabase() {
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        DBHelper.instance = null;
    }

    private void launch() {
        // setup runs create, start and resume, so the daily clock is already posted.
        controller = Robolectric.buildActivity(Religion.class).setup();
        religion = controller.get();
    }

    private void close() {
        // pause saves the queue to the database and the rest to preferences before the activity is
        // torn down.
        controller.pause().stop().destroy();
    }

    private void saveDate(int day, int month, int year) {
        // commit writes at once, so the next launch reads this date.
        RuntimeEnvironment.getApplication().getSharedPreferences("religion", Activity.MODE_PRIVATE).edit()
                .putInt("day", day).putInt("month", month).putInt("year", year).commit();
    }

    private String text(int id) {
        return ((TextView) religion.findViewById(id)).getText().toString();
    }

    private void touch(int id, int action) {
        // Point (10, 10) falls inside the button; both event times are 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        religion.findViewById(id).dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(int id) {
        touch(id, MotionEvent.ACTION_DOWN);
        touch(id, MotionEvent.ACTION_UP);
    }

    /**
     * Sends no ACTION_UP; the caller decides whether the press ends in a move, an up or a cancel.
     */
    private void hold(int id, long millis) throws InterruptedException {
        touch(id, MotionEvent.ACTION_DOWN);
        Thread.sleep(millis);
    }

    private void days(int count) {
        for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private float koff() {
        // Uses the activity's current population, so the coefficient matches the one the clock
        // subtracts.
        PopularityDrop drop = new PopularityDrop(religion, religion.m_POPULATION);
        drop.UpdatePopularity();
        return drop.GetCurrentKoffForRating();
    }

    @Test
    public void launchShowsTimesCostsAmountsAndIndicators() {
        launch();
        int[] times = {R.id.time1, R.id.time2, R.id.time3, R.id.time4, R.id.time5};
        int[] costs = {R.id.cost1, R.id.cost2, R.id.cost3, R.id.cost4, R.id.cost5};
        int[] amounts = {R.id.textView91, R.id.textView94, R.id.textView97, R.id.textView100, R.id.textView103};
        // Build time per unit: 15, 15, 15, 30 and 50 days.
        String[] timeTexts = {" 15 days", " 15 days", " 15 days", " 30 days", " 50 days"};
        String[] costTexts = {" -5,000", " -7,000", " -10,000", " -15,000", " -25,000"};
        String[] amountTexts = {" 500", " 750", " 800", " 100", " 1500"};
        for (int i = 0; i < 5; i++) {
            assertEquals(timeTexts[i], text(times[i]));
            assertEquals(costTexts[i], text(costs[i]));
            assertEquals(amountTexts[i], text(amounts[i]));
        }
        assertEquals(" 0 (0 days)", text(R.id.textView92));
        assertEquals("Alcohol: 2.5 l a head a year", text(R.id.textView326));
        assertEquals("Drug users: 1.38%", text(R.id.textView327));
        assertEquals("Smokers: 27%", text(R.id.textView328));
    }

    @Test
    public void indicatorsFollowTheFirstSubsidyRowCappedAndThePopulation() {
        // Two subsidy rows; the second, all zero, must not change the result, since only the first
        // is read.
        SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues first = new ContentValues();
        first.put("numberchristianity", 40000);
        first.put("numberislam", 30000);
        db.insert("religionsubsidiya", null, first);
        ContentValues second = new ContentValues();
        second.put("numberchristianity", 0);
        db.insert("religionsubsidiya", null, second);
        launch();
        // Buildings score 25, the subsidies 70 capped at 50.
        assertEquals("Alcohol: 1.5 l a head a year", text(R.id.textView326));
        assertEquals("Smokers: 15%", text(R.id.textView328));

        // Twice the population halves every building score.
        religion.m_POPULATION = new BigDecimal("47040000");
        days(1);
        assertEquals("Alcohol: 1.75 l a head a year", text(R.id.textView326));
        assertEquals("Smokers: 18%", text(R.id.textView328));
    }

    @Test
    public void quickTapBuysOneUnit() {
        launch();
        tap(R.id.church);
        // One church costs 5,000: 1,000,000 − 5,000.
        assertEquals(new BigDecimal("995000"), religion.m_MONEY);
        assertEquals(" 1 (15 days)", text(R.id.textView92));
    }

    @Test
    public void longPressBuysABatchOnEachMoveAndTintsUntilReleased() throws InterruptedException {
        launch();
        View church = religion.findViewById(R.id.church);
        // Held 850 ms, then each move buys a batch of ten churches: 10 × 15 = 150 days queued.
        hold(R.id.church, 850);
        touch(R.id.church, MotionEvent.ACTION_MOVE);
        assertEquals(" 10 (150 days)", text(R.id.textView92));
        assertNotNull(church.getBackground().getCurrent().getColorFilter());
        // A second move buys ten more: 20 churches, 300 days.
        touch(R.id.church, MotionEvent.ACTION_MOVE);
        touch(R.id.church, MotionEvent.ACTION_UP);
        assertEquals(" 20 (300 days)", text(R.id.textView92));
        assertNull(church.getBackground().getCurrent().getColorFilter());

        hold(R.id.church, 850);
        touch(R.id.church, MotionEvent.ACTION_MOVE);
        // A cancel removes the tint just as an up does.
        touch(R.id.church, MotionEvent.ACTION_CANCEL);
        assertNull(church.getBackground().getCurrent().getColorFilter());

        hold(R.id.church, 400);
        touch(R.id.church, MotionEvent.ACTION_UP);
        // Across the last two presses only ten more churches are bought: 30 in all, and 30 × 5,000
        // leaves 850,000.
        assertEquals(" 30 (450 days)", text(R.id.textView92));
        assertEquals(new BigDecimal("850000"), religion.m_MONEY);
    }

    @Test
    public void longPressBatchSizes() throws InterruptedException {
        launch();
        int[] buttons = {R.id.datsan, R.id.mosque, R.id.synagogue, R.id.monastery};
        int[] queues = {R.id.textView95, R.id.textView98, R.id.textView101, R.id.textView104};
        // Batches: ten datsans of 15 days, ten mosques of 15, five synagogues of 30, one monastery
        // of 50.
        String[] expected = {" 10 (150 days)", " 10 (150 days)", " 5 (150 days)", " 1 (50 days)"};
        for (int i = 0; i < 4; i++) {
            hold(buttons[i], 850);
            touch(buttons[i], MotionEvent.ACTION_MOVE);
            touch(buttons[i], MotionEvent.ACTION_UP);
            assertEquals(expected[i], text(queues[i]));
        }
        // 1,000,000 − 10×7,000 − 10×10,000 − 5×15,000 − 25,000 = 730,000.
        assertEquals(new BigDecimal("730000"), religion.m_MONEY);
    }

    @Test
    public void purchaseMustLeaveMoneyAboveZeroElseOneDialog() {
        launch();
        // Exactly one church's cost: buying would leave 0, so each tap is refused.
        religion.m_MONEY = new BigDecimal("5000");
        tap(R.id.church);
        tap(R.id.church);
        tap(R.id.church);
        assertEquals(new BigDecimal("5000"), religion.m_MONEY);
        assertEquals(" 0 (0 days)", text(R.id.textView92));
        // Three refused taps show only one dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("The money has run out.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // One above the cost leaves 1, which is allowed.
        religion.m_MONEY = new BigDecimal("5001");
        tap(R.id.church);
        assertEquals(new BigDecimal("1"), religion.m_MONEY);
        assertEquals(" 1 (15 days)", text(R.id.textView92));
    }

    @Test
    public void gameDaysFinishQueuedUnitsAndRaisePopularity() {
        launch();
        tap(R.id.church);
        // Measured before the days pass; the tables do not change meanwhile, so each day loses the
        // same amount.
        float drop = koff();
        days(16);
        assertEquals(" 501", text(R.id.textView91));
        assertEquals(" 0 (0 days)", text(R.id.textView92));
        // Sixteen daily drops, plus 0.05 for the one finished church.
        assertEquals(50 - 16 * drop + 0.05f, religion.m_POPULARITY, 1e-4);
    }

    @Test
    public void queuedUnitIsCreditedOnceItsTimeHasPassed() {
        launch();
        tap(R.id.church);
        tap(R.id.church);
        days(15);
        // The second church keeps the remaining days at 15, and the first is not yet credited on
        // day 15.
        assertEquals(" 500", text(R.id.textView91));
        assertEquals(" 2 (15 days)", text(R.id.textView92));
        days(1);
        assertEquals(" 501", text(R.id.textView91));
        // Credited on day 16, one day after its 15 had passed.
        assertEquals(" 1 (14 days)", text(R.id.textView92));
        days(14);
        assertEquals(" 1 (0 days)", text(R.id.textView92));
        days(1);
        assertEquals(" 502", text(R.id.textView91));
        assertEquals(" 0 (0 days)", text(R.id.textView92));
    }

    @Test
    public void pauseSavesAndReopenResumes() {
        launch();
        // Launch already wrote the single religionsecond row that pause updates.
        Cursor rows = DBHelper.getInstance(religion).getReadableDatabase().query("religionsecond", null, null, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.close();
        tap(R.id.synagogue);
        days(3);
        int day = religion.m_DAY;
        float popularity = religion.m_POPULARITY;
        close();
        launch();
        // A synagogue takes 30 days; three have passed, so 27 remain after reopening.
        assertEquals(" 1 (27 days)", text(R.id.textView101));
        assertEquals(new BigDecimal("985000"), religion.m_MONEY);
        assertEquals(day, religion.m_DAY);
        assertEquals(popularity, religion.m_POPULARITY, 0);
    }

    @Test
    public void reopenCountsGameDaysSinceTheSave() {
        // Month 2 counts from 0, so this is 10 March.
        saveDate(10, 2, 2020);
        launch();
        for (int i = 0; i < 4; i++) tap(R.id.church);
        close();
        // Read after close, so this is the value just saved to preferences.
        float popularity = religion.m_POPULARITY;
        // 30-day months: 10.3.2020 to 20.4.2020 is 40 days, two of four churches are finished.
        saveDate(20, 3, 2020);
        launch();
        assertEquals(" 502", text(R.id.textView91));
        assertEquals(" 2 (20 days)", text(R.id.textView92));
        // 0.05 for each of the two finished churches; no daily drop is taken for the days passed
        // while closed.
        assertEquals(popularity + 0.10f, religion.m_POPULARITY, 1e-5);

        // 365-day years: more days passed than remained, the rest is credited on the next day.
        close();
        saveDate(20, 3, 2021);
        launch();
        assertEquals(" 2 (0 days)", text(R.id.textView92));
        days(1);
        assertEquals(" 504", text(R.id.textView91));
        assertEquals(" 0 (0 days)", text(R.id.textView92));
    }
}
