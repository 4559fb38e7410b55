/*
 * Holds a version as four integers (major, minor, revision, build), parsed from dotted text or set
 * directly, and orders versions part by part. Missing or non-numeric parts stay 0.
 */
package jp.pridatra.ilibrary.utils;

public class GVersionName implements Comparable<GVersionName> {

	public static final int MAJOR = 0;
	public static final int MINOR = 1;
	public static final int REVISION = 2;
	public static final int BUILD = 3;

	int[] versions = new int[4];

	public GVersionName() {
		this.clear();
	}

	public GVersionName(String versionName) {
		this.setVersion(versionName);
	}

	/**
	 * バージョンの情報をクリア
	 */
	private void clear() {
		for (int i = 0; i < versions.length; i++) {
			versions[i] = 0;
		}
	}

	/**
	 * バージョン情報を設定
	 * 
	 * @param version
	 *            "1.0.3472.0"のようにピリオドで区切って設定する
	 */
	public void setVersion(String version) {
		this.clear();
		// The limit 4 keeps the index in range: "1.2.3.4.5" splits into 1, 2, 3 and "4.5", and
		// that last part fails to parse and stays 0.
		String[] strings = version.split("\\.", 4);
		for (int i = 0; i < strings.length; i++) {
			try {
				versions[i] = Integer.parseInt(strings[i]);
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * バージョン情報を設定
	 */
	public void setVersion(int major, int minor, int revision, int build) {
		versions[0] = major;
		versions[1] = minor;
		versions[2] = revision;
		versions[3] = build;
	}

	/**
	 * バージョン情報を設定
	 */
	public void setVersion(int major, int minor, int revision) {
		this.setVersion(major, minor, revision, 0);
	}

	/**
	 * バージョンのテキストを取得する
	 * 
	 * @param length
	 *            取得する桁数
	 */
	public String getVersionName(int length) {
		if (length <= 0) {
			// 取得する桁数が0以下の場合は例外を発生させる
			throw new IllegalArgumentException();
		}
		// Lengths above 4 are cut to 4.
		length = Math.min(length, versions.length);
		StringBuilder strb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Parts are joined with no separator, so 1.0.3472.0 with length 2 gives "10" and
			// toString gives "1034720".
			strb.append(versions[i]);
		}
		return strb.toString();
	}

	/**
	 * Majorバージョンを取得
	 */
	public int getMajor() {
		return versions[MAJOR];
	}

	/**
	 * Minorバージョンを取得
	 */
	public int getMinor() {
		return versions[MINOR];
	}

	/**
	 * リビジョンを取得
	 */
	public int getRevision() {
		return versions[REVISION];
	}

	/**
	 * ビルドバージョンを取得
	 */
	public int getBuild() {
		return versions[BUILD];
	}

	/**
	 * バージョンの文字列を取得（4桁まで取得）
	 */
	@Override
	public String toString() {
		return getVersionName(versions.length);
	}

	@Override
	public int compareTo(GVersionName another) {
		int result = 0;
		for (int i = 0; i < versions.length; i++) {
			if ((result = (versions[i] - another.versions[i])) != 0) {
				break;
			}
		}
		return result;
	}

}
