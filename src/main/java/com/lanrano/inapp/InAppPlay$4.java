/*
 * Handles the inventory query started by restorePurchases. Each owned purchase that matches sku,
 * or every purchase when sku is null, is reported to the listener. Consumable items are passed to
 * consume() instead of being reported. If nothing is reported or consumed, including when the
 * query fails, the listener gets a single null.
 */
package com.lanrano.inapp;

import com.playbilling3.BillingResult;
import com.playbilling3.Inventory;
import com.playbilling3.OnQueryFinishedListener;
import com.playbilling3.Purchase;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

final class InAppPlay$4 implements OnQueryFinishedListener {
	final String sku;
	final ArrayList skus;
	final boolean ownedOnly;
	final InAppPlay inAppPlay;

	InAppPlay$4(InAppPlay inAppPlay, String sku, ArrayList skus, boolean ownedOnly)
	{
		this.inAppPlay = inAppPlay;
		this.sku = sku;
		this.skus = skus;
		this.ownedOnly = ownedOnly;
	}

	@Override
	public final void onQueryFinished(BillingResult result, Inventory inventory)
	{
		boolean found = false;

		if (result.isSuccess())
		{
			ArrayList items = new ArrayList(inventory.purchaseMap.values());
			Iterator i = items.iterator();
			while (i.hasNext())
			{
				Purchase itemInfo = (Purchase)i.next();
				if ((sku == null) || sku.equals(itemInfo.sku))
				{
					boolean consumable = false;
					// Only in-app items whose sku appears in skus are consumable. With ownedOnly
					// set, other in-app items are skipped, though subscriptions still pass: with
					// skus = [gems], an in-app purchase of coins is skipped.
					if ((skus != null) && itemInfo.itemType.equals("inapp"))
					{
						for (Object s : skus)
						{
							if (itemInfo.sku.equals(s))
							{
								consumable = true;
								break;
							}
						}
						if (!consumable && ownedOnly)
							continue;
					}

					found = true;

					PurchaseInfo product = new PurchaseInfo(itemInfo.orderId, itemInfo.sku, 2, new Date(itemInfo.purchaseTime));
					if (consumable)
					{
						PendingConsume purchase = new PendingConsume(product, itemInfo);
						inAppPlay.consume(purchase);
					}
					else
						inAppPlay.listener.onPurchase(product);
				}
			}
		}

		if (!found)
			inAppPlay.listener.onPurchase((PurchaseInfo)null);
	}
}
