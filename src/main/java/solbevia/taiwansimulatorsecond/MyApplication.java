package solbevia.taiwansimulatorsecond;

import android.app.Application;

/**
 * The app's Application class. It holds the divisors that PopularityDrop scales the budget's
 * salary, benefit and pension terms by. With every table empty and a population of 23,520,000
 * they give an AllCost of about 357,000, inside the band where the rating coefficient moves.
 */
public class MyApplication extends Application {
    public static final int CostForDay = 1000;
    public static final int CostWorkForDlitelnostPosobiya = 1000000;
    public static final int CostWorkForProdolzhytelnost = 10000;
    public static final int CostForBaby = 10000;
    public static final int CostForPensiyaMROT = 1000000;
    public static final int CostForSocPolPensiya = 1000;
}
