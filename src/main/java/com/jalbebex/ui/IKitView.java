/*
 * Builds the row view for a list position, with the same parameters as Android's Adapter.getView.
 */
package com.jalbebex.ui;

import android.view.View;
import android.view.ViewGroup;

public interface IKitView {
    View viewFunc(int position, View v, ViewGroup parent);
}
