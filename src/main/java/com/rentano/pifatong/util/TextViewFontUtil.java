package com.rentano.pifatong.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewFontUtil {
	
	/**
	 * 
	 * @param context
	 * @param tv
	 * @param fontSize
	 * @param startIndex
	 * @param endIndex
	 */
	public static void setTextViewSpan(Context context, TextView tv, 
			int fontSize, int startIndex, int endIndex) {
		setTextViewSpan(context, tv, fontSize, startIndex, endIndex, -1);
	}

	/**
	 * 
	 * @param context
	 * @param tv
	 * @param fontSize font size in dip
	 * @param startIndex
	 * @param endIndex
	 * @param color otherwise if -1 means don't set
	 */
	public static void setTextViewSpan(Context context, TextView tv, 
			int fontSize, int startIndex, int endIndex, int color){

		// Spans are applied to the TextView's current text, so callers must set the text first.
		// startIndex and endIndex must lie within that text with start <= end.
		final Spannable spa = new SpannableString(tv.getText());

		int newFontPX = DensityUtil.dip2px(context, fontSize);
		// A result of -1 skips the size span. The color span is still applied.
		if (newFontPX != -1) {
			spa.setSpan(new AbsoluteSizeSpan(newFontPX), startIndex, endIndex, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// -1 means "no color", so 0xFFFFFFFF (opaque white) cannot be applied through this
		// parameter.
		if (color != -1) {
			spa.setSpan(
					new ForegroundColorSpan(color),
					startIndex, endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(spa);
	}


	/**
	 * 数字前加￥;有小数时调整小数部分的文字大小
	 * @param input
	 * @param tv
	 * @param fontSize 数字字号
	 */
	public static void setNumToString(Context context,String _input, TextView tv, int fontSize) {
		// For "12.50" the text is "￥12.50", the dot is at index 3, and the span covers indexes 4
		// to 6 ("50"). Only characters after the first dot are resized.
		String input = "￥"+_input;
		tv.setText(input);
		
		if (input.contains(".")) {
			int start = input.indexOf(".") + 1;
			int end = input.length();
			LogUtil.i("TextViewFont","input = "+input);
			setTextViewSpan(context, tv, fontSize, start, end);
		}
	}

	/**
	 * 数字转成String后显示,有小数时调整小数部分的文字大小
	 * @param input
	 * @param tv
	 * @param fontSize 数字字号
	 */
	public static void setNumToString(Context context,Float input, TextView tv, int fontSize) {
		// A Float always prints with a dot (12.5f → "12.5"), so the fraction is always resized. A
		// null input displays "￥null".
		String input_String = ""+input;
		setNumToString(context,input_String, tv, fontSize);
	}

	/**
	 * 数字转成String后显示,有小数时调整小数部分的文字大小
	 * @param input
	 * @param tv
	 * @param fontSize 数字字号
	 */
	public static void setNumToString(Context context,Double input, TextView tv, int fontSize) {
		String input_String = ""+input;
		setNumToString(context,input_String, tv, fontSize);
	}

	/**
	 * 有小数时调整小数部分的文字大小,不带数字前的￥字符串
	 * @param input
	 * @param tv
	 * @param fontSize 数字字号
	 */
	public static void setNumToString2(Context context,String _input, TextView tv, int fontSize) {
		// _input must be non-null. Unlike setNumToString, indexes are counted without a "￥"
		// prefix.
		tv.setText(_input);
		if (_input.contains(".")) {
			int start = _input.indexOf(".") + 1;
			int end = _input.length();
			setTextViewSpan(context, tv, fontSize, start, end);
		}
	}

	/**
	 *  给textview文本加删除线(中间线或下划线)
	 * @param textView
	 * @param lineStyle 线类型
	 */
	public static void addLineInTextView(TextView textView,int lineStyle) {
		if (textView != null) {
			// setFlags replaces all paint flags instead of adding one, so pass every flag that
			// should stay set.
			textView.getPaint().setFlags(lineStyle);
		}
	} 
}
