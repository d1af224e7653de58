/*
 * Completes one consume started by InAppPlay.consume and reports the purchase on success or null
 * on failure. It then starts the next queued item.
 */
package com.lanrano.inapp;

import com.playbilling3.BillingResult;
import com.playbilling3.OnConsumeFinishedListener;

final class InAppPlay$5 implements OnConsumeFinishedListener {
	final PendingConsume purchase;
	final InAppPlay inAppPlay;

	InAppPlay$5(InAppPlay inAppPlay, PendingConsume purchase)
	{
		this.inAppPlay = inAppPlay;
		this.purchase = purchase;
	}

	@Override
	public final void onConsumeFinished(BillingResult result)
	{
		// The flag must be cleared before consume(next) runs, or consume() would just queue the
		// item again.
		inAppPlay.purchaseInProgress = false;
		if (result.isSuccess())
			inAppPlay.listener.onPurchase(purchase.info);
		else
			inAppPlay.listener.onPurchase((PurchaseInfo)null);
		// Go on with a purchase that waited while this one was consumed
		if ((inAppPlay.pendingPurchases != null) && (inAppPlay.pendingPurchases.size() > 0))
		{
			// Removing the last element means the most recently queued item goes next.
			PendingConsume next = (PendingConsume)inAppPlay.pendingPurchases.remove(inAppPlay.pendingPurchases.size() - 1);
			inAppPlay.consume(next);
		}
	}
}
