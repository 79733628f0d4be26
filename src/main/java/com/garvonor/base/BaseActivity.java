/*
 * Empty AppCompatActivity subclass that ListActivity extends; it adds no behaviour of its own.
 */
package com.garvonor.base;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
