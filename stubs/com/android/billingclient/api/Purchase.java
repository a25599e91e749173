/*
 * Stand-in for Google Play Billing's Purchase (a billing service, not rebuilt here): the type only,
 * as this app names it and never reads one.
 */
package com.android.billingclient.api;

public class Purchase {
}
