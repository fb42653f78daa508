/*
 * Stand-in for the evvavio SDK's pay result.
 */
package com.evvavio.sdk;

public class YHPayResult {
}
