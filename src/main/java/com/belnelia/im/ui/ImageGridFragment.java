/*
 * Video picker grid. onCreate queries MediaStore once for every external video into mList, and
 * ImageAdapter shows each one as a thumbnail that ImageResizer loads. LayoutListener sets the cell
 * height from the computed column width once the grid has a width, and ScrollListener switches
 * ImageResizer's pause flag. A tap returns the video's path and length to the host activity as the
 * result.
 */
package com.belnelia.im.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belnelia.im.domain.VideoEntity;
import com.belnelia.im.video.util.ImageResizer;
import com.belnelia.im.video.util.Utils;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机视频网格。ScrollListener 滑动时暂停加载，LayoutListener 按网格宽度定格子高度
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Pixel sizes taken from dimens; LayoutListener treats their sum as the width one column
     * needs.
     */
    int mImageThumbSize;
    int mImageThumbSpacing;
    ImageAdapter mAdapter;
    ImageResizer mImageResizer;
    /**
     * Loaded once in onCreate and never reloaded; both the adapter and the click handler index
     * into it.
     */
    List<VideoEntity> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        // Queried on the main thread before the view exists, so onCreateView can show the empty
        // label straight away.
        mList = loadVideos();
        mAdapter = new ImageAdapter(getActivity());
        // Created with the thumbnail size.
        mImageResizer = new ImageResizer(mImageThumbSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_image_grid_fragment, container, false);
        EaseTitleBar titleBar = (EaseTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitle("选择视频");
        titleBar.setLeftLayoutClickListener(v -> getActivity().finish());
        view.findViewById(R.id.tv_empty).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(new ScrollListener(this));
        // The layout listener stays attached until a layout pass yields at least one column.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, gridView));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any pause left over from a fling when the screen leaves, so loading is not left
        // paused.
        mImageResizer.setPauseWork(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mList directly because the adapter mirrors it.
        VideoEntity video = mList.get(position);
        Intent intent = new Intent();
        intent.putExtra("path", video.filePath);
        // Seconds, as a video message keeps its length.
        intent.putExtra("dur", video.duration / 1000);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private List<VideoEntity> loadVideos() {
        List<VideoEntity> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        // Uses MediaStore's default sort order; a null cursor gives an empty list.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return list;
        }
        // Each row becomes one VideoEntity, and the column indexes are looked up for each row.
        while (cursor.moveToNext()) {
            VideoEntity entity = new VideoEntity();
            entity.ID = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            entity.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
            entity.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            // Duration is in milliseconds and is converted to seconds in onItemClick.
            entity.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            entity.size = (int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
            list.add(entity);
        }
        cursor.close();
        return list;
    }

    class ImageAdapter extends BaseAdapter {
        private final Context mContext;
        /**
         * Zero until LayoutListener reports a column width.
         */
        private int mItemHeight;
        /**
         * Shared by every cell. It is replaced rather than changed when the height changes, so
         * cells compare their own height against mItemHeight.
         */
        private GridView.LayoutParams mImageViewLayoutParams;

        ImageAdapter(Context context) {
            mContext = context;
            // Before sizing, cells match the parent in both directions.
            mImageViewLayoutParams = new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public VideoEntity getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The MediaStore _ID serves as the item id.
            return mList.get(position).ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused; a new one crops its thumbnail to fill the cell.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Applies the current params only when the cell's height is out of date. Before
            // sizing, MATCH_PARENT height is -1 and mItemHeight is 0, so new cells always receive
            // the params.
            if (imageView.getLayoutParams() == null || imageView.getLayoutParams().height != mItemHeight) {
                imageView.setLayoutParams(mImageViewLayoutParams);
            }
            imageView.setContentDescription(getItem(position).title);
            // The thumbnail comes from the video's file path.
            mImageResizer.loadImage(getItem(position).filePath, imageView);
            return imageView;
        }

        /** Square cells: set once the grid knows its column width. */
        void setItemHeight(int height) {
            // An unchanged height returns early, which avoids a needless notifyDataSetChanged on
            // repeated layout passes.
            if (height == mItemHeight) {
                return;
            }
            mItemHeight = height;
            mImageViewLayoutParams = new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
            // Redraws the grid so that getView applies the new params to every visible cell.
            notifyDataSetChanged();
        }
    }

    /**
     * Pauses and resumes thumbnail loading of the grid depending on the scroll state.
     */
    static class ScrollListener implements AbsListView.OnScrollListener {
        /**
         * Holds the fragment in order to reach its ImageResizer.
         */
        final ImageGridFragment fragment;

        ScrollListener(ImageGridFragment fragment) {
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

    /**
     * Once the grid is laid out, derives the column width and sets the item height of the adapter.
     */
    static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Holds the fragment to reach its sizes and adapter, and holds the grid it measures.
         */
        final ImageGridFragment fragment;
        final GridView gridView;

        LayoutListener(ImageGridFragment fragment, GridView gridView) {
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
                // Integer division throughout drops any leftover width. For example, width 725
                // gives 6 columns, then 725/6 = 120, minus 10 = 110.
                final int columnWidth = (gridView.getWidth() / numColumns) - fragment.mImageThumbSpacing;
                // The cell height equals the column width, which makes the cells square.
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
}
