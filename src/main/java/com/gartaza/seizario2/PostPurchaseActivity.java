/*
 * Shows the screen after a purchase, whose continue button opens HomeActivity without finishing
 * this one.
 */
package com.gartaza.seizario2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class PostPurchaseActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and read by the continue button to build its intent.
     */
    public static Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.post_purchase_activity);
        SharedPreferences prefs = this.getSharedPreferences("SeizurePrefsFile", MODE_PRIVATE);
        context = this;
        findViewById(R.id.continue_post_purchase_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                Intent intent = new Intent(PostPurchaseActivity.context, HomeActivity.class);
                startActivity(intent);
            }
        });
    }
}
