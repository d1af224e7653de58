// Stand-in for Play Billing's SkuDetails (the older product details; the code only casts to it).
package com.android.billingclient.api;

public class SkuDetails {
}
