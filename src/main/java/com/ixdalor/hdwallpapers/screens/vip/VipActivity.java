/*
 * Subscription screen that offers a weekly and a yearly subscription through IabHelper and keeps
 * the premium flag in KeyStorage. onCreate binds the views, builds the helper and starts setup. If
 * setup succeeds, a purchases-updated receiver is registered and both SKUs are queried.
 * mGotInventoryListener then shows the prices, works out mIsSubscribe and stores it through
 * save(). The subscribe buttons start the purchase flow. Its result comes back through
 * onActivityResult into the helper and then PurchaseFinishListener, which stores premium, reports
 * revenue and closes. mIsNeedClose, taken from the intent, decides whether the screen closes after
 * the first inventory answer or stays open for the user.
 */
package com.ixdalor.hdwallpapers.screens.vip;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdalor.hdwallpapers.App;
import com.ixdalor.hdwallpapers.R;
import com.ixdalor.hdwallpapers.app_repository.KeyStorage;
import com.ixdalor.hdwallpapers.screens.privacy.PrivacyActivity;
import com.ixdalor.hdwallpapers.screens.vip.purchase.IabBroadcastReceiver;
import com.ixdalor.hdwallpapers.screens.vip.purchase.IabHelper;
import com.ixdalor.hdwallpapers.screens.vip.purchase.IabResult;
import com.ixdalor.hdwallpapers.screens.vip.purchase.Inventory;
import com.ixdalor.hdwallpapers.screens.vip.purchase.Purchase;
import com.ixdalor.hdwallpapers.screens.vip.purchase.SkuDetails;
import com.ixdalor.hdwallpapers.utils.YaHelper;
import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.Currency;

import javax.inject.Inject;

public class VipActivity extends AppCompatActivity implements IabBroadcastReceiver.IabBroadcastListener, View.OnClickListener {

    /**
     * Boolean extra that makeIntent writes. When it is missing, onCreate reads it as true.
     */
    private static final String EXTRA_MAIN = "main";
    static final String TAG = "SubscriptionActivity";
    static final String SKU_YEAR = "sub_year";
    static final String SKU_WEEK = "sub_week";

    public static final String EXTRA_TYPE = "type";
    /**
     * Request code for a video screen. onActivityResult only checks the premium flag for it and
     * never passes it to the helper.
     */
    public static final int RC_WATCH_VIDEO = 100;

    private ProgressBar mProgressBar;
    private LinearLayout mScreenMain;

    private TextView mTvWeek;
    private TextView mTvYear;
    private TextView mTvText;
    private TextView mTvPrice;
    private ImageView mIvClose;

    @Inject
    KeyStorage keyStorage;

    public static Intent makeIntent(Activity activity, boolean isMain) {
        final Intent intent = new Intent(activity, VipActivity.class);
        intent.putExtra(EXTRA_MAIN, isMain);
        return intent;
    }

    private IabBroadcastReceiver mBroadcastReceiver;

    public static final int RC_PURCHASE = 10001;
    private IabHelper mHelper;

    private Inventory mInventory;
    /**
     * When true, the screen finishes as soon as the inventory answers, whatever the result, and
     * the back button does nothing.
     */
    private boolean mIsNeedClose = true;

    /**
     * Set from the owned purchases or from a successful purchase, and written to KeyStorage only
     * through save().
     */
    private boolean mIsSubscribe = false;

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = (result, inventory) -> {
        Log.d(TAG, "Query inventory finished.");

        // mHelper is null once onDestroy has run, so a late answer only closes the screen and
        // touches no views or storage.
        if (mHelper == null) {
            if (mIsNeedClose)
                close();
            return;
        }

        if (result.isFailure()) {
            complain("Failed to query inventory: " + result);
            if (mIsNeedClose)
                close();
            else setWaitScreen(false);
            return;
        }

        // Either details object can be null. Each text view is updated only when its own details
        // exist, so the other one keeps its layout text.
        final SkuDetails skuDetailsYear = inventory.getSkuDetails(SKU_YEAR);
        final SkuDetails skuDetailsWeek = inventory.getSkuDetails(SKU_WEEK);
        if (skuDetailsYear != null) {
            final String format = String.format("%s/%s", skuDetailsYear.getPrice(), getString(R.string.vip_year_cost));
            mTvYear.setText(format);
        }

        if (skuDetailsWeek != null) {
            final String format = String.format("%s/%s", skuDetailsWeek.getPrice(), getString(R.string.vip_week_cost));
            mTvWeek.setText(format);
            mTvPrice.setText(String.format(getString(R.string.vip_price), skuDetailsWeek.getPrice()));
        }

        if (skuDetailsYear != null && skuDetailsWeek != null) {
            // vip_text takes the week price first and the year price second, and it is filled only
            // when both are known.
            String format = String.format(getString(R.string.vip_text), skuDetailsWeek.getPrice(), skuDetailsYear.getPrice());
            mTvText.setText(format);
        }

        // Kept so handlePurchase can later read the price and currency. It stays null until a
        // query succeeds, and no revenue is reported until then.
        mInventory = inventory;

        Purchase yearPurchase = inventory.getPurchase(SKU_YEAR);
        Purchase weekPurchase = inventory.getPurchase(SKU_WEEK);
        // Owning either SKU counts as subscribed. For example, if there is only a week purchase,
        // the result is true.
        mIsSubscribe = (yearPurchase != null && verifyDeveloperPayload(yearPurchase))
                || (weekPurchase != null && verifyDeveloperPayload(weekPurchase));

        // save() also writes false, so the stored premium flag is cleared when no purchase is
        // owned.
        save();

        // The order of checks matters. mIsNeedClose true always closes. When it is false, a
        // subscribed user gets RESULT_OK and the screen finishes. Anyone else sees the offer with
        // the wait screen hidden.
        if (mIsNeedClose)
            close();
        else if (mIsSubscribe) {
            setResult(RESULT_OK);
            finish();
        } else setWaitScreen(false);
        Log.d(TAG, "Initial inventory query finished; enabling main UI.");
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((App) getApplicationContext()).getComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        YaHelper.INSTANCE.reportScreen("Subscribe Screen");

        // The default of true makes an intent without the extra behave like the main-entry case.
        mIsNeedClose = getIntent().getBooleanExtra(EXTRA_MAIN, true);

        mProgressBar = findViewById(com.ixdalor.hdwallpaperslive.R.id.progressBar);
        mScreenMain = findViewById(R.id.linearMain);
        mTvWeek = findViewById(R.id.textWeek);
        mTvYear = findViewById(R.id.textYear);
        mTvText = findViewById(R.id.textText);
        mIvClose = findViewById(R.id.close_2);
        mTvPrice = findViewById(R.id.textPrice);
        findViewById(com.ixdalor.hdwallpaperslive.R.id.textPrivacy).setOnClickListener(__ -> onPrivacyClick());
        findViewById(R.id.close_2).setOnClickListener(__ -> close());
        findViewById(R.id.buttonSubscribeWeek).setOnClickListener(this);
        findViewById(R.id.btnSubscribeWeek2).setOnClickListener(this);
        findViewById(R.id.buttonSubscribeYear).setOnClickListener(this);

        final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);
        // The wait screen stays up until setup or the inventory query ends it.
        startHelperSetup();
    }

    private void startHelperSetup() {
        Log.d(TAG, "Starting setup.");
        setWaitScreen(true);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // After close() the error is only logged, because finish() has already been
                // requested.
                if (!result.isSuccess()) {
                    close();
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // The activity may have been destroyed while setup was still running.
                if (mHelper == null) {
                    close();
                    return;
                }

                mBroadcastReceiver = new IabBroadcastReceiver(VipActivity.this);
                // The receiver calls receivedBroadcast, which queries the inventory again when
                // purchases change outside this screen.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                ArrayList<String> skuYear = new ArrayList<>();
                skuYear.add(SKU_YEAR);
                skuYear.add(SKU_WEEK);

                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    // Both SKUs go in one list, so their details and purchases reach
                    // mGotInventoryListener together.
                    mHelper.queryInventoryAsync(true, null, skuYear, mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    close();
                    setWaitScreen(false);
                    complain("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back works only when the screen was opened with the extra set to false.
        if (!mIsNeedClose)
            close();
    }

    public void onPrivacyClick() {
        startActivity(new Intent(this, PrivacyActivity.class));
    }

    private void close() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver exists only if setup succeeded, so a failed setup has nothing to
        // unregister.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            // Clearing the field is what the callbacks check to know the helper is gone.
            mHelper = null;
        }
    }

    private class PurchaseFinishListener implements IabHelper.OnIabPurchaseFinishedListener {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // Once the helper is gone, the result is ignored.
            if (mHelper == null) return;

            if (result.isFailure()) {
                YaHelper.INSTANCE.reportSubscribe("Subscribe failed");
                complain("Error purchasing: " + result);
                setWaitScreen(false);
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // A purchase of any other SKU falls through with no change, and the wait screen stays
            // shown.
            if (purchase.getSku().equals(SKU_YEAR) || purchase.getSku().equals(SKU_WEEK)) {
                if (!verifyDeveloperPayload(purchase)) {
                    complain("Error purchasing. Authenticity verification failed.");
                    setWaitScreen(false);
                    return;
                }

                // mIsSubscribe is set before save() so that the flag written to storage is true.
                mIsSubscribe = true;
                handlePurchase(purchase);
                save();
                if (purchase.getSku().equals(SKU_YEAR)) {
                    YaHelper.INSTANCE.reportSubscribe("Subscribe Year");
                } else {
                    YaHelper.INSTANCE.reportSubscribe("Subscribe Week");
                }
                close();
            }
        }
    }

    void handlePurchase(Purchase purchase) {
        String sku;
        // Any SKU other than the yearly one is treated as the weekly one for pricing.
        if (purchase.getSku().equals(SKU_YEAR)) {
            sku = SKU_YEAR;
        } else {
            sku = SKU_WEEK;
        }
        if (mInventory != null && mInventory.getSkuDetails(sku) != null) {
            final SkuDetails skuDetails = mInventory.getSkuDetails(sku);
            final Revenue.Receipt receipt = Revenue.Receipt.newBuilder()
                    .withData(purchase.getOriginalJson())
                    .withSignature(purchase.getSignature())
                    .build();
            // The price is given in micros. For example, a price of 4.99 arrives as 4990000 and is
            // reported with the item's currency code.
            final Revenue revenue = Revenue.newBuilderWithMicros(skuDetails.getPriceAmountMicros(), Currency.getInstance(skuDetails.getPriceCurrencyCode()))
                    .withProductID(purchase.getSku())
                    .withQuantity(1)
                    .withReceipt(receipt)
                    .withPayload("{\"OrderID\":\"" + purchase.getSku() + "\", \"source\":\"Google Play\"}")
                    .build();
            YandexMetrica.reportRevenue(revenue);
        }
    }

    @Override
    public void receivedBroadcast() {
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            // The same listener handles this re-query, so a purchase seen here can also close or
            // finish the screen.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "subscribe button clicked.");
        setWaitScreen(true);
        Log.d(TAG, "Launching no ads purchasing.");
        // Both week buttons and any other view fall to the weekly SKU. Only buttonSubscribeYear
        // selects the yearly one.
        String sku = view.getId() == R.id.buttonSubscribeYear ? SKU_YEAR : SKU_WEEK;
        try {
            String payload = "";

            mHelper.launchSubscriptionPurchaseFlow(this, sku, RC_PURCHASE, new PurchaseFinishListener(), payload);

        } catch (Exception e) {
            complain("Error launching purchase flow. Another async operation in progress.");
            setWaitScreen(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (requestCode == RC_WATCH_VIDEO) {
            // After the video screen returns, this screen closes only if the premium flag was set
            // by then.
            if (keyStorage.isHasPremium()) {
                finish();
            }
            return;
        }

        // Results for other request codes are dropped without calling super.
        if (requestCode != RC_PURCHASE) return;

        if (mHelper == null) return;

        // The helper returns false for results it does not handle, and those go to the default
        // handler.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    private boolean verifyDeveloperPayload(Purchase purchase) {
        return true;
    }

    private void setWaitScreen(boolean set) {
        // The main panel and the close icon are hidden while the progress bar shows, and the
        // reverse when set is false.
        mScreenMain.setVisibility(set ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(set ? View.VISIBLE : View.GONE);
        mIvClose.setVisibility(set ? View.GONE : View.VISIBLE);
    }

    void complain(String message) {
        Log.e(TAG, "****Error: " + message);
    }

    void save() {
        // KeyStorage receives whatever mIsSubscribe holds at the moment of the call.
        keyStorage.setHasPremium(mIsSubscribe);
    }

}
