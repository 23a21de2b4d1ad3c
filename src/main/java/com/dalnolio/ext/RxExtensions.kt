/*
 * Adds a Disposable to a CompositeDisposable so it is disposed along with the others.
 */
package com.dalnolio.ext

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.disposeWith(disposables: CompositeDisposable) {
    disposables.add(this)
}
