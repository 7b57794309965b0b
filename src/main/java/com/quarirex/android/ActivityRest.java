/*
 * Shows a 30-second rest countdown in a circular progress bar, driven by a background thread that
 * posts each new value to the UI thread once a second. Tapping the number pauses or resumes the
 * count, and tapping skip leaves at once. Otherwise back is refused until the count shows 0, when
 * the activity closes itself; onDestroy stops the thread and discards pending updates.
 */
package com.quarirex.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

public class ActivityRest extends BaseActivity
{
    private Context mContext;
    private Toolbar toolbar;
    private ProgressBar mProgress;
    private TextView tvRest, tvSkip;

    /**
     * Remaining seconds, decremented by the counter thread and read by the runnables it posts;
     * starts at 30 to match the bar's max.
     */
    private int pStatus = 30;
    private Handler handler = new Handler();
    /**
     * Pause flag toggled by tapping tvRest; while it is false the thread keeps posting every
     * second but does not decrement.
     */
    private boolean resumed = true;
    private volatile boolean stopped = false;
    /**
     * 1 means skip was tapped, which lets onBackPressed finish before the countdown reaches 0.
     */
    private int isFromSkip = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mProgress = (ProgressBar) findViewById(R.id.progressBar);
        tvRest = findViewById(R.id.tvRest);
        tvSkip = findViewById(R.id.tvSkip);

        final Drawable drawable = getResources().getDrawable(R.drawable.circular);
        mProgress.setProgress(30);
        mProgress.setSecondaryProgress(30);
        mProgress.setMax(30);
        mProgress.setProgressDrawable(drawable);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // One decrement per roughly one-second sleep, so from 30 the text reaches "0"
                // after about 30 seconds of unpaused time and the loop then ends because pStatus
                // is 0.
                while (pStatus > 0 && !stopped)
                {
                    if (resumed)
                        pStatus--;

                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Drops updates that were already queued when onDestroy set stopped.
                            if (stopped)
                                return;
                            mProgress.setProgress(pStatus);
                            tvRest.setText("" + pStatus);
                            // Reaching "0" clears isFromSkip and calls onBackPressed, which now
                            // lets the activity close because the text is "0".
                            if (tvRest.getText().toString().equals("0"))
                            {
                                isFromSkip = 0;
                                onBackPressed();
                            }
                        }
                    });
                    try
                    {
                        // Sleep for 1000 milliseconds.
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        tvRest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (resumed)
                    resumed = false;
                else
                    resumed = true;
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                isFromSkip = 1;
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Setting stopped ends the thread's loop at its next check, and removing callbacks throws
        // away queued UI updates.
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // Back is let through only after skip or once the countdown text is "0"; otherwise a
            // toast says back is disabled.
            if (isFromSkip == 1)
            {
                super.onBackPressed();
            }
            else
            {
                if (tvRest.getText().toString().equals("0"))
                {
                    super.onBackPressed();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Back press disabled!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

}
