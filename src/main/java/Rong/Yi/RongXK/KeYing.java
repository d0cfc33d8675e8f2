/*
 * Shows one palace of the chart held in Ms.qiPanChart, together with the texts that go with its
 * stars. onCreate reads the palace number, grid position and yun from the intent extras. It
 * renders that one palace cell through a DaGuaGridAdapter, labels the two neighbouring palaces
 * from the leftGong and rightGong tables, and then calls fillTexts. fillTexts fills the
 * traditional section from AppState tables indexed by the palace's shan, xiang and yun stars. It
 * fills the DIY section from enabled rows of an SQLite table, whose packed markData is matched
 * against the palace's eight star values by buildLine or buildPairLines.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KeYing extends Activity {

    TextView xkTitleView ;
    TextView ziBaiTitleView ;
    TextView titleGongView ;
    TextView leftGongView ;
    TextView rightGongView ;
    LinearLayout gongBox ;
    /**
     * Records whether the keyingDanGong layout is visible; it starts true, so the first
     * onShowHideGong call hides the layout.
     */
    boolean gongShown = true ;
    DaGuaGridAdapter adapter ;
    Resources resources ;
    Context context ;
    View rootView ;
    /**
     * Palace number from the "Gong" extra; it indexes gong9Names and Ms.qiPanChart.palaces and
     * stays 0 when the intent has no extras.
     */
    int gong = 0 ;
    /**
     * Yun index from the "Yun" extra, used as the adapter's highlight index and to pick the
     * daXieNames entry in the title.
     */
    int yun = 0 ;
    /**
     * Only entries 6 and 7 are copied from Ms.visibilityFlags, in the constructor; entries 0..5
     * stay 0. The array is handed to DaGuaGridAdapter in onCreate.
     */
    public int[] visibilityFlags = new int[8] ;
    /**
     * Cell built by adapter.getView for the one palace shown in gongBox; it is null until the
     * intent extras are read.
     */
    View gongView ;
    
    public KeYing()
    {
    	visibilityFlags[6] = Ms.visibilityFlags[6] ;
    	visibilityFlags[7] = Ms.visibilityFlags[7] ;
    }

    /**
     * Maps a value 0..8 to another value in 0..8 by a fixed table, for example 0 gives 7 and 3
     * gives 0. Each of 0..8 appears once as a result, and any input outside 0..8 returns 0.
     */
    protected static int gridPosition(int seq) {
        int  mappedSeq = 0 ;
        switch (seq) {
            case 0:
                mappedSeq = 7 ;
                break;
            case 1:
                mappedSeq = 2 ;
                break;
            case 2:
                mappedSeq = 3 ;
                break;
            case 3:
                mappedSeq = 0 ;
                break;
            case 4:
                mappedSeq = 4 ;
                break;
            case 5:
                mappedSeq = 8 ;
                break;
            case 6:
                mappedSeq = 5 ;
                break;
            case 7:
                mappedSeq = 6 ;
                break;
            case 8:
                mappedSeq = 1 ;
                break;
        }
        return mappedSeq ;
    }

    /**
     * Table giving the palace whose name labels the left view for palace seq, for example 5 gives
     * 0 and 8 gives 1. Inputs 2 and 4 both give 3, and any input outside 0..8 returns 0.
     */
    protected static int leftGong(int seq) {
        int  mappedSeq = 0 ;
        switch (seq) {
            case 0:
                mappedSeq = 7 ;
                break;
            case 1:
                mappedSeq = 6 ;
                break;
            case 2:
                mappedSeq = 3 ;
                break;
            case 3:
                mappedSeq = 8 ;
                break;
            case 4:
                mappedSeq = 3 ;
                break;
            case 5:
                mappedSeq = 0 ;
                break;
            case 6:
                mappedSeq = 5 ;
                break;
            case 7:
                mappedSeq = 2 ;
                break;
            case 8:
                mappedSeq = 1 ;
                break;
        }
        return mappedSeq ;
    }
    
    /**
     * Table giving the palace whose name labels the right view, for example 7 gives 0 and 1 gives
     * 8. Inputs 0 and 4 both give 5, and any input outside 0..8 returns 0.
     */
    protected static int rightGong(int seq) {
        int  mappedSeq = 0 ;
        switch (seq) {
            case 0:
                mappedSeq = 5 ;
                break;
            case 1:
                mappedSeq = 8 ;
                break;
            case 2:
                mappedSeq = 7 ;
                break;
            case 3:
                mappedSeq = 2 ;
                break;
            case 4:
                mappedSeq = 5 ;
                break;
            case 5:
                mappedSeq = 6 ;
                break;
            case 6:
                mappedSeq = 1 ;
                break;
            case 7:
                mappedSeq = 0 ;
                break;
            case 8:
                mappedSeq = 3 ;
                break;
        }
        return mappedSeq ;
    }
    
    /**
     * Closes the activity; the single View parameter is the signature Android requires for an
     * android:onClick handler.
     */
    public void OnClickReturn(View v) {
        this.finish();
    }
    
    /**
     * The left and right labels name the two neighbouring palaces (leftGong, rightGong), not the
     * palace itself.
     */
    protected final void setGongTitles(int gong) {
        // Both tables return a value in 0..8 for any argument, so the results are always valid
        // gong9Names indexes.
        int left = leftGong(gong) ;
        int right = rightGong(gong) ;
        
        // Each label is the neighbour's name followed by the gong and keyintitle strings.
        // leftGongView, rightGongView and resources must already be set, as onCreate does before
        // calling this.
        leftGongView.setText(
        		CalendarUtil.gong9Names[left] + resources.getString(R.string.gong) +  resources.getString(R.string.keyintitle)  
                ) ;
        rightGongView.setText(
        		CalendarUtil.gong9Names[right] + resources.getString(R.string.gong) +  resources.getString(R.string.keyintitle) 
                ) ;
    }

    
    /**
     * Returns titleText plus xykeyingText when the palace's stars meet every condition packed in
     * keying, else "". The eight 4-bit nibbles, from the top, pair with the yun, shan, xiang,
     * year, month, day, hour and minute stars. A nibble n above 0 requires that star to equal n-1,
     * and a nibble of 0 sets no condition. fillTexts passes the whole markData, so its top nibble,
     * the type field, also acts as the yun condition here.
     */
    private static String buildLine(final GongPosition  gp, int keying, String titleText,
    		                                                        String xykeyingText) {
        int[] gpDz = {
                gp.yunStar, gp.shanStar, gp.xiangStar, gp.yearStar,
                gp.monthStar, gp.dayStar, gp.hourStar, gp.minuteStar,
        } ;

        // Example: keying 0x00300500 gives nibble 2 = 3 and nibble 5 = 5, so the text is kept only
        // if xiangStar is 2 and dayStar is 4.
        int[] keyings = {
                (keying >> 28) & 0x0f,
                (keying >> 24) & 0x0f,
                (keying >> 20) & 0x0f,
                (keying >> 16) & 0x0f,
                (keying >> 12) & 0x0f,
                 (keying >> 8) & 0x0f,
                 (keying >> 4) & 0x0f,
                  (keying >> 0) & 0x0f,
        } ;

        int addNums = 0 ;
        int Nums = 0 ;
        int [] availDiz = new int[8] ;
        // Nums counts the conditions set (the non-zero nibbles), and availDiz marks their
        // positions.
        for (int i=0; i<8; i++) {
            if (keyings[i] > 0) {
                ++Nums ;
                availDiz[i] = 1 ;                    			
            }
        }
        
        // addNums counts the marked positions whose star equals nibble minus 1. In the example
        // above, xiangStar 2 and dayStar 4 give addNums 2, equal to Nums.
        for (int i=0; i<8; i++) {
            if ( (availDiz[i]==1) && ( gpDz[i] == (keyings[i]-1)) )
                ++addNums ;
        }
        
    	// The text is returned only when every non-zero nibble matched. With all nibbles zero,
    	// both counts are 0 and the text is always returned. The line ends with a newline.
    	return ( (Nums==addNums) ? String.format("%s%s\n", titleText, xykeyingText ) : "" ) ;
    }

    /**
     * Appends one line of titleText plus xykeyingText for each pair of stars found holding two
     * values packed in the low byte of keying. Bits 4..7 minus 1 give the top value, and bits 0..3
     * minus 1 give the bottom value. The higher bits, including the type nibble, are not read.
     */
    private static String buildPairLines(final GongPosition  gp, int keying, String titleText,
    		                                                        String xykeyingText) {
        int  topKeying = (keying >> 4) & 0x0f ;
        int  botKeying = (keying >> 0) & 0x0f ;
        
        // A nibble of 0 gives -1 here, which only a star value of -1 would match.
        int top = topKeying-1 ;
        int bot = botKeying-1 ;
        int[] gpDz = {
                gp.yunStar, gp.shanStar, gp.xiangStar, gp.yearStar,
                gp.monthStar, gp.dayStar, gp.hourStar, gp.minuteStar,
        } ;

        // Indexes of the stars matched so far for top and bottom, with -1 meaning none yet.
        int     addTop = -1 ;
        int     addBot = -1 ;
        StringBuilder  strBuilder = new StringBuilder() ;
        // Stars are scanned in the same yun..minute order as buildLine. A star equal to top is
        // taken as top only while no top is held; otherwise it is tested against bottom, so when
        // top equals bottom two stars with that value are needed. A later bottom match replaces an
        // earlier one. Example: top 2, bottom 5 and stars 2,5,7,2,5,... write a line at index 1
        // and another at index 4.
        for (int i=0; i<8; i++) {
            if (gpDz[i] == top && addTop == -1) { addTop = i;  }
            else if (gpDz[i] == bot) { addBot = i; }
            // Once both are held a line is written and both are cleared, so no star counts toward
            // two lines and later pairs add further lines.
            if ( (addTop!=-1) && (addBot!=-1) ) {
                strBuilder.append(String.format("%s%s\n", titleText, xykeyingText)) ;
                addTop = addBot = -1 ;					// reset
            }
        }
        return strBuilder.toString() ;
    }

    
    /**
     * Fills the text views under rootV for palace gp. It styles them, shows or hides the
     * traditional section by Ms.displaySettings.showXy, and builds the three DIY sections from the
     * database. Being static, it works on any inflated view that holds these ids. Each
     * findViewById must find its view, since the views are used without null checks.
     */
    public static void fillTexts(Resources resources, View rootV, GongPosition gp) {
        TextView kyTitle = (TextView)rootV.findViewById(R.id.tvTradKeYingTitle) ;
        TextView diyKyTitle = (TextView)rootV.findViewById(R.id.tvDiyKeYingTitle) ;
        TextView tradXyTitle = (TextView)rootV.findViewById(R.id.tvTradXYTitle) ;
        TextView sxKyTitle = (TextView)rootV.findViewById(R.id.tvSXKeYingTitle) ;
        TextView syKyTitle = (TextView)rootV.findViewById(R.id.tvSYKeYingTitle) ;
        TextView xyKyTitle = (TextView)rootV.findViewById(R.id.tvXYKeYingTitle) ;
        TextView diyxyTitle = (TextView)rootV.findViewById(R.id.tvDiyXYTitle) ;
        TextView diyGjTitle = (TextView)rootV.findViewById(R.id.tvDiyGeJuTitle) ;
        TextView diyZhTitle = (TextView)rootV.findViewById(R.id.tvDiyZuHeTitle) ;
        TextView sxTitle = (TextView)rootV.findViewById(R.id.tvTradShangXingXYTitle) ;
        TextView xxTitle = (TextView)rootV.findViewById(R.id.tvTradXiangXingXYTitle) ;
        TextView yxTitle = (TextView)rootV.findViewById(R.id.tvTradYunXingXYTitle) ;
        TextView sx = (TextView)rootV.findViewById(R.id.tvTradShangXingXY) ;
        TextView xx = (TextView)rootV.findViewById(R.id.tvTradXiangXingXY) ;
        TextView yx = (TextView)rootV.findViewById(R.id.tvTradYunXingXY) ;
        TextView sxKy = (TextView)rootV.findViewById(R.id.tvSXKeYing) ;
        TextView syKy = (TextView)rootV.findViewById(R.id.tvSYKeYing) ;
        TextView xyKy = (TextView)rootV.findViewById(R.id.tvXYKeYing) ;
        TextView diyxyV = (TextView)rootV.findViewById(R.id.tvDiyXY) ;
        TextView diyGjV = (TextView)rootV.findViewById(R.id.tvDiyGeJu) ;
        TextView diyZhV = (TextView)rootV.findViewById(R.id.tvDiyZuHe) ;

        // Section titles, styled bold at the body size plus 2 px.
        final TextView ziBaiTitleV[] = {
             kyTitle, diyKyTitle, tradXyTitle, sxKyTitle, syKyTitle, xyKyTitle,
             diyxyTitle, diyGjTitle, diyZhTitle,
        } ;
        // Body text views that receive the text colour and the FontSettings font.
        final TextView gongTitle[] = {
            sx, xx, yx, sxKy, syKy, xyKy,
            diyxyV, diyGjV, diyZhV,
       } ;

        // Opaque near-black, used for every view styled here.
        final int textColor = Color.argb(0xff,  0x01, 0x01, 0x01) ;
        {
            for (TextView v : gongTitle) {
            	v.setTextColor(textColor) ;
            	FontSettings.applyFont(v, 1, 0) ;
            }
            
            // The body size is read from sx after applyFont ran on it, so the titles follow
            // whatever size that call left. getTextSize returns pixels, hence COMPLEX_UNIT_PX
            // below.
            float size =sx.getTextSize() ;
            for (TextView v : ziBaiTitleV) {
            	v.setTextSize(TypedValue.COMPLEX_UNIT_PX, size+2.0f) ;
            	v.setTextColor(textColor) ;
            	v.getPaint().setFakeBoldText(true);
            }
            
            // The three per-star labels get the body size itself, bold, unlike the section titles
            // that are 2 px larger.
            sxTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size) ;
            sxTitle.setTextColor(textColor) ;
            sxTitle.getPaint().setFakeBoldText(true);

            xxTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size) ;
            xxTitle.setTextColor(textColor) ;
            xxTitle.getPaint().setFakeBoldText(true);

            yxTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size) ;
            yxTitle.setTextColor(textColor) ;
            yxTitle.getPaint().setFakeBoldText(true);
            
            // With showXy off, the whole traditional section is GONE and its texts are left as
            // they were.
            if (Ms.displaySettings.showXy) {
                kyTitle.setVisibility(View.VISIBLE) ;
                tradXyTitle.setVisibility(View.VISIBLE) ;
                sxTitle.setVisibility(View.VISIBLE) ;
                xxTitle.setVisibility(View.VISIBLE) ;
                yxTitle.setVisibility(View.VISIBLE) ;
                sxKyTitle.setVisibility(View.VISIBLE) ;
                syKyTitle.setVisibility(View.VISIBLE) ;
                xyKyTitle.setVisibility(View.VISIBLE) ;

                sx.setVisibility(View.VISIBLE) ;
                xx.setVisibility(View.VISIBLE) ;
                yx.setVisibility(View.VISIBLE) ;
                sxKy.setVisibility(View.VISIBLE) ;
                syKy.setVisibility(View.VISIBLE) ;
                xyKy.setVisibility(View.VISIBLE) ;

                // Each label joins a prefix string with the star's name and ends in a full-width
                // colon. The star values index the AppState tables directly.
                sxTitle.setText(String.format("%s%s：", resources.getString(R.string.kyShangXing), AppState.starNames[gp.shanStar])) ;
                xxTitle.setText(String.format("%s%s：", resources.getString(R.string.kyXiangXing), AppState.starNames[gp.xiangStar])) ;
                yxTitle.setText(String.format("%s%s：", resources.getString(R.string.kyYunXing), AppState.starNames[gp.yunStar])) ;

                sx.setText(AppState.starNamesXY[gp.shanStar]) ;
                xx.setText(AppState.starNamesXY[gp.xiangStar]) ;
                yx.setText(AppState.starNamesXY[gp.yunStar]) ;
                
                // keyingNames is indexed by a pair of stars: shan with xiang, shan with yun, and
                // xiang with yun.
                sxKy.setText(AppState.keyingNames[gp.shanStar][gp.xiangStar]) ;
                syKy.setText(AppState.keyingNames[gp.shanStar][gp.yunStar]) ;
                xyKy.setText(AppState.keyingNames[gp.xiangStar][gp.yunStar]) ;
            }
            else {
                kyTitle.setVisibility(View.GONE) ;
                tradXyTitle.setVisibility(View.GONE) ;
                sxTitle.setVisibility(View.GONE) ;
                xxTitle.setVisibility(View.GONE) ;
                yxTitle.setVisibility(View.GONE) ;
                sxKyTitle.setVisibility(View.GONE) ;
                syKyTitle.setVisibility(View.GONE) ;
                xyKyTitle.setVisibility(View.GONE) ;

                sx.setVisibility(View.GONE) ;
                xx.setVisibility(View.GONE) ;
                yx.setVisibility(View.GONE) ;
                sxKy.setVisibility(View.GONE) ;
                syKy.setVisibility(View.GONE) ;
                xyKy.setVisibility(View.GONE) ;
            }
            

            ///////////////// DIY
            
            String[]   keyingTexts = { "", "", "" } ;
            // The DIY database file is Ms.dataDir joined with DbConfig.xyDbName, and xyCreateSql
            // is handed to DatabaseHelper along with that path.
            String dataFullFileName = Ms.dataDir + "/" + DbConfig.xyDbName ;
            DatabaseHelper dbHelper = new DatabaseHelper(dataFullFileName, DbConfig.xyCreateSql, null) ;
            SQLiteDatabase db = dbHelper.getWritableDatabase() ;
        	Cursor        cursor = null ;
        	// One builder per DIY section: xiangying lines (type 0x0d), pattern lines (all other
        	// types) and pair lines (type 0x0e).
        	StringBuilder xyKy_sb = new StringBuilder() ;
        	StringBuilder gjKy_sb = new StringBuilder() ;
        	StringBuilder zhKy_sb = new StringBuilder() ;

            try {
            	// Only rows with enable=1 are read, and this column order fixes the indexes 0, 1
            	// and 2 read below.
            	String dbSql = "select markdata,aliasname,xytext  from " + DbConfig.xyTable
            	             + "  where   enable=1" ;
                cursor = db.rawQuery(dbSql, null) ;

                while (cursor.moveToNext()) {
                    int         markData = cursor.getInt(0) ;
                    String     aliasName = cursor.getString(1) ;
                    String xiangYingText = cursor.getString(2) ;

                    String  newAliasName = "" ;
                    // An entry with an empty alias is labelled with the star names formatted from its
                    // markData.
                    if (aliasName.length() <= 0) newAliasName = String.format("[ %s ]：",  AppHelper.formatMarkData(resources, markData)) ;
                    else newAliasName = String.format("[ %s ]：",  aliasName) ;

                    // markData's top nibble selects the kind of entry. 0x0d matches one star
                    // value, 0x0e matches a pair of values through buildPairLines, and any other
                    // value is a set of per-star conditions checked by buildLine.
                    int keyingType = (markData >> 28) & 0x0f ;
                    if (keyingType == 0x0d) {					// 相应
                        StringBuilder  xyLabelStrBuilder = new StringBuilder() ;
                        
                        {
                            // The low nibble minus 1 is the star value sought. Yun, shan and xiang
                            // are tested as one else-if chain, so at most one of them adds a line,
                            // while year, month, day, hour and minute are each tested on their
                            // own. Example: low nibble 5 with yunStar, shanStar and dayStar all 4
                            // adds a yun line and a day line. These lines use fixed star labels,
                            // not the row's alias.
                            int xyDz = (markData & 0x0f)-1 ;
                            if (xyDz == gp.yunStar)        xyLabelStrBuilder.append("[ " + resources.getString(R.string.kyYunXing)+ AppState.starNames[gp.yunStar] + " ]：" + xiangYingText + "\n") ;
                            else if (xyDz == gp.shanStar)   xyLabelStrBuilder.append("[ " + resources.getString(R.string.kyShangXing)+ AppState.starNames[gp.shanStar] + " ]：" + xiangYingText + "\n") ;
                            else if (xyDz == gp.xiangStar)   xyLabelStrBuilder.append("[ " + resources.getString(R.string.kyXiangXing)+ AppState.starNames[gp.xiangStar] + " ]：" + xiangYingText + "\n") ;
                            if (xyDz == gp.yearStar)        xyLabelStrBuilder.append("[ " + resources.getString(R.string.kyYearXing)+ AppState.starNames[gp.yearStar] + " ]：" + xiangYingText + "\n") ;
                            if (xyDz == gp.monthStar)        xyLabelStrBuilder.append("[ " + resources.getString(R.string.kyMonthXing)+ AppState.starNames[gp.monthStar] + " ]：" + xiangYingText + "\n") ;
                            if (xyDz == gp.dayStar)        xyLabelStrBuilder.append("[ " + resources.getString(R.string.kyDayXing)+ AppState.starNames[gp.dayStar] + " ]：" + xiangYingText + "\n") ;
                            if (xyDz == gp.hourStar)        xyLabelStrBuilder.append("[ " + resources.getString(R.string.kyHourXing)+ AppState.starNames[gp.hourStar] + " ]：" + xiangYingText + "\n") ;
                            if (xyDz == gp.minuteStar)        xyLabelStrBuilder.append("[ " + resources.getString(R.string.kyMinuteXing)+ AppState.starNames[gp.minuteStar] + " ]：" + xiangYingText + "\n") ;
                        }
                        String linestr = xyLabelStrBuilder.toString() ;
                        xyKy_sb.append(linestr) ;
                    }
                    else if (keyingType==0x0e) { 
                    	zhKy_sb.append( buildPairLines(gp, markData, newAliasName, xiangYingText)) ;
                    }
                    else {
                        gjKy_sb.append(buildLine(gp, markData, newAliasName, xiangYingText)) ;
                    }
                }

                // Reached only when the whole query ran. After an SQLiteException the texts stay
                // empty and every DIY section stays hidden.
                keyingTexts[0] = xyKy_sb.toString();
                keyingTexts[1] = gjKy_sb.toString();
                keyingTexts[2] = zhKy_sb.toString();
                if(cursor != null) cursor.close();
                dbHelper.close();
            }
            catch(SQLiteException e) {
            	// The error is printed, and fillTexts goes on with whatever keyingTexts holds.
            	e.printStackTrace();
            }
            finally {
                // Runs on every path, so the cursor and helper are closed even after an error; a
                // failure while closing is printed, not thrown.
                try {
					if(cursor != null) cursor.close();
	                dbHelper.close();
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
            }
             

            // The DIY views are hidden first, so a palace without DIY text does not keep the
            // text shown for the palace before it; then each section with text is switched on.
            for (TextView v : new TextView[] { diyKyTitle, diyxyTitle, diyxyV, diyGjTitle, diyGjV, diyZhTitle, diyZhV }) {
                v.setVisibility(View.GONE) ;
            }
            // The DIY heading shows when any of the three sections has text, and each section's
            // title and body show only for their own text.
            if ( (keyingTexts[0].length() > 0) || (keyingTexts[1].length() > 0) 
            	|| (keyingTexts[2].length() > 0) ) {
                diyKyTitle.setVisibility(View.VISIBLE) ;

            	if (keyingTexts[0].length() > 0) {
                	diyxyTitle.setVisibility(View.VISIBLE) ;
                    diyxyV.setVisibility(View.VISIBLE) ;
                    diyxyV.setText(keyingTexts[0]) ;
            	}
            	if (keyingTexts[1].length() > 0) {
                	diyGjTitle.setVisibility(View.VISIBLE) ;
                	diyGjV.setVisibility(View.VISIBLE) ;
                	diyGjV.setText(keyingTexts[1]) ;
            	}
            	if (keyingTexts[2].length() > 0) {
                	diyZhTitle.setVisibility(View.VISIBLE) ;
                	diyZhV.setVisibility(View.VISIBLE) ;
                	diyZhV.setText(keyingTexts[2]) ;
            	}
            }
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE) ;

        context = this ;
        // Inflated without a parent and kept in rootView, which fillTexts searches for its views.
        rootView = LayoutInflater.from(context).inflate(R.layout.keying,
                null);
        setContentView(rootView);

        // Strings are read from Ms.resources rather than from this activity's own resources.
        resources = Ms.resources ;

        leftGongView = (TextView)findViewById(R.id.leftGongKy) ;
        rightGongView = (TextView)findViewById(R.id.rigthGongKy) ;

        // The adapter is built over every palace of the chart, but only the one cell at the given
        // position is requested from it.
        adapter = new DaGuaGridAdapter(this, Ms.resources, Ms.qiPanChart.palaces, visibilityFlags, true) ;
        gongBox = (LinearLayout) findViewById(R.id.keYingGongBox) ;

        xkTitleView = (TextView)findViewById(R.id.xkTitle) ;
        ziBaiTitleView = (TextView)findViewById(R.id.xkZiBaiTitle) ;
        titleGongView = (TextView) findViewById(R.id.keying_titleGong) ;
        
        // Without extras, gong and yun stay 0, no palace cell is added and the neighbour labels
        // keep their layout text, while the titles and texts are still filled for palace 0.
        Bundle bundle = getIntent().getExtras() ;
        if (bundle != null) {
            gong = bundle.getInt("Gong") ;
            int position = bundle.getInt("Position") ;
            yun = bundle.getInt("Yun") ;
            // Yun is passed as the highlight index before the cell is requested.
            adapter.setHighlightIndex(yun) ;
            gongView = adapter.getView(position, gongView, gongBox) ;
            gongBox.addView(gongView) ;

            setGongTitles(gong) ;
        }
        
        // Header naming the selected palace: its gong9Names entry followed by the gong string.
        titleGongView.setText(CalendarUtil.gong9Names[gong] + resources.getString(R.string.gong)) ;

        // Title: the yun name with the yun string, then tigua or xiagua chosen by input.tiGua,
        // then the name of input.shan.
        String title = String.format("%s%s  %s  %s", AppState.daXieNames[yun], resources.getString(R.string.yun), 
                                                     (Ms.qiPanChart.input.tiGua ? resources.getString(R.string.xk_tigua) : resources.getString(R.string.xk_xiagua)), 
                                                     AppState.shan24Names[Ms.qiPanChart.input.shan]) ;

        int blackText = Color.argb(0xff, 0x01, 0x01, 0x01) ;
        xkTitleView.setText(title) ;
        xkTitleView.setTextColor(blackText) ;
        // Second title line: the zibai string followed by the chart's zbTime formatted by
        // formatChinese.
        String zibai = String.format("%s  %s", resources.getString(R.string.zibai), Ms.qiPanChart.input.zbTime.formatChinese(resources)) ;
        ziBaiTitleView.setText(zibai) ;
        ziBaiTitleView.setTextColor(blackText) ;
        
        ziBaiTitleView.getPaint().setFakeBoldText(true);        
        xkTitleView.getPaint().setFakeBoldText(true);
        
        // Fills the text sections for the selected palace; it relies on rootView and resources
        // being set above.
        fillTexts(resources, rootView, Ms.qiPanChart.palaces[gong]) ;
        
        leftGongView.setOnClickListener(new LeftGongClickListener(this)) ;
        
        rightGongView.setOnClickListener(new RightGongClickListener(this)) ;
    }
    
    
    /**
     * Toggles the keyingDanGong layout. The button text names the action the next press will take,
     * and gongShown flips last so it records the new state.
     */
    public void  onShowHideGong(View view) {
        LinearLayout gongLayout = (LinearLayout)findViewById(R.id.keyingDanGong) ;
        Button      showHideBtn = (Button)findViewById(R.id.keyingBtnShowHide) ;
        if (gongShown) {
            gongLayout.setVisibility(View.GONE) ;
            showHideBtn.setText(resources.getString(R.string.keyingbtnshowgong)) ;
        }
        else {
            gongLayout.setVisibility(View.VISIBLE) ;
            showHideBtn.setText(resources.getString(R.string.keyingbtnhidegong)) ;
        }
        gongShown = !gongShown ;
    }
}
