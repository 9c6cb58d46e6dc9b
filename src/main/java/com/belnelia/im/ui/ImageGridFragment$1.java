package com.belnelia.im.ui;

import android.widget.AbsListView;

import com.belnelia.im.video.util.Utils;

/**
 * Pauses and resumes thumbnail loading of the grid depending on the scroll state.
 */
class ImageGridFragment$1 implements AbsListView.OnScrollListener {
  final ImageGridFragment fragment;

  ImageGridFragment$1(ImageGridFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    // Pause fetcher to ensure smoother scrolling when flinging
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
      // Before Honeycomb pause image loading on scroll to help with performance
      if (!Utils.hasHoneycomb()) {
        // Loading pauses only for flings before Honeycomb; newer versions keep loading while
        // flinging.
        fragment.mImageResizer.setPauseWork(true);
      }
    } else {
      // Any other state resumes work, so a pause never outlives the fling.
      fragment.mImageResizer.setPauseWork(false);
    }
  }

  /**
   * Only state changes matter here; the scroll position is unused.
   */
  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }
}
