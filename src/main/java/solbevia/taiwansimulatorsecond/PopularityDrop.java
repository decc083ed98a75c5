/*
 * Estimates a total state budget cost from the simulator's SQLite tables and turns it into a
 * bounded coefficient for rating changes. UpdatePopularity runs 23 queries and reads the first row
 * of each. When a table gives no row, it keeps built-in defaults. From these values it builds
 * seventeen sector costs out of weighted ratings, staff-salary terms, commissions,
 * population-derived benefit counts and active embassies, and stores their sum in AllCost. AllCost
 * is the only state the two methods share, so GetCurrentKoffForRating reflects the tables only
 * after UpdatePopularity has run.
 */
package solbevia.taiwansimulatorsecond;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.math.BigDecimal;

public class PopularityDrop
{
	
	/**
	 * Tag for the Log.e call that prints every sector cost at the end of UpdatePopularity.
	 */
	private String TAG = "PopularityDrop";
	
	/**
	 * Used only to get the DBHelper instance for each of the queries in UpdatePopularity; this
	 * class keeps no database or cursor across calls.
	 */
	private Context m_Context;
	
	//Total budget cost
	private float AllCost;
	
    //Константы для расчета коэфициентов расчета влияния
    private final float MAX_VALUE = 0.05f, MIN_VALUE = 0.005f;
    
    //Big value of population
    private BigDecimal m_POPULATION;
    
    /**
     * Only stores the two arguments and touches no database. AllCost stays 0 until
     * UpdatePopularity runs, so GetCurrentKoffForRating returns MAX_VALUE before that. The
     * population must be non-null by the time UpdatePopularity runs, because its divide calls
     * dereference it.
     */
    public PopularityDrop(Context _Context, BigDecimal _population)
    {
    	// Kept so each query can get the helper through DBHelper.getInstance.
    	m_Context = _Context;
    	// Read only by UpdatePopularity. It derives the child, minimum-wage, pension, unemployment
    	// and maternity counts from this value by BigDecimal division.
    	m_POPULATION = _population;
    }
    
    /**
     * Recomputes AllCost from scratch, replacing any earlier value. Each block queries one table
     * with no projection or selection, so all columns and rows come back. It reads only the first
     * row, closes the cursor, and then folds the values into a float sector cost. A table with no
     * rows leaves that block's defaults in place. The blocks share no intermediate values except
     * the population, so one block can be edited without touching the others. Only the final sum
     * and the log line combine them.
     */
    public void UpdatePopularity()
    {
    	//Sql query to get crime/police/prisons power
        Cursor mCursorPolice = DBHelper.getInstance(m_Context).getWritableDatabase().query("police", null, null, null, null, null, null);
    	
        //Police values:
        float K_CRIME = 3.0f;
        // These defaults survive when the police table is missing a row. With all eight left at
        // default, the weighted sum below is 930*3 + 650*2.5 + 320*3 + 530*3 + 520*2.5 + 770*4 +
        // 950*3 + 1045*3.5 = 17852.5.
        float K_Patrol = 2.5f;
        float K_Pretrial = 3.0f;
        float K_Security = 3.0f;
        float K_Special = 2.5f;
        float K_SpecialPurpose = 4.0f;
        float K_PresidentSecurity = 3.0f;
        float K_Proprietary = 3.5f;
    	
        // This block checks both the row count and the result of moveToFirst before reading. An
        // empty table therefore skips the reads and keeps the defaults.
        if(mCursorPolice != null && mCursorPolice.getCount() > 0)
        {
        	// Positions the cursor on the first row. Any further rows are ignored, so the table is
        	// expected to act as a single settings row.
        	if(mCursorPolice.moveToFirst())
            {
            	// Every weight is looked up by column name. getColumnIndex returns -1 for a name
            	// the table lacks, so the column names here must match the schema exactly.
            	K_CRIME = mCursorPolice.getFloat(mCursorPolice.getColumnIndex("crime"));
            	K_Patrol = mCursorPolice.getFloat(mCursorPolice.getColumnIndex("patrol"));
            	K_Pretrial = mCursorPolice.getFloat(mCursorPolice.getColumnIndex("pretrial"));
            	K_Security = mCursorPolice.getFloat(mCursorPolice.getColumnIndex("security"));
            	K_Special = mCursorPolice.getFloat(mCursorPolice.getColumnIndex("special"));
            	K_SpecialPurpose = mCursorPolice.getFloat(mCursorPolice.getColumnIndex("specialpurpose"));
            	K_PresidentSecurity = mCursorPolice.getFloat(mCursorPolice.getColumnIndex("president"));
            	K_Proprietary = mCursorPolice.getFloat(mCursorPolice.getColumnIndex("proprietary"));
            }
        }
        
        //Close cursor for memory saving
        if(mCursorPolice != null)
        	mCursorPolice.close();
        
        //Police cost calc
        float m_Cost_Police = 930 * K_CRIME + 650 * K_Patrol + 320 * K_Pretrial +
                530 * K_Security + 520 * K_Special + 770 * K_SpecialPurpose +
                950 * K_PresidentSecurity + 1045 * K_Proprietary;
        
        
        ///Cost from aditional values from police
        
        //Guard commission query
        Cursor mCursorGuardCommission = DBHelper.getInstance(m_Context).getWritableDatabase().query("currentguardcomm", null, null, null, null, null, null);
        // Stays 0 when the guard commission table has no row, so the commission then adds nothing
        // to the police cost.
        int m_GuardCommissionCost = 0;
        
        //Write this value
        if(mCursorGuardCommission != null && mCursorGuardCommission.moveToFirst())
        	m_GuardCommissionCost = mCursorGuardCommission.getInt(mCursorGuardCommission.getColumnIndex("cost"));
        
        //Close cursor if possible
        if(mCursorGuardCommission != null)
        	mCursorGuardCommission.close();

        //Police commission query
        Cursor mCursorPoliceCommission = DBHelper.getInstance(m_Context).getWritableDatabase().query("currentpolicecomm", null, null, null, null, null, null);
        // Same fallback as the guard commission: with no row in currentpolicecomm, nothing is
        // added.
        int m_PoliceCommissionCost = 0;
        
        //Write this value
        if(mCursorPoliceCommission != null && mCursorPoliceCommission.moveToFirst())
        	m_PoliceCommissionCost = mCursorPoliceCommission.getInt(mCursorPoliceCommission.getColumnIndex("cost"));
        
        //Close cursor if possible
        if(mCursorPoliceCommission != null)
        	mCursorPoliceCommission.close();
        
        
        //everyday salary
        Cursor mCursorPoliceOffice = DBHelper.getInstance(m_Context).getWritableDatabase().query("policeoffice", null, null, null, null, null, null);

        // Defaults used when policeoffice has no row. Guards default to zero staff and zero
        // salary, so the guard wage term then contributes 0.
        int m_NumberPolice = 100000;
        int m_SalaryPolice = 8900;
        int m_NumberGuard = 0;
        int m_SalaryGuard = 0;
        
        //Write all values
        if(mCursorPoliceOffice != null && mCursorPoliceOffice.moveToFirst())
        {
        	// The four office values are read together from one row, so a row always replaces all
        	// four defaults at once.
        	m_NumberPolice = mCursorPoliceOffice.getInt(mCursorPoliceOffice.getColumnIndex("numberpolice"));
        	m_NumberGuard = mCursorPoliceOffice.getInt(mCursorPoliceOffice.getColumnIndex("numberguard"));
        	m_SalaryPolice = mCursorPoliceOffice.getInt(mCursorPoliceOffice.getColumnIndex("salarypolice"));
        	// These feed the police increment just below. Each salary is divided by 80 in int
        	// arithmetic before being multiplied by headcount, so the fraction is dropped. The
        	// default 8900/80 gives 111, not 111.25, and 100000 police then give 11,100,000 before
        	// the division by MyApplication.CostForDay. Both commission costs are added to that
        	// result as they are.
        	m_SalaryGuard = mCursorPoliceOffice.getInt(mCursorPoliceOffice.getColumnIndex("salaryguard"));
        }
        
        //Cost calculation
        m_Cost_Police += (m_GuardCommissionCost + m_PoliceCommissionCost + (m_NumberPolice * (m_SalaryPolice / 80))
        		/ MyApplication.CostForDay + (m_NumberGuard * (m_SalaryGuard / 80)) / MyApplication.CostForDay);
        
        // Closed only after the increment above. Its values were already copied into locals, so
        // the order of the close does not change the result.
        if(mCursorPoliceOffice != null)
        	mCursorPoliceOffice.close();
        
        
        
        //Sql query to get energy ratings
        Cursor mCursorEnergy = DBHelper.getInstance(m_Context).getWritableDatabase().query("energyrating", null, null, null, null, null, null);
    	
        //Energy values:
        float K_TES = 3.5f;
        // Energy defaults, used when energyrating is empty.
        float K_AES = 3.0f;
        float K_GES = 2.5f;
        float K_SES = 3.0f;
        float K_VES = 3.0f;
        float K_SecurityHandling = 3.5f;
        float K_SecurityVictim = 3.0f;
        int m_Energy_Sotrum = 9500;
        int m_Energy_Salary = 7800;
        
        //Write this datas
        if(mCursorEnergy != null && mCursorEnergy.getCount() > 0)
        {
        	// The return value of moveToFirst is not checked here. getCount() > 0 already
        	// guarantees that a first row exists.
        	mCursorEnergy.moveToFirst();
            
    		// Column names do not follow the field names in every case, for example
    		// K_SecurityHandling reads "securityproizvodstvo" and K_SecurityVictim reads
    		// "securityobjest". Check the schema when renaming.
    		K_TES = mCursorEnergy.getFloat(mCursorEnergy.getColumnIndex("tes"));
    		K_AES = mCursorEnergy.getFloat(mCursorEnergy.getColumnIndex("aes"));
    		K_GES = mCursorEnergy.getFloat(mCursorEnergy.getColumnIndex("ges"));
    		K_SES = mCursorEnergy.getFloat(mCursorEnergy.getColumnIndex("ses"));
    		K_VES = mCursorEnergy.getFloat(mCursorEnergy.getColumnIndex("ves"));
    		K_SecurityHandling = mCursorEnergy.getFloat(mCursorEnergy.getColumnIndex("securityproizvodstvo"));
    		K_SecurityVictim = mCursorEnergy.getFloat(mCursorEnergy.getColumnIndex("securityobjest"));
    		// Staff and salary form the wage term of the energy cost. With the defaults, 7800/80
    		// truncates to 97, and 9500 * 97 = 921,500 before dividing by
    		// MyApplication.CostForDay.
    		m_Energy_Sotrum = mCursorEnergy.getInt(mCursorEnergy.getColumnIndex("sotrudniky"));
    		m_Energy_Salary = mCursorEnergy.getInt(mCursorEnergy.getColumnIndex("salary"));
        }
        
        // Every block closes its cursor right after copying values into locals, before any cost
        // arithmetic that depends on them.
        if(mCursorEnergy != null)
        	mCursorEnergy.close();
        
        
        //Energy cost calc
        float m_Cost_Energy = 400 * K_TES + 555 * K_AES + 465 * K_GES + 310 * K_SES + 275 * K_VES + 355 * K_SecurityHandling +
                360 * K_SecurityVictim + m_Energy_Sotrum  * (m_Energy_Salary / 80) / MyApplication.CostForDay;
        
        
        //Sql query to get ecology ratings
        Cursor mCursorEcology = DBHelper.getInstance(m_Context).getWritableDatabase().query("ecologyrating", null, null, null, null, null, null);
    	
        //Ecology values:
        float K_Vidchody = 3.0f;
        // Ecology defaults. Nine weighted ratings plus a staff wage term make up this sector.
        float K_Licenziya = 3.0f;
        float K_ZabrudnennyaAir = 2.5f;
        float K_Roslyny = 3.5f;
        float K_Tvaryny = 3.0f;
        float K_Zapovidnyky = 3.0f;
        float K_VidtvoryennyaVody = 3.5f;
        float K_RozvytokVody = 3.5f;
        float K_Nadry = 2.0f;
        // Default wage term: 6900/80 truncates to 86, and 7500 * 86 = 645,000 before the division
        // by MyApplication.CostForDay.
        int m_Ecology_Sotrum = 7500;
        int m_Ecology_Salary = 6900;
        
        //Write this datas
        if(mCursorEcology != null && mCursorEcology.getCount() > 0)
        {
            // Guarded by getCount() > 0, so the unchecked moveToFirst always finds a row.
            mCursorEcology.moveToFirst();
            
        	// Column spellings differ slightly from the field names, for example "zabrudnenyaair"
        	// and "vidtvorenyavody". The lookups must keep those exact spellings.
        	K_Vidchody = mCursorEcology.getFloat(mCursorEcology.getColumnIndex("vidchody"));
            K_Licenziya = mCursorEcology.getFloat(mCursorEcology.getColumnIndex("licenziya"));
            K_ZabrudnennyaAir = mCursorEcology.getFloat(mCursorEcology.getColumnIndex("zabrudnenyaair"));
            K_Roslyny = mCursorEcology.getFloat(mCursorEcology.getColumnIndex("roslyny"));
            K_Tvaryny = mCursorEcology.getFloat(mCursorEcology.getColumnIndex("tvaryny"));
            K_Zapovidnyky = mCursorEcology.getFloat(mCursorEcology.getColumnIndex("zapovidnyky"));
            K_VidtvoryennyaVody = mCursorEcology.getFloat(mCursorEcology.getColumnIndex("vidtvorenyavody"));
            K_RozvytokVody = mCursorEcology.getFloat(mCursorEcology.getColumnIndex("rozvytokvody"));
            K_Nadry = mCursorEcology.getFloat(mCursorEcology.getColumnIndex("nadry"));
            m_Ecology_Sotrum = mCursorEcology.getInt(mCursorEcology.getColumnIndex("sotrudniky"));
            m_Ecology_Salary = mCursorEcology.getInt(mCursorEcology.getColumnIndex("salary"));
        }
        
        // Closed before the ecology cost is computed from the copied locals.
        if(mCursorEcology != null)
        	mCursorEcology.close();
        
        
        //Ecology cost calc
        float m_Cost_Ecology = 600 * K_Vidchody + 550 * K_Licenziya + 650 * K_ZabrudnennyaAir + 500 * K_Roslyny + 730 * K_Tvaryny +
                700 * K_Zapovidnyky + 750 * K_VidtvoryennyaVody + 530 * K_RozvytokVody + 850 * K_Nadry +
                m_Ecology_Sotrum * (m_Ecology_Salary / 80) / MyApplication.CostForDay;
        
        //Sql query to get GSCHS ratings
        Cursor mCursorGSCHS = DBHelper.getInstance(m_Context).getWritableDatabase().query("emergsitrating", null, null, null, null, null, null);
    	
        //GSCHS values:
        float K_PozharnaPodr = 4.0f;
        // GSCHS defaults. K_PozharnaPodr, declared just above, has the highest default weight in
        // this block at 4.0.
        float K_SpasatelnaPodr = 3.5f;
        float K_InjenernaPodr = 3.0f;
        float K_ChimichnaPodr = 3.0f;
        float K_PiroPodr = 3.0f;
        float K_Svyaz = 3.0f;
        float K_Matobespech = 3.5f;
        // Default wage term: 8300/80 truncates to 103, and 38000 * 103 = 3,914,000 before the
        // division by MyApplication.CostForDay.
        int m_GSCHS_Sotrum = 38000;
        int m_GSCHS_Salary = 8300;
        
        //Write this datas
        if(mCursorGSCHS != null && mCursorGSCHS.getCount() > 0)
        {
        	mCursorGSCHS.moveToFirst();
        	
        	// The read order differs from the declaration order, but each value goes to its own
        	// local, so the order has no effect.
        	K_SpasatelnaPodr = mCursorGSCHS.getFloat(mCursorGSCHS.getColumnIndex("spasatelnipodr"));
        	K_InjenernaPodr = mCursorGSCHS.getFloat(mCursorGSCHS.getColumnIndex("inzhpodr"));
        	K_ChimichnaPodr = mCursorGSCHS.getFloat(mCursorGSCHS.getColumnIndex("chimpodr"));
        	K_PiroPodr = mCursorGSCHS.getFloat(mCursorGSCHS.getColumnIndex("piropodr"));
            K_PozharnaPodr = mCursorGSCHS.getFloat(mCursorGSCHS.getColumnIndex("pozharpodr"));
            K_Svyaz = mCursorGSCHS.getFloat(mCursorGSCHS.getColumnIndex("svyaz"));
            K_Matobespech = mCursorGSCHS.getFloat(mCursorGSCHS.getColumnIndex("matobespech"));
            m_GSCHS_Sotrum = mCursorGSCHS.getInt(mCursorGSCHS.getColumnIndex("sotrudniky"));
            m_GSCHS_Salary = mCursorGSCHS.getInt(mCursorGSCHS.getColumnIndex("salary"));
        }
        
        if(mCursorGSCHS != null)
        	mCursorGSCHS.close();     

        //GSCHS Communication
        
        Cursor mCurrentCommCursor = DBHelper.getInstance(m_Context).getWritableDatabase().query("currentemergcomm", null, null, null, null, null, null);
        
        // The emergency commission defaults to 0. It is added directly to the GSCHS cost without
        // any division.
        int m_GSCHS_Commission_Cost = 0;
        
        // Only moveToFirst is checked, which also covers the empty-table case.
        if(mCurrentCommCursor != null && mCurrentCommCursor.moveToFirst())
        	m_GSCHS_Commission_Cost = mCurrentCommCursor.getInt(mCurrentCommCursor.getColumnIndex("cost"));
        
        // The commission cursor is closed even when it had no row.
        if(mCurrentCommCursor != null)
        	mCurrentCommCursor.close();    
        
        //GSCHS cost calc
        float m_Cost_GSCHS = 850 * K_PozharnaPodr + 1000 * K_SpasatelnaPodr + 900 * K_InjenernaPodr +
                500 * K_ChimichnaPodr + 475 * K_PiroPodr + 605 * K_Svyaz + 925 * K_Matobespech +
                m_GSCHS_Sotrum * (m_GSCHS_Salary / 80) / MyApplication.CostForDay + m_GSCHS_Commission_Cost;
        
      //Sql query to get Infrastructure ratings
        Cursor mCursorInfrastructure = DBHelper.getInstance(m_Context).getWritableDatabase().query("infrrating", null, null, null, null, null, null);
    	
        //Infrastructure values:
        float K_Auto = 3.0f;
        // Infrastructure defaults. This sector has no staff or commission term, so its cost
        // depends only on the seven weights.
        float K_ZDPuti = 2.5f;
        float K_Velo = 3.0f;
        float K_Lep = 3.0f;
        float K_VodaInf = 2.5f;
        float K_SvyazInf = 3.0f;
        float K_Parky = 2.5f;
        
        //Write this datas
        if(mCursorInfrastructure != null && mCursorInfrastructure.getCount() > 0)
        {
        	mCursorInfrastructure.moveToFirst();
        	
        	// The "voda" and "svyaz" column names also appear in other tables. Here they fill the
        	// infrastructure-specific locals K_VodaInf and K_SvyazInf.
        	K_Auto = mCursorInfrastructure.getFloat(mCursorInfrastructure.getColumnIndex("auto"));
            K_ZDPuti = mCursorInfrastructure.getFloat(mCursorInfrastructure.getColumnIndex("zdputi"));
            K_Velo = mCursorInfrastructure.getFloat(mCursorInfrastructure.getColumnIndex("velo"));
            K_Lep = mCursorInfrastructure.getFloat(mCursorInfrastructure.getColumnIndex("lep"));
            K_VodaInf = mCursorInfrastructure.getFloat(mCursorInfrastructure.getColumnIndex("voda"));
            K_SvyazInf = mCursorInfrastructure.getFloat(mCursorInfrastructure.getColumnIndex("svyaz"));
            K_Parky = mCursorInfrastructure.getFloat(mCursorInfrastructure.getColumnIndex("parky"));
        }
        
        // Closed before the infrastructure cost is summed.
        if(mCursorInfrastructure != null)
        	mCursorInfrastructure.close();
        
        //Infrastructure cost calc
        float m_Cost_Infrastructure = 600 * K_Auto + 950 * K_ZDPuti + 480 * K_Velo + 830 * K_Lep + 480 * K_VodaInf +
                530 * K_SvyazInf + 290 * K_Parky;
        
     //Sql query to get ZHKCH ratings
        Cursor mCursorZHKCH = DBHelper.getInstance(m_Context).getWritableDatabase().query("housingrating", null, null, null, null, null, null);

        //ZHKCH values:
        float K_ZHKCH_Energo = 3.5f;
        // Housing defaults. Like infrastructure, this sector is a pure weighted sum of six
        // ratings.
        float K_ZHKCH_Voda = 2.5f;
        float K_ZHKCH_Lift = 3.5f;
        float K_ZHKCH_Musor = 3.0f;
        float K_ZHKCH_Uborka = 3.0f;
        float K_ZHKCH_Prydvorova = 2.5f;
        
        //Write this datas
        if(mCursorZHKCH != null && mCursorZHKCH.getCount() > 0)
        {
        	mCursorZHKCH.moveToFirst();
        	
            // These values are read from the first row of housingrating.
            K_ZHKCH_Energo = mCursorZHKCH.getFloat(mCursorZHKCH.getColumnIndex("energo"));
            K_ZHKCH_Voda = mCursorZHKCH.getFloat(mCursorZHKCH.getColumnIndex("voda"));
            K_ZHKCH_Lift = mCursorZHKCH.getFloat(mCursorZHKCH.getColumnIndex("lift"));
            K_ZHKCH_Musor = mCursorZHKCH.getFloat(mCursorZHKCH.getColumnIndex("musor"));
            K_ZHKCH_Uborka = mCursorZHKCH.getFloat(mCursorZHKCH.getColumnIndex("uborka"));
            K_ZHKCH_Prydvorova = mCursorZHKCH.getFloat(mCursorZHKCH.getColumnIndex("prydvorova"));
        }
        
        // Closed before the housing cost is computed.
        if(mCursorZHKCH != null)
        	mCursorZHKCH.close();
        
        //ZHKCH cost calc
        float m_Cost_ZHKCH = 800 * K_ZHKCH_Energo + 650 * K_ZHKCH_Voda + 330 * K_ZHKCH_Lift +
                450 * K_ZHKCH_Musor + 900 * K_ZHKCH_Uborka + 950 * K_ZHKCH_Prydvorova;
       
        
        
        
     //Sql query to get Ministry of culture ratings
        Cursor mCursorCulture = DBHelper.getInstance(m_Context).getWritableDatabase().query("culturerating", null, null, null, null, null, null);

        //Culture values:
        float K_Theatre = 2.5f;
        // Culture defaults. Seven ratings, no staff term.
        float K_Cinema = 2.0f;
        float K_Library = 3.0f;
        float K_Muzey = 3.0f;
        float K_SMI = 3.5f;
        float K_Izdaniye = 2.0f;
        float K_Tvorcheskiye = 2.0f;
        
        //Write this datas
        if(mCursorCulture != null && mCursorCulture.getCount() > 0)
        {
        	mCursorCulture.moveToFirst();
        	
        	// K_Tvorcheskiye reads the column "tvorsouz", which does not follow the field name.
        	K_Theatre = mCursorCulture.getFloat(mCursorCulture.getColumnIndex("theatre"));
            K_Cinema = mCursorCulture.getFloat(mCursorCulture.getColumnIndex("cinema"));
            K_Tvorcheskiye = mCursorCulture.getFloat(mCursorCulture.getColumnIndex("tvorsouz"));
            K_Library = mCursorCulture.getFloat(mCursorCulture.getColumnIndex("library"));
            K_Muzey = mCursorCulture.getFloat(mCursorCulture.getColumnIndex("museum"));
            K_SMI = mCursorCulture.getFloat(mCursorCulture.getColumnIndex("smi"));
            K_Izdaniye = mCursorCulture.getFloat(mCursorCulture.getColumnIndex("izdaniye"));
        }
        
        // Closed before the culture cost is computed.
        if(mCursorCulture != null)
        	mCursorCulture.close();
        
        //Culture cost calc
        float m_Cost_Culture = 850 * K_Theatre + 650 * K_Cinema + 330 * K_Tvorcheskiye +
                500 * K_Library + 600 * K_Muzey + 900 * K_SMI + 930 * K_Izdaniye;
        
     //Sql query to get Family data
        Cursor mCursorBaby = DBHelper.getInstance(m_Context).getWritableDatabase().query("family", null, null, null, null, null, null);

        //Fambaby values
        int m_Family_FirstBaby = 78000;
        // Family defaults. 78000/80 is exactly 975, so the default child benefits lose nothing to
        // the int division in the cost below.
        int m_Family_SecondBaby = 78000;
        int m_Family_ThirdBaby = 78000;
        int m_Family_MROT = 4800;
        int m_Family_MinPensiya = 3300;
        int m_Family_AgeMan = 65;
        int m_Family_AgeWoman = 65;
        
        // Only moveToFirst is checked. An empty family table keeps all seven defaults.
        if(mCursorBaby != null && mCursorBaby.moveToFirst())
        {
        	m_Family_FirstBaby = mCursorBaby.getInt(mCursorBaby.getColumnIndex("firstbaby"));
        	m_Family_SecondBaby = mCursorBaby.getInt(mCursorBaby.getColumnIndex("secondbaby"));
        	m_Family_ThirdBaby = mCursorBaby.getInt(mCursorBaby.getColumnIndex("thirdbaby"));
        	m_Family_MROT = mCursorBaby.getInt(mCursorBaby.getColumnIndex("mrot"));
        	m_Family_MinPensiya = mCursorBaby.getInt(mCursorBaby.getColumnIndex("minpensiya"));
        	// The two retirement ages enter the pension term linearly against 65. At the default
        	// of 65 each factor is 1.
        	m_Family_AgeMan = mCursorBaby.getInt(mCursorBaby.getColumnIndex("ageman"));
        	m_Family_AgeWoman = mCursorBaby.getInt(mCursorBaby.getColumnIndex("agewoman"));
        }
        
        // Closed before the population-based counts are derived.
        if(mCursorBaby != null)
        	mCursorBaby.close();
        
        //Special variables for count
        int m_FirstBaby_Count = (int) Float.parseFloat(((m_POPULATION.divide(new BigDecimal("242"), 4)).toString())) / 10;
        // divide(divisor, 4) passes 4 as the rounding mode (BigDecimal.ROUND_HALF_UP), not a
        // scale. The quotient keeps the population's own scale, so an integer population yields a
        // rounded integer. For the first-child count above, 23,500,000 / 242 rounds to 97107. That
        // is parsed as a float and cast to int before the int division by 10, giving 9710. Float
        // carries only 24 bits of mantissa, so counts above 16,777,216 are already rounded when
        // parsed.
        int m_MROT_Count = (int) Float.parseFloat(((m_POPULATION.divide(new BigDecimal("3.3076923076923076923076923076923"), 4)).toString()));
        // m_MinPens_Count is used in three terms of the social cost. With the default 3300/80,
        // which truncates to 41, it sets the minimum-pension term. It also sets the two pensioner
        // terms, which use float arithmetic: 0.4 and 0.6 of the count are scaled by age/65. At the
        // default ages they sum to the count itself, divided by
        // MyApplication.CostForSocPolPensiya. The child terms weight the first, second and third
        // benefits 6, 3 and 1 times the first-child count. With 9710 children and 975, the first
        // term is 56,803,500 before dividing by MyApplication.CostForBaby.
        int m_MinPens_Count = (int) Float.parseFloat(((m_POPULATION.divide(new BigDecimal("3.1851851851851851851851851851852"), 4)).toString()));
        
        //Baby version model
        /*  THOUGHTS: MALE, FEMALE = 60% women, 40% male
         *  That's means:
         *  MALE = 40% * PENSIONERS * AGEMAN / 65
         *  FEMALE = 60% * PENSIONERS * AGEWOMAN / 65
         *  First, second and third children are counted in proportion 6:3:1
        */
        float m_Cost_BabyOld = m_FirstBaby_Count * 6 * (m_Family_FirstBaby/80) / MyApplication.CostForBaby
        		+ m_FirstBaby_Count * 3 * (m_Family_SecondBaby/80) / MyApplication.CostForBaby +
        		m_FirstBaby_Count * (m_Family_ThirdBaby/80) / MyApplication.CostForBaby +
        		//MROT
        		m_MROT_Count * (m_Family_MROT/80) / MyApplication.CostForPensiyaMROT +
        		//MinimalniPensii
        		(m_Family_MinPensiya/80) * m_MinPens_Count / MyApplication.CostForPensiyaMROT +
        		//Pensionery
        		0.4f*m_MinPens_Count * m_Family_AgeMan / 65.0f / MyApplication.CostForSocPolPensiya +
        		0.6f*m_MinPens_Count * m_Family_AgeWoman / 65.0f / MyApplication.CostForSocPolPensiya;
        
        
     //Sql query to get Sport Rating
        Cursor mCursorSport = DBHelper.getInstance(m_Context).getWritableDatabase().query("sportrating", null, null, null, null, null, null);

        //Sport values
        float K_Football = 1.0f;
        // Sport defaults. Twenty ratings, no staff term.
        float K_Tenis = 2.5f;
        float K_Hockey = 0.5f;
        float K_Basketball = 2.5f;
        float K_Biatlon = 1.0f;
        float K_Karate = 3.0f;
        float K_LegkaAtletyka = 3.0f;
        float K_Chess = 3.0f;
        float K_Ganball = 1.0f;
        float K_Volleyball = 3.0f;
        float K_Regby = 0.5f;
        float K_Box = 2.0f;
        float K_Swimming = 3.0f;
        float K_Automoto = 2.5f;
        float K_Bilyard = 1.5f;
        float K_Velosport = 3.0f;
        float K_Golf = 3.0f;
        float K_Cybersport = 3.0f;
        float K_NastTenis = 3.5f;
        float K_Parusniy = 3.0f;
        
        // Guarded by getCount() > 0 like the other rating tables.
        if(mCursorSport != null && mCursorSport.getCount() > 0)
        {
        	mCursorSport.moveToFirst();
        	
        	// Some columns are spelled differently from the fields, for example "voleyball" and
        	// "parussport". The lookups depend on those exact names.
        	K_Football = mCursorSport.getFloat(mCursorSport.getColumnIndex("football"));
        	K_Tenis = mCursorSport.getFloat(mCursorSport.getColumnIndex("tenis"));
        	K_Hockey = mCursorSport.getFloat(mCursorSport.getColumnIndex("hockey"));
        	K_Basketball = mCursorSport.getFloat(mCursorSport.getColumnIndex("basketball"));
        	K_Biatlon = mCursorSport.getFloat(mCursorSport.getColumnIndex("biatlon"));
        	K_Karate = mCursorSport.getFloat(mCursorSport.getColumnIndex("karate"));
        	K_LegkaAtletyka = mCursorSport.getFloat(mCursorSport.getColumnIndex("legkaatletyka"));
        	K_Chess = mCursorSport.getFloat(mCursorSport.getColumnIndex("chess"));
        	K_Ganball = mCursorSport.getFloat(mCursorSport.getColumnIndex("ganball"));
        	K_Volleyball = mCursorSport.getFloat(mCursorSport.getColumnIndex("voleyball"));
        	K_Box = mCursorSport.getFloat(mCursorSport.getColumnIndex("box"));
        	K_Swimming = mCursorSport.getFloat(mCursorSport.getColumnIndex("swimming"));
        	K_Automoto = mCursorSport.getFloat(mCursorSport.getColumnIndex("automoto"));
        	K_Bilyard = mCursorSport.getFloat(mCursorSport.getColumnIndex("bilyard"));
        	K_Velosport = mCursorSport.getFloat(mCursorSport.getColumnIndex("velosport"));
        	K_Golf = mCursorSport.getFloat(mCursorSport.getColumnIndex("golf"));
        	K_Cybersport = mCursorSport.getFloat(mCursorSport.getColumnIndex("cybersport"));
        	K_NastTenis = mCursorSport.getFloat(mCursorSport.getColumnIndex("nasttenis"));
        	K_Parusniy = mCursorSport.getFloat(mCursorSport.getColumnIndex("parussport"));
        	K_Regby = mCursorSport.getFloat(mCursorSport.getColumnIndex("regby"));
        }
        
        
        
        // Closed before the sport cost is computed.
        if(mCursorSport != null)
        	mCursorSport.close();
        
      //Sport cost changer
        float m_Cost_Sport = 700*K_Football + 730*K_Tenis + 890 * K_Hockey + 890 * K_Basketball + 700*K_Biatlon +
				550*K_Karate + 480*K_LegkaAtletyka + 290*K_Chess + 655 * K_Ganball +
				430*K_Volleyball + 655*K_Box + 455*K_Swimming + 800*K_Automoto + 500 * K_Bilyard + 
				470*K_Velosport + 500*K_Golf + 400*K_Cybersport + 500*K_NastTenis + 980*K_Parusniy +
				930*K_Regby;
        
     //Sql query to get Science Ratings
        Cursor mCursorScience = DBHelper.getInstance(m_Context).getWritableDatabase().query("sciencerating", null, null, null, null, null, null);

        //Science values
        float K_Toplivo = 2.5f;
        // Science defaults, all 2.5. With every value at default the science cost is 2.5 times the
        // sum of its weights, 9045, which gives 22612.5.
        float K_Electro = 2.5f;
        float K_Chernametall = 2.5f;
        float K_TCVetmetall = 2.5f;
        float K_Chimichna = 2.5f;
        float K_Mashynna = 2.5f;
        float K_Derevoobrobka = 2.5f;
        float K_Farfor = 2.5f;
        float K_HarchoviProdukty = 2.5f;
        float K_LegkaPromyslovist = 2.5f;
        float K_VoenaPromyslovist = 2.5f;
        float K_Medicyna = 2.5f;
        
        // Guarded by getCount() > 0, so moveToFirst below always lands on a row.
        if(mCursorScience != null && mCursorScience.getCount() > 0)
        {
        	mCursorScience.moveToFirst();
        	
        	// Several columns differ from the field names, for example "les" for K_Derevoobrobka
        	// and "machynostroi" for K_Mashynna.
        	K_Toplivo = mCursorScience.getFloat(mCursorScience.getColumnIndex("toplivo"));
        	K_Electro = mCursorScience.getFloat(mCursorScience.getColumnIndex("electro"));
        	K_Chernametall = mCursorScience.getFloat(mCursorScience.getColumnIndex("chernametall"));
        	K_TCVetmetall = mCursorScience.getFloat(mCursorScience.getColumnIndex("tctvetnametall"));
        	K_Chimichna = mCursorScience.getFloat(mCursorScience.getColumnIndex("chimichna"));
        	K_Mashynna = mCursorScience.getFloat(mCursorScience.getColumnIndex("machynostroi"));
        	K_Derevoobrobka = mCursorScience.getFloat(mCursorScience.getColumnIndex("les"));
        	K_Farfor = mCursorScience.getFloat(mCursorScience.getColumnIndex("farfor"));
        	K_HarchoviProdukty = mCursorScience.getFloat(mCursorScience.getColumnIndex("food"));
        	K_LegkaPromyslovist = mCursorScience.getFloat(mCursorScience.getColumnIndex("legka"));
        	K_VoenaPromyslovist = mCursorScience.getFloat(mCursorScience.getColumnIndex("voennyi"));
        	K_Medicyna = mCursorScience.getFloat(mCursorScience.getColumnIndex("medicine"));
        }
        
        
        
        // Closed before the science cost is computed.
        if(mCursorScience != null)
        	mCursorScience.close();
        
      //Science cost changer
        float m_Cost_Science = 840*K_Toplivo + 480*K_Electro + 1200 * K_Chernametall + 360 * K_TCVetmetall + 
        		570*K_Chimichna + 870*K_Mashynna + 1200*K_Derevoobrobka + 945*K_Farfor +
				840*K_HarchoviProdukty + 900*K_LegkaPromyslovist + 360*K_VoenaPromyslovist + 480 * K_Medicyna;
        
     //Sql query to get Army Ratings
        Cursor mCursorArmy = DBHelper.getInstance(m_Context).getWritableDatabase().query("armyrating", null, null, null, null, null, null);

        //Army values
        float K_Suchoputni = 3.0f;
        // Army defaults for the nine weighted ratings.
        float K_Avia = 3.0f;
        float K_PVO = 2.5f;
        float K_SSO = 3.0f;
        float K_VMS = 2.5f;
        float K_Capelanstvo = 2.0f;
        float K_Pravoporyadok = 2.0f;
        float K_SocPsych = 2.0f;
        float K_ArmyVNZ = 2.5f;
        
        //Army staff and salary
        int m_Army_Sotrum = 290000;
        // Default wage term: 9500/80 truncates to 118, and 290000 * 118 = 34,220,000 before the
        // division by MyApplication.CostForDay. This is the largest default headcount in the
        // method.
        int m_Army_Salary = 9500;
        
        if(mCursorArmy != null && mCursorArmy.getCount() > 0)
        {
        	mCursorArmy.moveToFirst();
        	
        	// These values are read from the first row of armyrating.
        	K_Suchoputni = mCursorArmy.getFloat(mCursorArmy.getColumnIndex("suchoputni"));
        	K_Avia = mCursorArmy.getFloat(mCursorArmy.getColumnIndex("avia"));
        	K_PVO = mCursorArmy.getFloat(mCursorArmy.getColumnIndex("pvo"));
        	K_SSO = mCursorArmy.getFloat(mCursorArmy.getColumnIndex("sso"));
        	K_VMS = mCursorArmy.getFloat(mCursorArmy.getColumnIndex("vms"));
        	K_Capelanstvo = mCursorArmy.getFloat(mCursorArmy.getColumnIndex("capelanstvo"));
        	K_Pravoporyadok = mCursorArmy.getFloat(mCursorArmy.getColumnIndex("pravoporyadok"));
        	K_SocPsych = mCursorArmy.getFloat(mCursorArmy.getColumnIndex("socpsych"));
        	K_ArmyVNZ = mCursorArmy.getFloat(mCursorArmy.getColumnIndex("vnz"));
        	
        	// Headcount and salary come from the same row as the ratings, so a present row
        	// replaces all eleven defaults.
        	m_Army_Sotrum = mCursorArmy.getInt(mCursorArmy.getColumnIndex("numberarmy"));
        	m_Army_Salary = mCursorArmy.getInt(mCursorArmy.getColumnIndex("salaryarmy"));
        }
        
        
        
        // Closed before the army commission query opens its own cursor.
        if(mCursorArmy != null)
        	mCursorArmy.close();
        
        
        //Army
        Cursor mCurrentArmyCommCursor = DBHelper.getInstance(m_Context).getWritableDatabase().query("currentarmycomm", null, null, null, null, null, null);
        
        // The army commission defaults to 0. It is added without division to the army cost.
        int m_ArmyCommisionCost = 0;
        
        // Only moveToFirst is checked, which covers an empty currentarmycomm table.
        if(mCurrentArmyCommCursor != null && mCurrentArmyCommCursor.moveToFirst())
        	m_ArmyCommisionCost = mCurrentArmyCommCursor.getInt(mCurrentArmyCommCursor.getColumnIndex("cost"));
        
        // The commission cursor is closed even when it had no row.
        if(mCurrentArmyCommCursor != null)
        	mCurrentArmyCommCursor.close();
        
      //Army cost changer
        float m_Cost_Army = 700*K_Suchoputni + 650*K_Avia + 680*K_PVO + 500*K_SSO + 730*K_VMS + 
        		400*K_Capelanstvo + 560*K_Pravoporyadok + 480*K_SocPsych + 950 * K_ArmyVNZ +
        		m_Army_Sotrum * (m_Army_Salary / 80) / MyApplication.CostForDay + m_ArmyCommisionCost;
        
     //Sql query to get Education Ratings
        Cursor mCursorEducation = DBHelper.getInstance(m_Context).getWritableDatabase().query("educationrating", null, null, null, null, null, null);

        //Education values
        float K_Seredne = 3.0f;
        // Education defaults. Seven ratings, no staff term.
        float K_Doshkolne = 3.0f;
        float K_VNNZ = 4.0f;
        float K_Stypendii = 1.5f;
        float K_VneshkolnaOsvita = 3.0f;
        float K_ZagalnoOsvita = 3.5f;
        float K_Books = 3.0f;
        
        if(mCursorEducation != null && mCursorEducation.getCount() > 0)
        {
        	mCursorEducation.moveToFirst();
        	
        	// K_VNNZ reads column "vnz", the same column name armyrating uses for K_ArmyVNZ. Each
        	// lookup goes to its own cursor.
        	K_VNNZ = mCursorEducation.getFloat(mCursorEducation.getColumnIndex("vnz"));
        	K_Seredne = mCursorEducation.getFloat(mCursorEducation.getColumnIndex("seredne"));
        	K_ZagalnoOsvita = mCursorEducation.getFloat(mCursorEducation.getColumnIndex("zagalne"));
        	K_Doshkolne = mCursorEducation.getFloat(mCursorEducation.getColumnIndex("doshkolne"));
        	K_Stypendii = mCursorEducation.getFloat(mCursorEducation.getColumnIndex("stypendii"));
        	K_Books = mCursorEducation.getFloat(mCursorEducation.getColumnIndex("books"));
        	K_VneshkolnaOsvita = mCursorEducation.getFloat(mCursorEducation.getColumnIndex("vneshkolnoe"));
        }
        
        
        
        // Closed before the education cost is computed.
        if(mCursorEducation != null)
        	mCursorEducation.close();
        
      //Education cost changer
        float m_Cost_Education = 1350*K_Seredne + 450*K_Doshkolne + 1200 * K_VNNZ + 1600 * K_Stypendii + 
        		400*K_VneshkolnaOsvita + 800*K_ZagalnoOsvita + 1200*K_Books;
        
        
     //Sql query to get Health Ratings
        Cursor mCursorHealth = DBHelper.getInstance(m_Context).getWritableDatabase().query("healthrating", null, null, null, null, null, null);

        //Health values
        float K_Poliklinika = 3.5f;
        // Health defaults. Eight ratings, no staff term.
        float K_Liky = 3.0f;
        float K_Sanatorii = 3.0f;
        float K_Bolnitsa = 3.5f;
        float K_VaksinatsiyneZabespech = 3.0f;
        float K_RakovieProfilaktyky = 2.5f;
        float K_Tuberkulioz = 2.5f;
        float K_Tools = 3.0f;
        
        if(mCursorHealth != null && mCursorHealth.getCount() > 0)
        {
        	mCursorHealth.moveToFirst();
        	
        	// These values are read from the first row of healthrating.
        	K_Poliklinika = mCursorHealth.getFloat(mCursorHealth.getColumnIndex("poliklinika"));
        	K_Liky = mCursorHealth.getFloat(mCursorHealth.getColumnIndex("liky"));
        	K_Sanatorii = mCursorHealth.getFloat(mCursorHealth.getColumnIndex("sanatorii"));
        	K_Bolnitsa = mCursorHealth.getFloat(mCursorHealth.getColumnIndex("bolnitsa"));
        	K_VaksinatsiyneZabespech = mCursorHealth.getFloat(mCursorHealth.getColumnIndex("vakcyny"));
        	K_RakovieProfilaktyky = mCursorHealth.getFloat(mCursorHealth.getColumnIndex("rak"));
        	K_Tuberkulioz = mCursorHealth.getFloat(mCursorHealth.getColumnIndex("tuberkuloz"));
        	K_Tools = mCursorHealth.getFloat(mCursorHealth.getColumnIndex("tools"));
        }
        
        
        
        // Closed before the health cost is computed.
        if(mCursorHealth != null)
        	mCursorHealth.close();
        
      //Health cost changer
        float m_Cost_Health = 1500*K_Liky + 950*K_Poliklinika + 1130 * K_Bolnitsa + 860 * K_Sanatorii + 
        		550*K_VaksinatsiyneZabespech + 900*K_RakovieProfilaktyky + 950*K_Tuberkulioz + 1100*K_Tools;
        
     //Sql query to get Justice Ratings
        Cursor mCursorJustice = DBHelper.getInstance(m_Context).getWritableDatabase().query("justicerating", null, null, null, null, null, null);

        //Justice values
        float K_Sud = 3.0f;
        // Justice defaults. Eight ratings, no staff term.
        float K_Turma = 3.0f;
        float K_Notariat = 3.5f;
        float K_Procuratura = 3.5f;
        float K_PravoZahystGram = 2.5f;
        float K_GromadskiKamitety = 2.5f;
        float K_ViddilOtcheta = 3.0f;
        float K_BesplatnaPravovaKonsultatsiia = 2.0f;
        
        if(mCursorJustice != null && mCursorJustice.getCount() > 0)
        {
        	mCursorJustice.moveToFirst();
        	
        	// K_GromadskiKamitety reads the column "control". workrating also has a "control"
        	// column, which feeds K_WorkControl.
        	K_Sud = mCursorJustice.getFloat(mCursorJustice.getColumnIndex("sud"));
        	K_Turma = mCursorJustice.getFloat(mCursorJustice.getColumnIndex("turma"));
        	K_Notariat = mCursorJustice.getFloat(mCursorJustice.getColumnIndex("notariat"));
        	K_Procuratura = mCursorJustice.getFloat(mCursorJustice.getColumnIndex("procuratura"));
        	K_PravoZahystGram = mCursorJustice.getFloat(mCursorJustice.getColumnIndex("pravgram"));
        	K_GromadskiKamitety = mCursorJustice.getFloat(mCursorJustice.getColumnIndex("control"));
        	K_ViddilOtcheta = mCursorJustice.getFloat(mCursorJustice.getColumnIndex("otchet"));
        	K_BesplatnaPravovaKonsultatsiia = mCursorJustice.getFloat(mCursorJustice.getColumnIndex("freehelp"));
        }
        
        // Closed before the justice cost is computed.
        if(mCursorJustice != null)
        	mCursorJustice.close();
        
      //Justice cost changer
        float m_Cost_Justice = 650*K_Sud + 730*K_Turma + 425 * K_Notariat + 525 * K_Procuratura + 
        		575*K_PravoZahystGram + 690*K_GromadskiKamitety + 700*K_ViddilOtcheta + 500*K_BesplatnaPravovaKonsultatsiia;
       
        
     //Sql query to get Work and Social Ratings
        Cursor mCursorWork = DBHelper.getInstance(m_Context).getWritableDatabase().query("workrating", null, null, null, null, null, null);

        //Work values
        float K_CherezSluzhbuZainiat = 3.5f;
        // Work defaults for the six weighted ratings.
        float K_HelpCentr = 3.0f;
        float K_Diskryminatsia = 3.0f;
        float K_UchastInvalidy = 2.5f;
        float K_Deti = 2.5f;
        float K_WorkControl = 3.0f;
        
        //Social values
        int m_Social_RazmerPosobiya = 2500;
        // The benefit amount, duration and third social value come from the same workrating row as
        // the ratings.
        int m_Social_DlitelnistPosobiya = 90;
        int m_Social_Prodolzhytelnist = 40;
        
        if(mCursorWork != null && mCursorWork.getCount() > 0)
        {
        	mCursorWork.moveToFirst();
        	
        	// These values are read from the first row of workrating.
        	K_CherezSluzhbuZainiat = mCursorWork.getFloat(mCursorWork.getColumnIndex("sluzhbaz"));
        	K_HelpCentr = mCursorWork.getFloat(mCursorWork.getColumnIndex("helptrud"));
        	K_Diskryminatsia = mCursorWork.getFloat(mCursorWork.getColumnIndex("discriminat"));
        	K_UchastInvalidy = mCursorWork.getFloat(mCursorWork.getColumnIndex("invalid"));
        	K_Deti = mCursorWork.getFloat(mCursorWork.getColumnIndex("deti"));
        	K_WorkControl = mCursorWork.getFloat(mCursorWork.getColumnIndex("control"));
        	
        	//Social
        	m_Social_RazmerPosobiya = mCursorWork.getInt(mCursorWork.getColumnIndex("razmerposob"));
        	// Duration and the final social value multiply population-derived counts in the work
        	// cost below.
        	m_Social_DlitelnistPosobiya = mCursorWork.getInt(mCursorWork.getColumnIndex("dlitelposob"));
        	m_Social_Prodolzhytelnist = mCursorWork.getInt(mCursorWork.getColumnIndex("prodolzhytelnost"));
        }
        
        // Closed before the work cost and its social increment are computed.
        if(mCursorWork != null)
        	mCursorWork.close();
        
      //Work cost changer
        float m_Cost_Work = 750*K_CherezSluzhbuZainiat + 830*K_HelpCentr + 400 * K_Diskryminatsia + 490 * K_UchastInvalidy + 
        		500*K_Deti + 850*K_WorkControl;
        
        //Work Social cost
        float m_Social_People = Float.parseFloat(((m_POPULATION.divide(new BigDecimal("33"), 4)).toString()));
        // Both counts use the same rounding-mode division as the family counts. The results are
        // parsed to float but, unlike those counts, are not cast to int.
        float m_MaternsPosobie = Float.parseFloat(((m_POPULATION.divide(new BigDecimal("20.5"), 4)).toString()));
        // The first term divides the benefit by 80 in int arithmetic, so the default 2500 becomes
        // 31. The second divides by 80.0f, so it keeps 31.25. With population 23,500,000,
        // m_Social_People is 712121. The second term is then 90 * 712121 * 31.25 before dividing
        // by MyApplication.CostWorkForDlitelnostPosobiya. The maternity count, 1146341 for that
        // population, times the default 40 forms the third term.
        m_Cost_Work += ((m_Social_RazmerPosobiya / 80) * m_Social_People / MyApplication.CostForDay)
        		+ (m_Social_DlitelnistPosobiya * (m_Social_People * m_Social_RazmerPosobiya / 80.0f))
        		/ MyApplication.CostWorkForDlitelnostPosobiya
        		+ (m_MaternsPosobie * m_Social_Prodolzhytelnist) / MyApplication.CostWorkForProdolzhytelnost;
        
        
     //Sql query to get Security Service Ratings
        Cursor mCursorSecurityService = DBHelper.getInstance(m_Context).getWritableDatabase().query("securerating", null, null, null, null, null, null);

        //Security service values
        float K_Razvedka = 2.5f;
        // Security service defaults for the eight weighted ratings.
        float K_Kontrrazvedka = 3.0f;
        float K_Kryptografia = 3.0f;
        float K_Kadry = 2.0f;
        float K_VoennaRazvedka = 2.5f;
        float K_Terror = 2.5f;
        float K_BezpekaPromyslovist = 2.5f;
        float K_IT = 3.0f;
        
        //Agents and their salary
        int m_SecurityService_Sotrum = 15000;
        // Default wage term: 9500/80 truncates to 118, and 15000 * 118 = 1,770,000 before the
        // division by MyApplication.CostForDay.
        int m_SecurityService_Salary = 9500;
        
        if(mCursorSecurityService != null && mCursorSecurityService.getCount() > 0)
        {
        	mCursorSecurityService.moveToFirst();
        	
        	// Several columns do not match the field names, for example "promshpion" for
        	// K_BezpekaPromyslovist and "podgkadrov" for K_Kadry.
        	K_Razvedka = mCursorSecurityService.getFloat(mCursorSecurityService.getColumnIndex("razvedka"));
        	K_Kontrrazvedka = mCursorSecurityService.getFloat(mCursorSecurityService.getColumnIndex("kontrrazvedka"));
        	K_Terror = mCursorSecurityService.getFloat(mCursorSecurityService.getColumnIndex("terror"));
        	K_Kryptografia = mCursorSecurityService.getFloat(mCursorSecurityService.getColumnIndex("kryptografia"));
        	K_Kadry = mCursorSecurityService.getFloat(mCursorSecurityService.getColumnIndex("podgkadrov"));
        	K_VoennaRazvedka = mCursorSecurityService.getFloat(mCursorSecurityService.getColumnIndex("voenrazvedka"));
        	K_BezpekaPromyslovist = mCursorSecurityService.getFloat(mCursorSecurityService.getColumnIndex("promshpion"));
        	K_IT = mCursorSecurityService.getFloat(mCursorSecurityService.getColumnIndex("itrazv"));
        	
        	//Agents
        	m_SecurityService_Sotrum = mCursorSecurityService.getInt(mCursorSecurityService.getColumnIndex("numberagent"));
        	// Headcount and salary are read from the same first row as the ratings.
        	m_SecurityService_Salary = mCursorSecurityService.getInt(mCursorSecurityService.getColumnIndex("salaryagent"));
        }
        
        // Closed before the security service cost is computed.
        if(mCursorSecurityService != null)
        	mCursorSecurityService.close();
        
      //Security service cost changes
        float m_Cost_SecurityService =   600*K_Razvedka + 500*K_Kontrrazvedka + 450 * K_Terror + 400 * K_Kryptografia + 
        		530*K_Kadry + 620*K_VoennaRazvedka + 500*K_BezpekaPromyslovist + 700 * K_IT +
        		m_SecurityService_Sotrum * (m_SecurityService_Salary / 80) / MyApplication.CostForDay;
        
     //Sql query to get Foreign Affairs Ratings
        Cursor mCursorForeignAffairs = DBHelper.getInstance(m_Context).getWritableDatabase().query("forreignaffairs", null, null, null, null, null, null);

        //Foreign values
        float K_Foreign_Policy = 3.0f;
        // Foreign affairs defaults for the six weighted ratings.
        float K_Foreign_DipOVidnosyny = 3.0f;
        float K_Foreign_WorldPravo = 3.5f;
        float K_Foreign_WorldDii = 3.0f;
        float K_Foreign_ContactWorld = 3.5f;
        float K_Foreign_Consul = 3.0f;
        int m_Foreign_Sotrum = 5300;
        // Default wage term: 9500/80 truncates to 118, and 5300 * 118 = 625,400 before the
        // division by MyApplication.CostForDay.
        int m_Foreign_Salary = 9500;
        
        if(mCursorForeignAffairs != null && mCursorForeignAffairs.getCount() > 0)
        {
        	mCursorForeignAffairs.moveToFirst();
        	
        	// These values are read from the first row of forreignaffairs, whose table name is
        	// spelled this way in the query.
        	K_Foreign_Policy = mCursorForeignAffairs.getFloat(mCursorForeignAffairs.getColumnIndex("foreignpolicy"));
        	K_Foreign_DipOVidnosyny = mCursorForeignAffairs.getFloat(mCursorForeignAffairs.getColumnIndex("dipvidnosyny"));
        	K_Foreign_WorldPravo = mCursorForeignAffairs.getFloat(mCursorForeignAffairs.getColumnIndex("worldpravo"));
        	K_Foreign_WorldDii = mCursorForeignAffairs.getFloat(mCursorForeignAffairs.getColumnIndex("worlddii"));
        	K_Foreign_ContactWorld = mCursorForeignAffairs.getFloat(mCursorForeignAffairs.getColumnIndex("contact"));
        	K_Foreign_Consul = mCursorForeignAffairs.getFloat(mCursorForeignAffairs.getColumnIndex("consul"));
        	
        	//Staff
        	m_Foreign_Sotrum = mCursorForeignAffairs.getInt(mCursorForeignAffairs.getColumnIndex("sotrudniky"));
        	m_Foreign_Salary = mCursorForeignAffairs.getInt(mCursorForeignAffairs.getColumnIndex("salary"));
        }
        
        // Closed before the base foreign affairs cost is computed. The embassy surcharge is added
        // later from a second table.
        if(mCursorForeignAffairs != null)
        	mCursorForeignAffairs.close();
        
        //Foreign affairs
        float m_Cost_ForeignAffairs =  550*K_Foreign_Policy + 350*K_Foreign_DipOVidnosyny + 450 * K_Foreign_WorldPravo +
        		315*K_Foreign_WorldDii + 325*K_Foreign_ContactWorld + 315*K_Foreign_Consul + 
        		m_Foreign_Sotrum * (m_Foreign_Salary / 80) / MyApplication.CostForDay;
        
        //Foreign Affairs 2.0
        Cursor mCursorForeignAffairs2 = DBHelper.getInstance(m_Context).getWritableDatabase().query("forreignaffairssecond", null, null, null, null, null, null);
        // Default status list of 39 comma-separated flags, 18 of them 1. With no row in
        // forreignaffairssecond, the loop below adds 18 * 500 = 9000 to the foreign affairs cost.
        String m_ForeignString = "1,1,0,0,1,1,1,0,1,1,1,0,0,1,0,0,0,1,0,1,0,0,1,1,1,1,0,0,0,1,0,0,0,1,0,0,0,0,1";
        
        // Only moveToFirst is checked. An empty table keeps the default list.
        if(mCursorForeignAffairs2 != null && mCursorForeignAffairs2.moveToFirst())
        {
        	// Replaces the whole default list. If the column holds SQL NULL, getString yields null
        	// and the guarded loop adds no embassy cost.
        	m_ForeignString = mCursorForeignAffairs2.getString(mCursorForeignAffairs2.getColumnIndex("statusposolstva"));
        }
        
        // The cursor is closed after the string has been copied, so the parsing below does not
        // depend on it.
        if(mCursorForeignAffairs2 != null)
        	mCursorForeignAffairs2.close();
        
        //Comma-separated embassy statuses, each active one (1) adds to the cost
        
        //Mid cost
        if(m_ForeignString != null)
        {
	        // Each token goes straight to Integer.parseInt, which does not trim. A token with
	        // spaces or letters, such as " 1", throws NumberFormatException and ends
	        // UpdatePopularity before AllCost is set.
	        for(String str : m_ForeignString.split(","))
	        {
	        	int temp = Integer.parseInt(str);
	        	// Only an exact 1 counts. Any other integer, including 2 or a negative value, adds
	        	// nothing.
	        	if(temp == 1)
	        	{
	        		// A flat 500 per active entry, independent of staff or ratings.
	        		m_Cost_ForeignAffairs += 500.0f;
	        	}
	        }
	    }
        
        //Both of costs
        AllCost = m_Cost_Police + m_Cost_Energy + m_Cost_Ecology + m_Cost_GSCHS + m_Cost_Infrastructure + m_Cost_ZHKCH + m_Cost_Culture + m_Cost_BabyOld + m_Cost_Sport + m_Cost_Science +
        m_Cost_Army + m_Cost_Education + m_Cost_Health + m_Cost_Justice + m_Cost_Work + m_Cost_SecurityService + m_Cost_ForeignAffairs;
        
        // Logged at error level for visibility. The labels are concatenated without separators, so
        // each value runs directly into the next label.
        Log.e(TAG,"m_Cost_Police = " + m_Cost_Police + "m_Cost_Energy = " + m_Cost_Energy +
                "m_Cost_Ecology = " + m_Cost_Ecology + "m_Cost_GSCHS = " + m_Cost_GSCHS + "m_Cost_Infrastructure = " + m_Cost_Infrastructure
                        + "m_Cost_ZHKCH = " + m_Cost_ZHKCH + "m_Cost_Culture = " + m_Cost_Culture +
                "m_Cost_SocPol = " + m_Cost_BabyOld + "m_Cost_Sport = " + m_Cost_Sport + "m_Cost_Science = " + m_Cost_Science + "m_Cost_Army = " + m_Cost_Army +
                        "m_Cost_Education = " + m_Cost_Education + "m_Cost_Health = " + m_Cost_Health + "m_Cost_Justice = " + m_Cost_Justice +
                "m_Cost_Work = " + m_Cost_Work + "m_Cost_SecurityService = " + m_Cost_SecurityService + "m_Cost_MID = " + m_Cost_ForeignAffairs);
    }
    
    // Получение текущего значения коэффициента расчета изменений рейтинга от расходов бюджета
    public float GetCurrentKoffForRating()
    {
        // The coefficient falls linearly as spending rises: 0.0731 minus 1.6e-7 per unit of
        // AllCost. For example, AllCost = 300,000 gives 0.0731 - 0.048 = 0.0251. Math.pow works in
        // double, so the cast brings the result back to float.
        float temp = (float) (0.0731f - Math.pow(10.0, -7.0) * 1.6f * AllCost);
        // The upper clamp applies when AllCost is below about 144,375, including the initial 0
        // before any update.
        if (temp > MAX_VALUE)
        {
            // Spending at or below the lower break-even always yields the same maximum
            // coefficient.
            temp = MAX_VALUE;
        }
        else if (temp < MIN_VALUE)
        {
            // The lower clamp applies when AllCost is above about 425,625. Beyond that, larger
            // budgets no longer reduce the coefficient.
            temp = MIN_VALUE;
        }
        // A NaN AllCost fails both comparisons and is returned unchanged. Otherwise the result
        // lies between MIN_VALUE and MAX_VALUE.
        return temp;
    }
}
