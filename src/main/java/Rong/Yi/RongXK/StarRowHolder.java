/*
 * Holds references to the views of one grid cell, so that DaGuaGridAdapter can reuse a cell
 * without looking its views up again. It does no work of its own; the adapter fills and reads
 * these fields.
 */
package Rong.Yi.RongXK;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 九宫格一格（xkgong）的各视图，DaGuaGridAdapter 复用格子时取回。
 */
final class StarRowHolder {
	/**
	 * The adapter that owns this holder. It is set once in the constructor.
	 */
	final DaGuaGridAdapter host;
	LinearLayout nmbzLayout;
	LinearLayout fwbzLayout;
	LinearLayout sxLayout;
	TextView baZhaiNmText;
	TextView baZhaiFwText;
	TextView yunText;
	TextView shanText;
	TextView xiangText;
	TextView yearText;
	TextView monthText;
	TextView dayText;
	TextView hourText;
	TextView minuteText;
	TextView nmText;
	TextView rz1Text;
	TextView rz2Text;

	StarRowHolder(DaGuaGridAdapter host) {
		this.host = host;
	}
}
