/*
 * Adds a subscription to a CompositeDisposable in chained style, with one overload for RxJava 2
 * types and one for RxJava 3 types.
 */
package com.mividor.sprayer.util.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

fun io.reactivex.rxjava3.disposables.Disposable.addTo(compositeDisposable: io.reactivex.rxjava3.disposables.CompositeDisposable) {
    compositeDisposable.add(this)
}
