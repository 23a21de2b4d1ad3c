/*
 * Runs the PSAT task screen, whose task is built through the trail-making task factory, and sends
 * the task result to the server when the task ends. saveAndFinish stamps the end date and sets the
 * activity result. prepareDataForUpload then serializes the "PSAT" step result into a
 * GenericNetworkModel, and tryToSendResult posts it while a progress dialog is shown. The post's
 * callback leads to resultSubmitted or resultFailed, and only the success dialog closes the
 * activity. onStart and onStop toggle the started flag that gates the upload, and onDestroy
 * cancels the request by its stored tag.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.psat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.UiThread;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.gson.Gson;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.TrailMakingTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class PSATActivity extends ViewTaskActivity
{
    /**
     * True only between onStart and onStop; when it is false, tryToSendResult returns without
     * showing a dialog or posting anything.
     */
    private boolean mIsStarted = false;

    private MaterialDialog mProgressDialog;
    /**
     * Tag returned by postModels, kept so onDestroy can cancel a request that is still pending; it
     * stays null until a post starts.
     */
    private String mRequestTag;

    public static Intent newIntent()
    {
        OrderedTask task = TrailMakingTaskFactory.create( PatientKitApplication.getAppContext(), "PSAT", null, 5, Lists.newArrayList() );
        Intent intent = new Intent( PatientKitApplication.getAppContext(), PSATActivity.class );
        // The task travels in the intent extras, so the OrderedTask must be storable in an Intent.
        intent.putExtra( "ViewTaskActivity.ExtraTask", task );
        return intent;
    }

    @Override
    public void saveAndFinish()
    {
        taskResult.setEndDate( new Date() );

        Intent intent = new Intent();
        intent.putExtra( "ViewTaskActivity.ExtraTaskResult", taskResult );
        // The result is set before the upload, but the activity is not finished here; finishing
        // happens only from the success dialog's callback.
        setResult( Activity.RESULT_OK, intent );

        prepareDataForUpload();
    }


    private void prepareDataForUpload()
    {
        GenericNetworkModel model = new GenericNetworkModel();
        model.setDate( new Date() );

        // Only the step result under the identifier "PSAT" is serialized. Gson writes it as a JSON
        // string, which is then parsed into a JSONObject for the payload.
        String json = new Gson().toJson( taskResult.getStepResult( "PSAT" ) );

        try
        {
            model.setPayload( new JSONObject( json ) );
        }
        catch ( JSONException e )
        {
            // On a parse failure the stack trace is printed and the model is still posted, without
            // a payload.
            e.printStackTrace();
        }

        tryToSendResult( model );
    }

    public void tryToSendResult( final GenericNetworkModel model )
    {
        if( !mIsStarted ) return;

        // The dialog's callback returns null and does nothing.
        mProgressDialog = DialogUtil.createProgressDialog( this, getString( R.string.MPK_SUBMITTING_TRAIL_TITLE ), new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return null;
            }
        } );
        mProgressDialog.show();

        // Put the model in an ArrayList to post it
        final ArrayList<GenericNetworkModel> modelsToSend = new ArrayList<>( Collections.singletonList( model ) );

        // postModels takes a list, so the single model is wrapped in one. The returned tag
        // identifies this request for cancellation.
        mRequestTag = GenericModelRestAPIHelper.postModels( PatientKitApplication.getSessionOwnerUser().getUserIdentifier(), "PSAT", modelsToSend, true, new FutureCallback<Void>()
        {
            @Override
            public void onSuccess( Void result )
            {
                resultSubmitted();
            }

            @Override
            public void onFailure( Throwable t )
            {
                resultFailed(t.getMessage());
            }
        } );
    }

    @Override
    protected void onDestroy()
    {
        // Cancels any post still pending under the stored tag before the activity goes away.
        GenericModelRestAPIHelper.cancelRequestByTag( mRequestTag );

        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        mIsStarted = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        mIsStarted = false;
    }

    @UiThread
    public void resultSubmitted()
    {
        // Relies on mProgressDialog, which tryToSendResult creates before any post is made.
        mProgressDialog.dismiss();

        final Dialog dialog =
                DialogUtil.createAlertDialog( this, getString( R.string.MPK_SUBMITTING_TRAIL_SUCCEEDED ), "", new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        PSATActivity.this.finish();
                        return null;
                    }
                } );

        dialog.show();
    }

    @UiThread
    public void resultFailed( String errorMessage )
    {
        mProgressDialog.dismiss();
        Log.d("finger_tap_", "TrailMaking test failed ["+errorMessage+"]");

        final Dialog dialog =
                DialogUtil.createAlertDialog( this, getString( R.string.MPK_SUBMITTING_TRAIL_FAILED ), errorMessage, new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        return null;
                    }
                } );

        dialog.show();
    }

}
