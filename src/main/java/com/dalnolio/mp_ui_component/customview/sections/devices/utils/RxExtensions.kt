/*
 * Holds back a Single's item until at least the given time has passed, by zipping it with a timer,
 * so whichever of the two finishes later decides when it emits.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.utils

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

fun <T> Single<T>.withMinimumDelay(
    delay: Long,
    timeUnit: TimeUnit,
    scheduler: Scheduler = Schedulers.computation()
): Single<T> = Single.zip(
    Single.timer(delay, timeUnit, scheduler),
    this,
    BiFunction { _: Long, item: T -> item }
)
