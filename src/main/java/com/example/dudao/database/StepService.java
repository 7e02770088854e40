package com.example.dudao.database;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Counts the steps walked while it runs, and answers a client's message what 0 with a message
 * what 1 whose data holds the count as int "step".
 */
public class StepService extends Service implements SensorEventListener {
    private static final int MSG_FROM_CLIENT = 0;
    private static final int MSG_FROM_SERVER = 1;

    private SensorManager sensorManager;
    private Messenger messenger;
    /** Steps counted since the service was created. */
    private int step;
    /** True when listening to the step counter, false for the step detector. */
    private boolean counter;
    /** The step counter's first reading, or -1 before it. */
    private float firstCount = -1;

    private class ClientHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FROM_CLIENT) {
                Message reply = Message.obtain(null, MSG_FROM_SERVER);
                Bundle data = new Bundle();
                data.putInt("step", step);
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        messenger = new Messenger(new ClientHandler());
        // The step counter is preferred; without it each detected step adds one, and without
        // either the count stays 0.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        counter = sensor != null;
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (counter) {
            // The counter counts from the last reboot, so the count is taken from its first reading.
            if (firstCount < 0) {
                firstCount = event.values[0];
            }
            step = (int) (event.values[0] - firstCount);
        } else {
            step++;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
