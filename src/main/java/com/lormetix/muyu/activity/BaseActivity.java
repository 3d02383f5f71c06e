/*
 * Parent of FeedBackActivity and MainActivity; its onCreate only delegates to AppCompatActivity
 * and adds no behavior.
 */
package com.lormetix.muyu.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
