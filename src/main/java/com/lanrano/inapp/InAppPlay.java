/*
 * Implements InAppProvider on top of a BillingHelper. init binds the billing service and reports
 * setup, loadProducts queries sku details, purchase launches the buy intent, and restorePurchases
 * queries owned items. Consumables go through consume(), which runs one consume at a time and
 * queues the rest until InAppPlay$5 finishes. The activity must forward handleActivityResult so
 * the helper receives the buy intent's result.
 */
package com.lanrano.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.playbilling3.BillingHelper;
import com.playbilling3.BillingHelper$1;
import com.playbilling3.BillingHelper$3;
import com.playbilling3.BillingResult;
import com.playbilling3.Inventory;
import com.playbilling3.OnPurchaseFinishedListener;
import com.playbilling3.OnQueryFinishedListener;
import com.playbilling3.OnSetupFinishedListener;
import com.playbilling3.Purchase;
import com.playbilling3.SkuDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class InAppPlay extends InAppProvider {
	/**
	 * Null before init and after dispose; consume and handleActivityResult do nothing while it is
	 * null.
	 */
	BillingHelper billingHelper = null;
	/**
	 * Set from the start of a consume until InAppPlay$5 clears it; while it is set, consume()
	 * queues instead of starting.
	 */
	boolean purchaseInProgress = false;
	ArrayList pendingPurchases = null;

	// Consumes one purchase at a time; the others wait in pendingPurchases
	void consume(PendingConsume item)
	{
		// If no consume is running and there is no helper, the item is dropped and nothing is
		// reported.
		if (purchaseInProgress)
		{
			if (pendingPurchases == null)
				pendingPurchases = new ArrayList();
			pendingPurchases.add(item);
		}
		else if (billingHelper != null)
		{
			purchaseInProgress = true;
			BillingHelper helper = billingHelper;
			Purchase purchase = item.purchase;
			InAppPlay$5 callback = new InAppPlay$5(this, item);
			helper.checkNotDisposed();
			helper.checkSetupDone("consume");
			List list = new ArrayList();
			list.add(purchase);
			// new Handler() needs a Looper on the calling thread, so consume() must be called from
			// such a thread.
			Handler handler = new Handler();
			helper.flagStartAsync("consume");
			new Thread(new BillingHelper$3(helper, list, callback, handler)).start();
		}
	}

	void restorePurchases(String sku, ArrayList skus, boolean ownedOnly)
	{
		// init must have run, because billingHelper is used without a null check.
		billingHelper.queryInventoryAsync(false, null, null, new InAppPlay$4(this, sku, skus, ownedOnly));
	}

	@Override
	public final void dispose()
	{
		if (billingHelper != null)
		{
			BillingHelper helper = billingHelper;
			helper.logDebug("Disposing.");
			// Unbinding happens only when both context and service are set, and every helper
			// reference is cleared afterwards.
			helper.setupDone = false;
			if (helper.serviceConnection != null)
			{
				helper.logDebug("Unbinding from service.");
				if ((helper.context != null) && (helper.service != null))
					helper.context.unbindService(helper.serviceConnection);
			}
			helper.disposed = true;
			helper.context = null;
			helper.serviceConnection = null;
			helper.service = null;
			helper.purchaseListener = null;

			// Resetting the queue and the busy flag lets a later init start consuming from a clean
			// state.
			billingHelper = null;
			purchaseInProgress = false;
			pendingPurchases = null;
		}
	}

	@Override
	public final void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (billingHelper != null)
			billingHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void purchase(Activity activity, Product request)
	{
		BillingHelper helper = billingHelper;
		String sku = request.sku;

		String type = null;
		// Type 3 is bought as a subscription and every other type as an in-app item. Type 2 items
		// are consumed right after a successful purchase.
		if (request.type == 3)
			type = "subs";
		else
			type = "inapp";

		Product purchaseRequest = request;

		OnPurchaseFinishedListener callback = new OnPurchaseFinishedListener()
		{
			@Override
			public final void onPurchaseFinished(BillingResult result, Purchase info)
			{
				if (result.isSuccess())
				{
					// The third argument is 1 for a fresh purchase, while restored purchases in
					// InAppPlay$4 use 2.
					PurchaseInfo product = new PurchaseInfo(info.orderId, info.sku, 1, new Date(info.purchaseTime));

					if (purchaseRequest.type == 2)
						consume(new PendingConsume(product, info));
					else
						listener.onPurchase(product);
				}
				else if (result.response == 7)
				{
					// Already owned: look the item up in the inventory instead
					if (purchaseRequest.type == 2)
					{
						// For a consumable, the owned copy is found through the consumable list
						// with ownedOnly set and is then consumed. Other types are looked up by
						// their sku and reported as they are.
						ArrayList consumableSkus = new ArrayList(1);
						consumableSkus.add(purchaseRequest.sku);
						restorePurchases(null, consumableSkus, true);
					}
					else
						restorePurchases(purchaseRequest.sku, null, false);
				}
				else
					listener.onPurchase((PurchaseInfo)null);
			}
		};

		helper.checkNotDisposed();
		helper.checkSetupDone("launchPurchaseFlow");
		helper.flagStartAsync("launchPurchaseFlow");

		// Each early exit calls flagEndAsync before the callback, so the flagStartAsync above is
		// always paired with an end.
		if (type.equals("subs") && !helper.subscriptionsSupported)
		{
			BillingResult result = new BillingResult(-1009, "Subscriptions are not available.");
			helper.flagEndAsync();
			callback.onPurchaseFinished(result, null);
		}
		else
		{
			try
			{
				helper.logDebug("Constructing buy intent for " + sku + ", item type: " + type);
				Bundle bundle = helper.service.getBuyIntent(3, helper.context.getPackageName(), sku, type, null);
				int response = helper.getResponseCode(bundle);
				// Any response other than 0 goes to the callback as the failure result, and
				// nothing is launched.
				if (response != 0)
				{
					helper.logError("Unable to buy item, Error response: " + BillingHelper.describeResponse(response));
					helper.flagEndAsync();
					callback.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
				}
				else
				{
					PendingIntent pendingIntent = (PendingIntent)bundle.getParcelable("BUY_INTENT");
					helper.logDebug("Launching buy intent for " + sku + ". Request code: 294637654");
					// The request code, listener and item type are stored before launching,
					// because the result comes back later through handleActivityResult.
					helper.requestCode = 294637654;
					helper.purchaseListener = callback;
					helper.purchasingItemType = type;
					activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 294637654, new Intent(), 0, 0, 0);
				}
			}
			catch (final IntentSender.SendIntentException e)
			{
				helper.logError("SendIntentException while launching purchase flow for sku " + sku);
				e.printStackTrace();
				helper.flagEndAsync();
				callback.onPurchaseFinished(new BillingResult(-1004, "Failed to send intent."), null);
			}
			catch (final RemoteException e)
			{
				helper.logError("RemoteException while launching purchase flow for sku " + sku);
				e.printStackTrace();
				helper.flagEndAsync();
				callback.onPurchaseFinished(new BillingResult(-1001, "Remote exception while starting purchase flow"), null);
			}
		}
	}

	@Override
	protected final void init(Context context, String key)
	{
		billingHelper = new BillingHelper(context, key);
		BillingHelper helper = billingHelper;
		OnSetupFinishedListener callback = new OnSetupFinishedListener()
		{
			@Override
			public final void onSetupFinished(BillingResult result)
			{
				InAppListener setupListener = listener;
				boolean success = result.isSuccess();
				billingHelper.checkNotDisposed();
				setupListener.onSetupFinished(success);
			}
		};

		helper.checkNotDisposed();
		if (helper.setupDone)
			throw new IllegalStateException("IAB helper is already set up.");
		helper.logDebug("Starting in-app billing setup.");
		helper.serviceConnection = new BillingHelper$1(helper, callback);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// If no service answers the bind intent, setup fails at once with response 3 instead of
		// binding.
		List<ResolveInfo> services = helper.context.getPackageManager().queryIntentServices(intent, 0);
		if ((services != null) && !services.isEmpty())
			helper.context.bindService(intent, helper.serviceConnection, 1);
		else
			callback.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
	}

	@Override
	public final void loadProducts(ArrayList purchases)
	{
		// Skus are split by type: type 3 goes into subsIds and the rest into skuIds. A list stays
		// null when no product of that type is requested.
		ArrayList subsIds = null;
		ArrayList skuIds = null;

		ArrayList items = purchases;
		Iterator i = items.iterator();
		while (i.hasNext())
		{
			ProductId owned = (ProductId)i.next();
			if (owned.type == 3)
			{
				if (subsIds == null)
					subsIds = new ArrayList();
				subsIds.add(owned.sku);
			}
			else
			{
				if (skuIds == null)
					skuIds = new ArrayList();
				skuIds.add(owned.sku);
			}
		}

		billingHelper.queryInventoryAsync(true, skuIds, subsIds, new OnQueryFinishedListener()
		{
			final Object placeholder = null;

			@Override
			public final void onQueryFinished(BillingResult result, Inventory inventory)
			{
				if (result.isSuccess())
				{
					ArrayList details = new ArrayList();

					// Details follow the order of the requested list, and skus missing from the
					// inventory are left out: requesting [a, b] when only b is known yields one
					// Product.
					ArrayList items = purchases;
					Iterator i = items.iterator();
					while (i.hasNext())
					{
						ProductId owned = (ProductId)i.next();
						String sku = owned.sku;

						SkuDetails inventoryDetails = (SkuDetails)inventory.skuMap.get(sku);
						if (inventoryDetails != null)
						{
							Product purchaseDetails = new Product(owned.type, owned.sku, inventoryDetails.price, inventoryDetails.title, inventoryDetails.description);
							details.add(purchaseDetails);
						}
					}

					listener.onProductsLoaded(details);
				}
				else
					listener.onProductsLoaded((ArrayList)null);
			}
		});
	}
}
