package com.belnelia.im.ui;

import android.annotation.TargetApi;
import android.os.Build.VERSION_CODES;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.belnelia.im.video.util.Utils;

/**
 * Once the grid is laid out, derives the column width and sets the item height of the adapter.
 */
class ImageGridFragment$2 implements ViewTreeObserver.OnGlobalLayoutListener {
  final ImageGridFragment fragment;
  final GridView gridView;

  ImageGridFragment$2(ImageGridFragment fragment, GridView gridView) {
    this.fragment = fragment;
    this.gridView = gridView;
  }

  @Override
  @TargetApi(VERSION_CODES.JELLY_BEAN)
  public void onGlobalLayout() {
    // With width 720, thumb 100 and spacing 10 this gives 6 columns, and the next line gives 720/6
    // - 10 = 110.
    final int numColumns = (int) Math.floor(gridView.getWidth() / (fragment.mImageThumbSize + fragment.mImageThumbSpacing));
    // A grid not yet laid out yields zero columns; the listener stays registered and retries on a
    // later layout pass.
    if (numColumns > 0) {
      final int columnWidth = (gridView.getWidth() / numColumns) - fragment.mImageThumbSpacing;
      fragment.mAdapter.setItemHeight(columnWidth);
      if (Utils.hasJellyBean()) {
        // Removed only after a successful sizing, so the height is set once; the older method name
        // is used before Jelly Bean.
        gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      } else {
        gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    }
  }
}
