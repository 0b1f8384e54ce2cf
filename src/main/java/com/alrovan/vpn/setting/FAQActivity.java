/*
 * Static screen that only inflates the FAQ layout; it keeps no state and reads no extras.
 */
package com.alrovan.vpn.setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrovan.vpn.R;

public class FAQActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }
}
