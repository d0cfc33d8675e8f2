/*
 * Fills a nine-cell grid, one cell for each GongPosition, showing its star indexes as names from
 * the AppState tables. displayOrder maps a grid position to an index in stars, so cell 0 shows
 * stars[3] and cell 4 shows stars[4], which is the only one without ba zhai names. Label
 * visibility, colors and the ba zhai rows follow Ms.displaySettings, Ms.qiPanChart and the
 * constructor's visibilityFlags. These are read again on every getView call, so a reused row picks
 * up their current values.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DaGuaGridAdapter extends BaseAdapter {
   private Context context;
   /**
    * Nine entries, indexed 0 to 8; getView reads them only through displayOrder.
    */
   private GongPosition[] stars;
   /**
    * Visibility values for the year, month, day, hour, minute, nm, rz1 and rz2 labels, in that
    * order; if none is View.VISIBLE, all eight labels are hidden.
    */
   private int[] visibilityFlags;
   private Resources resources;
   private boolean showReadme = false;
   private int highlightIndex;
   /**
    * Maps a grid position to a stars index; it holds 0 to 8 once each, so position 7 shows
    * stars[0].
    */
   private int[] displayOrder = {3, 8, 1, 2, 4, 6, 7, 0, 5};
   private int blueColor = Color.argb(255, 0, 0, 255);
   private int grayColor = Color.argb(255, 1, 1, 1);
   private int redColor = Color.argb(255, 255, 0, 0);
   /**
    * Replaced by R.color.day_txtcolor in the constructor, before any getView call.
    */
   private int defaultColor = 0;

   public DaGuaGridAdapter(Context context, Resources resources,
                           GongPosition[] stars, int[] visibilityFlags, boolean showReadme) {
      this.context = context;
      this.resources = resources;
      this.stars = stars;
      this.visibilityFlags = visibilityFlags;
      this.showReadme = showReadme;
      defaultColor = this.resources.getColor(R.color.day_txtcolor);
   }

   public final void setHighlightIndex(int index) {
      highlightIndex = index;
   }

   @Override
   public final int getCount() {
      // Fixed at nine, the length of displayOrder.
      return 9;
   }

   @Override
   public final Object getItem(int position) {
      return position;
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      StarRowHolder holder;
      View row = convertView;
      // Readme labels are set when a row is inflated; a reused row has its ba zhai labels set
      // again for the position it now shows.
      if (row == null) {
         LayoutInflater inflater = LayoutInflater.from(context);
         row = inflater.inflate(R.layout.xkgong, null);
         holder = new StarRowHolder(this);
         holder.nmbzLayout = (LinearLayout) row.findViewById(R.id.nmbzLayout);
         holder.fwbzLayout = (LinearLayout) row.findViewById(R.id.fwbzLayout);
         holder.sxLayout = (LinearLayout) row.findViewById(R.id.sxLayout);
         holder.baZhaiNmText = (TextView) row.findViewById(R.id.baZhaiNM);
         holder.baZhaiFwText = (TextView) row.findViewById(R.id.baZhaiFW);
         holder.yunText = (TextView) row.findViewById(R.id.YunXing);
         holder.shanText = (TextView) row.findViewById(R.id.ShangXing);
         holder.xiangText = (TextView) row.findViewById(R.id.XiangXing);
         holder.yearText = (TextView) row.findViewById(R.id.YearXing);
         holder.monthText = (TextView) row.findViewById(R.id.MonthXing);
         holder.dayText = (TextView) row.findViewById(R.id.DayXing);
         holder.hourText = (TextView) row.findViewById(R.id.HourXing);
         holder.minuteText = (TextView) row.findViewById(R.id.MinuteXing);
         holder.nmText = (TextView) row.findViewById(R.id.xingNM);
         holder.rz1Text = (TextView) row.findViewById(R.id.xingRZ1);
         holder.rz2Text = (TextView) row.findViewById(R.id.xingRZ2);
         row.setTag(holder);
         // On inflate, all eight readme labels are shown or hidden here; on reuse only the two ba
         // zhai readme labels are set again.
         if (showReadme) {
            ((TextView) row.findViewById(R.id.YearReadme)).setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.MonthReadme)).setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.NMReadme)).setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.DayReadme)).setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.MinuteReadme)).setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.HourReadme)).setVisibility(View.VISIBLE);
            // The cell showing stars[4] hides its ba zhai readme labels with INVISIBLE, so they
            // still take up their space.
            if (this.displayOrder[position] != 4) {
               ((TextView) row.findViewById(R.id.nmbazhaiReadme)).setVisibility(View.VISIBLE);
               ((TextView) row.findViewById(R.id.fwbazhaiReadme)).setVisibility(View.VISIBLE);
            } else {
               ((TextView) row.findViewById(R.id.nmbazhaiReadme)).setVisibility(View.INVISIBLE);
               ((TextView) row.findViewById(R.id.fwbazhaiReadme)).setVisibility(View.INVISIBLE);
            }
         } else {
            ((TextView) row.findViewById(R.id.YearReadme)).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.MonthReadme)).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.NMReadme)).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.DayReadme)).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.MinuteReadme)).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.HourReadme)).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.nmbazhaiReadme)).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.fwbazhaiReadme)).setVisibility(View.GONE);
         }
      } else {
         holder = (StarRowHolder) row.getTag();
         // When showReadme is false every readme label was set GONE on inflate, so a reused row
         // needs no change.
         if (showReadme) {
            int bz = this.displayOrder[position] != 4 ? View.VISIBLE : View.INVISIBLE;
            row.findViewById(R.id.nmbazhaiReadme).setVisibility(bz);
            row.findViewById(R.id.fwbazhaiReadme).setVisibility(bz);
         }
      }

      // For position 0 this reads stars[3].
      GongPosition starRow = this.stars[this.displayOrder[position]];
      holder.yunText.setText(AppState.daXieNames[starRow.yunStar]);
      // daxieSx picks daXieNames for the shan and xiang stars; the yun star always uses
      // daXieNames.
      if (Ms.displaySettings.daxieSx) {
         holder.shanText.setText(AppState.daXieNames[starRow.shanStar]);
         holder.xiangText.setText(AppState.daXieNames[starRow.xiangStar]);
      } else {
         holder.shanText.setText(AppState.xiaoXieNames[starRow.shanStar]);
         holder.xiangText.setText(AppState.xiaoXieNames[starRow.xiangStar]);
      }

      holder.yearText.setText(AppState.xiaoXieNames[starRow.yearStar]);
      holder.monthText.setText(AppState.xiaoXieNames[starRow.monthStar]);
      holder.dayText.setText(AppState.xiaoXieNames[starRow.dayStar]);
      holder.hourText.setText(AppState.xiaoXieNames[starRow.hourStar]);
      // The minute star is the only one named from ymdhmNames.
      holder.minuteText.setText(AppState.ymdhmNames[starRow.minuteStar]);
      holder.nmText.setText(AppState.xiaoXieNames[starRow.nmStar]);
      holder.rz1Text.setText(AppState.xiaoXieNames[starRow.rz1Star]);
      holder.rz2Text.setText(AppState.xiaoXieNames[starRow.rz2Star]);
      // The cell for stars[4] shows the txtSpace2 string instead of a ba zhai name, and its text
      // color is left as it was.
      if (Ms.displaySettings.showBaZhai) {
         holder.nmbzLayout.setVisibility(View.VISIBLE);
         if (this.displayOrder[position] != 4) {
            holder.baZhaiNmText.setTextColor(AppState.palaceColors[starRow.nmBaZhai]);
            holder.baZhaiNmText.setText(AppState.baZhaiStarNames[starRow.nmBaZhai]);
         } else {
            holder.baZhaiNmText.setText(this.resources.getString(R.string.txtSpace2));
         }
      } else {
         holder.nmbzLayout.setVisibility(View.GONE);
      }

      // A fuWei of -1 hides the fw ba zhai row.
      if (Ms.qiPanChart.input.fuWei != -1) {
         holder.fwbzLayout.setVisibility(View.VISIBLE);
         if (this.displayOrder[position] != 4) {
            holder.baZhaiFwText.setTextColor(AppState.palaceColors[starRow.fwBaZhai]);
            holder.baZhaiFwText.setText(AppState.baZhaiStarNames[starRow.fwBaZhai]);
         } else {
            holder.baZhaiFwText.setText(this.resources.getString(R.string.txtSpace2));
         }
      } else {
         holder.fwbzLayout.setVisibility(View.GONE);
      }

      // These are replaced below if no flag is VISIBLE.
      holder.yearText.setVisibility(this.visibilityFlags[0]);
      holder.monthText.setVisibility(this.visibilityFlags[1]);
      holder.dayText.setVisibility(this.visibilityFlags[2]);
      holder.hourText.setVisibility(this.visibilityFlags[3]);
      holder.minuteText.setVisibility(this.visibilityFlags[4]);
      holder.nmText.setVisibility(this.visibilityFlags[5]);
      holder.rz1Text.setVisibility(this.visibilityFlags[6]);
      holder.rz2Text.setVisibility(this.visibilityFlags[7]);
      // starOrder[col] is the star shown in labelRow[col]; the loop below compares each one with
      // the wangQi and shengQi stars.
      int[] starOrder = new int[]{starRow.shanStar, starRow.xiangStar, starRow.yearStar, starRow.monthStar,
            starRow.dayStar, starRow.hourStar, starRow.minuteStar, starRow.nmStar, starRow.rz1Star, starRow.rz2Star};
      TextView[] labelRow = new TextView[]{holder.shanText, holder.xiangText, holder.yearText,
            holder.monthText, holder.dayText, holder.hourText, holder.minuteText, holder.nmText, holder.rz1Text,
            holder.rz2Text};

      // yun is not part of the color loop, so its color is reset here for reused rows.
      holder.yunText.setTextColor(this.resources.getColor(R.color.day_txtcolor));

      int col;
      for (col = 0; col < labelRow.length; ++col) {
         // With marks on, the background is cleared first so a reused row loses an old border. A
         // wangQi star is red, except in shan and xiang, which keep the day color and get a border
         // drawable. A shengQi star is blue and any other star uses defaultColor. If one star is
         // both, the wangQi test comes first and wins.
         if (Ms.displaySettings.showBackMark) {
            labelRow[col].setBackgroundColor(0);
            if (starOrder[col] == Ms.qiPanChart.wangQiStar) {
               if (labelRow[col] != holder.shanText
                     && labelRow[col] != holder.xiangText) {
                  labelRow[col].setTextColor(this.redColor);
               } else {
                  labelRow[col].setTextColor(this.resources
                        .getColor(R.color.day_txtcolor));
                  labelRow[col]
                        .setBackgroundResource(R.drawable.rect_wangqi_border);
               }
            } else if (starOrder[col] == Ms.qiPanChart.shengQiStar) {
               labelRow[col].setTextColor(this.blueColor);
            } else {
               labelRow[col].setTextColor(this.defaultColor);
            }
         } else {
            labelRow[col].setTextColor(this.defaultColor);
            labelRow[col].setBackgroundColor(0);
         }
      }

      // Looks for any flag equal to View.VISIBLE.
      boolean found = false;
      for (int i = 0; i < this.visibilityFlags.length; ++i) {
         if (this.visibilityFlags[i] == View.VISIBLE) {
            found = true;
            break;
         }
      }

      // At least one VISIBLE flag draws a border around the labels; otherwise all eight labels
      // become GONE, overriding the flags set above.
      if (found) {
         holder.sxLayout.setBackgroundResource(R.drawable.rect_sx_border);
      } else {
         holder.sxLayout.setBackgroundColor(0);
         holder.yearText.setVisibility(View.GONE);
         holder.monthText.setVisibility(View.GONE);
         holder.dayText.setVisibility(View.GONE);
         holder.hourText.setVisibility(View.GONE);
         holder.minuteText.setVisibility(View.GONE);
         holder.nmText.setVisibility(View.GONE);
         holder.rz1Text.setVisibility(View.GONE);
         holder.rz2Text.setVisibility(View.GONE);
      }

      // The year, month, day, hour and minute labels get -2 as the last argument; the others get
      // 0.
      FontSettings.applyFont(holder.baZhaiFwText, 0, 0);
      FontSettings.applyFont(holder.baZhaiNmText, 0, 0);
      FontSettings.applyFont(holder.yunText, 0, 0);
      FontSettings.applyFont(holder.shanText, 0, 0);
      FontSettings.applyFont(holder.xiangText, 0, 0);
      FontSettings.applyFont(holder.yearText, 0, -2);
      FontSettings.applyFont(holder.monthText, 0, -2);
      FontSettings.applyFont(holder.dayText, 0, -2);
      FontSettings.applyFont(holder.hourText, 0, -2);
      FontSettings.applyFont(holder.minuteText, 0, -2);
      FontSettings.applyFont(holder.nmText, 0, 0);
      FontSettings.applyFont(holder.rz1Text, 0, 0);
      FontSettings.applyFont(holder.rz2Text, 0, 0);
      return row;
   }
}
