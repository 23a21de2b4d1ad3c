/*
 * Two callbacks a host implements to end its flow, with or without success.
 */
package com.dalnolio.app.alivecore.ui

interface AliveCoreBridge {
    fun exit()

    fun success()
}
