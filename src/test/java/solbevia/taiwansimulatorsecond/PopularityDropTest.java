/*
 * Checks the daily popularity coefficient against the straight line in koffFor, writing rows into
 * the game's tables and moving the expected AllCost by the amount each row should add or remove.
 * koff builds a new PopularityDrop each time so it reads the current rows, while the first test
 * goes through the activity's own clock. After each test the shared helper is closed and its
 * instance cleared, so the next test opens the database anew.
 */
package solbevia.taiwansimulatorsecond;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopularityDropTest {
    /** AllCost of a new game: every table empty, population 23,520,000. */
    private static final double NEW_GAME_COST = 356742.04;

    private SQLiteDatabase db;

    @After
    public void closeDatabase() {
        // Close before dropping the reference, so the old helper's connection is not left open.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        DBHelper.instance = null;
    }

    @Before
    public void freshDatabase() {
        db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Worked: 0.0731 − 1.6e-7 × 356,742.04 ≈ 0.016021. The line reaches the 0.05 cap at AllCost
     * 144,375 and the 0.005 floor at 425,625.
     */
    private static double koffFor(double allCost) {
        return 0.0731 - 1.6e-7 * allCost;
    }

    private float koff() {
        PopularityDrop drop = new PopularityDrop(RuntimeEnvironment.getApplication(), new BigDecimal("23520000"));
        drop.UpdatePopularity();
        return drop.GetCurrentKoffForRating();
    }

    /**
     * Takes column and value pairs. Deleting first leaves exactly one row; numbers go in as
     * double, and INTEGER-typed columns store whole values as integers by SQLite affinity.
     */
    private void setRow(String table, Object... columnsAndValues) {
        db.delete(table, null, null);
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            if (value == null) values.putNull((String) columnsAndValues[i]);
            else if (value instanceof String) values.put((String) columnsAndValues[i], (String) value);
            else values.put((String) columnsAndValues[i], ((Number) value).doubleValue());
        }
        db.insert(table, null, values);
    }

    private void zeroRow(String table) {
        // No column declares a default, so DEFAULT VALUES inserts a row whose every column is
        // NULL; the expectations treat it as zeros.
        db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
    }

    @Test
    public void gameDayLowersPopularityByTheCoefficient() {
        // setup runs create, start and resume, so the first game day is already posted.
        Religion religion = Robolectric.buildActivity(Religion.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 50 − 0.016021 ≈ 49.983979.
        assertEquals(50 - koffFor(NEW_GAME_COST), religion.m_POPULARITY, 1e-5);

        // More spending, a smaller daily drop.
        setRow("currentarmycomm", "cost", 50000);
        float before = religion.m_POPULARITY;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 0.0731 − 1.6e-7 × 406,742.04 ≈ 0.008021 lost on this day.
        assertEquals(koffFor(NEW_GAME_COST + 50000), before - religion.m_POPULARITY, 1e-5);
    }

    @Test
    public void emptyTablesKeepTheDefaultsAndARowReplacesThem() {
        assertEquals(koffFor(NEW_GAME_COST), koff(), 1e-6);

        // 100,000 police at 8,900 and no guards leaves the coefficient unchanged, the same as the
        // empty table.
        setRow("policeoffice", "numberpolice", 100000, "numberguard", 0, "salarypolice", 8900, "salaryguard", 0);
        assertEquals(koffFor(NEW_GAME_COST), koff(), 1e-6);
        setRow("policeoffice", "numberpolice", 200000, "numberguard", 1000, "salarypolice", 8900, "salaryguard", 8000);
        // The larger staff add 11,100 and the 1,000 guards 100 to AllCost.
        assertEquals(koffFor(NEW_GAME_COST + 11100 + 100), koff(), 1e-6);

        setRow("police", "crime", 5.0, "patrol", 2.5, "pretrial", 3.0, "security", 3.0, "special", 2.5,
                "specialpurpose", 4.0, "president", 3.0, "proprietary", 3.5);
        setRow("currentguardcomm", "cost", 2000);
        // Expected: 930 twice for the police ratings plus the 2,000 guard commission.
        assertEquals(koffFor(NEW_GAME_COST + 11200 + 930 * 2 + 2000), koff(), 1e-6);

        setRow("energyrating", "tes", 3.5, "aes", 3.0, "ges", 2.5, "ses", 3.0, "ves", 3.0,
                "securityproizvodstvo", 3.5, "securityobjest", 3.0, "sotrudniky", 19000, "salary", 7800);
        assertEquals(koffFor(NEW_GAME_COST + 11200 + 1860 + 2000 + 921), koff(), 1e-6);

        // The family row's zeros take the whole term of children, wages and pensions away.
        zeroRow("family");
        assertEquals(koffFor(NEW_GAME_COST + 11200 + 1860 + 2000 + 921 - 17586.19), koff(), 1e-6);
    }

    @Test
    public void coefficientIsClampedAtBothEnds() {
        setRow("currentguardcomm", "cost", 1000000);
        assertEquals(0.005f, koff(), 0);

        db.delete("currentguardcomm", null, null);
        // Zero rows in these eight tables take AllCost below 144,375, so the coefficient is capped
        // at 0.05.
        for (String table : new String[] {"armyrating", "workrating", "sportrating", "sciencerating",
                "healthrating", "emergsitrating", "educationrating", "ecologyrating"}) {
            zeroRow(table);
        }
        assertEquals(0.05f, koff(), 0);
    }

    @Test
    public void eachActiveEmbassyAddsToTheCost() {
        // A row replaces the 9,000 assumed with no row; each entry of exactly 1 adds 500, so
        // "1,1,1" gives 1,500, "2,0,1" gives 500 and NULL gives nothing.
        setRow("forreignaffairssecond", "statusposolstva", "1,1,1");
        assertEquals(koffFor(NEW_GAME_COST - 9000 + 1500), koff(), 1e-6);
        setRow("forreignaffairssecond", "statusposolstva", "2,0,1");
        assertEquals(koffFor(NEW_GAME_COST - 9000 + 500), koff(), 1e-6);
        setRow("forreignaffairssecond", "statusposolstva", null);
        assertEquals(koffFor(NEW_GAME_COST - 9000), koff(), 1e-6);
    }
}
