// Stand-in for Google Play Billing's Purchase. The stand-in never completes a purchase, so none is made.
package com.android.billingclient.api;

/**
 * Has no members, unlike the library's Purchase.
 */
public class Purchase {
}
