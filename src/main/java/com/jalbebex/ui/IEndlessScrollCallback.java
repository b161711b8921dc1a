/*
 * Callback for loading more items, given the item count so far and the total page count.
 */
package com.jalbebex.ui;

public interface IEndlessScrollCallback {
    public void loadMoreCallback(int totalItemsCount, int totalPages);
}
