/*
 * Filters a stream of driver location readings and passes selected ones to
 * WilddogController.updriverLocation. State persists across calls: the last uploaded point, the
 * previous reading and a jump counter. A reading is uploaded in three cases: when it is the first
 * one, when it is far enough from the last upload without jumping, or after a large jump has
 * repeated up to the fifth reading. The returned text is non-empty only for the first upload and
 * for the fifth-jump upload; clearlocationdata starts the stream over.
 */
package com.vellalor.knight.tools;

import com.vellalor.knight.geomap.GeoMapUtil;

public class UpDriverLocOnWilddog {

	private String TAG = "UpDriverLocOnWilddog";
	private double lastLatitudeUpdate = 0;
	private double lastLongitudeUpdate = 0;
	private double preLatitudeUpdate = 0;
	private double preLongitudeUpdate = 0;
	/**
	 * Counts consecutive readings that lie more than 200*count from the last upload. It starts at
	 * 1 and goes back to 1 after a normal upload or a short move. The fifth-jump upload leaves it
	 * at 6.
	 */
	private int count = 1;

	/**
	 * Zeroing lastLatitudeUpdate sends the next updateLocation call into the first-reading branch,
	 * which uploads at once.
	 */
	public void clearlocationdata() {
		lastLatitudeUpdate = 0;
		lastLongitudeUpdate = 0;
		preLatitudeUpdate = 0;
		preLongitudeUpdate = 0;
		count = 1;
	}

	public String updateLocation(String wilddogurl, double curLatitude, double curLongitude, String knight_id) {
		String writemess = "";
		LogUtil.showELog(TAG, "updateLocation>>>当前坐标 lat" + curLatitude + ", lng" + curLongitude);
		// A zero latitude or longitude counts as having no fix: nothing is stored or uploaded, and
		// an empty string is returned.
		if (curLatitude != 0 && curLongitude != 0) {
			int minDistance = 20;
			try {
				if (lastLatitudeUpdate != 0 && lastLongitudeUpdate != 0) {
					double lastDistance = GeoMapUtil.getDaistance(lastLatitudeUpdate, lastLongitudeUpdate, curLatitude, curLongitude);
					double preDistance = GeoMapUtil.getDaistance(preLatitudeUpdate, preLongitudeUpdate, curLatitude, curLongitude);
					// A reading identical to the last upload is skipped and count is left
					// unchanged.
					if(lastLatitudeUpdate!=curLatitude||lastLongitudeUpdate!=curLongitude) {
						// preDistance is the step from the previous reading. A step of 200 or more is
						// dropped, but it still becomes the previous reading below.
						if (preDistance<200){
					if (lastDistance < minDistance) {//距上次上传点不足20米，不更新
						count = 1;
						LogUtil.showELog(TAG, "更新位置>>>小于20米不更新 lat" + curLatitude + ", lng" + curLongitude);
					} else if (lastDistance > 200 * count && count < 6) {//距离跳变过大，连续5次后才更新
						if (count == 5) {
							lastLatitudeUpdate = curLatitude;
							lastLongitudeUpdate = curLongitude;
							LogUtil.showELog(TAG, "更新位置 连续5次未更新坐标>>>当前坐标 lat" + curLatitude + ", lng" + curLongitude);
							WilddogController.getInstance().updriverLocation(wilddogurl, knight_id, curLatitude, curLongitude);
							writemess = " 当前坐标 lat" + curLatitude + ", lng" + curLongitude+"\n";
							addoflineDisconnect(knight_id, curLatitude, curLongitude);
						}
						count++;
					} else {//其余情况直接更新坐标
						LogUtil.showELog(TAG, "更新位置>>>大于20米小于200米 lat" + curLatitude + ", lng" + curLongitude);
						count = 1;
						lastLatitudeUpdate = curLatitude;
						lastLongitudeUpdate = curLongitude;
						WilddogController.getInstance().updriverLocation(wilddogurl, knight_id, curLatitude, curLongitude);
						addoflineDisconnect(knight_id, curLatitude, curLongitude);
					}
						}
					}
				} else {
					lastLatitudeUpdate = curLatitude;
					lastLongitudeUpdate = curLongitude;
					preLatitudeUpdate = curLatitude;
					preLongitudeUpdate = curLongitude;
					WilddogController.getInstance().updriverLocation(wilddogurl, knight_id, curLatitude, curLongitude);
					writemess = " first 当前坐标 lat" + curLatitude + ", lng" + curLongitude+"\n" ;
					count = 1;
					addoflineDisconnect(knight_id, curLatitude, curLongitude);
				}
				// This runs after every branch that did not throw, dropped readings included, so
				// preDistance always measures from the immediately preceding reading.
				preLatitudeUpdate = curLatitude;
				preLongitudeUpdate = curLongitude;
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the point is still sent once, but the stored last and previous points
				// are not set here.
				try {
					WilddogController.getInstance().updriverLocation(wilddogurl, knight_id, curLatitude, curLongitude);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return writemess;
	}

	private void addoflineDisconnect(String knight_id, double curLatitude, double curLongitude) {
	}

}
