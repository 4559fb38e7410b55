/*
 * Reports device memory in bytes: the total from the first line of /proc/meminfo, and the
 * available amount from ActivityManager.
 */
package apps.fastcharger.batterysaver.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory Util
 * 
 */
public final class MemoryUtil {
	public static long getTotalMemory() {
		String path = "/proc/meminfo";
		String line = null;
		long n = 0;
		try
		{
			FileReader fileReader = new FileReader(path);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			line = bufferedReader.readLine();
			String[] ar = line.split("\\s+");
			for (String num : ar) {
				Log.i(line, num + "\t");
			}
			// The first line has the form MemTotal: value kB, so token 1 is in kilobytes; 2048 kB
			// gives 2097152 bytes. An IOException leaves the result at 0.
			n = Long.valueOf(ar[1]).longValue() * 1024;    // totalMemorySize.
			bufferedReader.close();
		} catch (IOException e) {
		}
		return n;
	}

	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}
}
