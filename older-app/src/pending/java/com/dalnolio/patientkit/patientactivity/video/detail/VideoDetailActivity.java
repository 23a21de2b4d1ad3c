/*
 * Detail screen for video assets that reuses CameraDetailActivity with its own title and click
 * target.
 */
package com.dalnolio.patientkit.patientactivity.video.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.cameracommon.detail.CameraDetailActivity;
import com.dalnolio.patientkit.patientactivity.cameracommon.detail.PhotoFullscreenActivity;

import java.util.List;

public class VideoDetailActivity extends CameraDetailActivity {
    public static Intent newIntent(Context context, List<GenericNetworkModel> cameraAssets) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        // The models are converted by translateNetworkResult and passed as a Parcelable array
        // under INTENT_VALUE_URL.
        bundle.putParcelableArray("INTENT_VALUE_URL", translateNetworkResult(cameraAssets).toArray(new Parcelable[0]));
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onAssetClicked(int position) {
        // A tap opens PhotoFullscreenActivity on the full item list, starting at the tapped
        // position.
        startActivity(PhotoFullscreenActivity.newIntent(this, mCameraItems, position));
    }

    @Override
    protected String getDetailTitle() {
        return "VIDEO";
    }
}
