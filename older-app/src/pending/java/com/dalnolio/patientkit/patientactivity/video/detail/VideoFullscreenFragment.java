/*
 * Fullscreen page for one video asset: it shows a still of the asset and a button that starts
 * VideoPlayerActivity with the asset's URL.
 */
package com.dalnolio.patientkit.patientactivity.video.detail;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dalnolio.patientkit.patientactivity.cameracommon.detail.CameraFullscreenFragment;
import com.dalnolio.patientkit.patientactivity.cameracommon.model.CameraModel;
import com.dalnolio.patientkit.patientactivity.video.VideoPlayerActivity;

public class VideoFullscreenFragment extends CameraFullscreenFragment {

    public static VideoFullscreenFragment newInstance(CameraModel asset) {
        Bundle arguments = new Bundle();
        // The asset travels in the arguments Bundle under INTENT_ASSET.
        arguments.putParcelable("INTENT_ASSET", asset);
        VideoFullscreenFragment fragment = new VideoFullscreenFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void setupView() {

        mButton.setVisibility(View.VISIBLE);
        // The photo view is hidden. Glide loads the asset URL into imageView as the preview, and
        // the button opens the player.
        mPhotoView.setVisibility(View.GONE);
        mButton.setOnClickListener((View v) -> loadVideo());
        Glide.with(getContext())
                .load(mAsset.getUrl())
                .into(imageView);
    }

    private void loadVideo() {
        startActivity(VideoPlayerActivity.newInstance(getContext(), mAsset.getUrl()));
    }
}
