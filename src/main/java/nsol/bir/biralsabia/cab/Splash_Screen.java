/*
 * Shows a splash screen whose seek bar fills while a background loop counts up, then opens either
 * the main screen or the login screen depending on the saved login state. onCreate starts the task
 * with a limit of 100, and the loop publishes each count to the seek bar on the UI thread. When
 * the loop ends, onPostExecute chooses the next activity and finishes this one, so Back never
 * returns to the splash.
 */
package nsol.bir.biralsabia.cab;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class Splash_Screen extends AppCompatActivity {

    SeekBar seekBar;
    SessionManager sessionManager;

    /**
     * The counter is shared with the background loop; starting at 1 makes the published progress
     * run from 1 to 100.
     */
    Integer count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        sessionManager = new SessionManager(this);

        // disable seekbar's touch
        seekBar.setOnTouchListener(new View.OnTouchListener() {

            // Returning true swallows every touch, so the user can watch the bar but cannot drag
            // it.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume the event
                return true;
            }
        });

        // With a limit of 100 and a 40 ms sleep per step, the splash lasts about 100 × 40 = 4000
        // ms, roughly four seconds.
        new MyTask().execute(100);
    }

    class MyTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(Integer... params) {
            // The count goes up even when the sleep is interrupted, so the loop still ends after
            // the limit is reached.
            while (count <= params[0]) {
                try {

                    // pause thread for 40 milliseconds
                    Thread.sleep(40);
                    publishProgress(count);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count++;
            }
            return "Task Completed.";
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the UI thread after the loop has finished; finish() in both branches
            // removes the splash from the back stack.
            if (sessionManager.isLoggedIn()) // It will check user is logged in or not
            {
                Intent in = new Intent(Splash_Screen.this, MainActivity.class);
                startActivity(in);
                finish();
            } else {
                Intent in = new Intent(Splash_Screen.this, LoginActivity.class);
                startActivity(in);
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Update seekbar
            seekBar.setProgress(values[0]);
        }

    }

}
