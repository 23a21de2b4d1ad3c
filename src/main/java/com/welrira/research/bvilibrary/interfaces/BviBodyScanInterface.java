package com.welrira.research.bvilibrary.interfaces;

import com.welrira.research.bvilibrary.data_objects.BviBodyCompositionResults;

/**
 * Interface to communicate the current state of the body scan session
 */
public interface BviBodyScanInterface {

    /**
     * Called when body composition results have been calculated
     * @param results the calculated results
     */
    void bviResultsCalculated(BviBodyCompositionResults results);

    /**
     * Called to notify a failed body scan
     * @param errorType The error of the frame scan
     */
    void frameFailed(Integer errorType);

    /**
     * Called after the front body scan has been completed.
     */
    void frontBodyScanCompleted();

    /**
     * Called to communicate the current progress that the user is in the body scan
     *
     * @param percent the current percent progressed
     */
    void progressUpdated(int percent);

    /**
     * Called after the side body scan has been completed.
     */
    void sideBodyScanCompleted();
}
