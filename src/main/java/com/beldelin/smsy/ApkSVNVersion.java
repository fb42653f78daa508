package com.beldelin.smsy;

/**
 * Build stamp of this APK, read by GetAppVer and GetAppVerDT.
 */
public class ApkSVNVersion {
	/**
	 * Tests compare GetAppVer and GetAppVerDT with these constants, so a change here needs no
	 * change in the tests.
	 */
	public static final int APK_SVN_VERSION = 1;
	public static final String APK_SVN_VERSION_DT = "2026-08-01 00:00:00";
}
