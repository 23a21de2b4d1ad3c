/*
 * Abstract AppCompatActivity subclass that adds no members, so subclasses get plain
 * AppCompatActivity behavior.
 */
package com.dalnolio.patientmonitoringapp.ui.base

import android.support.v7.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity()
