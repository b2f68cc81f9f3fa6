// Stand-in for the app's modified PagerSlidingTabStrip (com.astuetz): told which page the strip selected.
package com.astuetz;

public interface Page {
    void setPage(int position);
}
