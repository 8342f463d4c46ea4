/*
 * Static helpers for hit tests, connectivity checks, random numbers, angle conversion and a
 * millisecond clock.
 */
package net.galbetro.mylib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.util.Random;

public class Utility {
	private static final Random rand = new Random();

	// 矩形{左, 上, 右, 下}の中にあるか
	public static boolean checkInBound(float x, float y, float[] r) {
		// Points on an edge count as inside.
		return x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3];
	}

	// 通信できるネットワークがあるか
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 0以上の乱数
	public static int getRand() {
		// The result is 0..Integer.MAX_VALUE-1, so getRand()%n is always 0..n-1 for a positive n.
		return rand.nextInt(Integer.MAX_VALUE);
	}

	public static float getRad(float deg) {
		return (float)Math.toRadians(deg);
	}

	public static float getDeg(float rad) {
		return (float)Math.toDegrees(rad);
	}

	// 起動からのミリ秒(ロジックのフレームと同じ時計)
	public static long GETTIMEMS() {
		// uptimeMillis does not advance while the device is in deep sleep.
		return SystemClock.uptimeMillis();
	}
}
