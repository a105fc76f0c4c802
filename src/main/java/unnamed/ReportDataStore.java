/*
 * Supplies the weekly report screen's billing listener: SalesPurchaseListener's purchase tracking
 * plus setup work that rebuilds the report's navigator and item list and queries subscription
 * details for SubscriptionQueryListener.
 */
package unnamed;

import com.gartaza.seizario2.WeeklyReport;

import java.util.ArrayList;

/** WeeklyReport's billing helper: once billing is set up, its purchase launcher and offer rows. */
public class ReportDataStore {
    public final WeeklyReport report;
    public final BillingManager.PurchaseListener updatesListener;

    public ReportDataStore(WeeklyReport report) {
        this.report = report;
        this.updatesListener = new SalesPurchaseListener(report) {
            @Override
            public void onSetupFinished() {
                report.reportNavigator = new ReportNavigator(report);
                // Reset before the query so rows from an earlier setup are not kept.
                report.reportItems = new ArrayList<>();
                report.reportPresenter.querySkuDetailsAsync("subs", new SubscriptionCatalog(report).productsOfType("subs"), new SubscriptionQueryListener(report));
            }
        };
    }
}
