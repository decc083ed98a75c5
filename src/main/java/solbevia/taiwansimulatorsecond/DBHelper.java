/*
 * Creates the game's SQLite schema the first time the database file is opened, running one CREATE
 * TABLE per entry of TABLES, and hands out a single shared helper per process through getInstance.
 * Because onCreate runs only when game.db does not exist yet, a change to TABLES reaches an
 * existing install only if DATABASE_VERSION rises and onUpgrade alters the tables. The tests close
 * the helper and set instance back to null after each case, so the next getInstance opens a new
 * one.
 */
package solbevia.taiwansimulatorsecond;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The game's database: one table for each set of ratings, staff and commissions that
 * PopularityDrop reads, and the two tables of the religion tab. Every table starts empty.
 */
class DBHelper extends SQLiteOpenHelper {
    /**
     * File name under the app's databases directory; the activity and both test classes open this
     * same file through getInstance.
     */
    private static final String DATABASE_NAME = "game.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
     * file.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Package-private and not final so tests can reset it to null after closing, forcing
     * getInstance to build a new helper.
     */
    static DBHelper instance;

    /**
     * Each entry is the text that follows "CREATE TABLE": the name, then the column list. Only
     * religionsecond declares a key, id INTEGER PRIMARY KEY, which aliases the rowid; the other
     * tables accept any number of rows, which is why the tests' setRow deletes before inserting.
     */
    private static final String[] TABLES = {
        "police (crime REAL, patrol REAL, pretrial REAL, security REAL, special REAL, specialpurpose REAL, president REAL, proprietary REAL)",
        "currentguardcomm (cost INTEGER)",
        "currentpolicecomm (cost INTEGER)",
        "policeoffice (numberpolice INTEGER, numberguard INTEGER, salarypolice INTEGER, salaryguard INTEGER)",
        "energyrating (tes REAL, aes REAL, ges REAL, ses REAL, ves REAL, securityproizvodstvo REAL, securityobjest REAL, sotrudniky INTEGER, salary INTEGER)",
        "ecologyrating (vidchody REAL, licenziya REAL, zabrudnenyaair REAL, roslyny REAL, tvaryny REAL, zapovidnyky REAL, vidtvorenyavody REAL, rozvytokvody REAL, nadry REAL, sotrudniky INTEGER, salary INTEGER)",
        "emergsitrating (spasatelnipodr REAL, inzhpodr REAL, chimpodr REAL, piropodr REAL, pozharpodr REAL, svyaz REAL, matobespech REAL, sotrudniky INTEGER, salary INTEGER)",
        "currentemergcomm (cost INTEGER)",
        "infrrating (auto REAL, zdputi REAL, velo REAL, lep REAL, voda REAL, svyaz REAL, parky REAL)",
        "housingrating (energo REAL, voda REAL, lift REAL, musor REAL, uborka REAL, prydvorova REAL)",
        "culturerating (theatre REAL, cinema REAL, tvorsouz REAL, library REAL, museum REAL, smi REAL, izdaniye REAL)",
        "family (firstbaby INTEGER, secondbaby INTEGER, thirdbaby INTEGER, mrot INTEGER, minpensiya INTEGER, ageman INTEGER, agewoman INTEGER)",
        "sportrating (football REAL, tenis REAL, hockey REAL, basketball REAL, biatlon REAL, karate REAL, legkaatletyka REAL, chess REAL, ganball REAL, voleyball REAL,"
                + " box REAL, swimming REAL, automoto REAL, bilyard REAL, velosport REAL, golf REAL, cybersport REAL, nasttenis REAL, parussport REAL, regby REAL)",
        "sciencerating (toplivo REAL, electro REAL, chernametall REAL, tctvetnametall REAL, chimichna REAL, machynostroi REAL, les REAL, farfor REAL, food REAL, legka REAL, voennyi REAL, medicine REAL)",
        "armyrating (suchoputni REAL, avia REAL, pvo REAL, sso REAL, vms REAL, capelanstvo REAL, pravoporyadok REAL, socpsych REAL, vnz REAL, numberarmy INTEGER, salaryarmy INTEGER)",
        "currentarmycomm (cost INTEGER)",
        "educationrating (vnz REAL, seredne REAL, zagalne REAL, doshkolne REAL, stypendii REAL, books REAL, vneshkolnoe REAL)",
        "healthrating (poliklinika REAL, liky REAL, sanatorii REAL, bolnitsa REAL, vakcyny REAL, rak REAL, tuberkuloz REAL, tools REAL)",
        "justicerating (sud REAL, turma REAL, notariat REAL, procuratura REAL, pravgram REAL, control REAL, otchet REAL, freehelp REAL)",
        "workrating (sluzhbaz REAL, helptrud REAL, discriminat REAL, invalid REAL, deti REAL, control REAL, razmerposob INTEGER, dlitelposob INTEGER, prodolzhytelnost INTEGER)",
        "securerating (razvedka REAL, kontrrazvedka REAL, terror REAL, kryptografia REAL, podgkadrov REAL, voenrazvedka REAL, promshpion REAL, itrazv REAL, numberagent INTEGER, salaryagent INTEGER)",
        "forreignaffairs (foreignpolicy REAL, dipvidnosyny REAL, worldpravo REAL, worlddii REAL, contact REAL, consul REAL, sotrudniky INTEGER, salary INTEGER)",
        "forreignaffairssecond (statusposolstva TEXT)",
        "religionsecond (id INTEGER PRIMARY KEY, amountchurch INTEGER, amountdatsan INTEGER, amountmosque INTEGER, amountsynagogue INTEGER, amountmonastery INTEGER,"
                + " buildingchurch INTEGER, buildingdatsan INTEGER, buildingmosque INTEGER, buildingsynagogue INTEGER, buildingmonastery INTEGER,"
                + " timechurch TEXT, timedatsan TEXT, timemosque TEXT, timesynagogue TEXT, timemonastery TEXT,"
                + " timebuildingchurch INTEGER, timebuildingdatsan INTEGER, timebuildingmosque INTEGER, timebuildingsynagogue INTEGER, timebuildingmonastery INTEGER)",
        "religionsubsidiya (numberchristianity INTEGER, numberislam INTEGER, numberhinduism INTEGER, numberbuddhism INTEGER, numbersikhism INTEGER, numberjudaism INTEGER, numberbahaism INTEGER)"
    };

    /**
     * Private, so instances come only from getInstance; the null factory gives the default cursor.
     */
    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads cannot each see null and build two helpers; only the first
     * caller's context is kept.
     */
    static synchronized DBHelper getInstance(Context context) {
        // The application context outlives any activity, so holding it here keeps no closed screen
        // alive.
        if (instance == null) instance = new DBHelper(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement rolls back
        // every table created before it.
        for (String table : TABLES) db.execSQL("CREATE TABLE " + table);
    }

    /**
     * Left empty: an upgrade from version 1 keeps every table and row exactly as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
