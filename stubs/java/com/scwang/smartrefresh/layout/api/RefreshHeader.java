// Stand-in for SmartRefreshLayout's RefreshHeader: what a refresh layout shows while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
