/*
 * Runs as a foreground service that counts steps and stores a running total per UTC hour through
 * stepCounterDao. onCreate posts the ongoing notification, loads the stored total for the current
 * hour, registers a receiver for screen and clock broadcasts, picks a step sensor on a background
 * thread and starts a repeating save timer. Each sensor event changes currentStep, then refreshes
 * the notification and any registered UI callback. Saves run on timer expiry, on every clock tick
 * and on a few system broadcasts. currentHour, duration and stepSensorType sit in the companion
 * object and are shared by the receiver, the timer and the sensor callback.
 */
package cn.garteno.dylan.step.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder

import androidx.core.app.NotificationCompat

import cn.garteno.dylan.step.UpdateUiCallBack
import cn.garteno.dylan.step.accelerometer.StepCount
import cn.garteno.dylan.step.accelerometer.StepValuePassListener

import com.dalnolio.app.R
import com.dalnolio.app.step.database.StepCounterDao
import com.dalnolio.app.step.database.StepEntity

import kotlin.concurrent.thread

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

import timber.log.Timber

/**
 * Acts as its own SensorEventListener for the hardware step sensors; the accelerometer path uses a
 * separate listener taken from StepCount.
 */
class StepService : Service(), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var mCallback: UpdateUiCallBack? = null
    /**
     * Steps counted for the hour held in currentHour; it is reset from the database whenever the
     * hour key changes.
     */
    private var currentStep = 0
    /**
     * Counter steps since baseStepCount as seen at the previous event, so each event only adds the
     * difference.
     */
    private var previousStepCount = 0
    /**
     * False until the first TYPE_STEP_COUNTER event arrives; that first event only sets
     * baseStepCount.
     */
    private var hasRecord = false
    /**
     * Raw step-counter value at the first event after the service started.
     */
    private var baseStepCount = 0
    private var mStepCount: StepCount? = null
    /**
     * Main-thread coroutine scope for database work; onDestroy cancels it.
     */
    private val scope = MainScope()
    private var time: TimeCount? = null
    private var batInfoReceiver: BroadcastReceiver? = null
    private val stepCounterDao: StepCounterDao by inject()
    private var mBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null

    override fun onBind(intent: Intent?): IBinder? {
        return stepBinder
    }

    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate()")
        // Must run first: startForeground is called here, and updateNotification later
        // dereferences mBuilder and notificationManager with !!.
        initNotification()
        initCurrentHourData()
        initBroadcastReceiver()
        // Sensor lookup and registration happen off the main thread, so mStepCount may still be
        // null when the hour data loads.
        thread { startStepDetector() }
        startTimeCount()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Asks the system to recreate the service if its process is killed.
        return Service.START_STICKY
    }

    /**
     * Builds the hour key in UTC as four-digit year, month, day and hour, ten digits in all.
     */
    private fun getCurrentHourDate(): String {
        return DateTimeFormatter
            .ofPattern("yyyyMMddHH")
            .withZone(ZoneOffset.UTC)
            .format(Instant.now())
    }

    private fun initNotification() {
        createNotificationChannel()
        mBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(resources.getString(R.string.app_name))
            .setSmallIcon(R.drawable.ic_notification)
            .setContentText(getString(R.string.notification_step_counter_title, currentStep))
            .setContentIntent(getDefaultIntent(PendingIntent.FLAG_IMMUTABLE))
            .setWhen(System.currentTimeMillis())
            .setPriority(Notification.PRIORITY_MAX)
            .setAutoCancel(false)
            .setOngoing(true)

        val notification: Notification = mBuilder!!.build()
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification id is shared with updateNotification, which reposts under the same id
        // to replace this notification.
        startForeground(NOTIFY_ID_STEP, notification)

        Timber.d("initNotification()")
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID,
                "Step counter",
                NotificationManager.IMPORTANCE_LOW
            )
            val manager = getSystemService(NotificationManager::class.java)
            requireNotNull(manager).createNotificationChannel(serviceChannel)
        }
    }

    /**
     * Loads the saved count for the current hour, or 0 if there is none. It then seeds the
     * accelerometer counter when present and refreshes the notification.
     */
    private fun initCurrentHourData() {
        scope.launch {
            // Updates the shared hour key before the lookup, so later saves go to the new hour.
            currentHour = getCurrentHourDate()
            val stepEntity = stepCounterDao.getStepByHour(currentHour)
            stepEntity?.let {
                Timber.v("StepData=${stepEntity.step}")
                currentStep = it.step
            } ?: kotlin.run {
                currentStep = 0
            }
            // Keeps the accelerometer counter in step with the loaded value; it is skipped if that
            // counter has not been created yet.
            mStepCount?.setSteps(currentStep)
            updateNotification()
        }
    }

    private fun initBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SHUTDOWN)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_TIME_TICK)
        batInfoReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (Intent.ACTION_SCREEN_ON == action) {
                    Timber.d("screen on")
                } else if (Intent.ACTION_SCREEN_OFF == action) {
                    Timber.d("screen off")
                    // Screen state only changes the shared duration field; a TimeCount that
                    // already exists keeps the length it was built with.
                    duration = 60 * 1000
                } else if (Intent.ACTION_USER_PRESENT == action) {
                    Timber.d("screen unlock")
                    duration = 30 * 1000
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action) {
                    Timber.i(" receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS")
                    save()
                } else if (Intent.ACTION_SHUTDOWN == intent.action) {
                    Timber.i(" receive ACTION_SHUTDOWN")
                    save()
                } else if (Intent.ACTION_DATE_CHANGED == action) {
                    save()
                    isNewHour()
                } else if (Intent.ACTION_TIME_CHANGED == action) {
                    isCall()
                    save()
                    isNewHour()
                } else if (Intent.ACTION_TIME_TICK == action) {
                    isCall()
                    save()
                    isNewHour()
                }
            }
        }
        registerReceiver(batInfoReceiver, filter)
    }

    private fun isCall() {
    }

    /**
     * Reloads hour data when the UTC clock reads 00:00 or when the ten-digit hour key no longer
     * matches currentHour, for example at each hour change or after a clock adjustment.
     */
    private fun isNewHour() {
        val nowTime = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC).format(
            Instant.now()
        )
        if ("00:00" == nowTime || currentHour != getCurrentHourDate()) {
            initCurrentHourData()
        }
    }

    /**
     * Reuses the existing timer, so every cycle has the duration that was in force when the timer
     * was first built (30 seconds by default).
     */
    private fun startTimeCount() {
        if (time == null) {
            time = TimeCount(duration, 1000)
        }
        time!!.start()
    }

    private inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {

        }

        /**
         * Expiry saves the count and starts the same timer again, which makes the timer repeat
         * until onDestroy cancels it.
         */
        override fun onFinish() {
            time?.cancel()
            save()
            startTimeCount()
        }
    }

    private fun updateNotification() {
        val intent = Intent()
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Reuses the builder from initNotification, changing only the text, the time and the
        // content intent.
        val notification: Notification = mBuilder!!
            .setContentTitle(resources.getString(R.string.app_name))
            .setSmallIcon(R.drawable.ic_notification)
            .setContentText(getString(R.string.notification_step_counter_title, currentStep))
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent)
            .build()
        notificationManager!!.notify(NOTIFY_ID_STEP, notification)
        // The callback gets the same hour-scoped count that the notification shows.
        if (null != mCallback) {
            mCallback!!.updateUi(currentStep)
        }
        Timber.d("updateNotification()")
    }

    fun registerCallback(callback: UpdateUiCallBack?) {
        mCallback = callback
    }

    private val stepBinder = StepBinder()

    /**
     * Handed out by onBind so bound clients can reach the service instance, for example to call
     * registerCallback.
     */
    inner class StepBinder : Binder() {
        fun getService(): StepService {
            return this@StepService
        }
    }

    /**
     * 获取默认的pending Intent
     */
    fun getDefaultIntent(flags: Int): PendingIntent {
        return PendingIntent.getActivity(
            this,
            1,
            Intent(),
            flags
        )
    }

    /**
     * 获取传感器实例
     */
    private fun startStepDetector() {
        if (sensorManager != null) {
            sensorManager = null
        }
        // The shared type field decides how onSensorChanged reads events. The order of choice is
        // step counter, then step detector, then the accelerometer fallback.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        addCountStepListener()
    }

    /**
     * 添加传感器监听
     */
    private fun addCountStepListener() {
        val countSensor: Sensor? = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        val detectorSensor: Sensor? = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        if (countSensor != null) {
            stepSensorType = Sensor.TYPE_STEP_COUNTER
            Timber.v("Sensor.TYPE_STEP_COUNTER")
            sensorManager!!.registerListener(
                this,
                countSensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        } else if (detectorSensor != null) {
            stepSensorType = Sensor.TYPE_STEP_DETECTOR
            Timber.v("Sensor.TYPE_STEP_DETECTOR")
            sensorManager!!.registerListener(
                this,
                detectorSensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        } else {
            Timber.v("Count sensor not available!")
            addBasePedometerListener()
        }
    }

    /**
     * 传感器数据变化
     */
    override fun onSensorChanged(event: SensorEvent?) {
        // With the accelerometer fallback stepSensorType stays -1, which matches no branch; that
        // path feeds steps through stepChanged instead.
        when (stepSensorType) {
            Sensor.TYPE_STEP_COUNTER -> {
                // Example: the first event reads 5000 and only sets the base. Next, 5010 gives 10
                // since base; minus the previous 0, that adds 10. Then 5013 gives 13; minus 10,
                // that adds 3.
                val stepsSinceBoot: Int = event!!.values[0].toInt()
                if (!hasRecord) {
                    hasRecord = true
                    baseStepCount = stepsSinceBoot
                } else {
                    //先获得总共的步数
                    val thisStepCount: Int = stepsSinceBoot - baseStepCount
                    //再用这一次的步数减去上次启动后保存的步数（如果杀死进程之后该值将会归零），得到这次的步数。
                    val thisStep: Int = thisStepCount - previousStepCount
                    //将新增的步数累加到当前步数
                    currentStep += thisStep
                    previousStepCount = thisStepCount
                }
            }
            Sensor.TYPE_STEP_DETECTOR -> {
                // The detector reports one event per step with value 1.0, so each such event adds
                // one.
                if (event!!.values[0] == 1.0f) {
                    //当前设备运动总步数
                    currentStep++
                }
            }
        }
        //更新通知栏UI
        updateNotification()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * 基础版计步器（加速度传感器）
     */
    private fun addBasePedometerListener() {
        // The counter is seeded with the current total, so accelerometer counting continues from
        // the loaded hour value.
        mStepCount = StepCount()
        mStepCount!!.setSteps(currentStep)
        val sensor: Sensor? = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        //这里的StepDetector并非内部的步数检测器，而是我们自己编写的
        val sensorEventListener = mStepCount!!.stepDetector

        //注册传感器
        val isAvailable: Boolean = sensorManager!!.registerListener(
            sensorEventListener,
            sensor,
            SensorManager.SENSOR_DELAY_UI
        )
        //监听计步器的步数变化
        mStepCount!!.initListener(object : StepValuePassListener {
            // The listener reports an absolute total, not a delta, so it replaces currentStep.
            override fun stepChanged(steps: Int) {
                currentStep = steps
                //更新通知栏UI
                updateNotification()
            }
        })
        if (isAvailable) {
            Timber.v("加速度传感器可以使用")
        } else {
            Timber.v("加速度传感器无法使用")
        }
    }

    /**
     * Copies step and hour before the suspending lookup, so changes made while it waits do not mix
     * two hours. An existing row keeps its id and hour and gets the new step value; otherwise a
     * new row is inserted for the hour.
     */
    private fun save() {
        scope.launch {
            val tempStep: Int = currentStep
            val hour: String = currentHour
            val entity = stepCounterDao.getStepByHour(hour)
            entity?.let {
              stepCounterDao.insertOrUpdate(StepEntity(entity.id, entity.hour, tempStep))
            } ?: kotlin.run {
                stepCounterDao.insertOrUpdate(StepEntity(hour = hour, step = tempStep))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners for both paths are removed, and cancelling the scope drops any save still
        // pending.
        stopForeground(true)
        unregisterReceiver(batInfoReceiver)
        time?.cancel()
        sensorManager?.unregisterListener(this)
        mStepCount?.stepDetector?.let { sensorManager?.unregisterListener(it) }
        scope.cancel()
    }

    companion object {
        private const val CHANNEL_ID = "StepServiceChannelId"
        private const val NOTIFY_ID_STEP = 100
        /**
         * Timer length in milliseconds, shared with the broadcast receiver that changes it.
         */
        private var duration = 30000L
        private var currentHour: String = ""
        /**
         * -1 means no hardware step sensor has been chosen.
         */
        private var stepSensorType = -1
    }
}
