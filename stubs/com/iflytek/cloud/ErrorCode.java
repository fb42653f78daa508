/*
 * Stand-in for the iFlytek error codes.
 */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
}
