/*
 * Shows one full-size image page. newInstance packs the URL, the zero-based index and the total
 * count into the fragment arguments, and initView reads them back, binds the PhotoView, counter
 * text and progress bar, then starts the load. displayImage hands the URL to Glide with a white
 * placeholder and an error icon, and hides the progress bar when the request ends either way.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.wolfview.PhotoView.PhotoView;

public class GridImageFragment extends BaseFragment {
    private static final String IMAGE_URL = "image";
    private static final String POSITION = "position";
    private static final String SIZE = "size";

    private String imageUrl;
    private int size = 0;
    private int position = 0;

    PhotoView image;
    private TextView tvPosition;
    private ProgressBar progressBar;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_grid_image);

        // Without arguments the fields keep their defaults: a null URL, position 0 and size 0.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(IMAGE_URL);
            position = getArguments().getInt(POSITION, 0);
            size = getArguments().getInt(SIZE, 0);
        }

        tvPosition = getViewById(R.id.tv_position);
        image = getViewById(R.id.image);
        progressBar = getViewById(R.id.progress_bar);

        // The views must be bound before this call, since the listener hides progressBar when the
        // load finishes.
        displayImage(imageUrl, image);
        // Java evaluates left to right, so position + 1 is integer addition before the string
        // concatenation: position 0 with size 5 shows "1/5".
        tvPosition.setText(position + 1 + "/" + size);
    }

    void displayImage(final String imageUrl, final ImageView imageView) {
        // Requests go through the application context, so Glide ties them to the application
        // rather than to this fragment's lifecycle.
        Glide.with(App.getApp())
                .load(imageUrl)
                .placeholder(R.color.white)
                .error(R.mipmap.icon_image_error)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false in both callbacks lets Glide go on to place the loaded
                        // image or the error drawable into the view itself.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);

    }

    /**
     * Storing the values in the arguments bundle rather than in fields lets the framework restore
     * them when it recreates the fragment.
     */
    public static GridImageFragment newInstance(String imageUrl, int position, int size) {
        GridImageFragment gridImageFragment = new GridImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IMAGE_URL, imageUrl);
        bundle.putInt(POSITION, position);
        bundle.putInt(SIZE, size);
        gridImageFragment.setArguments(bundle);
        return gridImageFragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
