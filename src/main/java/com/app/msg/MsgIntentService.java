/*
 * Turns a service start into push events. onStartCommand reads the two extras and hands each one
 * that is present to its callback, then stops this start. The callbacks post to the main looper,
 * where MessageDispatcher fans the data out. An intent that carries both extras therefore
 * dispatches the client id before the message.
 */
package com.app.msg;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * The app's receiver of the push channel (Getui). The push SDK itself can't be had, so the push
 * arrives as a start of this service: the byte[] extra "payload" is a pushed message and the
 * String extra "clientid" is the push client id. Subclasses override the two callbacks and call
 * super, which hands both on to {@link MessageDispatcher} on the main thread, because the
 * receivers touch views and notifications.
 */
public class MsgIntentService extends Service
{
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_CLIENT_ID = "clientid";

    /** The push channel the client ids come from. */
    private static final String CID_FROM = "getui";

    /**
     * One handler on the main looper; posted events run there in the order they were posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            String clientid = intent.getStringExtra(EXTRA_CLIENT_ID);
            if (clientid != null)
            {
                onReceiveClientId(this, clientid);
            }
            byte[] payload = intent.getByteArrayExtra(EXTRA_PAYLOAD);
            if (payload != null)
            {
                onReceiveMessageData(this, new GTTransmitMessage(payload));
            }
        }
        // stopSelf with this startId stops the service only if no later start has arrived.
        // START_NOT_STICKY keeps the system from restarting the service with a null intent after
        // the process is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onReceiveClientId(Context context, final String clientid)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                MessageDispatcher.getInstance().dispatchCid(clientid, CID_FROM);
            }
        });
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage message)
    {
        // The payload is read on the calling thread, so the posted task holds only the bytes.
        final byte[] payload = message.getPayload();
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                MessageDispatcher.getInstance().dispatch(payload);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
