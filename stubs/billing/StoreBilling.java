/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers as the store
 * does for a user who has not paid: premium is not owned, and every purchase flow ends unpaid.
 * Only a test's own call to setPremiumOwnedForTest may record premium as bought.
 */
package billing;

public class StoreBilling {

    public interface Listener {
        void onResult(boolean premiumOwned);
    }

    private static boolean premiumOwned = false;

    public static void setPremiumOwnedForTest(boolean owned) {
        premiumOwned = owned;
    }

    // the start-up query: does the user own premium?
    public void queryPremium(Listener listener) {
        listener.onResult(premiumOwned);
    }

    // the purchase flow: the user would pay here, but no payment can be made
    public void launchPurchaseFlow(Listener listener) {
        listener.onResult(premiumOwned);
    }
}
