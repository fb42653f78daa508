/*
 * Writes timestamped text logs in two ways. The static helpers open, append to and close the file
 * at a path on each call. open instead creates a single instance whose FileWriter, kept in static
 * fields, serves the instance writeLog methods until close. Every write swallows its exceptions,
 * and the static helpers report failure only through their boolean result.
 */
package com.beldelin.smsy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {

	static FileWriter fw;
	private static SimpleDateFormat df;
	public static LogWriter mLogWriter = null;
	private static String mPath = null;
	private static Writer mWriter = null;

	private LogWriter(String path) {
		mPath = path;
		mWriter = null;
		fw = null;
	}

	/**
	 * Only the first call creates the instance and file, and later calls ignore their path and
	 * append arguments. If the FileWriter cannot open, the instance is still returned with fw
	 * null. writeLog2 keeps using this first path.
	 */
	public static LogWriter open(String path, boolean append) {
		if (mLogWriter == null) {
			mLogWriter = new LogWriter(path);
			try {
				fw = new FileWriter(mPath, append);
				df = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
			} catch (Throwable e) {
			}
		}
		return mLogWriter;
	}

	/**
	 * With bDelete, an existing file is deleted and then recreated by the append-mode stream, so
	 * it ends up holding only these bytes; otherwise the bytes are appended.
	 */
	public static boolean writeBytes(String path, byte[] bytes, int len,
			boolean bDelete) {
		try {
			File file = new File(path);
			if (file.exists()) {
				if (bDelete) {
					file.delete();
				}
			} else {
				file.createNewFile();
			}
			FileOutputStream fs = new FileOutputStream(path, true);
			try {
				fs.write(bytes, 0, len);
				fs.flush();
			} finally {
				fs.close();
			}
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	/**
	 * Date counts months from 0 and years from 1900, hence the +1 and +1900. Fields are not
	 * zero-padded, so minute 7 prints as 7. Header and message are two separate file opens, and
	 * the result is always true.
	 */
	public static boolean writeLog(String path, String s) {
		Date date = new Date();
		int year = date.getYear() + 1900;
		int month = date.getMonth() + 1;
		int day = date.getDate();
		int hour = date.getHours();
		int min = date.getMinutes();
		int sec = date.getSeconds();
		String log_string = String.format("\r\n[%d-%d-%d %d:%d:%d] ", year,
				month, day, hour, min, sec);
		writeTxt(path, log_string);
		writeTxt(path, s);
		return true;
	}
	public static boolean writeLog2(String s) {
		Date date = new Date();
		int year = date.getYear() + 1900;
		int month = date.getMonth() + 1;
		int day = date.getDate();
		int hour = date.getHours();
		int min = date.getMinutes();
		int sec = date.getSeconds();
		String log_string = String.format("\r\n[%d-%d-%d %d:%d:%d] ", year,
				month, day, hour, min, sec);
		writeTxt(mPath, log_string);
		writeTxt(mPath, s);
		return true;
	}

	public static boolean writeTxt(String path, String s) {
		if (s != null) {
			byte[] bb = s.getBytes();
			return writeBytes(path, bb, bb.length, false);
		}
		return false;
	}

	/** **********类成员函数************** */

	public void close() {
		try {
			fw.close();
			fw = null;
		} catch (Throwable e) {

		}
	}

	/**
	 * Prefixes the message with the class's simple name and flushes, so each entry reaches the
	 * file at once.
	 */
	public void writeLog(Class classtype, String s) {
		try {
			Date date = new Date();
			int year = date.getYear() + 1900;
			int month = date.getMonth() + 1;
			int day = date.getDate();
			int hour = date.getHours();
			int min = date.getMinutes();
			int sec = date.getSeconds();

			String log_string = String.format("\r\n[%d-%d-%d %d:%d:%d] ", year,
					month, day, hour, min, sec);
			writeTxt(log_string);
			writeTxt(classtype.getSimpleName() + " ");
			writeTxt(s);
			fw.flush();
		} catch (Throwable e) {

		}
	}

	/**
	 * Uses the zero-padded df pattern and puts the newline after the message rather than before
	 * the header.
	 */
	public void writeLog(String s) {
		try {
			String log_string = df.format(new Date());
			writeTxt(log_string);
			writeTxt(s);
			writeTxt("\n");
			fw.flush();
		} catch (Throwable e) {

		}
	}

	/**
	 * Append errors are dropped so that a write never throws to the caller.
	 */
	void writeTxt(String s) {
		try {
			fw.append(s);
		} catch (Throwable e) {

		}
	}
}
