/*
 * Stand-in for the evvavio SDK's init result.
 */
package com.evvavio.sdk;

public class InitResult {
}
