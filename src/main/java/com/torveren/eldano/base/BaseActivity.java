/*
 * Declares an empty FragmentActivity subclass that adds no behavior.
 */
package com.torveren.eldano.base;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {}
