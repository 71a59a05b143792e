package com.rentano.pifatong.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentano.pifatong.service.UpdateService;
import com.rentano.pifatong.view.DialogCallUs;

public class UpdateUtil {

	//更新提示框
	public static void showNoticeDialog(final Context mContext,String dialogContent,final String url){

		final DialogCallUs callUsDig = new DialogCallUs(mContext);
		callUsDig.setShowPropertys("版本更新", dialogContent, "立即更新", "以后再说");
		callUsDig.showNegativeBtn(true);
		callUsDig.setCanceledOnTouchOutside(true);//是否可点身外自已
		callUsDig.setCancelable(false);//点返回是否可消失
		callUsDig.setOnPositiveListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 启动下载服务
				Intent intent = new Intent(mContext, UpdateService.class);
				// The download URL reaches UpdateService only through the "downloadUrl" extra, so
				// that key must match on both sides.
				intent.putExtra("downloadUrl", url);
				mContext.startService(intent);
				callUsDig.dismiss();
			}
		});

		callUsDig.setOnNegativeListener(new View.OnClickListener() {
			public void onClick(View v) {
				callUsDig.dismiss();
			}
		});
		callUsDig.show();
	}
	
	/**
	 * 判断是否有新包
	 * @param newVersionName
	 * @param currVersionName
	 * @return
	 */
	public static boolean hasNewApp(String newVersionName,String currVersionName){
		boolean isNewData = false;

		if (newVersionName != null) {
			LogUtil.i("UpdateManager", "newVersionName="+newVersionName);
		}

		if (currVersionName != null) {
			LogUtil.i("UpdateManager", "currVersionName="+currVersionName);
		}

		// The dot-separated parts are compared as integers from the left, a missing part counting
		// as 0. For example, "2.0.0" is newer than "1.10.0". A null, non-numeric or
		// out-of-int-range part is caught here, and the method returns false.
		try {
			if (newVersionName != null && currVersionName != null) {
				String[] newParts = newVersionName.split("\\.");
				String[] currParts = currVersionName.split("\\.");
				for (int i = 0; i < Math.max(newParts.length, currParts.length); i++) {
					int newVersion = i < newParts.length ? Integer.valueOf(newParts[i]) : 0;
					int currVersion = i < currParts.length ? Integer.valueOf(currParts[i]) : 0;
					if (newVersion != currVersion) {
						isNewData = newVersion > currVersion;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isNewData;
	}
}
