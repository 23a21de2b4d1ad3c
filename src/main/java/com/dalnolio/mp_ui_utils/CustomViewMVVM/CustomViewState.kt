/*
 * Makes view state Parcelable so that CustomViewStateWrapper can write it into a Parcel.
 */
package com.dalnolio.mp_ui_utils.CustomViewMVVM

import android.os.Parcelable

interface CustomViewState : Parcelable
