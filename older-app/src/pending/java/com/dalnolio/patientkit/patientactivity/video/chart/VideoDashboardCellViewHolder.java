/*
 * Dashboard cell for camera assets that keeps only non-image entries by pruning the model list in
 * place.
 */
package com.dalnolio.patientkit.patientactivity.video.chart;

import android.view.View;

import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.cameracommon.chart.CameraDashboardCellViewHolder;
import com.dalnolio.patientkit.patientactivity.cameracommon.model.CameraModel;

import java.util.List;
import java.util.ListIterator;

public class VideoDashboardCellViewHolder extends CameraDashboardCellViewHolder {

    public VideoDashboardCellViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void filterMimeType(List<GenericNetworkModel> models) {
        ListIterator<GenericNetworkModel> iter = models.listIterator();
        while (iter.hasNext()) {
            // Entries that do not decode to a CameraModel yield null and are kept. Only entries
            // flagged as images are removed, through the iterator, which avoids a
            // concurrent-modification failure.
            CameraModel cameraModel = CameraModel.from(iter.next());

            if (cameraModel != null && cameraModel.isImage()) {
                iter.remove();
            }
        }
    }
}
