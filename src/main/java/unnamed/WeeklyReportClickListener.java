package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gartaza.seizario2.HomeActivity;
import com.gartaza.seizario2.WeeklyReport;

public class WeeklyReportClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final Button sharedButton;

    public WeeklyReportClickListener(HomeActivity homeActivity, Button button) {
        this.activity = homeActivity;
        this.sharedButton = button;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        this.activity.analytics.logEvent("weekly_report_clicked", bundle);
        Intent intent = new Intent(HomeActivity.appContext, WeeklyReport.class);
        try {
            intent.putExtra("visit_user_id", "random");
            // Any failure building the shared-element transition falls back to a plain start; both
            // paths carry the same extra and request code 99, which HomeActivity does not handle
            // (code 9 is the seizure editor's, whose result is saved as a journal entry).
            this.activity.startActivityForResult(intent, 99, ActivityOptions.makeSceneTransitionAnimation(this.activity, this.sharedButton, "shared_container").toBundle());
        } catch (Exception e) {
            intent.putExtra("visit_user_id", "random");
            this.activity.startActivityForResult(intent, 99);
        }
    }
}
