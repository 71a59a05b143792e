/*
 * Shows a long or short Android toast, doing nothing for a null context and printing, not
 * rethrowing, any exception raised while making or showing it.
 */
package com.rentano.pifatong.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showLong(Context mCnt, String info) {
		if (mCnt != null) {//防止context为null
			try {
				Toast.makeText(mCnt, info, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}    
		}
	}

	public static void showShort(Context mCnt, String info) {
		if (mCnt != null) {//防止context为null
			try {
				Toast.makeText(mCnt, info, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
